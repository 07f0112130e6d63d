/*
 * Lazily creates a single XfrManager for the mobile connection mode from two PushState values, and
 * offers itself as provider only while the inherited enabled flag is set.
 */
package com.igexin.push.xfr;

import com.igexin.push.core.PushState;

public final class MobileXfrManager extends XfrManager {
    private static MobileXfrManager instance;

    private MobileXfrManager() {
        super(PushState.aliasBackup, PushState.aliasTagSecondary);
    }

    /**
     * Synchronized so that concurrent first calls create just one instance. The PushState values
     * are read once, on that first call.
     */
    public static synchronized MobileXfrManager getInstance() {
        if (instance == null) {
            instance = new MobileXfrManager();
        }
        return instance;
    }

    @Override
    public XfrSource getProvider() {
        return enabled ? this : null;
    }

    @Override
    public int getMode() {
        return TimeConfig.ConnMode.MOBILE;
    }
}
