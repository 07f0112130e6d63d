import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ServiceItem;
import unnamed.ServiceProvider;

// A service provider that ServiceDiscoveryTest names in the meta-data by a one-letter class name;
// it offers one service once it was initialized with the context it is asked for.
public class P extends ServiceProvider {
    private Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public List<ServiceItem> getServices(Context context) {
        return context == this.context ? Collections.singletonList(new ServiceItem())
                : Collections.<ServiceItem>emptyList();
    }
}
