package com.igexin.push.xfr;

import com.igexin.push.core.PushState;

public final class WifiXfrManager extends XfrManager {
    private static WifiXfrManager instance;
    private volatile boolean enabled = true;
    private final XfrSource provider = new XfrSource() {
        @Override
        public void onCheckResult(int result, ServerAddress address) {
            if (result == TimeConfig.XfrState.READY) {
                addXfr(address);
            }
            scheduleSave();
        }
    };

    private WifiXfrManager() {
        super(PushState.subTag, PushState.aliasTagPrimary);
    }

    public static synchronized WifiXfrManager getInstance() {
        if (instance == null) {
            instance = new WifiXfrManager();
        }
        return instance;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public int getMode() {
        return TimeConfig.ConnMode.WIFI;
    }

    @Override
    public XfrSource getProvider() {
        return enabled ? provider : null;
    }
}
