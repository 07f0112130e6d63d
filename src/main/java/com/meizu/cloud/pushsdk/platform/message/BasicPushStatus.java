/*
 * Base class for push status replies. The JSON constructor reads the code and message fields, then
 * passes a nested object, if present, to parseValue, which subclasses override to read their own
 * fields. On invalid JSON it keeps the raw text as the message.
 */
package com.meizu.cloud.pushsdk.platform.message;

import apkmanager.stringen.v1.H4c5f673a;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    /**
     * parseValue runs here, inside the superclass constructor, before subclass field initializers
     * run. A subclass field that had an initializer would therefore overwrite the value parsed
     * here.
     */
    public BasicPushStatus(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optString(H4c5f673a._se_v1("").intern());
            message = jsonObject.optString(H4c5f673a._se_v1("").intern());
            JSONObject value = jsonObject.optJSONObject(H4c5f673a._se_v1("").intern());
            if (value != null) {
                parseValue(value);
            }
        } catch (JSONException e) {
            // On a parse failure the code is empty and the whole input text becomes the message.
            code = "";
            message = json;
        }
    }

    /**
     * Does nothing in the base class, so a nested value object is ignored unless a subclass
     * overrides this.
     */
    public void parseValue(JSONObject value) {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
