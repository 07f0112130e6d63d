/*
 * Builds one JSON record per message action and sends it through PushUtils.sendMessage, keeping an
 * in-memory queue of records that were not accepted. Both public methods synchronize on the
 * singleton, so queue changes never interleave.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.PushState;
import com.igexin.push.core.PushUtils;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();
    private static final String ACTION = H4c5f673a._se_v1("").intern();
    private final List<String> messages = new ArrayList<>();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The timestamp is stored as decimal text of the current milliseconds. Only the first result
     * value is used, and when none is given, put with null removes that key instead of storing it.
     */
    public synchronized void feedbackMessageAction(PushTaskBean bean, String actionId, String... result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H4c5f673a._se_v1("").intern(), ACTION);
            jsonObject.put(H4c5f673a._se_v1("").intern(), String.valueOf(System.currentTimeMillis()));
            jsonObject.put(H4c5f673a._se_v1("").intern(), bean.getTaskId());
            jsonObject.put(H4c5f673a._se_v1("").intern(), bean.getMessageId());
            jsonObject.put(H4c5f673a._se_v1("").intern(), bean.getAppid());
            jsonObject.put(H4c5f673a._se_v1("").intern(), actionId);
            jsonObject.put(H4c5f673a._se_v1("").intern(), result.length > 0 ? result[0] : null);
            jsonObject.put(H4c5f673a._se_v1("").intern(), PushState.clientId);
        } catch (JSONException e) {
            // ignore
        }
        messages.add(jsonObject.toString());
        // What the connection does not take now waits for the next feedback, until the cleaner drops it.
        Iterator<String> pending = messages.iterator();
        while (pending.hasNext()) {
            // A record is removed only when sendMessage returns 0. Queued records are retried in
            // insertion order, oldest first, on each new call.
            if (PushUtils.sendMessage(pending.next(), PushState.clientId, false, false) == 0) {
                pending.remove();
            }
        }
    }

    /**
     * Discards queued records without sending them.
     */
    public synchronized void clearFeedbackMessage() {
        messages.clear();
    }
}
