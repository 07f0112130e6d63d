/*
 * Returns the last saved response for a module right away and fetches a fresh one in the
 * background. The fetch runs on ScheduleQueue and sends the request body when there is one. It
 * saves the raw response under the module key. It reports to the request's listener through
 * onSuccess, then onComplete with the old and new maps, or through onError. toMap flattens a JSON
 * object into string values and is shared with ConfigStore.
 */
package com.getui.gtc.request;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.net.HttpClientHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestExecutor {

    public static Map<String, String> execute(Context context, final HttpRequest request) {
        // The scheduled task writes to this same preference file, keyed by String.valueOf(module),
        // so a null module shares the key "null".
        final SharedPreferences preferences = context.getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE);
        Map<String, String> stored = null;
        try {
            String json = preferences.getString(String.valueOf(request.module), null);
            // A stored string that is not valid JSON is treated as no cache.
            stored = json == null ? null : toMap(json);
        } catch (JSONException ignored) {
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final Map<String, String> cached = stored;
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder().url(request.url).method(H4c5f673a._se_v1("").intern());
                    if (request.body != null) {
                        builder.body(RequestBody.create(MediaType.parse(H4c5f673a._se_v1("").intern()), request.body));
                    }
                    // Any failure here, including a null response body, is caught below and
                    // reported through onError.
                    String response = HttpClientHolder.httpClient.newCall(builder.build()).execute().body().string();
                    if (request.listener != null) {
                        // onSuccess receives the raw text before parsing, so it runs even when the
                        // response turns out not to be a JSON object and onError follows.
                        request.listener.onSuccess(response);
                    }
                    // Parsing comes before saving, so a response that is not a JSON object is
                    // never stored and the previous cache stays.
                    Map<String, String> latest = toMap(response);
                    preferences.edit().putString(String.valueOf(request.module), response).commit();
                    if (request.listener != null) {
                        request.listener.onComplete(cached, latest);
                    }
                } catch (Exception e) {
                    if (request.listener != null) {
                        request.listener.onError(e);
                    }
                }
            }
        });
        // The task has only been queued at this point, so this is the cache from before the fetch,
        // or null.
        return cached;
    }

    public static Map<String, String> toMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // getString coerces non-string values to text, e.g. the number 5 becomes "5" and a
            // nested object becomes its JSON text.
            map.put(key, object.getString(key));
        }
        return map;
    }
}
