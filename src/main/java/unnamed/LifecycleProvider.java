/*
 * An androidx LifecycleOwner that redeclares getLifecycle without adding members.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleProvider extends LifecycleOwner {
    @Override
    Lifecycle getLifecycle();
}
