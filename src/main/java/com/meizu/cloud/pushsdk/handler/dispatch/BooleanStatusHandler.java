/*
 * Turns a push-status intent into a Boolean and passes it down the handler chain. matchesIntent
 * picks the intent by its action. parseBoolean works out the Boolean from three extras and may
 * rewrite the stored push id. showNotification then hands that value to the next handler's
 * onPushStatus.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;

public class BooleanStatusHandler extends BaseMessageHandler {

    public BooleanStatusHandler(Context context, HandlerCallback handlerCallback) {
        super(context, handlerCallback);
    }

    @Override
    public int getMessageType() {
        return 32;
    }

    public void handleBoolean(Boolean paramBoolean, NotificationCallback notificationCallback) {
        // Nothing happens when no next handler is set. paramBoolean is unboxed here, so it must
        // not be null.
        if (getNextHandler() != null) getNextHandler().onPushStatus(getContext(), paramBoolean.booleanValue());

    }

    @Override
    public void showNotification(Object paramT, NotificationCallback notificationCallback) {
        handleBoolean((Boolean) paramT, notificationCallback);
    }

    @Override
    public boolean matchesIntent(Intent paramIntent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Matches either of two actions. The second action only matches when a string extra is
        // empty, which is the opposite of the test in PushIdHandler's matchesIntent.
        return StringDecoder._se_v1("").intern().equals(paramIntent.getAction()) || (StringDecoder._se_v1("").intern().equals(paramIntent.getAction()) && TextUtils.isEmpty(paramIntent.getStringExtra(StringDecoder._se_v1("").intern())));
    }

    public Boolean parseBoolean(Intent paramIntent) {
        boolean flag = paramIntent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String str = paramIntent.getStringExtra(StringDecoder._se_v1("").intern());
        String str1 = paramIntent.getStringExtra(StringDecoder._se_v1("").intern());
        String str2 = StringDecoder._se_v1("").intern() + flag + StringDecoder._se_v1("").intern() + str + StringDecoder._se_v1("").intern() + str1;
        DebugLogger.i(StringDecoder._se_v1("").intern(), str2);
        // The result is FALSE only when the first string extra is non-empty, the flag is false and
        // the second string is empty. For example, ("abc", false, null) gives FALSE, while ("abc",
        // true, null) and (null, false, null) both fall through.
        if (!TextUtils.isEmpty(str) && !flag && TextUtils.isEmpty(str1)) return Boolean.FALSE;

        // Every other combination stores an empty push id for this app's package before returning
        // TRUE.
        AppAuthUtils.setPushId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseBoolean(intent);
    }
}
