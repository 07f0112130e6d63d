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
            JSONObject json = new JSONObject(configText);
            PushConfig3.silentStartHour = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.silentStartHour);
            PushConfig3.silentDuration = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.silentDuration);
            PushConfig3.silentTimeEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.silentTimeEnabled);
            PushConfig3.keywordList = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.keywordList);
            PushConfig3.prefixList = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.prefixList);
            PushConfig3.deviceRules = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.deviceRules);
            PushConfig3.sdkRangeRules = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.sdkRangeRules);
            PushConfig3.brandNames = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.brandNames);
            PushConfig3.blockedPackages = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.blockedPackages);
            PushConfig3.blockedLookups = json.optString(H4c5f673a._se_v1("").intern(), PushConfig3.blockedLookups);
            PushConfig3.appListMode = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.appListMode);
            PushConfig3.expireTime = json.optLong(H4c5f673a._se_v1("").intern(), PushConfig3.expireTime);
            PushConfig3.pollInterval = json.optLong(H4c5f673a._se_v1("").intern(), PushConfig3.pollInterval);
            PushConfig3.sendTimeout = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.sendTimeout);
            PushConfig3.maxResendCount = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.maxResendCount);
            PushConfig3.maxPayloadKb = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.maxPayloadKb);
            PushConfig3.packetSizeThreshold = json.optInt(H4c5f673a._se_v1("").intern(), PushConfig3.packetSizeThreshold);
            PushConfig3.saveEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.saveEnabled);
            PushConfig3.sendMessageEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.sendMessageEnabled);
            PushConfig3.uriFeedbackEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.uriFeedbackEnabled);
            PushConfig3.socketTimeoutEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.socketTimeoutEnabled);
            PushConfig3.extraMessageEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.extraMessageEnabled);
            PushConfig3.heartbeatEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.heartbeatEnabled);
            PushConfig3.feedbackActionEnabled = json.optBoolean(H4c5f673a._se_v1("").intern(), PushConfig3.feedbackActionEnabled);
        } catch (Exception e) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
        }
    }

    public final void load() {
        try {
            String configText = (String) SharedPreferencesUtil.getData(PushState.appContext, ConfigSaver.KEY_CONFIG, null);
            if (configText != null) {
                apply(configText);
            }
            PushConfig3.heartbeatInterval = (Integer) SharedPreferencesUtil.getData(PushState.appContext,
                    HeartbeatIntervalSaveTask.KEY_HEARTBEAT_INTERVAL, PushConfig3.heartbeatInterval);
            PushConfig3.socketTimeout = (Integer) SharedPreferencesUtil.getData(PushState.appContext,
                    SocketTimeoutSaveTask.KEY_SOCKET_TIMEOUT, PushConfig3.socketTimeout);
        } catch (Exception e) {
            LogHelper.log(H4c5f673a._se_v1("").intern() + e.toString());
        }
    }
}
