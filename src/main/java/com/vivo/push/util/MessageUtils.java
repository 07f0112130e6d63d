package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MessageUtils {
    private static final String TAG = "MessageUtils";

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
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("title", item.getTitle());
            json.put("content", item.getContent());
            json.put("skipType", item.getSkipType());
            json.put("skipContent", item.getSkipContent());
            json.put("params", new JSONObject(item.getParams()));
            json.put("targetType", item.getTargetType());
            json.put("targetContent", item.getTragetContent());
            json.put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet());
            json.put("purePicUrl", item.getPurePicUrl());
            json.put("coverUrl", item.getCoverUrl());
            json.put("iconUrl", item.getIconUrl());
            return json.toString();
        } catch (JSONException e) {
            Logger2.e(TAG, "toJson", e);
            return null;
        }
    }

    public static InsideNotificationItem parseNotificationItem(String text) {
        try {
            JSONObject json = new JSONObject(text);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(json.optString("title", null));
            item.setContent(json.optString("content", null));
            item.setSkipType(json.optInt("skipType"));
            item.setSkipContent(json.optString("skipContent", null));
            Map<String, String> params = new HashMap<>();
            JSONObject paramsJson = json.optJSONObject("params");
            if (paramsJson != null) {
                for (Iterator<String> keys = paramsJson.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, paramsJson.getString(key));
                }
            }
            item.setParams(params);
            item.setTargetType(json.optInt("targetType"));
            item.setTragetContent(json.optString("targetContent", null));
            item.setShowBigPicOnMobileNet(json.optBoolean("showBigPicOnMobileNet"));
            item.setPurePicUrl(json.optString("purePicUrl", null));
            item.setCoverUrl(json.optString("coverUrl", null));
            item.setIconUrl(json.optString("iconUrl", null));
            return item;
        } catch (JSONException e) {
            Logger2.e(TAG, "parseNotificationItem", e);
            return null;
        }
    }
}
