/*
 * Routes an incoming push Intent through a fixed pipeline and provides shared helpers for
 * subclasses that parse a message of type T. handleIntent calls matchesIntent, parses with
 * parseMessage, validates with isValidExtra, runs onBeforeHandle, then branches on getResultCode.
 * Only codes that return true and still allow display reach showNotification, which gets
 * createNotification's callback; onAfterHandle follows. authorizeMessage checks a message against
 * a per-package key stored through AppAuthUtils, and fetches and saves a new key through
 * requestToken when the stored one fails. The other helpers read Intent extras with fallbacks,
 * forward messages, and report or dispatch notification ids and keys, all using the application
 * Context and next handler set once in the constructor.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushClientHolder;
import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.IntentHandler;
import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.config.MessageFilter;
import com.meizu.cloud.pushsdk.handler.impl.notification.NotificationDisplayer;
import com.meizu.cloud.pushsdk.log.DeviceIdProvider;
import com.meizu.cloud.pushsdk.network.HttpRequestFactory;
import com.meizu.cloud.pushsdk.network.http.HttpRequest;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.util.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.request.PlatformClient;
import com.meizu.cloud.pushsdk.util.AppAuthUtils;
import com.meizu.cloud.pushsdk.util.CryptoUtils;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import org.json.JSONObject;

/**
 * Subclasses must implement parseMessage and showNotification. The other hooks default to
 * accepting everything (isValidExtra and shouldShowNotification return true, getResultCode returns
 * 0) or to doing nothing, so a subclass overrides only what differs.
 */
public abstract class BaseMessageHandler<T> implements IntentHandler {

    /**
     * Fixed table of 20 message-type codes, each a power of two from 2 up to 1048576, mapped to
     * log labels. The constructor fills it once and only getCodeMessage reads it.
     */
    private SparseArray<String> codeMessages;
    private HandlerCallback nextHandler;
    private Context context;

    public BaseMessageHandler(Context context, HandlerCallback nextHandler) {
        // A null context fails here at once, since every helper reaches the system through
        // getContext().
        if(context == null)
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        // Keeps the application context rather than the caller's, so the handler does not hold a
        // shorter-lived component.
        this.context = context.getApplicationContext();
        this.nextHandler = nextHandler;
        this.codeMessages = new SparseArray<>();
        codeMessages.put(2, StringDecoder._se_v1("").intern());
        codeMessages.put(4, StringDecoder._se_v1("").intern());
        codeMessages.put(16, StringDecoder._se_v1("").intern());
        codeMessages.put(32, StringDecoder._se_v1("").intern());
        codeMessages.put(8, StringDecoder._se_v1("").intern());
        codeMessages.put(64, StringDecoder._se_v1("").intern());
        codeMessages.put(128, StringDecoder._se_v1("").intern());
        codeMessages.put(256, StringDecoder._se_v1("").intern());
        codeMessages.put(512, StringDecoder._se_v1("").intern());
        codeMessages.put(2048, StringDecoder._se_v1("").intern());
        codeMessages.put(1024, StringDecoder._se_v1("").intern());
        codeMessages.put(4096, StringDecoder._se_v1("").intern());
        codeMessages.put(8192, StringDecoder._se_v1("").intern());
        codeMessages.put(16384, StringDecoder._se_v1("").intern());
        codeMessages.put(32768, StringDecoder._se_v1("").intern());
        codeMessages.put(65536, StringDecoder._se_v1("").intern());
        codeMessages.put(131072, StringDecoder._se_v1("").intern());
        codeMessages.put(262144, StringDecoder._se_v1("").intern());
        codeMessages.put(524288, StringDecoder._se_v1("").intern());
        codeMessages.put(1048576, StringDecoder._se_v1("").intern());
    }

    /**
     * SparseArray.get returns null for a code that is not in the table, such as 3, so the log line
     * in handleIntent then prints null instead of failing.
     */
    private String getCodeMessage(int code) {
        return codeMessages.get(code);
    }

    /**
     * The default supplies no callback, so showNotification receives null unless a subclass
     * overrides this.
     */
    public NotificationCallback createNotification(T data) {
        return null;
    }

    public void reportAdvertisementShown(Context context, MessageV3 messageV3) {
        // Acts only on advertisement messages, meaning those with an ad option that names a
        // non-empty ad package. A missing displayer or a null model leaves nothing displayed.
        if(messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            NotificationDisplayer notificationDisplayer = PushClientHolder.getInstance(context).getNotificationDisplayer();
            if(notificationDisplayer != null) {
                NotificationModel model = NotificationModel.from(messageV3);
                if (model != null)
                    notificationDisplayer.display(model.getNotifyId());
            }
        }
    }

