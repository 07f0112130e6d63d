/*
 * Loads push settings into the static PushConfig fields. apply parses a JSON string and copies
 * each known key into its field. load first applies the config text saved in shared preferences,
 * then reads the heartbeat interval and the socket timeout from their own keys. The keys and log
 * prefixes come from H4c5f673a._se_v1, and errors are logged through LogHelper instead of being
 * thrown.
 */
package com.igexin.push.config;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.PushState;
import com.igexin.push.util.SharedPreferencesUtil;

import org.json.JSONObject;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public final void apply(String configText) {
        try {
            // Only this constructor throws on malformed text, and it fails before any field is
            // written, so a bad string leaves every PushConfig field unchanged.
            JSONObject json = new JSONObject(configText);
            // Each opt call falls back to the field's current value. A missing key, or a value
            // that optInt, optLong or optBoolean cannot coerce, keeps the existing setting, so
            // JSON holding one key changes only that field.
            PushConfig.silentStartHour = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.silentStartHour);
            PushConfig.silentDuration = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.silentDuration);
            PushConfig.silentTimeEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.silentTimeEnabled);
            // Unlike the numeric and boolean reads, optString turns a non-string value into its
            // text form instead of using the fallback.
            PushConfig.keywordList = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.keywordList);
            PushConfig.prefixList = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.prefixList);
            PushConfig.deviceRules = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.deviceRules);
            PushConfig.sdkRangeRules = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.sdkRangeRules);
            PushConfig.brandNames = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.brandNames);
            PushConfig.blockedPackages = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.blockedPackages);
            PushConfig.blockedLookups = json.optString(H4c5f673a._se_v1("").intern(), PushConfig.blockedLookups);
            PushConfig.appListMode = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.appListMode);
            PushConfig.expireTime = json.optLong(H4c5f673a._se_v1("").intern(), PushConfig.expireTime);
            // PollingTask passes this value to schedule as milliseconds.
            PushConfig.pollInterval = json.optLong(H4c5f673a._se_v1("").intern(), PushConfig.pollInterval);
            PushConfig.sendTimeout = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.sendTimeout);
            PushConfig.maxResendCount = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.maxResendCount);
            PushConfig.maxPayloadKb = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.maxPayloadKb);
            PushConfig.packetSizeThreshold = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig.packetSizeThreshold);
            PushConfig.saveEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.saveEnabled);
            PushConfig.sendMessageEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.sendMessageEnabled);
            PushConfig.uriFeedbackEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.uriFeedbackEnabled);
            PushConfig.socketTimeoutEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.socketTimeoutEnabled);
            PushConfig.extraMessageEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.extraMessageEnabled);
            PushConfig.heartbeatEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.heartbeatEnabled);
            PushConfig.feedbackActionEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig.feedbackActionEnabled);
        } catch (Exception e) {
            // Logs the exception text after a fixed prefix; since parsing failed, all fields keep
            // their earlier values.
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
        }
    }

    public final void load() {
        try {
            // Reads the text stored under ConfigSaver.KEY_CONFIG with null as the default, so when
            // nothing is stored apply is skipped and PushConfig keeps its current values.
            String configText = (String) SharedPreferencesUtil.getData(PushState.appContext, ConfigSaver.KEY_CONFIG, null);
            if (configText != null) {
                apply(configText);
            }
            // The current field value is the default. If getData returns something other than an
            // Integer, the cast throws, the catch below handles it, and the socket timeout read
            // that follows is skipped.
            PushConfig.heartbeatInterval = (Integer) SharedPreferencesUtil.getData(PushState.appContext,
                    HeartbeatIntervalSaveTask.KEY_HEARTBEAT_INTERVAL, PushConfig.heartbeatInterval);
            PushConfig.socketTimeout = (Integer) SharedPreferencesUtil.getData(PushState.appContext,
                    SocketTimeoutSaveTask.KEY_SOCKET_TIMEOUT, PushConfig.socketTimeout);
        } catch (Exception e) {
            // Any failure ends load early, so every setting after the failing step keeps its
            // current value.
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
        }
    }
}
