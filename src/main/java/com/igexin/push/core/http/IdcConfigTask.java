/*
 * Handles the reply to an IDC configuration request. The body is Base64-decoded and decrypted
 * natively, then applied and saved, and SDKUrlConfig is pointed at a URL built from the IDC list.
 * That list is kept in a static field set by the constructor, so every instance shares it and the
 * most recently constructed task's list is the one used. Bind time in ConfigStore is reset to 0 on
 * success and set to the current time on failure.
 */
package com.igexin.push.core.http;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.util.NativeCryptoUtils;
import com.igexin.push.cache.net.HttpCallback;
import com.igexin.push.config.ConfigManager;
import com.igexin.push.config.IdcConfigSaveTask;
import com.igexin.push.config.ConfigApplyTask;
import com.igexin.push.config.ConfigSaver;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.command.IdcUrlBuilder;
import com.igexin.push.core.storage2.ConfigStore;

import org.json.JSONArray;

// Fetches the encrypted IDC configuration, stores it and updates the IDC URL.
public final class IdcConfigTask extends HttpCallback
{
    public static final String EMPTY_STRING = "";

    public static JSONArray idcConfig;

    public IdcConfigTask(String requestUrl, JSONArray config) {
        super(requestUrl);
        idcConfig = config;
    }

    private static void setIdcConfig(JSONArray config) {
        idcConfig = config;
    }

    @Override
    public final int getType() {
        return 0;
    }

    @Override
    public final void onError(Exception exc) {
        ConfigStore.getInstance().setBindTime(System.currentTimeMillis());
        LogHelper.log(new StringBuilder(StringDecoder._se_v1(EMPTY_STRING).intern()).append(exc.toString()).toString());
    }

    @Override
    public final void onResponse(byte[] data) {
        // A null body is ignored without touching bind time.
        if (data != null) {
            try {
                String configText = new String(NativeCryptoUtils.decryptBytes(Base64.decode(data, Base64.DEFAULT)));
                LogHelper.log(StringDecoder._se_v1(EMPTY_STRING).intern() + configText);
                ConfigManager configManager = ConfigManager.getInstance();
                // Applying the config and saving the IDC list run as scheduled tasks, while
                // ConfigSaver.save runs inline on this thread.
                TaskScheduler.getInstance().submit(new ConfigApplyTask(configManager, configText), true, false);
                ConfigSaver.save(configText, true);
                ConfigStore.getInstance().setBindTime(0L);
                String idcConfigText = idcConfig.toString();
                TaskScheduler.getInstance().submit(new IdcConfigSaveTask(configManager, idcConfigText), true, false);
                SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcConfig));
                return;
            } catch (Exception e) {
                // Any decode, decrypt or scheduling failure stamps the failure time and is then
                // rethrown to the caller.
                ConfigStore.getInstance().setBindTime(System.currentTimeMillis());
                throw e;
            }
        }
    }
}
