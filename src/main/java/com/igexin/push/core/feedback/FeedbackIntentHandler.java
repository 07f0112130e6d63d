/*
 * Checks an incoming feedback intent against the app's package name and an expected marker value
 * held in PushState, and ignores it unless both match. A matching intent has that marker swapped
 * for PushState's replacement value and is passed to IntentRouter. Its extras then fill a
 * PushTaskBean, which is reported to FeedbackImpl with an action id and an action string.
 * Everything after the routing is best effort, so a bad number extra only skips the report.
 */
package com.igexin.push.core.feedback;

import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.IntentRouter;
import com.igexin.push.core.PushState;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

// Forwards a feedback intent addressed to this package and reports the message action.
public class FeedbackIntentHandler
{
    private static final String EMPTY_STRING = "";

    private static FeedbackIntentHandler instance;

    /**
     * Lazily creates the shared handler with double-checked locking; the inner null test stops two
     * threads that both saw null from each building one.
     */
    public static FeedbackIntentHandler getInstance() {
        if (instance == null) {
            synchronized (FeedbackIntentHandler.class) {
                if (instance == null) {
                    instance = new FeedbackIntentHandler();
                }
            }
        }
        return instance;
    }

    public static void handleFeedback(Intent intent) {
        String pkgRaw = intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern());
        String crKey = StringDecoder._se_v1(EMPTY_STRING).intern();
        String crRaw = intent.getStringExtra(crKey);
        // Both extras must be present before they can be compared, so an intent lacking either is
        // dropped without routing or reporting.
        if (pkgRaw == null || crRaw == null) {
            return;
        }
        if (!pkgRaw.equals(PushState.context.getPackageName()) || !crRaw.equals(PushState.feedbackExpectedValue)) {
            return;
        }
        // The marker is replaced before routing, so the forwarded intent carries the replacement
        // value and not the one it arrived with.
        intent.putExtra(crKey, PushState.feedbackReplacementValue);
        IntentRouter.getInstance().pushIntent(intent);
        PushTaskBean pushTaskBean = new PushTaskBean();
        pushTaskBean.setAppid(intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern()));
        pushTaskBean.setMessageId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern()));
        pushTaskBean.setTaskId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern()));
        pushTaskBean.setId(intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern()));
        String firstKey = StringDecoder._se_v1(EMPTY_STRING).intern();
        intent.getStringExtra(firstKey);
        String secondKey = StringDecoder._se_v1(EMPTY_STRING).intern();
        intent.getStringExtra(secondKey);
        try {
            // The action id is the numeric extra offset by 30010, so an extra of "5" gives 30015.
            // A null or non-numeric extra throws NumberFormatException, which is caught below, and
            // then no report is made.
            int parseInt = Integer.parseInt(intent.getStringExtra(StringDecoder._se_v1(EMPTY_STRING).intern())) + 30010;
            pushTaskBean.setCurrentActionid(parseInt);
            String action;
            // The boolean extra picks which of the two string extras is appended to the action
            // prefix; when it is absent it defaults to false and the second one is used.
            if (intent.getBooleanExtra(StringDecoder._se_v1(EMPTY_STRING).intern(), false)) {
                action = new StringBuilder(StringDecoder._se_v1(EMPTY_STRING).intern()).append(intent.getStringExtra(firstKey)).toString();
            } else {
                action = new StringBuilder(StringDecoder._se_v1(EMPTY_STRING).intern()).append(intent.getStringExtra(secondKey)).toString();
            }
            FeedbackImpl.getInstance().feedbackMessageAction(pushTaskBean, String.valueOf(parseInt), action);
        } catch (Exception exception) {
        }
    }
}
