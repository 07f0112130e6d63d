/*
 * Converts InsideNotificationItem into a plain UPSNotificationMessage, and to and from a JSON
 * string. toJson and parseNotificationItem are meant to round-trip, so each key written here must
 * be read back under the matching key. The message id is neither written nor read, so callers must
 * set it after parsing.
 */
package com.vivo.push.util;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageUtils {
    private static final String TAG = H4c5f673a._se_v1("").intern();

    /**
     * Copies only the base fields. The params map is shared, not copied, so later changes through
     * either object affect both.
     */
    public static UPSNotificationMessage toMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setParams(item.getParams());
        return message;
    }

    public static String toJson(InsideNotificationItem item) {
        // A null item yields null rather than an exception.
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(H4c5f673a._se_v1("").intern(), item.getTitle());
            json.put(H4c5f673a._se_v1("").intern(), item.getContent());
            json.put(H4c5f673a._se_v1("").intern(), item.getSkipType());
            json.put(H4c5f673a._se_v1("").intern(), item.getSkipContent());
            // Nests params as a JSON object; parseNotificationItem reads it back entry by entry.
            json.put(H4c5f673a._se_v1("").intern(), new JSONObject(item.getParams()));
            json.put(H4c5f673a._se_v1("").intern(), item.getTargetType());
            json.put(H4c5f673a._se_v1("").intern(), item.getTragetContent());
            json.put(H4c5f673a._se_v1("").intern(), item.isShowBigPicOnMobileNet());
            // Null URLs, including ones removed with clearPurePicUrl or clearCoverUrl, are
            // omitted, since put with a null value removes the key.
            json.put(H4c5f673a._se_v1("").intern(), item.getPurePicUrl());
            json.put(H4c5f673a._se_v1("").intern(), item.getCoverUrl());
            json.put(H4c5f673a._se_v1("").intern(), item.getIconUrl());
            return json.toString();
        } catch (JSONException e) {
            // Any JSONException is logged with its stack trace and null is returned, so callers
            // must handle null.
            Logger.e(TAG, H4c5f673a._se_v1("").intern(), e);
            return null;
        }
    }

    /**
     * Rebuilds an item from toJson's output. Absent strings become null through the null default,
     * absent ints become 0, and the flag becomes false. Malformed text is logged and gives null.
     */
    public static InsideNotificationItem parseNotificationItem(String text) {
        try {
            JSONObject json = new JSONObject(text);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(json.optString(H4c5f673a._se_v1("").intern(), null));
            item.setContent(json.optString(H4c5f673a._se_v1("").intern(), null));
            item.setSkipType(json.optInt(H4c5f673a._se_v1("").intern()));
            item.setSkipContent(json.optString(H4c5f673a._se_v1("").intern(), null));
            Map<String, String> params = new HashMap<>();
            // A missing or non-object params entry leaves an empty map, never a null one.
            JSONObject paramsJson = json.optJSONObject(H4c5f673a._se_v1("").intern());
            if (paramsJson != null) {
                for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // getString converts non-string values to text, so a number 5 in params is
                    // stored as "5".
                    params.put(key, paramsJson.getString(key));
                }
            }
            item.setParams(params);
            item.setTargetType(json.optInt(H4c5f673a._se_v1("").intern()));
            item.setTragetContent(json.optString(H4c5f673a._se_v1("").intern(), null));
            item.setShowBigPicOnMobileNet(json.optBoolean(H4c5f673a._se_v1("").intern()));
            item.setPurePicUrl(json.optString(H4c5f673a._se_v1("").intern(), null));
            item.setCoverUrl(json.optString(H4c5f673a._se_v1("").intern(), null));
            item.setIconUrl(json.optString(H4c5f673a._se_v1("").intern(), null));
            return item;
        } catch (JSONException e) {
            Logger.e(TAG, H4c5f673a._se_v1("").intern(), e);
            return null;
        }
    }
}
