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
    public Timeout a() {
        return e.a();
    }

    @Override
    public Timeout b() {
        return e.b();
    }

    @Override
    public long c() {
        return e.c();
    }

    @Override
    public Timeout d(long timeout) {
        return e.d(timeout);
    }

    @Override
    public boolean e() {
        return e.e();
    }

    @Override
    public void f() throws IOException {
        e.f();
    }

    @Override
    public Timeout g(long duration, TimeUnit unit) {
        return e.g(duration, unit);
    }
}
