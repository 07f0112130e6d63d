package unnamed;

// One service that a ServiceProvider offers.
public class ServiceItem {
}
