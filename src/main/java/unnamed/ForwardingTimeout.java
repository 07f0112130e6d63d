/*
 * Wraps another Timeout and sends each overridden deadline and timeout operation straight to it,
 * so behaviour can be changed by swapping the target. setDelegate replaces the target at any time
 * and returns this wrapper for chaining.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards calls to a delegate timeout.
 */
public class ForwardingTimeout extends Timeout {
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        // Null is rejected here and in setDelegate, so the forwarding methods can dereference
        // delegate without a check.
        if (delegate == null) throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        this.delegate = delegate;
    }

    public final Timeout delegate() {
        return delegate;
    }

    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) throw new IllegalArgumentException(H4c5f673a._se_v1("").intern());
        this.delegate = delegate;
        return this;
    }

    @Override
    public Timeout clearDeadline() {
        // Results come straight from the delegate, so a chained call continues on whatever object
        // the delegate returns.
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long timeout) {
        return delegate.deadlineNanoTime(timeout);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws IOException {
        delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long duration, TimeUnit unit) {
        return delegate.timeout(duration, unit);
    }
}
