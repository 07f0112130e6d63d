/*
 * Static entry points for reading, saving and watching SDK config, each handing the work to the
 * ConfigStore or ConfigManager singleton. Outside the main process, every call first gives the
 * passed Context to GtcProvider before reaching the singleton; in the main process the Context
 * argument is not used. Only getConfig checks its argument. It returns null without querying the
 * store when any required field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigManager;
import com.getui.gtc.dyc.ConfigStore;
import com.getui.gtc.dyc.logging.DycLogger;
import com.getui.gtc.request.ConfigListener;

import java.util.Map;

public class ConfigFacade {

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // The Context is set before ConfigStore.getInstance() is called, so the store is reached
        // only after the provider holds it.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // A config with an empty app id, key, secret or domain yields null here, not an empty map.
        if (!isValidConfig(sdkConfig)) {
            return null;
        }
        return ConfigStore.getInstance().getConfig(sdkConfig);
    }

    public static Map<String, String> getConfigValues(Context context, String sdkId) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getConfigValues(sdkId);
    }

    public static void registerListener(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // The listener is passed as given to the ConfigManager singleton; this method does no null
        // check.
        ConfigManager.getInstance().registerListener(listener);
    }

    public static void saveConfig(Context context, String sdkId, Map<String, String> config) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigStore.getInstance().saveConfig(sdkId, config);
    }

    // Logs every missing required field before rejecting the config
    private static boolean isValidConfig(SdkConfig sdkConfig) {
        // All four checks run even after one fails, because flag starts true and is only ever
        // cleared; for example, an empty key and secret log two errors and then return false.
        boolean flag = true;
        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            // Each message appends getDomain(), which is written as "null" when the domain is
            // null, as in the last check.
            DycLogger.logError(H4c5f673a._se_v1("").intern() + sdkConfig.getDomain());
            flag = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppKey())) {
            DycLogger.logError(H4c5f673a._se_v1("").intern() + sdkConfig.getDomain());
            flag = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppSecret())) {
            DycLogger.logError(H4c5f673a._se_v1("").intern() + sdkConfig.getDomain());
            flag = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getDomain())) {
            DycLogger.logError(H4c5f673a._se_v1("").intern() + sdkConfig.getDomain());
            flag = false;
        }

        return flag;
    }

    /**
     * Mirrors registerListener and removes the listener through the same ConfigManager singleton.
     */
    public static void unregisterListener(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigManager.getInstance().unregisterListener(listener);
    }
}
