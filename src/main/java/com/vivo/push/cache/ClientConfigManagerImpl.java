/*
 * Caches three push flags read from PreferenceStore: push enabled, debug and signature
 * verification. One instance is kept per application context. refresh rereads the store, and
 * disablePush and clearPush write the store first and then refresh, so the cached fields match it.
 */
package com.vivo.push.cache;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.util.PreferenceStore;

public final class ClientConfigManagerImpl {
    public static final String KEY_ENABLE_PUSH = H4c5f673a._se_v1("").intern();
    public static final String KEY_DEBUG = H4c5f673a._se_v1("").intern();
    public static final String KEY_VERIFY_SIGNATURE = H4c5f673a._se_v1("").intern();
    private static ClientConfigManagerImpl instance;
    private final Context context;
    private boolean enablePush = true;
    private boolean debug;
    private boolean verifySignature = true;

    private ClientConfigManagerImpl(Context context) {
        this.context = context;
        // Loads the flags at once, overwriting the field defaults.
        refresh();
    }

    public static synchronized ClientConfigManagerImpl getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ClientConfigManagerImpl(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        PreferenceStore store = PreferenceStore.getInstance();
        this.enablePush = store.getBoolean(KEY_ENABLE_PUSH, true);
        this.debug = store.getBoolean(KEY_DEBUG, false);
        // Missing keys give push on, debug off and verification on.
        this.verifySignature = store.getBoolean(KEY_VERIFY_SIGNATURE, true);
    }

    public boolean isEnablePush() {
        return this.enablePush;
    }

    public boolean isVerifySignature() {
        return this.verifySignature;
    }

    public boolean isDebug() {
        return this.debug;
    }

    public boolean isDebug(int status) {
        // Status 1 forces debug even when the stored flag is off; CommandRelayTask passes the
        // AppStatusCommand status here.
        return this.debug || status == 1;
    }

    public void disablePush() {
        PreferenceStore.getInstance().putBoolean(KEY_ENABLE_PUSH, false);
        refresh();
    }

    public void clearPush() {
        // Clears the whole store, not just these keys; refresh then reads each flag back at its
        // default if the store no longer holds it.
        PreferenceStore.getInstance().clear();
        refresh();
    }
}
