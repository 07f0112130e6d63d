/*
 * Parses a JSON message group stored in a config map into a bundle of items keyed by sequence
 * number, marks items as read from a separate delimited id list in the same map, and turns the
 * bundle back into JSON. Items live in a SparseArray, so the positional accessors walk them in
 * ascending sequence order. Each item can also travel through an Android Parcel.
 */
package com.getui.gtc.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.log.GtcLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MessageBundle {

    /**
     * Group identifier. fromMap reads it with the same key it uses for an item's title, and toJson
     * writes it back.
     */
    private String groupId;
    /**
     * Keyed by each item's seq. SparseArray keeps its keys sorted, so position 0 is always the
     * smallest seq.
     */
    public SparseArray<MessageItem> items = new SparseArray<>();

    /**
     * Returns null when the content entry is empty, or when any required field is missing or
     * malformed. A single exception anywhere in parsing discards the whole bundle. A repeated seq
     * replaces the earlier item with the later one.
     */
    public static MessageBundle fromMap(Map<String, String> configMap) {
        String time = StringDecoder._se_v1("").intern();
        String enabled = StringDecoder._se_v1("").intern();
        String title = StringDecoder._se_v1("").intern();
        // Stays null unless parsing finishes, which lets the read-marking step below skip a failed
        // parse.
        MessageBundle notificationBundle = null;
        String content = configMap.get(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            MessageBundle bundle = new MessageBundle();
            bundle.groupId = json.getString(title);
            JSONArray itemArray = json.getJSONArray(StringDecoder._se_v1("").intern());
            if (itemArray != null && itemArray.length() > 0) {
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject jsonObject = itemArray.getJSONObject(i);
                    MessageItem item = new MessageItem();
                    item.seq = jsonObject.getInt(StringDecoder._se_v1("").intern());
                    item.title = jsonObject.getString(title);
                    item.content = jsonObject.getString(StringDecoder._se_v1("").intern());
                    item.icon = jsonObject.getString(StringDecoder._se_v1("").intern());
                    item.link = jsonObject.getString(StringDecoder._se_v1("").intern());
                    item.target = jsonObject.getString(StringDecoder._se_v1("").intern());
                    item.sign = jsonObject.getString(StringDecoder._se_v1("").intern());
                    // Unlike the getString calls above, optString yields an empty string instead
                    // of throwing when the field is absent.
                    item.className = jsonObject.optString(StringDecoder._se_v1("").intern());

                    // When the flag is absent, enabled keeps its default of false.
                    if (jsonObject.has(enabled)) {
                        item.enabled = jsonObject.getBoolean(enabled);
                    }
                    if (jsonObject.has(time)) {
                        String timeValue = jsonObject.getString(time);
                        // Falls back to 0 when the value is not a whole number. For example, "120"
                        // becomes 120000 ms, while "12.5" becomes 0 and is logged.
                        long timeMillis = 0L;
                        try {
                            // value is given in seconds
                            timeMillis = Long.parseLong(timeValue) * 1000L;
                        } catch (Exception e) {
                            GtcLogger.log(e);
                        }
                        item.timeMillis = timeMillis;
                    }
                    bundle.items.put(item.seq, item);
                }
            }
            notificationBundle = bundle;
        } catch (Throwable e) {
            GtcLogger.log(e);
        }
        // mark the listed sequence numbers as read
        String ids = configMap.get(StringDecoder._se_v1("").intern());
        if (notificationBundle != null && !TextUtils.isEmpty(ids)) {
            // Any token that is not an integer, or that names no existing seq, is skipped without
            // logging, so one bad id does not stop the rest.
            for (String s : ids.split(StringDecoder._se_v1("").intern())) {
                try {
                    MessageItem item = notificationBundle.getItem(Integer.parseInt(s));
                    if (item != null)
                        item.read = true;
                } catch (Exception e) {
                }
            }
        }
        return notificationBundle;
    }

    public final MessageItem getItem(int seq) {
        return items.get(seq);
    }

    /**
     * The position is an index into the sorted keys, not a seq. With seqs 5 and 9, position 1
     * returns item 9.
     */
    public final MessageItem getItemAt(int position) {
        return items.get(items.keyAt(position));
    }

    /**
     * Removes by position in sorted order, not by seq, so the positions of all later items shift
     * down by one.
     */
    public final void removeItem(int position) {
        items.removeAt(position);
    }

    /**
     * Builds each item's JSON string and re-parses it into a nested object. If that fails partway,
     * the error is logged and the JSON built so far is returned.
     */
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), groupId);
            JSONArray itemArray = new JSONArray();
            json.put(StringDecoder._se_v1("").intern(), itemArray);
            for (int i = 0, length = items.size(); i < length; i++) {
                itemArray.put(i, new JSONObject(getItemAt(i).toJson()));
            }
        } catch (Exception e) {
            GtcLogger.logError(e);
        }
        return json.toString();
    }

    /**
     * One message entry. fromMap fills it from JSON and toJson writes it back. The Parcel
     * constructor and writeToParcel must read and write fields in the same order.
     */
    public static final class MessageItem implements Parcelable {
        public int seq;
        public String title;
        public String content;
        public String icon;
        public String link;
        public String target;
        public String sign;
        public String className;
        public boolean enabled;
        public long timeMillis;
        public boolean read;

        /**
         * This order must match writeToParcel exactly, because Parcel values carry no names.
         */
        public MessageItem(Parcel in) {
            seq = in.readInt();
            title = in.readString();
            content = in.readString();
            icon = in.readString();
            target = in.readString();
            sign = in.readString();
            timeMillis = in.readLong();
            link = in.readString();
            enabled = in.readByte() != 0;
            read = in.readByte() != 0;
        }

        public MessageItem() {

        }

        public final String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(StringDecoder._se_v1("").intern(), seq);
                json.put(StringDecoder._se_v1("").intern(), title);
                json.put(StringDecoder._se_v1("").intern(), content);
                json.put(StringDecoder._se_v1("").intern(), icon);
                json.put(StringDecoder._se_v1("").intern(), link);
                json.put(StringDecoder._se_v1("").intern(), enabled);
                // Converts back to seconds with truncation, so 120500 ms is written as "120".
                json.put(StringDecoder._se_v1("").intern(), String.valueOf(timeMillis / 1000L));
                json.put(StringDecoder._se_v1("").intern(), sign);
                json.put(StringDecoder._se_v1("").intern(), className);
                json.put(StringDecoder._se_v1("").intern(), target);
            } catch (Exception e) {
                GtcLogger.logError(e);
            }
            return json.toString();
        }

        /**
         * Each boolean is written as one byte: 1 for true, 0 for false.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(seq);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(icon);
            dest.writeString(target);
            dest.writeString(sign);
            dest.writeLong(timeMillis);
            dest.writeString(link);
            dest.writeByte((byte) (enabled ? 1 : 0));
            dest.writeByte((byte) (read ? 1 : 0));
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
            @Override
            public MessageItem createFromParcel(Parcel in) {
                return new MessageItem(in);
            }

            @Override
            public MessageItem[] newArray(int size) {
                return new MessageItem[size];
            }
        };

    }
}
