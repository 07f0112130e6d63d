package unnamed;

import android.content.Context;

import java.util.List;

// A component that the service discovery builds from the manifest's meta-data.
public abstract class ServiceProvider {

    public abstract void initialize(Context context);

    public abstract List<ServiceItem> getServices(Context context);
}
