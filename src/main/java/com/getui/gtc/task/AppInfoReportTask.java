package com.getui.gtc.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.database.ConfigStore;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.net.HttpReporter;
import com.getui.gtc.request.ServerRequest;
import com.getui.gtc.util.log.GtcLogger;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 应用信息上报
 */
public final class AppInfoReportTask implements Task {

    private String lastReport;
    private boolean enabled = true;
    private long intervalMillis = 12 * 60 * 60 * 1000L;

    @Override
    public void run() {

        // Fetch preference config param
        String sKeyInterval = StringDecoder._se_v1("").intern();
        String verCode = "";
        String sKeyEnabled = StringDecoder._se_v1("").intern();
        Map<String, String> config = ServerRequest.fetchConfig(null);
        if (config != null && config.size() > 0) {
            try {
                if (config.containsKey(sKeyEnabled)) {
                    enabled = Boolean.parseBoolean(config.get(sKeyEnabled));
                }
            } catch (Exception e) {
                GtcLogger.log(e);
            }

            try {
                if (config.containsKey(sKeyInterval)) {
                    intervalMillis = Long.parseLong(config.get(sKeyInterval)) * 1000L;
                }
            } catch (Exception e) {
                GtcLogger.log(e);
            }
        }

        // Whether enable report this
        if (!enabled) {
            GtcLogger.info(StringDecoder._se_v1("").intern());
            return;
        }

        String formatStr = StringDecoder._se_v1("").intern();
        SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
        String pkg = GtcProvider.context().getPackageName();
        String verName = "";
        try {
            PackageInfo pi = GtcProvider.context().getPackageManager().getPackageInfo(pkg, 0);
            verName = pi.versionName;
            verCode = String.valueOf(pi.versionCode);
        } catch (Throwable e) {
            GtcLogger.log(e);
        }

        String ts = TaskManager.replaceToken(format.format(new Date()));
        String tag = StringDecoder._se_v1("").intern();
        lastReport = ts + tag + TaskManager.replaceToken(ClientIdManager.clientId)
                + tag + TaskManager.replaceToken(ClientIdManager.appKey)
                + tag + TaskManager.replaceToken(GtcProvider.context().getPackageName())
                + tag + TaskManager.replaceToken(verName)
                + tag + TaskManager.replaceToken(verCode)
                + StringDecoder._se_v1("").intern() + TaskManager.replaceToken(buildSystemInfo());

        try {
            long now = System.currentTimeMillis();

            // Compare with interval time configured
            long last = CacheStore.getInstance().config.lastAppInfoTime;
            if ((now - last) >= intervalMillis) {
                HttpReporter.reportWithRetry(lastReport, 302);
                ConfigStore cfgCache = CacheStore.getInstance().config;
                if (cfgCache.update(15, now)) {
                    cfgCache.lastAppInfoTime = now;
                }
            }
        } catch (Exception e) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + e.toString());
        }
    }

    /**
     * 拼接通过反射获取的信息
     *
     * @return str
     */
    private static String buildSystemInfo() {

        String idMethod = StringDecoder._se_v1("").intern();
        String ins = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder._se_v1("").intern());
        String div = StringDecoder._se_v1("").intern();
        sb.append(div);


        // 1. PushManager
        String key = "";
        Method m;
        Object o;
        try {
            int marker = PushManager.a_4; // 确认 PushManager 可用
            m = PushManager.class.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);
            m = PushManager.class.getDeclaredMethod(idMethod, Context.class);
            m.setAccessible(true);
            key = (String) m.invoke(o, GtcProvider.context());
            sb.append(StringDecoder._se_v1("").intern() + String.valueOf(key));
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 2.
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);

            m = pushClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            m.setAccessible(true);
            key = (String) m.invoke(o);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 3.
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);

            m = pushClass.getDeclaredMethod(idMethod);
            m.setAccessible(true);
            key = (String) m.invoke(o);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 4.
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);

            m = pushClass.getDeclaredMethod(idMethod);
            m.setAccessible(true);
            key = (String) m.invoke(o);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 5.
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);

            m = pushClass.getDeclaredMethod(idMethod);
            m.setAccessible(true);
            key = (String) m.invoke(o);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 6.
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(ins);
            m.setAccessible(true);
            o = m.invoke(null);

            m = pushClass.getDeclaredMethod(idMethod);
            m.setAccessible(true);
            key = (String) m.invoke(o);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        // 7. static method
        try {
            Class<?> pushClass = Class.forName(StringDecoder._se_v1("").intern());

            m = pushClass.getDeclaredMethod(idMethod);
            m.setAccessible(true);
            key = (String) m.invoke(null);
            sb.append(key);
            sb.append(div);
        } catch (Throwable e) {
            // 不可用时跳过
        }

        String spStr = sb.toString();
        if (spStr.endsWith(div)) {
            spStr = spStr.substring(0, spStr.length() - 1);
        }
        return spStr;
    }
}
