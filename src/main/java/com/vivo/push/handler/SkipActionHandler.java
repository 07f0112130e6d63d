/*
 * Handles a click on a push notification. Only when the command targets this package does it
 * cancel the notification and send a report command (1030) with the message id, package name and,
 * if known, version name. It then acts on the message's skip type: 1 brings the app forward on a
 * background thread, 2 opens the skip content as a URI, 3 does nothing more, and 4 starts an
 * intent parsed from the skip content. Some paths finish by handing the message to the callback
 * through TaskExecutor. A command for another package is only logged.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.ParamsCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageUtils;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class SkipActionHandler extends PushBaseHandler {
    public SkipActionHandler(BaseCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(BaseCommand command) {
        // Any command that is not a NotificationCommand throws ClassCastException here.
        NotificationCommand notificationCommand = (NotificationCommand) command;
        InsideNotificationItem data = notificationCommand.getNotificationItem();
        String tag = H4c5f673a._se_v1("").intern();
        if (data == null) {
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = MessageUtils.toMessage(data);
        String targetPackage = notificationCommand.getTargetPackage();
        // Every action below depends on this match; when it is false, only the final error log
        // runs.
        boolean equals = this.context.getPackageName().equals(targetPackage);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // Report command with code 1030; its map always holds three entries, plus the version
            // name when it is non-empty.
            ParamsCommand paramsCommand = new ParamsCommand(1030L);
            Map<String, String> hashMap = new HashMap<>();
            String aCommand = H4c5f673a._se_v1("").intern();
            String aAction = H4c5f673a._se_v1("").intern();
            hashMap.put(aCommand, aAction);
            aCommand = H4c5f673a._se_v1("").intern();
            aAction = String.valueOf(notificationCommand.getMsgId());
            hashMap.put(aCommand, aAction);
            aCommand = H4c5f673a._se_v1("").intern();
            aAction = this.context.getPackageName();
            hashMap.put(aCommand, aAction);
            String appVersionName = AppUtils.getAppVersionName(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appVersionName)) {
                aCommand = H4c5f673a._se_v1("").intern();
                hashMap.put(aCommand, appVersionName);
            }
            paramsCommand.setParams(hashMap);
            // The report goes out before the skip action, so it is sent even when the action later
            // fails.
            PushClient.getInstance().sendCommand(paramsCommand);
            StringBuilder aAppendParam = new StringBuilder(H4c5f673a._se_v1("").intern());
            Object obj = H4c5f673a._se_v1("").intern();
            Logger.debug(tag, aAppendParam.append(message.getSkipType()).append(obj).toString());
            switch (message.getSkipType()) {
                case 1:
                    // The thread is started and the callback posted at once; neither waits for the
                    // activity launch.
                    new Thread(new LaunchTopActivityTask(this, this.context, message.getParams())).start();
                    postCallback(message);
                    return;
                case 2:
                    String skipContent = message.getSkipContent();
                    // Only content starting with one of the two accepted prefixes is opened;
                    // anything else is logged and only the callback runs.
                    if ((skipContent.startsWith(H4c5f673a._se_v1("").intern()) || skipContent.startsWith(H4c5f673a._se_v1("").intern())) ? true : false) {
                        Uri aParse = Uri.parse(skipContent);
                        Intent intent = new Intent(H4c5f673a._se_v1("").intern(), aParse);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        putExtras(intent, message.getParams());
                        try {
                            this.context.startActivity(intent);
                            // The break leads to the shared postCallback after the switch, so
                            // success and failure both reach the callback.
                            break;
                        } catch (Exception e) {
                            Logger.error(tag, H4c5f673a._se_v1("").intern().concat(String.valueOf(aParse)));
                            postCallback(message);
                            return;
                        }
                    }
                    Logger.error(tag, H4c5f673a._se_v1("").intern());
                    postCallback(message);
                    return;
                case 3:
                    postCallback(message);
                    return;
                case 4:
                    String skipContent2 = message.getSkipContent();
                    try {
                        aCommand = H4c5f673a._se_v1("").intern();
                        // URI_INTENT_SCHEME parses the content as a serialized intent; malformed
                        // text throws and is caught below.
                        Intent intentParseUri = Intent.parseUri(skipContent2, Intent.URI_INTENT_SCHEME);
                        // Only intents that target this application may be started
                        String aPackage = intentParseUri.getPackage();
                        // An empty package passes, but a different package ends the handling with
                        // an error and no callback.
                        if (!TextUtils.isEmpty(aPackage) && !this.context.getPackageName().equals(aPackage)) {
                            Logger.error(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(this.context.getPackageName()).append(aCommand).append(intentParseUri.getPackage()).toString());
                            return;
                        }
                        // The component's package is checked the same way, since a component can
                        // name another app even when the package field is empty.
                        aAction = intentParseUri.getComponent() == null ? null : intentParseUri.getComponent().getPackageName();
                        if (!TextUtils.isEmpty(aAction) && !this.context.getPackageName().equals(aAction)) {
                            Logger.error(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(this.context.getPackageName()).append(aCommand).append(intentParseUri.getPackage()).toString());
                            return;
                        }
                        // Clearing the selector and pinning the package keep resolution inside
                        // this app, whatever the parsed intent specified.
                        intentParseUri.setSelector(null);
                        intentParseUri.setPackage(this.context.getPackageName());
                        intentParseUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SkipActionHandler.putExtras(intentParseUri, message.getParams());
                        // The activity is started when it is exported or when nothing resolves. If
                        // nothing resolves, startActivity throws into the catch, and the break
                        // then posts the callback. A resolved but non-exported activity is refused
                        // without a callback.
                        ActivityInfo aResolveActivityInfo = intentParseUri.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        if (aResolveActivityInfo == null || aResolveActivityInfo.exported) {
                            this.context.startActivity(intentParseUri);
                            break;
                        }
                        Logger.error(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(aResolveActivityInfo.toString()).toString());
                        return;
                    } catch (Exception e) {
                        Logger.error(tag, H4c5f673a._se_v1("").intern().concat(String.valueOf(skipContent2)), e);
                    }
                    break;
                default:
                    // Unknown skip types are logged and return before the callback is posted.
                    Logger.error(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(message.getSkipType()).toString());
                    return;
            }
            postCallback(message);
            return;
        }
        Logger.error(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(message).append(H4c5f673a._se_v1("").intern()).append(equals).toString());
    }

    /**
     * Static accessor that exposes the handler's inherited context to other classes.
     */
    public static Context getContext(SkipActionHandler h) {
        return h.context;
    }

    /**
     * Package-visible wrapper so LaunchTopActivityTask can reuse the private putExtras; the raw
     * Map is passed through unchecked.
     */
    public static Intent addExtras(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    private void postCallback(UPSNotificationMessage message) {
        // The message is wrapped in a MessageCallbackTask and handed to TaskExecutor rather than
        // called in place.
        TaskExecutor.execute(new MessageCallbackTask(this, message));
    }

    /**
     * Copies each entry as a String extra and returns the same intent. A null map adds nothing,
     * and entries with a null key are skipped while null values are kept. For example, {"a"="1",
     * null="x"} adds only "a".
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }
}
