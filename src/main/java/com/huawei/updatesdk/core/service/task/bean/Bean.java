/*
 * Base class for request and response objects that convert to and from JSON by reflecting over the
 * fields FieldUtils reports. It also records a request's outcome: status, result code, message and
 * HTTP code. fromJson fills only int, long, String and nested Bean fields, building a new child
 * object for each nested JSON object. toJson writes every non-static field and nests Bean values
 * as objects.
 */
package com.huawei.updatesdk.core.service.task.bean;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.util.FieldUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class Bean {

    public enum ResultCode {
        CONNECT_ERROR, PARAM_ERROR, UNKNOWN_ERROR, INDEX_ERROR, INTERRUPTED, IO_ERROR, NO_NETWORK, INVALID_RESPONSE
    }

    private int status;
    private ResultCode resultCode;
    private String errorMessage;
    private int responseCode;

    // Fills the serializable fields from the JSON members of the same name.
    public void fromJson(JSONObject json) throws JSONException, IllegalAccessException, InstantiationException {
        for (Field field : FieldUtils.getSerializableFields(getClass())) {
            // Skips static fields and names missing from the JSON, so those fields keep their
            // current values.
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Object value = json.get(field.getName());
            if (value instanceof JSONObject && Bean.class.isAssignableFrom(field.getType())) {
                // The nested type needs an accessible no-argument constructor. Otherwise
                // newInstance throws, the fill stops, and any fields already set stay as they are.
                Bean child = (Bean) field.getType().newInstance();
                child.fromJson((JSONObject) value);
                field.set(this, child);
            } else if (field.getType() == int.class) {
                // getInt also coerces numeric strings, so "5" becomes 5. Any other value throws
                // JSONException.
                field.setInt(this, json.getInt(field.getName()));
            } else if (field.getType() == long.class) {
                field.setLong(this, json.getLong(field.getName()));
            } else if (field.getType() == String.class) {
                field.set(this, json.getString(field.getName()));
            }
        }
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : FieldUtils.getSerializableFields(getClass())) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // A nested Bean is serialized and then parsed back so it lands as a JSON
                    // object rather than a string. A null field value drops its key, because
                    // JSONObject.put with null removes the mapping.
                    json.put(field.getName(), value instanceof Bean ? new JSONObject(((Bean) value).toJson()) : value);
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            // Any reflection or JSON failure returns null instead of partial JSON, so callers must
            // check for null.
            return null;
        }
        return json.toString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResultInfo() {
        // Joins status, result code, HTTP code and message in that order with fixed separators.
        // Null fields print as "null".
        return status + H4c5f673a._se_v1("").intern()
            + resultCode + H4c5f673a._se_v1("").intern()
            + responseCode + H4c5f673a._se_v1("").intern() + errorMessage;
    }

    public boolean isSuccess() {
        // Both conditions must hold: status 0 with HTTP 500 fails, and so does status 1 with HTTP
        // 200.
        return status == 0 && responseCode == HttpURLConnection.HTTP_OK;
    }
}
