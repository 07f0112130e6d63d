package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards calls to a delegate timeout.
 */
public class ForwardingTimeout extends Timeout {
    public Timeout e;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        this.e = delegate;
    }

    public final Timeout i() {
        return e;
    }

    public final ForwardingTimeout j(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        this.e = delegate;
        return this;
    }

    @Override
    public Timeout clearDeadline() {
        return e.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return e.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return e.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long timeout) {
        return e.deadlineNanoTime(timeout);
    }

    @Override
    public boolean hasDeadline() {
        return e.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        e.throwIfReached();
    }

    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        return e.timeout(duration, unit);
    }
}
