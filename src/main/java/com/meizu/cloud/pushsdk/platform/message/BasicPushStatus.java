package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            JSONObject value = jsonObject.optJSONObject("value");
            if (value != null) {
                parseValue(value);
            }
        } catch (JSONException e) {
            code = "";
            message = json;
        }
    }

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
