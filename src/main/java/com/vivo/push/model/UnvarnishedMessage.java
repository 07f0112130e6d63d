/*
 * Holds a pass-through message built from JSON text. The constructor reads the target type, target
 * content and message body, and unpackToJson writes them back under the same three keys. The
 * message id is not part of the JSON and must be set separately with setMsgId.
 */
package com.vivo.push.model;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

public class UnvarnishedMessage {
    private static final String KEY_TARGET_TYPE = H4c5f673a._se_v1("").intern();
    private static final String KEY_TARGET_CONTENT = H4c5f673a._se_v1("").intern();
    private static final String KEY_MESSAGE = H4c5f673a._se_v1("").intern();
    private long msgId;
    private int targetType;
    private String targetContent;
    private String message;

    /**
     * On malformed input the whole text becomes the message, the target type stays 0 and the
     * target content stays null. With a null default, optString leaves absent keys as null.
     */
    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt(KEY_TARGET_TYPE);
            this.targetContent = object.optString(KEY_TARGET_CONTENT, null);
            this.message = object.optString(KEY_MESSAGE, null);
        } catch (JSONException e) {
            this.message = json;
        }
    }

    public String unpackToJson() {
        try {
            // Null fields are omitted because put with a null value removes the key, so reparsing
            // the output restores them as null.
            return new JSONObject().put(KEY_TARGET_TYPE, this.targetType).put(KEY_TARGET_CONTENT, this.targetContent).put(KEY_MESSAGE, this.message).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public String getTragetContent() {
        return this.targetContent;
    }

    public String getMessage() {
        return this.message;
    }
}
