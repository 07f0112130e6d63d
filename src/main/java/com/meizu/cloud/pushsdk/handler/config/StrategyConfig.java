/*
 * Holds a configuration parsed from JSON: a version number, an enabled flag and an optional tag
 * list, together with the raw JSON text and an info object built from the message, task and
 * sequence ids. The constructor that takes JSON fills these fields, and the Parcel constructor and
 * writeToParcel carry the same fields across Parcels, in the same order.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyConfig implements Parcelable {

    private int version;
    private boolean enabled;
    private PushMessage info;
    private List<String> tags;
    private String json;

    /**
     * Missing keys leave version 0, enabled false and tags null; a JSONException stops parsing but
     * keeps the fields read before it.
     */
    public StrategyConfig(String json, String msgID, String task, String seq) {
        String TAG_KEY = StringDecoder._se_v1("").intern();
        String ENABLED_KEY = StringDecoder._se_v1("").intern();
        String VERSION_KEY = StringDecoder._se_v1("").intern();
        this.json = json;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.isNull(VERSION_KEY)) {
                version = jsonObject.getInt(VERSION_KEY);
            }
            if(!jsonObject.isNull(ENABLED_KEY)) {
                enabled = jsonObject.getBoolean(ENABLED_KEY);
            }
            if(!jsonObject.isNull(TAG_KEY)) {
                JSONArray tagArray = jsonObject.getJSONArray(TAG_KEY);
                // The list is only created when the key is present, so getTags can return null.
                tags = new ArrayList<String>();
                for(int i = 0 ; i < tagArray.length(); i++) {
                    this.tags.add(tagArray.getString(i));
                }
            }
        }catch(JSONException e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }

        // Built outside the try, so info is set even when the JSON fails to parse.
        info = new PushMessage(msgID, task, seq);

    }

    public int getVersion() {
        return version;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getTags() {
        return tags;
    }

    public PushMessage getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return StringDecoder._se_v1("").intern() + version + StringDecoder._se_v1("").intern() + enabled + "" +
                StringDecoder._se_v1("").intern() + tags + StringDecoder._se_v1("").intern() + info + "" +
                StringDecoder._se_v1("").intern() + json + "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other corrupts every later field.
     */
    public StrategyConfig(Parcel parcel) {
        version = parcel.readInt();
        enabled = parcel.readByte() != 0;
        // A null tag list written by writeStringList comes back as null here, so null survives the
        // round trip.
        tags = parcel.createStringArrayList();
        info = parcel.readParcelable(PushMessage.class.getClassLoader());
        json = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeStringList(tags);
        parcel.writeParcelable(info, flags);
        parcel.writeString(json);
    }

    public static final Parcelable.Creator<StrategyConfig> CREATOR = new Parcelable.Creator<StrategyConfig>() {
        @Override
        public StrategyConfig createFromParcel(Parcel source) {
            return new StrategyConfig(source);
        }

        @Override
        public StrategyConfig[] newArray(int size) {
            return new StrategyConfig[size];
        }
    };


}
