/*
 * Receiver contract for push events. Each method takes a Context plus one payload: a
 * MzPushMessage, a status object, a boolean, a push id, raw message strings, or an Intent.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public interface HandlerCallback {

    void onMessage(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void onNotificationOpened(Context context, MzPushMessage message);

    void onNotificationReceived(Context context, MzPushMessage message);

    void onPushStatus(Context context, boolean status);

    void onPushIdReceived(Context context, String pushId);

    void onThroughMessage(Context context, String message);

    /**
     * Like onThroughMessage, but carries a second string alongside the message.
     */
    void onThroughMessageWithData(Context context, String message, String data);

    void onIntentMessage(Context context, Intent intent);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onStringMessage(Context context, String message);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    /**
     * The UnRegisterStatus result arrives through dispatch rather than an on-prefixed method, so
     * implementers handle unregistration here.
     */
    void dispatch(Context context, UnRegisterStatus status);
}