    public void forwardMessage(MessageV3 messageV3) {
        // Advertisement messages stop here and are not forwarded.
        if(messageV3 != null && messageV3.getAdvertisementOption() != null && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage()))
            return;
        // Without small-icon support the message goes straight to the next handler in this
        // process; otherwise it is broadcast to the upload-data package.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon())
            getNextHandler().onMessage(getContext(), MzPushMessage.fromMessageV3(messageV3));
        else {
            // Nothing is sent when the target package's process is not running, so on this path
            // the message is dropped.
            if(MzSystemUtils.isRunningProcess(getContext(), messageV3.getUploadDataPackageName())) {
                String broadcastMsg = StringDecoder._se_v1("").intern() + messageV3.getUploadDataPackageName();
                DebugLogger.i(StringDecoder._se_v1("").intern(), broadcastMsg);
                Intent intent = new Intent();
                // A target that accepts a transmitted value gets the message as a serialized
                // string; any other target receives the MessageV3 object itself as an extra.
                if(MinSdkChecker.isSupportTransmitMessageValue(context, messageV3.getUploadDataPackageName())) {
                    String message = MessageSerializer.serialize(messageV3);
                    intent.putExtra(StringDecoder._se_v1("").intern(), message);
                }
                else {
                    intent.putExtra(StringDecoder._se_v1("").intern(), messageV3);
                }
                // The same constant extra is added on both paths, and the broadcast goes only to
                // the upload-data package.
                intent.putExtra(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                MzSystemUtils.sendMessageFromBroadcast(getContext(),intent,StringDecoder._se_v1("").intern(), messageV3.getUploadDataPackageName());
            }
        }
    }

    public abstract void showNotification(T t, NotificationCallback callback);

    /**
     * Type 0 asks whether clicks are enabled for the package and type 1 whether deletes are. Any
     * other type skips both checks and returns true.
     */
    public boolean checkSetting(int type, String packgeName) {
        boolean result = true;
        if (type == 0)
            result = AppAuthUtils.isClickEnabled(getContext(), packgeName);
        else if (type == 1) {
            result = AppAuthUtils.isDeleteEnabled(getContext(), packgeName);
        }
        String msg = packgeName + (type == 0 ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern()) + result;
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
        return result;
    }

    // Grants a one-time pass when no key is stored for the package yet.
    private boolean verifyPackageAccess(String token, MessageV3 messageV3, String message) {
        // Only a package with no stored key can take this path. Once a key exists, the decision
        // moves on to signature validation.
        if (!TextUtils.isEmpty(token)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // The message must also equal a fixed constant, otherwise no pass is given.
        if (!StringDecoder._se_v1("").intern().equals(message)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // The bypass flag is cleared before returning true, so a second message for the same
        // package is refused here unless the flag is set again.
        if (AppAuthUtils.isAuthBypassEnabled(getContext(), messageV3.getPackageName())) {
            AppAuthUtils.setAuthBypassEnabled(getContext(), messageV3.getPackageName(), false);
            return true;
        }
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }

    private boolean validateSignature(String token, MessageV3 messageV3, String message) {
        // An empty key never matches, so the fetched-key step in authorizeMessage fails when both
        // fetch attempts come back empty.
        if(TextUtils.isEmpty(token)) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // The signature is the key applied to the passed text, which authorizeMessage supplies as
        // the filter JSON. MessageFilter.matches then compares that signature against the message.
        String signature = CryptoUtils.sign(token, message);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + signature);
        boolean isMatch = MessageFilter.matches(signature, messageV3);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + isMatch);
        if (isMatch) {
            return true;
        }
        return false;
    }

    private String retrieveToken() {
        String retrieveToken = "";
        // Calls requestToken at most twice and stops at the first non-empty result. If both
        // results are empty, the second empty value is returned.
        for (int i = 0; i < 2; i++) {
            retrieveToken = requestToken();
            if(!TextUtils.isEmpty(retrieveToken))
                break;
        }
        return retrieveToken;
    }

