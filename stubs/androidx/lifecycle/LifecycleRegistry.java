// Stand-in for androidx.lifecycle's LifecycleRegistry as the code calls it: j sets the current state, b reads it.
package androidx.lifecycle;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = owner;
    }

    public void j(State state) {
        this.state = state;
    }

    @Override
    public State b() {
        return state;
    }
}
