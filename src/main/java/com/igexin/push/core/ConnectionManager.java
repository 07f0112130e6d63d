/*
 * Sends broadcasts to the host app's package, all built from one intent template, to report bind,
 * unbind, send failures and disconnects; it also restarts or stops the core. notifyApp adds a kind
 * extra and then string key-value pairs. sendAction sends fixed extras to another package.
 * reconnect resets CoreManager before starting it again.
 */
package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

public class ConnectionManager {

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The action is the host package name with a fixed suffix, and setPackage limits delivery to
     * that package.
     */
    public static Intent createIntent() {
        Intent intent = new Intent(PushState.packageName + H4c5f673a._se_v1("").intern());
        intent.setPackage(PushState.packageName);
        return intent;
    }

    private void notifyApp(String kind, String... pairs) {
        Intent intent = createIntent();
        intent.putExtra(H4c5f673a._se_v1("").intern(), kind);
        // Pairs are read two at a time, and a trailing key without a value is skipped; for
        // example, three strings give one extra.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        PushState.context.sendBroadcast(intent);
    }

    public void bind(String tag, String serial) {
        notifyApp(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), tag,
                H4c5f673a._se_v1("").intern(), serial);
    }

    public void unbind(String tag, String serial) {
        notifyApp(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), tag,
                H4c5f673a._se_v1("").intern(), serial);
    }

    /**
     * Copies every entry of the bundle into the intent, with no kind extra added.
     */
    public void dispatch(Bundle bundle) {
        Intent intent = createIntent();
        intent.putExtras(bundle);
        PushState.context.sendBroadcast(intent);
    }

    public void sendAction(String pkgName, String taskId, String actionId, String id) {
        Intent intent = createIntent();
        // Replaces the package set by createIntent, so the broadcast goes to pkgName while the
        // action still carries the host package name.
        intent.setPackage(pkgName);
        intent.putExtra(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern());
        intent.putExtra(H4c5f673a._se_v1("").intern(), taskId);
        intent.putExtra(H4c5f673a._se_v1("").intern(), actionId);
        intent.putExtra(H4c5f673a._se_v1("").intern(), id);
        PushState.context.sendBroadcast(intent);
    }

    public void notifySendFailed(String serial, String code) {
        notifyApp(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), serial,
                H4c5f673a._se_v1("").intern(), code);
    }

    public void notifySendAckFailed(String serial, String code) {
        notifyApp(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), serial,
                H4c5f673a._se_v1("").intern(), code);
    }

    public void notifyRequestFailed(String serial, String code) {
        notifyApp(H4c5f673a._se_v1("").intern(),
                H4c5f673a._se_v1("").intern(), serial,
                H4c5f673a._se_v1("").intern(), code);
    }

    public void onDisconnected() {
        notifyApp(H4c5f673a._se_v1("").intern());
    }

    public void reconnect() {
        // reset marks the state offline and stops the connection before start opens a new one.
        CoreManager coreManager = CoreManager.Holder.getInstance();
        coreManager.reset();
        coreManager.start();
    }

    public void stop() {
        PushState.context.stopService(new Intent(PushState.context,
                PushContext.Holder.getInstance().getServiceClass(PushState.context)));
    }
}
