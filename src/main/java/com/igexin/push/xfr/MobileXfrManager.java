package com.igexin.push.xfr;

import com.igexin.push.core.PushState;

public final class MobileXfrManager extends XfrManager {
    private static MobileXfrManager instance;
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

    private MobileXfrManager() {
        super(PushState.aliasBackup, PushState.aliasTagSecondary);
    }

    public static synchronized MobileXfrManager getInstance() {
        if (instance == null) {
            instance = new MobileXfrManager();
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
        return TimeConfig.ConnMode.MOBILE;
    }

    @Override
    public XfrSource getProvider() {
        return enabled ? provider : null;
    }
}
