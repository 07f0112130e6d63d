/*
 * Lazily creates a single XfrManager for the Wi-Fi connection mode from two PushState values, and
 * offers itself as provider only while the inherited enabled flag is set.
 */
package com.igexin.push.xfr;

import com.igexin.push.core.PushState;

public final class WifiXfrManager extends XfrManager {
    private static WifiXfrManager instance;

    private WifiXfrManager() {
        super(PushState.subTag, PushState.aliasTagPrimary);
    }

    /**
     * Synchronized so that concurrent first calls create just one instance. The PushState values
     * are read once, on that first call.
     */
    public static synchronized WifiXfrManager getInstance() {
        if (instance == null) {
            instance = new WifiXfrManager();
        }
        return instance;
    }

    @Override
    public XfrSource getProvider() {
        return enabled ? this : null;
    }

    @Override
    public int getMode() {
        return TimeConfig.ConnMode.WIFI;
    }
}
