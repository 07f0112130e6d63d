/*
 * Callback used to process a message and to react to a tap on its notification.
 */
package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public interface NotificationCallback {

    void onNotificationClick(MessageV3 messageV3);

    void handle(MessageV3 messageV3);
}
