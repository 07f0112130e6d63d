/*
 * Push message model that can be built from an MPushMessage, from notification fields, from JSON,
 * or from a Parcel. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them, because a Parcel carries no field names, so a new field has to be added at the same
 * position in both. Each JSON key comes from H4c5f673a._se_v1. advanceSetting and advanceSettingEx
 * start as fresh objects and fromJson never replaces them, while advertisementOption stays null
 * unless fromJson or a Parcel sets it.
 */
package com.meizu.cloud.pushsdk.handler;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;
import com.meizu.cloud.pushsdk.notification.model.AdvertisementOption;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MessageV3 implements Parcelable {
    private String title;
    private String content;
    private String taskId;
    private String seqId;
    private String deviceId;
    private String pushTimestamp;
    /**
     * Kept at 0 when the second parse variant is called with forceNotification true, whatever
     * value was passed.
     */
    private long delayedReportMillis;
    private String uploadDataPackageName;
    private String packageName;
    private String uriPackageName;
    private int clickType;
    private String activity;
    private String webUrl;
    /**
     * Created once and filled in place by parse, fromJson and the Parcel constructor, never
     * reassigned.
     */
    private Map<String, String> paramsMap = new HashMap<String, String>();
    private String notificationMessage;
    private String throughMessage;
    private AdvertisementOption advertisementOption;
    private AdvanceSetting advanceSetting = new AdvanceSetting();
    private AdvanceSettingEx advanceSettingEx = new AdvanceSettingEx();

    public MessageV3() {
    }

    /**
     * The read order here mirrors writeToParcel; any mismatch would shift every later field.
     */
    public MessageV3(Parcel in) {
        title = in.readString();
        content = in.readString();
        taskId = in.readString();
        seqId = in.readString();
        deviceId = in.readString();
        pushTimestamp = in.readString();
        delayedReportMillis = in.readLong();
        uploadDataPackageName = in.readString();
        packageName = in.readString();
        uriPackageName = in.readString();
        clickType = in.readInt();
        activity = in.readString();
        webUrl = in.readString();
        // readMap adds entries into the existing paramsMap using this class's loader.
        in.readMap(paramsMap, getClass().getClassLoader());
        notificationMessage = in.readString();
        throughMessage = in.readString();
        // A null written by writeToParcel reads back as null, so advertisementOption survives the
        // round trip unchanged.
        advertisementOption = (AdvertisementOption) in.readSerializable();
        advanceSetting = (AdvanceSetting) in.readSerializable();
        advanceSettingEx = (AdvanceSettingEx) in.readSerializable();
    }

    /**
     * Android unparcels MessageV3 through this public static CREATOR, which calls the Parcel
     * constructor.
     */
    public static final Creator<MessageV3> CREATOR = new Creator<MessageV3>() {
        @Override
        public MessageV3 createFromParcel(Parcel in) {
            return new MessageV3(in);
        }

        @Override
        public MessageV3[] newArray(int size) {
            return new MessageV3[size];
        }
    };

    /**
     * Copies packageName into both packageName and uploadDataPackageName. Params are copied only
     * when non-null, and seqId, pushTimestamp and notificationMessage stay null.
     */
    public static MessageV3 parse(String packageName, String deviceId, String taskId, MPushMessage mPushMessage) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        messageV3.uploadDataPackageName = packageName;
        messageV3.deviceId = deviceId;
        messageV3.taskId = taskId;
        messageV3.title = mPushMessage.getTitle();
        messageV3.content = mPushMessage.getContent();
        messageV3.clickType = mPushMessage.getClickType();
        messageV3.activity = mPushMessage.getActivity();
        messageV3.webUrl = mPushMessage.getWebUrl();
        if (mPushMessage.getParams() != null) {
            messageV3.paramsMap.putAll(mPushMessage.getParams());
        }
        return messageV3;
    }

    /**
     * Sets routing and tracking fields around a notification string and leaves title, content,
     * clickType and params at their defaults.
     */
    public static MessageV3 parse(String packageName, String notificationMessage, String deviceId,
                                  String uploadDataPackageName, String taskId, String seqId, String pushTimestamp,
                                  boolean forceNotification, long delayedReportMillis) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.packageName = packageName;
        messageV3.notificationMessage = notificationMessage;
        messageV3.deviceId = deviceId;
        messageV3.uploadDataPackageName = uploadDataPackageName;
        messageV3.taskId = taskId;
        messageV3.seqId = seqId;
        messageV3.pushTimestamp = pushTimestamp;
        // With forceNotification true, a delay of 5000 becomes 0; with false, 5000 is kept.
        messageV3.delayedReportMillis = forceNotification ? 0 : delayedReportMillis;
        return messageV3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(taskId);
        dest.writeString(seqId);
        dest.writeString(deviceId);
        dest.writeString(pushTimestamp);
        dest.writeLong(delayedReportMillis);
        dest.writeString(uploadDataPackageName);
        dest.writeString(packageName);
        dest.writeString(uriPackageName);
        dest.writeInt(clickType);
        dest.writeString(activity);
        dest.writeString(webUrl);
        // Written in the same position that the constructor's readMap expects.
        dest.writeMap(paramsMap);
        dest.writeString(notificationMessage);
        dest.writeString(throughMessage);
        dest.writeSerializable(advertisementOption);
        dest.writeSerializable(advanceSetting);
        dest.writeSerializable(advanceSettingEx);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushTimestamp() {
        return pushTimestamp;
    }

    public void setPushTimestamp(String pushTimestamp) {
        this.pushTimestamp = pushTimestamp;
    }

    public long getDelayedReportMillis() {
        return delayedReportMillis;
    }

    public String getUploadDataPackageName() {
        return uploadDataPackageName;
    }

    public void setUploadDataPackageName(String uploadDataPackageName) {
        this.uploadDataPackageName = uploadDataPackageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUriPackageName() {
        return uriPackageName;
    }

    public int getClickType() {
        return clickType;
    }

    public String getActivity() {
        return activity;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * Returns the live map, so a caller's edits change this message.
     */
    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getThroughMessage() {
        return throughMessage;
    }

    public void setThroughMessage(String throughMessage) {
        this.throughMessage = throughMessage;
    }

    public AdvertisementOption getAdvertisementOption() {
        return advertisementOption;
    }

    public AdvanceSetting getAdvanceSetting() {
        return advanceSetting;
    }

    public AdvanceSettingEx getAdvanceSettingEx() {
        return advanceSettingEx;
    }

    /**
     * optString returns "" for absent keys, so missing fields come back as empty strings rather
     * than null, unlike parse. optLong and optInt give 0 when a key is absent.
     */
    static MessageV3 fromJson(JSONObject json) {
        MessageV3 messageV3 = new MessageV3();
        messageV3.title = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.content = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.taskId = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.seqId = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.deviceId = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.pushTimestamp = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.delayedReportMillis = json.optLong(H4c5f673a._se_v1("").intern());
        messageV3.uploadDataPackageName = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.packageName = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.uriPackageName = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.clickType = json.optInt(H4c5f673a._se_v1("").intern());
        messageV3.activity = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.webUrl = json.optString(H4c5f673a._se_v1("").intern());
        // Each value is read with optString, so a numeric value such as 3 is stored as "3".
        JSONObject params = json.optJSONObject(H4c5f673a._se_v1("").intern());
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                messageV3.paramsMap.put(key, params.optString(key));
            }
        }
        messageV3.notificationMessage = json.optString(H4c5f673a._se_v1("").intern());
        messageV3.throughMessage = json.optString(H4c5f673a._se_v1("").intern());
        // The option is created only when that key exists. Its two parts are read with optString,
        // so a missing second part becomes "".
        if (json.has(H4c5f673a._se_v1("").intern())) {
            messageV3.advertisementOption = new AdvertisementOption(json.optString(H4c5f673a._se_v1("").intern()),
                    json.optString(H4c5f673a._se_v1("").intern()));
        }
        return messageV3;
    }

    /**
     * JSONObject.put with a null value removes the key, so null fields are left out. For example,
     * a null taskId writes no key, and fromJson then reads it back as "".
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(H4c5f673a._se_v1("").intern(), title)
                .put(H4c5f673a._se_v1("").intern(), content)
                .put(H4c5f673a._se_v1("").intern(), taskId)
                .put(H4c5f673a._se_v1("").intern(), seqId)
                .put(H4c5f673a._se_v1("").intern(), deviceId)
                .put(H4c5f673a._se_v1("").intern(), pushTimestamp)
                .put(H4c5f673a._se_v1("").intern(), delayedReportMillis)
                .put(H4c5f673a._se_v1("").intern(), uploadDataPackageName)
                .put(H4c5f673a._se_v1("").intern(), packageName)
                .put(H4c5f673a._se_v1("").intern(), uriPackageName)
                .put(H4c5f673a._se_v1("").intern(), clickType)
                .put(H4c5f673a._se_v1("").intern(), activity)
                .put(H4c5f673a._se_v1("").intern(), webUrl)
                .put(H4c5f673a._se_v1("").intern(), new JSONObject(paramsMap))
                .put(H4c5f673a._se_v1("").intern(), notificationMessage)
                .put(H4c5f673a._se_v1("").intern(), throughMessage);
        // The ad keys are written only for a non-null option, so messages without one carry no ad
        // fields.
        if (advertisementOption != null) {
            json.put(H4c5f673a._se_v1("").intern(), advertisementOption.getAdPackage())
                    .put(H4c5f673a._se_v1("").intern(), advertisementOption.getAdInstallPackage());
        }
        return json;
    }
}
