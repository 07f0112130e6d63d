/*
 * Holds one push task so it can cross process boundaries as a Parcelable: a PushMessage built from
 * the task JSON, the owning package name, and a count read from a separate info JSON. The JSON
 * constructor and the Parcel constructor fill the same three fields. writeToParcel writes them in
 * the order detail, packageName, count, and the Parcel constructor reads them back in that same
 * order, so the two must change together.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTaskInfo implements Parcelable {
    private PushMessage detail;
    private int count;
    private String packageName;

    /**
     * If infoJson is malformed, lacks the count key, holds JSON null there or holds a non-integer,
     * count stays 0 and the error is only logged. The PushMessage is built either way.
     */
    public PushTaskInfo(String infoJson, String packageName, String taskJson, String appId, String pushId) {
        String countKey = H4c5f673a._se_v1("").intern();
        this.packageName = packageName;
        try {
            JSONObject j = new JSONObject(infoJson);
            if (!j.isNull(countKey)) {
                this.count = j.getInt(countKey);
            }
        } catch (JSONException ex) {
            String errorMessage = H4c5f673a._se_v1("").intern() + ex.getMessage();
            DebugLogger.e(H4c5f673a._se_v1("").intern(), errorMessage);
        }

        this.detail = new PushMessage(taskJson, appId, pushId);
    }

    public PushTaskInfo(Parcel parcel) {
        this.detail = parcel.readParcelable(PushMessage.class.getClassLoader());
        this.packageName = parcel.readString();
        this.count = parcel.readInt();
    }

    public static final Creator<PushTaskInfo> CREATOR = new Creator<PushTaskInfo>() {
        @Override
        public PushTaskInfo createFromParcel(Parcel source) {
            return new PushTaskInfo(source);
        }

        @Override
        public PushTaskInfo[] newArray(int size) {
            return new PushTaskInfo[size];
        }
    };

    public PushMessage getDetail() {
        return detail;
    }

    public int getCount() {
        return count;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return H4c5f673a._se_v1("").intern() + detail + H4c5f673a._se_v1("").intern() + packageName + ""
                + H4c5f673a._se_v1("").intern() + count + "";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(detail, flags);
        dest.writeString(packageName);
        dest.writeInt(count);
    }
}
