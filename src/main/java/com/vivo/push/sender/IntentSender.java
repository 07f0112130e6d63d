/*
 * Delivers push commands from this app to a target package. sendCommandToTarget first tries a
 * bound service connection chosen by the command's version flag, and falls back to an explicit
 * intent when that connection is unsupported, when the caller's package equals one fixed name, or
 * when sending fails. sendPushCommand always builds an explicit intent whose action and class
 * depend on whether the target package is reported installed, filling extras from preferences, the
 * command and the push config. Both paths end in startIntentSafely, which starts a service and
 * falls back to a broadcast.
 */
package com.vivo.push.sender;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushServiceConnection;
import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;
import com.vivo.push.security.PushConfigHolder;
import com.vivo.push.util.ArrayUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;
import com.vivo.push.util.PreferenceHelper;

import java.util.List;

public final class IntentSender
{
    /**
     * If startService throws, the component is cleared and the same intent is broadcast, so it
     * resolves by package and action only; a broadcast failure propagates. A null context logs and
     * throws, and both callers catch that.
     */
    private static void startIntentSafely(final Context context, final Intent intent) throws Exception {
        final String tag = H4c5f673a._se_v1("").intern();
        if (context != null) {
            try {
                context.startService(intent);
                return;
            }
            catch (Exception ex) {
                Logger.e(tag, H4c5f673a._se_v1("").intern(), ex);
                intent.setComponent(null);
                context.sendBroadcast(intent);
                return;
            }
        }
        Logger.d(tag, H4c5f673a._se_v1("").intern());
        throw new Exception(H4c5f673a._se_v1("").intern());
    }
    
    public static void sendCommandToTarget(final Context context, final String targetPackage, final BaseCommand command) {
        // The version flag picks both the connection instance and the fallback intent's class
        // name.
        final boolean newVersion = command.isNewVersion();
        final PushServiceConnection connection = PushServiceConnection.getInstance(context, newVersion ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern());
        final boolean supported = connection.isSupported();
        // A missing package name is filled with the caller's own before either path reads it.
        if (TextUtils.isEmpty(command.getPackageName())) {
            command.setPackageName(context.getPackageName());
        }
        final String tag = H4c5f673a._se_v1("").intern();
        if (supported) {
            final String packageName = context.getPackageName();
            if (!H4c5f673a._se_v1("").intern().equals(packageName)) {
                final PushCommand pushCommand = new PushCommand(command.getPackageName(), targetPackage, new Bundle());
                command.setPushCommand(pushCommand);
                // True means delivered; false logs and falls through to the intent path.
                if (connection.sendCommand(pushCommand.getExtras())) {
                    return;
                }
                final String message = H4c5f673a._se_v1("").intern();
                Logger.i(tag, message);
                Logger.logWithContext(context, message);
            }
        }
        final Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        intent.setPackage(targetPackage);
        String className;
        if (newVersion) {
            className = H4c5f673a._se_v1("").intern();
        }
        else {
            className = H4c5f673a._se_v1("").intern();
        }
        intent.setClassName(targetPackage, className);
        // The intent is stored on the command before sending, even if sending then fails.
        command.setIntent(intent);
        try {
            startIntentSafely(context, intent);
        }
        catch (Exception ex) {
            Logger.e(tag, H4c5f673a._se_v1("").intern(), ex);
        }
    }
    
    public static void sendPushCommand(final Context context, final BaseCommand command, final String targetPackage) {
        // The same key reads both the preference value and the config string.
        final String key = H4c5f673a._se_v1("").intern();
        final String message = H4c5f673a._se_v1("").intern();
        try {
            // Called before the empty check below, so an empty target still reaches PackageUtils.
            final boolean packageInstalled = PackageUtils.isPackageInstalled(context, targetPackage);
            String action;
            if (packageInstalled) {
                action = H4c5f673a._se_v1("").intern();
            }
            else {
                action = H4c5f673a._se_v1("").intern();
            }
            if (TextUtils.isEmpty(targetPackage)) {
                Logger.logWithContext(context, message);
                // Thrown inside the try, so it ends as a log entry from the catch block, not an
                // error to the caller.
                throw new Exception(message);
            }
            // For a package not reported installed, the intent is sent only when a receiver for
            // the action resolves in it; otherwise the method returns without logging.
            if (!packageInstalled && !isReceiverRegistered(context, action, targetPackage)) {
                return;
            }
            if (TextUtils.isEmpty(command.getPackageName())) {
                command.setPackageName(context.getPackageName());
            }
            final Intent intent = new Intent();
            intent.setFlags(1048576);
            // An empty action is left unset, so the intent then relies on package and class alone.
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            intent.setPackage(targetPackage);
            String className;
            if (packageInstalled) {
                className = H4c5f673a._se_v1("").intern();
            }
            else {
                className = H4c5f673a._se_v1("").intern();
            }
            intent.setClassName(targetPackage, className);
            intent.putExtra(H4c5f673a._se_v1("").intern(), PreferenceHelper.getInstance(context).getString(key));
            // Extras put after this call replace any extra of the same key that fillIntent set.
            command.fillIntent(intent);
            intent.putExtra(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            intent.putExtra(H4c5f673a._se_v1("").intern(), PushConfigHolder.getInstance(context).getConfig().getString(key));
            // The config's bytes are carried encoded by ArrayUtils.encode.
            intent.putExtra(H4c5f673a._se_v1("").intern(), ArrayUtils.encode(PushConfigHolder.getInstance(context).getConfig().getBytes()));
            startIntentSafely(context, intent);
        }
        catch (Exception ex) {
            Logger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
        }
    }
    
    /**
     * Returns true when at least one broadcast receiver in the target package matches the action;
     * a null or empty result, or any exception, gives false after logging.
     */
    private static boolean isReceiverRegistered(final Context context, final String action, final String targetPackage) {
        final String tag = H4c5f673a._se_v1("").intern();
        final Intent intent = new Intent(action);
        intent.setPackage(targetPackage);
        try {
            final List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0) {
                return true;
            }
            Logger.i(tag, new StringBuilder(H4c5f673a._se_v1("").intern()).append(action).append(H4c5f673a._se_v1("").intern()).append(targetPackage).toString());
            return false;
        }
        catch (Exception ex) {
            Logger.i(tag, H4c5f673a._se_v1("").intern());
            return false;
        }
    }
}
