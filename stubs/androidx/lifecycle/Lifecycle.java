// Stand-in for androidx.lifecycle as the code calls it (shrunk method names that no served artifact has).
package androidx.lifecycle;

public abstract class Lifecycle {

    public abstract State b();

    public enum State {
        DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
    }
}
