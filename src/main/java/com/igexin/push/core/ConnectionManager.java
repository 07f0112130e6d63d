package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

public class ConnectionManager {

    public static final String ACTION_RESULT = ".push.RESULT";
    public static final String EXTRA_KIND = "kind";

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public static Intent createIntent() {
        Intent intent = new Intent(PushState.packageName + ACTION_RESULT);
        intent.setPackage(PushState.packageName);
        return intent;
    }

    private void notifyApp(String kind, String... pairs) {
        Intent intent = createIntent();
        intent.putExtra(EXTRA_KIND, kind);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        PushState.context.sendBroadcast(intent);
    }

    public void bind(String tag, String serial) {
        notifyApp("bind", "tag", tag, "serial", serial);
    }

    public void unbind(String tag, String serial) {
        notifyApp("unbind", "tag", tag, "serial", serial);
    }

    public void dispatch(Bundle bundle) {
        Intent intent = createIntent();
        intent.putExtras(bundle);
        PushState.context.sendBroadcast(intent);
    }

    public void sendAction(String pkgName, String taskId, String actionId, String id) {
        Intent intent = createIntent();
        intent.setPackage(pkgName);
        intent.putExtra(EXTRA_KIND, "action");
        intent.putExtra("taskId", taskId);
        intent.putExtra("actionId", actionId);
        intent.putExtra("id", id);
        PushState.context.sendBroadcast(intent);
    }

    public void notifySendFailed(String serial, String code) {
        notifyApp("sendFailed", "serial", serial, "code", code);
    }

    public void notifySendAckFailed(String serial, String code) {
        notifyApp("sendAckFailed", "serial", serial, "code", code);
    }

    public void notifyRequestFailed(String serial, String code) {
        notifyApp("requestFailed", "serial", serial, "code", code);
    }

    public void onDisconnected() {
        notifyApp("offline");
    }

    public void reconnect() {
        CoreManager coreManager = CoreManager.Holder.getInstance();
        coreManager.reset();
        coreManager.start();
    }

    public void stop() {
        PushState.context.stopService(new Intent(PushState.context,
                PushContext.Holder.getInstance().getServiceClass(PushState.context)));
    }
}
