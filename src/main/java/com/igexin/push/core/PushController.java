/*
 * Small facade over the core. refresh and handleIntent restart through CoreManager.start, check
 * compares the app key and client id with PushState, and checkTask validates a task bean.
 */
package com.igexin.push.core;

import android.content.Intent;

import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public class PushController {

    private static final PushController INSTANCE = new PushController();

    public static PushController getInstance() {
        return INSTANCE;
    }

    public static boolean isRunning() {
        return PushState.coreStarted;
    }

    public void refresh() {
        CoreManager.Holder.getInstance().start();
    }

    public boolean check(String appKey, String cid, String appSecret) {
        // Both appKey and cid must be non-null and equal to the stored app key and client id.
        return appKey != null && appKey.equals(PushState.appKey) && cid != null && cid.equals(PushState.clientId);
    }

    public boolean checkTask(JSONObject json, PushTaskBean task) {
        return json != null && task != null && task.getTaskId() != null;
    }

    public void handleIntent(Intent intent) {
        refresh();
    }
}
