/*
 * Callbacks the app implements to receive push events. The Runnable tasks in the handler package
 * call the click, transmission and tag methods, passing the owning handler's context.
 */
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public interface PushMessageCallback {
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onTagsAdded(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onTagsRemoved(Context context, int code, List<String> tags, List<String> aliases, String requestId);
}
