/*
 * Holds an optional deadline and a timeout duration, each set or cleared through chained setters
 * that return this. throwIfReached throws InterruptedIOException when the thread is interrupted or
 * the deadline has passed.
 */
package unnamed;

import apkmanager.stringen.v1.H4c5f673a;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

public class Timeout {
    private boolean hasDeadline;
    private long deadlineNanoTime;
    private long timeoutNanos;

    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    /**
     * Throws when no deadline is set, so callers check hasDeadline first.
     */
    public long deadlineNanoTime() {
        if (!hasDeadline) {
            throw new IllegalStateException(H4c5f673a._se_v1("").intern());
        }
        return deadlineNanoTime;
    }

    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            // Thread.interrupted clears the flag; setting it again keeps the interrupt visible to
            // callers after the exception.
            Thread.currentThread().interrupt();
            throw new InterruptedIOException(H4c5f673a._se_v1("").intern());
        }
        // Comparing the difference instead of the two values stays correct when nanoTime wraps
        // around.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException(H4c5f673a._se_v1("").intern());
        }
    }

    public Timeout timeout(long duration, TimeUnit unit) {
        // Zero is accepted, and the duration is kept in nanoseconds.
        if (duration < 0) {
            throw new IllegalArgumentException(H4c5f673a._se_v1("").intern() + duration);
        }
        timeoutNanos = unit.toNanos(duration);
        return this;
    }
}
