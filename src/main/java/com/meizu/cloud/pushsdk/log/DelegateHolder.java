package com.meizu.cloud.pushsdk.log;

import apkmanager.stringen.v1.H4c5f673a;

public class DelegateHolder<T> {
    private T delegate;
    private T override;

    public DelegateHolder(T delegate) {
        if (delegate == null) {
            throw new RuntimeException(H4c5f673a._se_v1("").intern());
        }
        this.delegate = delegate;
    }

    // Returns the override when one is set, else the delegate.
    public T getCurrent() {
        if (override != null) {
            return override;
        }
        return delegate;
    }
}
