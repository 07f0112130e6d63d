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
    private static void startIntentSafely(final Context context, final Intent intent) throws Exception {
        final String intern = H4c5f673a._se_v1("").intern();
        if (context != null) {
            try {
                context.startService(intent);
                return;
            }
            catch (Exception ex) {
                Logger.e(intern, H4c5f673a._se_v1("").intern(), ex);
                intent.setComponent(null);
                context.sendBroadcast(intent);
                return;
            }
        }
        Logger.d(intern, H4c5f673a._se_v1("").intern());
        throw new Exception(H4c5f673a._se_v1("").intern());
    }
    
    public static void sendCommandToTarget(final Context context, final String s, final BaseCommand pushCommand2) {
        final boolean newVersion = pushCommand2.isNewVersion();
        final PushServiceConnection instance = PushServiceConnection.getInstance(context, newVersion ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern());
        final boolean supported = instance.isSupported();
        if (TextUtils.isEmpty(pushCommand2.getPackageName())) {
            pushCommand2.setPackageName(context.getPackageName());
        }
        final String intern = H4c5f673a._se_v1("").intern();
        if (supported) {
            final String packageName = context.getPackageName();
            if (!H4c5f673a._se_v1("").intern().equals(packageName)) {
                final PushCommand pushCommand3 = new PushCommand(pushCommand2.getPackageName(), s, new Bundle());
                pushCommand2.setPushCommand(pushCommand3);
                if (instance.sendCommand(pushCommand3.getExtras())) {
                    return;
                }
                final String intern2 = H4c5f673a._se_v1("").intern();
                Logger.i(intern, intern2);
                Logger.logWithContext(context, intern2);
            }
        }
        final Intent intent = new Intent(H4c5f673a._se_v1("").intern());
        intent.setPackage(s);
        String s2;
        if (newVersion) {
            s2 = H4c5f673a._se_v1("").intern();
        }
        else {
            s2 = H4c5f673a._se_v1("").intern();
        }
        intent.setClassName(s, s2);
        pushCommand2.setIntent(intent);
        try {
            startIntentSafely(context, intent);
        }
        catch (Exception ex) {
            Logger.e(intern, H4c5f673a._se_v1("").intern(), ex);
        }
    }
    
    public static void sendPushCommand(final Context context, final BaseCommand pushCommand2, final String s) {
        final String intern = H4c5f673a._se_v1("").intern();
        final String intern2 = H4c5f673a._se_v1("").intern();
        try {
            final boolean packageInstalled = PackageUtils.isPackageInstalled(context, s);
            String s2;
            if (packageInstalled) {
                s2 = H4c5f673a._se_v1("").intern();
            }
            else {
                s2 = H4c5f673a._se_v1("").intern();
            }
            if (TextUtils.isEmpty(s)) {
                Logger.logWithContext(context, intern2);
                throw new Exception(intern2);
            }
            if (!packageInstalled && !isReceiverRegistered(context, s2, s)) {
                return;
            }
            if (TextUtils.isEmpty(pushCommand2.getPackageName())) {
                pushCommand2.setPackageName(context.getPackageName());
            }
            final Intent intent = new Intent();
            intent.setFlags(1048576);
            if (!TextUtils.isEmpty(s2)) {
                intent.setAction(s2);
            }
            intent.setPackage(s);
            String s3;
            if (packageInstalled) {
                s3 = H4c5f673a._se_v1("").intern();
            }
            else {
                s3 = H4c5f673a._se_v1("").intern();
            }
            intent.setClassName(s, s3);
            intent.putExtra(H4c5f673a._se_v1("").intern(), PreferenceHelper.getInstance(context).getString(intern));
            pushCommand2.fillIntent(intent);
            intent.putExtra(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            intent.putExtra(H4c5f673a._se_v1("").intern(), PushConfigHolder.getInstance(context).getConfig().getString(intern));
            intent.putExtra(H4c5f673a._se_v1("").intern(), ArrayUtils.encode(PushConfigHolder.getInstance(context).getConfig().getBytes()));
            startIntentSafely(context, intent);
        }
        catch (Exception ex) {
            Logger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), ex);
        }
    }
    
    private static boolean isReceiverRegistered(final Context context, final String s, final String s2) {
        final String intern = H4c5f673a._se_v1("").intern();
        final Intent intent = new Intent(s);
        intent.setPackage(s2);
        try {
            final List<ResolveInfo> queryBroadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (queryBroadcastReceivers != null && queryBroadcastReceivers.size() > 0) {
                return true;
            }
            Logger.i(intern, new StringBuilder(H4c5f673a._se_v1("").intern()).append(s).append(H4c5f673a._se_v1("").intern()).append(s2).toString());
            return false;
        }
        catch (Exception ex) {
            Logger.i(intern, H4c5f673a._se_v1("").intern());
            return false;
        }
    }
}
