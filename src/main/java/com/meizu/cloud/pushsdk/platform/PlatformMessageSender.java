/*
 * Broadcasts push status objects to one target app. Both public senders go through one helper,
 * which uses the same action and the same extra name, and attaches the status as a Serializable
 * extra.
 */
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

public class PlatformMessageSender {

    private static void sendStatus(Context context, String packageName, BasicPushStatus status) {
        Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        // Restricting the intent to packageName means only that app receives the broadcast.
        intent.setPackage(packageName);
        // This works because BasicPushStatus and its subclasses implement Serializable.
        intent.putExtra(H4c5f673a._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        sendStatus(context, packageName, status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        sendStatus(context, packageName, status);
    }
}
