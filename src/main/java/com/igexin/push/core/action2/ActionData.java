/*
 * Holds one parsed action: an action id, a type, a follow-up action id and a delay in
 * milliseconds, all filled from a JSON object string by fromJson. A key that is missing leaves the
 * matching inherited field unset, but the delay always gets a value.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

final public class ActionData extends BaseActionBean {

    private long delayMillis;


    private long getDelayMillis() {
        return delayMillis;
    }

    /**
     * Returns null for a null or empty string and otherwise a new instance. Malformed JSON, or a
     * value under a present key that cannot be read as a string or a number, throws JSONException
     * out of this method.
     */
    private static ActionData fromJson(String actionJson) throws JSONException {
        ActionData actionData = null;
        if (!TextUtils.isEmpty(actionJson)) {
            actionData = new ActionData();
            JSONObject jsonObject = new JSONObject(actionJson);
            if (jsonObject.has(H4c5f673a._se_v1("").intern())) {
                actionData.setActionId(jsonObject.getString(H4c5f673a._se_v1("").intern()));
            }
            if (jsonObject.has(H4c5f673a._se_v1("").intern())) {
                actionData.setType(jsonObject.getString(H4c5f673a._se_v1("").intern()));
            }
            if (jsonObject.has(H4c5f673a._se_v1("").intern())) {
                actionData.setDoActionId(jsonObject.getString(H4c5f673a._se_v1("").intern()));
            }
            // seconds from the JSON become milliseconds; 200 ms when absent or not positive
            long delay = 200L;
            if (jsonObject.has(H4c5f673a._se_v1("").intern())) {
                final double delaySeconds = jsonObject.getDouble(H4c5f673a._se_v1("").intern());
                if (!(delaySeconds <= 0.0)) {
                    // The cast truncates toward zero, so 1.5 seconds gives 1500 ms and 0.0004
                    // seconds gives 0, even though the value passed the positive check.
                    delay = (long) (delaySeconds * 1000.0);
                }
            }
            actionData.delayMillis = delay;
        }
        return actionData;
    }

    private void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

}
