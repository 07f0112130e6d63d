/*
 * Base for push command handlers. It holds the message callback and two helpers that subclasses
 * call. One checks a message's signature against a public key when the client has verification
 * enabled. The other turns the app's notification settings into a status code, where 0 means
 * notifications can be shown.
 */
package com.vivo.push.handler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.PushCommandHandler;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.ArrayUtils;
import com.vivo.push.util.Logger;

import java.security.PublicKey;

public abstract class PushBaseHandler extends PushCommandHandler {
    /**
     * Stays null until setPushMessageCallback is called.
     */
    public PushMessageCallback pushMessageCallback;

    public PushBaseHandler(BaseCommand pushCommand) {
        super(pushCommand);
    }

    public final void setPushMessageCallback(PushMessageCallback pushMessageCallback) {
        this.pushMessageCallback = pushMessageCallback;
    }

    /**
     * Returns true without checking anything when verification is switched off client-wide.
     * Otherwise it returns false for a null key, empty content, an empty signature, or any
     * exception while decoding or verifying. Only a positive result from ArrayUtils.verify yields
     * true.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String failureMessage = H4c5f673a._se_v1("").intern();
        boolean aIsCanSubSign = PushClient.getInstance().isVerifySignatureEnabled();
        String tag = H4c5f673a._se_v1("").intern();
        if (!aIsCanSubSign) {
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return true;
        } else if (publicKey == null) {
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(content)) {
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return false;
        } else if (TextUtils.isEmpty(signature)) {
            Logger.debug(tag, H4c5f673a._se_v1("").intern());
            return false;
        } else {
            boolean verify;
            try {
                // Logs only the content's hash code next to the signature, not the content itself.
                Logger.debug(tag, content.hashCode() + H4c5f673a._se_v1("").intern() + signature);
                // The content is encoded with a named charset, and the signature is Base64-decoded
                // with NO_WRAP, so line breaks are not expected in it.
                verify = ArrayUtils.verify(content.getBytes(H4c5f673a._se_v1("").intern()), publicKey, Base64.decode(signature, Base64.NO_WRAP));
            } catch (Exception e) {
                // Malformed Base64 or an unsupported charset ends here as a plain false instead of
                // propagating.
                e.printStackTrace();
                Logger.debug(tag, H4c5f673a._se_v1("").intern());
                return false;
            }
            if (verify) {
                Logger.debug(tag, H4c5f673a._se_v1("").intern());
                return true;
            }
            // On a failed check the content is written both to the debug log and, with the
            // context, to Logger.info.
            Logger.debug(tag, failureMessage.concat(content));
            Logger.info(this.context, failureMessage.concat(content));
            return verify;
        }
    }

    /**
     * Yields 2104 when notifications are disabled for the app. On Android O or later it yields
     * 2121 when the looked-up channel exists with IMPORTANCE_NONE. It yields 0 otherwise,
     * including when no NotificationManager is available.
     */
    public final int getNotifyStatus() {
        int aSdkVersion = Build.VERSION.SDK_INT;
        NotificationManager aNotificationManager = (NotificationManager) this.context.getSystemService(H4c5f673a._se_v1("").intern());
        // Returns 2104 only when a manager exists and reports notifications disabled; a null
        // manager skips to the next check.
        if (!(aNotificationManager == null || aNotificationManager.areNotificationsEnabled())) {
            return 2104;
        }
        // Notification channels exist only from API 26, so older devices skip the channel lookup.
        if (aSdkVersion >= Build.VERSION_CODES.O) {
            if (aNotificationManager != null) {
                try {
                    NotificationChannel aNotificationChannel = aNotificationManager.getNotificationChannel(H4c5f673a._se_v1("").intern());
                    // A channel that was never created comes back null and is treated as enabled.
                    if (aNotificationChannel != null && aNotificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return 2121;
                    }
                } catch (Exception unused) {
                    // A failed channel lookup is logged as a warning, and the method still returns
                    // 0.
                    Logger.warn(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
                }
            }
        }
        return 0;
    }
}
