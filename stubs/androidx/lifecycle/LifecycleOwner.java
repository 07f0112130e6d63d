// Stand-in for androidx.lifecycle as the code calls it (shrunk method names that no served artifact has).
package androidx.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
