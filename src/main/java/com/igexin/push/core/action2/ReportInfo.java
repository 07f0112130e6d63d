/*
 * Captures app, device and session values from PushState and the OS when an instance is
 * constructed, and toJson turns an instance into a JSON string. toJson writes each field with null
 * replaced by an empty string. It then adds values read at call time from DeviceHelper,
 * PushContext, PushEnvironmentChecker and an encoded PushState.rawInfo. Finally it nests that
 * object inside an outer object that also holds the creation time. Because of this, extraTag and
 * rawInfo reflect the moment toJson runs, while the copied fields reflect the moment of
 * construction.
 */
package com.igexin.push.core.action2;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.crypto.CryptoUtils;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushContext;
import com.igexin.push.core.PushState;
import com.igexin.push.util.DeviceHelper;
import com.igexin.push.util.PushEnvironmentChecker;

import org.json.JSONException;
import org.json.JSONObject;

final public class ReportInfo {

    public String appId;
    public long createTime;
    public String deviceId;
    public String userId;
    public String deviceNumber;
    public String region;
    public String appName;
    public String appKey;
    public String networkType;
    public String osVersion;
    public String channel;
    public String sessionId;
    public String extraInfo;
    public String serial;
    public String brand;


    /**
     * Copies the PushState references once, so later changes to PushState do not reach an existing
     * instance. channel is never set here and stays null, which toJson writes as an empty string.
     */
    public ReportInfo() {
        sessionId = H4c5f673a._se_v1("").intern();
        // The joiner and the suffix are added only when PushState.sessionSuffix is non-null.
        if (PushState.sessionSuffix != null) {
            sessionId += H4c5f673a._se_v1("").intern() + PushState.sessionSuffix;
        }
        extraInfo = H4c5f673a._se_v1("").intern();
        appName = PushState.appName;
        appKey = PushState.appKey;
        deviceId = PushState.deviceId;
        appId = PushState.appId;
        networkType = H4c5f673a._se_v1("").intern();
        osVersion = H4c5f673a._se_v1("").intern() + Build.VERSION.RELEASE;
        brand = H4c5f673a._se_v1("").intern();
        region = PushState.region;
        // Wall-clock milliseconds at construction, which toJson writes as a decimal string, so a
        // value of 42 becomes the text 42.
        createTime = System.currentTimeMillis();
        serial = PushState.serial;
        userId = PushState.userId;
        deviceNumber = PushState.deviceNumber;
    }

    private static String toJson(final ReportInfo reportInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String appId = reportInfo.appId == null ? "" : reportInfo.appId;
        jsonObject.put(H4c5f673a._se_v1("").intern(), appId);
        final String appName = reportInfo.appName == null ? "" : reportInfo.appName;
        jsonObject.put(H4c5f673a._se_v1("").intern(), appName);
        final String appKey = reportInfo.appKey == null ? "" : reportInfo.appKey;
        jsonObject.put(H4c5f673a._se_v1("").intern(), appKey);
        final String deviceId = reportInfo.deviceId == null ? "" : reportInfo.deviceId;
        jsonObject.put(H4c5f673a._se_v1("").intern(), deviceId);
        final String extraInfo = reportInfo.extraInfo == null ? "" : reportInfo.extraInfo;
        jsonObject.put(H4c5f673a._se_v1("").intern(), extraInfo);
        final String sessionId = reportInfo.sessionId == null ? "" : reportInfo.sessionId;
        jsonObject.put(H4c5f673a._se_v1("").intern(), sessionId);
        jsonObject.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String brand = reportInfo.brand == null ? "" : reportInfo.brand;
        jsonObject.put(H4c5f673a._se_v1("").intern(), brand);
        // Reuses the brand variable for a different value: a prefix string followed by region, or
        // the prefix alone when region is null.
        brand = (H4c5f673a._se_v1("").intern() + (reportInfo.region == null ? "" : reportInfo.region));
        jsonObject.put(H4c5f673a._se_v1("").intern(), brand);
        String serial = reportInfo.serial == null ? "" : reportInfo.serial;
        jsonObject.put(H4c5f673a._se_v1("").intern(), serial);
        String userId = reportInfo.userId == null ? "" : reportInfo.userId;
        jsonObject.put(H4c5f673a._se_v1("").intern(), userId);
        String osVersion = reportInfo.osVersion == null ? "" : reportInfo.osVersion;
        jsonObject.put(H4c5f673a._se_v1("").intern(), osVersion);
        String channel = reportInfo.channel == null ? "" : reportInfo.channel;
        jsonObject.put(H4c5f673a._se_v1("").intern(), channel);
        final String cachedStringE = DeviceHelper.getCachedStringE();
        jsonObject.put(H4c5f673a._se_v1("").intern(), cachedStringE);
        final String cachedStringF = DeviceHelper.getCachedStringF();
        jsonObject.put(H4c5f673a._se_v1("").intern(), cachedStringF);
        // TextUtils.isEmpty turns both an empty and a null deviceNumber into an empty string,
        // unlike the null-only checks on the other fields.
        final String deviceNumber = TextUtils.isEmpty(reportInfo.deviceNumber) ? "" : reportInfo.deviceNumber;
        jsonObject.put(H4c5f673a._se_v1("").intern(), deviceNumber);
        final String extraTag = PushState.extraTag == null ? "" : PushState.extraTag;
        jsonObject.put(H4c5f673a._se_v1("").intern(), extraTag);
        final String appVersion = PushContext.Holder.getInstance().getServiceClass(PushState.appContext).getName();
        // Adds the name of the class returned by getServiceClass only when it differs from
        // PushConstants.defaultServiceClass, so in the default case that key is absent.
        if (!PushConstants.defaultServiceClass.equals(appVersion)) {
            jsonObject.put(H4c5f673a._se_v1("").intern(), appVersion);
        }
        final String appStoreVersion = PushContext.getContextInfo(PushState.appContext);
        jsonObject.put(H4c5f673a._se_v1("").intern(), appStoreVersion);
        final boolean notification = PushEnvironmentChecker.areNotificationsEnabled(PushState.appContext);
        // Notification state is written as the number 1 or 0, not as a JSON boolean.
        jsonObject.put(H4c5f673a._se_v1("").intern(), notification ? 1 : 0);
        // replaceAll treats its first argument as a regular expression, so every match of that
        // pattern is removed from the encoded rawInfo before it is stored.
        final String cleanedInfo = CryptoUtils.encode(PushState.rawInfo, "").replaceAll(H4c5f673a._se_v1("").intern(), "");
        jsonObject.put(H4c5f673a._se_v1("").intern(), cleanedInfo);

        /**
         * 封装
         */
        JSONObject wrapper = new JSONObject();
        wrapper.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        String createTimeText = String.valueOf(reportInfo.createTime);
        wrapper.put(H4c5f673a._se_v1("").intern(), createTimeText);
        // The inner object is stored under a literal empty key, next to a fixed entry and the
        // creation time as a string.
        wrapper.put("", jsonObject);
        return wrapper.toString();
    }

}
