/*
 * Decides whether a push message passes a filter described in JSON. getFilterJson pulls the filter
 * string out of the message's notification JSON. matches then turns that string into a
 * MessageFilter through parse and tests it against the message. The checks run in a fixed order,
 * and the first one that fails logs its reason and returns false. Fields a filter leaves out keep
 * their defaults: an empty match text accepts anything, and a task id of "-1" skips the task
 * check. The nested Extra class separately parses a key/value/label triple from its own JSON.
 */
package com.meizu.cloud.pushsdk.handler.config;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFilter {

    /**
     * Compared against the current time in whole seconds (currentTimeMillis / 1000); stays 0 when
     * the filter JSON omits it, which makes every later check unreachable.
     */
    private int expireTime;
    /**
     * The string "-1" is the sentinel that matches tests for to skip the task-id comparison.
     */
    private String taskId = String.valueOf(-1);
    /**
     * An empty string passes the check in matches, since String.contains("") is true for any
     * title; contentMatch and matchValue behave the same way.
     */
    private String titleMatch = "";
    private String contentMatch = "";
    /**
     * Left at -1, matches rejects the message after the title, content and task checks pass; any
     * value other than -1, 1, 2 or 3 accepts it.
     */
    private int matchType = -1;
    private String matchValue = "";

    /**
     * Reads the filter string from a nested object of the notification message,
     * falling back to the top level of the message when none is found there.
     */
    public static String getFilterJson(MessageV3 messageV3) {
        String FILTER_OBJECT_KEY = StringDecoder._se_v1("").intern();
        String FILTER_KEY = StringDecoder._se_v1("").intern();
        // An empty or null notification message skips all parsing, and the method returns null.
        String notificationMessage = messageV3.getNotificationMessage();
        boolean empty = TextUtils.isEmpty(notificationMessage);
        String TAG = StringDecoder._se_v1("").intern();
        String filter = null;
        if (!empty) {
            try {
                // First tries the path message object → nested object → filter object → filter
                // string; each level missing or null leaves filter null.
                JSONObject outerObject = new JSONObject(notificationMessage)
                        .getJSONObject(StringDecoder._se_v1("").intern());
                if (!outerObject.isNull(FILTER_OBJECT_KEY)) {
                    JSONObject filterObject = outerObject.getJSONObject(FILTER_OBJECT_KEY);
                    if (!filterObject.isNull(FILTER_KEY)) {
                        filter = filterObject.getString(FILTER_KEY);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged, so the finally block below still gets a chance
                // to find the filter.
                DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
            } finally {
                // fall back to the top level of the message
                if (TextUtils.isEmpty(filter)) {
                    try {
                        // Reads the same filter key at the top level; any exception is swallowed
                        // and leaves filter as it was, null or empty.
                        filter = new JSONObject(notificationMessage).getString(FILTER_KEY);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        DebugLogger.i(TAG, StringDecoder._se_v1("").intern() + filter);
        return filter;
    }

    /**
     * Returns true only when every active check passes. parse never returns null, so a bad
     * filterJson still yields a default filter, and its expireTime of 0 then rejects the message.
     */
    public static boolean matches(String filterJson, MessageV3 messageV3) {
        MessageFilter messageFilter = parse(filterJson);
        String filterLog = StringDecoder._se_v1("").intern() + messageFilter;
        String TAG = StringDecoder._se_v1("").intern();
        DebugLogger.e(TAG, filterLog);
        String reason;
        // Example: with expireTime 1700000000 and a clock at 1700000005 seconds, 1700000005 >
        // 1700000000, so the filter has expired and the message is rejected.
        if (System.currentTimeMillis() / 1000L > messageFilter.getExpireTime()) {
            reason = StringDecoder._se_v1("").intern();
        } else if (!messageV3.getTitle().contains(messageFilter.getTitleMatch())) {
            reason = StringDecoder._se_v1("").intern();
        } else if (!messageV3.getContent().contains(messageFilter.getContentMatch())) {
            reason = StringDecoder._se_v1("").intern();
        } else if (!String.valueOf(-1).equals(messageFilter.getTaskId()) && !messageFilter.getTaskId().equals(messageV3.getTaskId())) {
            reason = StringDecoder._se_v1("").intern();
        } else if (messageFilter.getMatchType() != -1) {
            // 1: activity, 2: web url, 3: self-defined content; any other type matches
            switch (messageFilter.getMatchType()) {
                case 1:
                    if (messageV3.getActivity().contains(messageFilter.getMatchValue())) {
                        return true;
                    }
                    reason = StringDecoder._se_v1("").intern();
                    break;
                case 2:
                    if (messageV3.getWebUrl().contains(messageFilter.getMatchValue())) {
                        return true;
                    }
                    reason = StringDecoder._se_v1("").intern();
                    break;
                case 3:
                    // Type 3 builds a MzPushMessage view of the message just to read its
                    // self-defined content string.
                    if (MzPushMessage.fromMessageV3(messageV3).getSelfDefineContentString().contains(messageFilter.getMatchValue())) {
                        return true;
                    }
                    reason = StringDecoder._se_v1("").intern();
                    break;
                default:
                    return true;
            }
        } else {
            // matchType still -1 means the filter named no match type, and the message is rejected
            // here.
            reason = StringDecoder._se_v1("").intern();
        }
        DebugLogger.e(TAG, reason);
        return false;
    }

    /**
     * Each key is optional and only overwrites the default when present and non-null. The first
     * exception stops parsing, but fields already set stay set, and the filter is always returned,
     * never null.
     */
    private static MessageFilter parse(String json) {
        String EXPIRETIME_KEY = StringDecoder._se_v1("").intern();
        String TASKID_KEY = StringDecoder._se_v1("").intern();
        String TITLE_MATCH_KEY = StringDecoder._se_v1("").intern();
        String CONTENT_MATCH_KEY = StringDecoder._se_v1("").intern();
        String MATCHTTYPE_KEY = StringDecoder._se_v1("").intern();
        String MATCHVALUE_KEY = StringDecoder._se_v1("").intern();
        MessageFilter messageFilter = new MessageFilter();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(!jsonObject.isNull(EXPIRETIME_KEY)) {
                // getInt also accepts a numeric string; a value that can't be read as a number
                // throws and ends parsing at this point.
                messageFilter.setExpireTime(jsonObject.getInt(EXPIRETIME_KEY));
            }
            if(!jsonObject.isNull(TASKID_KEY)) {
                messageFilter.setTaskId(jsonObject.getString(TASKID_KEY));
            }
            if(!jsonObject.isNull(TITLE_MATCH_KEY)) {
                messageFilter.setTitleMatch(jsonObject.getString(TITLE_MATCH_KEY));
            }
            if(!jsonObject.isNull(CONTENT_MATCH_KEY)) {
                messageFilter.setContentMatch(jsonObject.getString(CONTENT_MATCH_KEY));
            }
            if(!jsonObject.isNull(MATCHTTYPE_KEY)) {
                messageFilter.setMatchType(jsonObject.getInt(MATCHTTYPE_KEY));
            }
            if(!jsonObject.isNull(MATCHVALUE_KEY)) {
                messageFilter.setMatchValue(jsonObject.getString(MATCHVALUE_KEY));
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return messageFilter;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setTitleMatch(String titleMatch) {
        this.titleMatch = titleMatch;
    }

    public String getTitleMatch() {
        return titleMatch;
    }

    public void setContentMatch(String contentMatch) {
        this.contentMatch = contentMatch;
    }

    public String getContentMatch() {
        return contentMatch;
    }

    public void setMatchValue(String matchValue) {
        this.matchValue = matchValue;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getMatchValue() {
        return matchValue;
    }

    @Override
    public String toString() {
        // Used by matches to log the parsed filter before checking it.
        return StringDecoder._se_v1("").intern() + expireTime + StringDecoder._se_v1("").intern() + taskId + "" +
                StringDecoder._se_v1("").intern() + titleMatch + "" +
                StringDecoder._se_v1("").intern() + contentMatch + "" +
                StringDecoder._se_v1("").intern() + matchType + StringDecoder._se_v1("").intern() + matchValue + "";
    }

    /**
     * Holds a key, value and label parsed from one JSON object; each field stays null when its key
     * is absent, null, or the JSON is empty or invalid.
     */
    public static class Extra {

        public String key;
        public String value;
        public String label;

        public Extra(String json) {
            String LABEL_KEY = StringDecoder._se_v1("").intern();
            String VALUE_KEY = StringDecoder._se_v1("").intern();
            String KEY_KEY = StringDecoder._se_v1("").intern();
            if(!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Fields are filled in order, so a JSONException part way keeps those read
                    // before it.
                    if (!jsonObject.isNull(KEY_KEY)) {
                        setKey(jsonObject.getString(KEY_KEY));
                    }
                    if (!jsonObject.isNull(VALUE_KEY)) {
                        setValue(jsonObject.getString(VALUE_KEY));
                    }
                    if (!jsonObject.isNull(LABEL_KEY)) {
                        setLabel(jsonObject.getString(LABEL_KEY));
                    }
                }catch(JSONException e) {
                    DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        }

        public String getLabel() {
            return label;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setLabel(String label) {
            this.label = label;
        }


        @Override
        public String toString() {
            return StringDecoder._se_v1("").intern() + key + "" + StringDecoder._se_v1("").intern() + value + "" +
                    StringDecoder._se_v1("").intern() + label + "";
        }
    }

}