    /**
     * authorize message
     */
    public final boolean authorizeMessage(MessageV3 messageV3, String message) {

        // The filter JSON taken from the message is the text that gets signed; without it there is
        // nothing to check, so the message is refused at once.
        String token = MessageFilter.getFilterJson(messageV3);
        if (TextUtils.isEmpty(token)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        // Three checks follow in order: the one-time pass for packages with no stored key, the
        // stored key's signature, and then a freshly fetched key.
        String keys = AppAuthUtils.getAuthKey(getContext(), messageV3.getPackageName());
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (verifyPackageAccess(keys, messageV3, message)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return true;
        }

        // Checks with the stored key, so once a fetched key has been saved below, later messages
        // succeed without any request.
        if(validateSignature(keys,messageV3, token)) {
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return true;
        }

        // Reached only when the stored key is missing or did not match; this step may issue up to
        // two requests.
        String authToken = retrieveToken();
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (validateSignature(authToken, messageV3, token)) {
            // The fetched key is saved only after it matches, so the next call for this package
            // succeeds at the stored-key step.
            AppAuthUtils.setAuthKey(getContext(), messageV3.getPackageName(), authToken);
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return true;
        }

        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * The default accepts any payload; handleIntent returns false when an override rejects it.
     */
    public boolean isValidExtra(T message, String rawData) {
        return true;
    }

    /**
     * Any exception, such as a null or malformed payload or a missing field, is caught and treated
     * as not targeted at this app.
     */
    public boolean isTargetPackage(String rawData) {
        try {
            JSONObject jsonObject = new JSONObject(rawData);
            return getContext().getPackageName().equals(jsonObject.getString(StringDecoder._se_v1("").intern()));
        } catch (Exception exp) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return false;
    }

    /**
     * Executes the request built by HttpRequestFactory, wraps its result (cast to String) in
     * MessageFilter.Extra, and returns that object's label as the key.
     */
    public String requestToken() {
        HttpRequest request = HttpRequestFactory.get(StringDecoder._se_v1("").intern())
                .build().execute();
        MessageFilter.Extra extra = new MessageFilter.Extra((String) request.getResult());
        return extra.getLabel();
    }

    /**
     * Reads a field from an object nested in the payload. A missing object, a missing or empty
     * field, or an unparsable payload all give an empty string.
     */
    public String parseInnerMessage(String rawData) {
        String key = StringDecoder._se_v1("").intern();
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(rawData).getJSONObject(StringDecoder._se_v1("").intern());
            if(jsonObject.has(key) && !TextUtils.isEmpty(jsonObject.getString(key)))
                message = jsonObject.getString(key);
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return message;
    }

    public void reportNotificationStatus(MessageV3 messageV3) {
        // Mirrors forwardMessage: without small-icon support the notification is dispatched
        // locally; otherwise it is reported through PlatformClient for the upload-data package.
        if(!MinSdkChecker.isSupportSetDrawableSmallIcon())
            dispatchNotification(messageV3);
        else {
            NotificationModel model = NotificationModel.from(messageV3);
            if (model != null) {
                String msg = StringDecoder._se_v1("").intern() + model.getNotifyId()
                        + StringDecoder._se_v1("").intern() + model.getNotifyKey();
                DebugLogger.e(StringDecoder._se_v1("").intern(), msg);
                // A non-empty notify key takes precedence; the id is reported, as a one-element
                // array, only when no key is set.
                if (!TextUtils.isEmpty(model.getNotifyKey())) {
                    PlatformClient.getInstance(getContext()).reportNotifyKey(messageV3.getUploadDataPackageName(), model.getNotifyKey());
                }
                else {
                    PlatformClient.getInstance(getContext()).reportNotifyIds(messageV3.getUploadDataPackageName(), new int[]{model.getNotifyId()});
                }
            }
        }
    }

    public void onBeforeHandle(T message) {

    }

    @Override
    public boolean handleIntent(Intent intent) {
        // Returns false without parsing when matchesIntent rejects the Intent.
        if(!matchesIntent(intent)) {
            return false;
        }
        String msg = StringDecoder._se_v1("").intern() + getCodeMessage(getMessageType());
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
        boolean result = false;
        boolean showNotification = true;
        T message = parseMessage(intent);
        // Validation gets the raw extra payload alongside the parsed message, and a failure
        // returns false before any hook runs.
        if(!isValidExtra(message, getExtraPayload(intent))) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        String msg2 = StringDecoder._se_v1("").intern() + message;
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg2);
        // onBeforeHandle runs for every validated message, whatever result code follows.
        onBeforeHandle(message);
        // Codes 0 and 2 return true and allow display. Code 3 returns true silently through
        // onSilentHandle, and code 4 returns true through onSkipHandle without display. Codes 1
        // and 5 return false. Any other code, such as 7, leaves result false, so nothing is shown
        // even though showNotification stays true.
        switch (getResultCode(message)) {
            case 0:
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                result = true;
                break;
            case 2:
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                result = true;
                break;
            case 3:
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                result = true;
                showNotification = false;
                onSilentHandle(message);
                break;
            case 1:
                String notValid = StringDecoder._se_v1("").intern();
                DebugLogger.i(StringDecoder._se_v1("").intern(), notValid);
                showNotification = false;
                break;
            case 4:
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                showNotification = false;
                onSkipHandle(message);
                result = true;
                break;
            case 5:
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                showNotification = false;
                break;
        }
        // shouldShowNotification is called for every message, even when the result code has
        // already ruled out display; in that case its answer is only logged.
        boolean shouldShowNotification = shouldShowNotification(message);
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + shouldShowNotification);
        // All three flags must hold. For example, with code 0 and the default hooks the
        // notification is shown and onAfterHandle then runs.
        if(result && showNotification && shouldShowNotification) {
            showNotification(message, createNotification(message));
            onAfterHandle(message);
            DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return result;
    }

    public HandlerCallback getNextHandler() {
        return nextHandler;
    }

    public abstract T parseMessage(Intent intent);

    /**
     * Local counterpart of the reporting path: it uses the notify key when that is non-empty and
     * the numeric id otherwise. A null model does nothing.
     */
    public void dispatchNotification(MessageV3 messageV3) {
        NotificationModel model = NotificationModel.from(messageV3);
        if (model != null) {
            String msg = StringDecoder._se_v1("").intern() + model.getNotifyKey() + StringDecoder._se_v1("").intern() + model.getNotifyId();
            DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
            if(!TextUtils.isEmpty(model.getNotifyKey()))
                NotificationHelper.dispatchByKey(getContext(), messageV3.getUploadDataPackageName(), model.getNotifyKey());
            else
                NotificationHelper.dispatchById(getContext(), messageV3.getUploadDataPackageName(), model.getNotifyId());
        }
    }

    public void onAfterHandle(T message) {

    }

    /**
     * The default of 0 makes every message count as handled and displayable.
     */
    public int getResultCode(T message) {
        return 0;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId(Intent intent) {
        // Falls back to the device id when the Intent is null or has no value, and logs that
        // fallback as an error.
        String appId = null;
        if (intent != null) {
            appId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        }
        if (TextUtils.isEmpty(appId)) {
            appId = DeviceIdProvider.getDeviceId(getContext());
            String msg = StringDecoder._se_v1("").intern() + appId;
            DebugLogger.e(StringDecoder._se_v1("").intern(), msg);
        }
        return appId;
    }

    public String getMessageId(Intent intent) {
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

    public void onSilentHandle(T message) {

    }

    public String getPushType(Intent intent) {
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

    public void onSkipHandle(T message) {

    }

    public String getTargetPackage(Intent intent) {
        // An empty or absent target package means the message is for this app.
        String targetPackage = intent.getStringExtra(StringDecoder._se_v1("").intern());
        if(TextUtils.isEmpty(targetPackage))
            return getContext().getPackageName();
        return targetPackage;
    }

    public boolean shouldShowNotification(T message) {
        return true;
    }

    public String getTimestamp(Intent intent) {
        // A missing timestamp is replaced by the current time in whole seconds; for example,
        // 1700000000999 ms becomes "1700000000".
        String timeStamp =intent.getStringExtra(StringDecoder._se_v1("").intern());
        String msg = StringDecoder._se_v1("").intern() + timeStamp;
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
        if(TextUtils.isEmpty(timeStamp)) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
        return timeStamp;
    }


    public boolean isFlagSet(Intent intent) {
        // An absent extra reads as false.
        boolean flag = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String msg = StringDecoder._se_v1("").intern() + flag;
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
        return flag;
    }

    public long getNumericExtra(Intent intent) {
        // An absent extra reads as 0.
        long numericExtra = intent.getLongExtra(StringDecoder._se_v1("").intern(), 0);
        String msg = StringDecoder._se_v1("").intern() + numericExtra;
        DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
        return numericExtra;
    }

    public String getExtraPayload(Intent intent) {
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }
}
