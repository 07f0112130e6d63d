/*
 * Carries a key, a value and an enabled flag parsed from JSON, plus a tag and an extra string that
 * only the setters or a Parcel can fill. The same five fields also serve under other names:
 * getDeviceId returns key, getPushTimestamp returns value, getSeqId returns tag and getTaskId
 * returns extra. Instances are built by fromJson or the empty constructor and are sent between
 * processes through the Parcelable methods, which keep a fixed field order.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig implements Parcelable {

    private String key;
    private String value;
    /**
     * Defaults to false; fromJson only changes it when its enabled key is present.
     */
    private boolean enabled = false;
    private String tag;
    private String extra;

    /**
     * Never returns null: a null object, or a JSONException part way, yields a config holding only
     * the fields read before the failure.
     */
    public static SwitchConfig fromJson(JSONObject jsonObject) {
        String ENABLED_KEY = StringDecoder._se_v1("").intern();
        String VALUE_KEY = StringDecoder._se_v1("").intern();
        String KEY_KEY = StringDecoder._se_v1("").intern();
        SwitchConfig config = new SwitchConfig();
        try {
            if (jsonObject == null) {
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return config;
            }
            if (!jsonObject.isNull(KEY_KEY)) {
                config.setKey(jsonObject.getString(KEY_KEY));
            }
            if (!jsonObject.isNull(VALUE_KEY)) {
                config.setValue(jsonObject.getString(VALUE_KEY));
            }
            if (!jsonObject.isNull(ENABLED_KEY)) {
                // The flag is set true when the stored integer is 0 and false otherwise: a value
                // of 0 gives enabled true, and 1 gives false.
                config.setEnabled(jsonObject.getInt(ENABLED_KEY) == 0);
            }
        } catch (JSONException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return config;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getTag() {
        return tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns the key field itself; setKey therefore changes the device id too.
     */
    public String getDeviceId() {
        return key;
    }

    public String getTaskId() {
        return extra;
    }

    public String getSeqId() {
        return tag;
    }

    /**
     * Returns the value field, so setValue and the JSON value key both set this timestamp string.
     */
    public String getPushTimestamp() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + key + "" +
                StringDecoder._se_v1("").intern() + value + "" +
                StringDecoder._se_v1("").intern() + enabled +
                StringDecoder._se_v1("").intern() + tag + "" +
                StringDecoder._se_v1("").intern() + extra + "";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order key, value, enabled, tag, extra must match the read order in the Parcel
        // constructor.
        parcel.writeString(key);
        parcel.writeString(value);
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeString(tag);
        parcel.writeString(extra);
    }

    public static final Parcelable.Creator<SwitchConfig> CREATOR = new Parcelable.Creator<SwitchConfig>() {
        @Override
        public SwitchConfig createFromParcel(Parcel source) {
            return new SwitchConfig(source);
        }

        @Override
        public SwitchConfig[] newArray(int size) {
            return new SwitchConfig[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; the byte is read back as enabled, with any nonzero
     * value meaning true.
     */
    public SwitchConfig(Parcel parcel) {
        key = parcel.readString();
        value = parcel.readString();
        enabled = parcel.readByte() != 0;
        tag = parcel.readString();
        extra = parcel.readString();
    }

    /**
     * Leaves every String null and enabled false; fromJson uses it before filling fields.
     */
    public SwitchConfig() {
    }
}
