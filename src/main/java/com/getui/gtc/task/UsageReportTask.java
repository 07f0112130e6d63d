package com.getui.gtc.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.config.ClientIdManager;
import com.getui.gtc.database.ConfigStore;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.net.HttpReporter;
import com.getui.gtc.request.ServerRequest;
import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.i.settings.DimSettings;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 设备使用汇报
 */
public final class UsageReportTask implements Task {

    private String lastReport;
    private boolean enabled = true;
    private long intervalMillis = 10 * 1000L;  // 汇报时间间隔, 毫秒

    @Override
    public void run() {

        // Fetch preference config param
        String sKeyInterval = StringDecoder._se_v1("").intern();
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
                    intervalMillis = Long.parseLong(config.get(sKeyInterval)) * 1000;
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

        // Check and clean local cache data
        String cacheData = CacheStore.getInstance().config.usageRecord;
        boolean empty = TextUtils.isEmpty(cacheData);
        String fill = StringDecoder._se_v1("").intern();
        String sYMdhms = StringDecoder._se_v1("").intern();
        if (!empty) {
            try {
                String[] records = cacheData.split(fill);
                String onlyDate = records[0].split(StringDecoder._se_v1("").intern())[0];

                // Fetch first record date
                SimpleDateFormat sdf = new SimpleDateFormat(sYMdhms, Locale.CHINA);
                Date d = sdf.parse(onlyDate);
                long date = d.getTime();

                // Range between oldest cache and local time (7 天)
                long currentTime = System.currentTimeMillis();
                boolean dateOverDuration = ((currentTime - date) > 604800000L);
                boolean countOverSize = records.length > 300;
                if (dateOverDuration || countOverSize) {
                    CacheStore.getInstance().config.setRecord("");
                    GtcLogger.log(StringDecoder._se_v1("").intern());
                }

            } catch (Exception e) {
                GtcLogger.info(StringDecoder._se_v1("").intern() + e.toString());
            }
        }

        // To generate record content
        String sts = TaskManager.replaceToken(new SimpleDateFormat(sYMdhms, Locale.CHINA).format(new Date())); //获取当前日期

        // tag, record
        String tag = StringDecoder._se_v1("").intern();
        String uid = TaskManager.replaceToken(ClientIdManager.clientId);
        String appKey = TaskManager.replaceToken(ClientIdManager.appKey);
        String sTimeZone = StringDecoder._se_v1("").intern();

        DimSettings.instance.load();

        // 时区偏移, 小时
        Calendar calendar = Calendar.getInstance();
        double offset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 3.6E06;
        NumberFormat formatter = NumberFormat.getNumberInstance();
        formatter.setMaximumFractionDigits(2);   // max digits after '.'
        String result = formatter.format((offset));
        result = TaskManager.replaceToken(result);
        String record = sts + tag + uid + tag + appKey + sTimeZone + result ;

        // update record into config
        ConfigStore cfgCache = CacheStore.getInstance().config;
        if (!TextUtils.isEmpty(record)) {
            if (!TextUtils.isEmpty(cfgCache.usageRecord)) {
                record = cfgCache.usageRecord + fill + record;
            }
            if (cfgCache.update(7, record)) {
                cfgCache.usageRecord = record;
            }
        }
        lastReport = CacheStore.getInstance().config.usageRecord;

        // report record data to server
        try {
            long now = System.currentTimeMillis();

            // Interval report action check
            long last = CacheStore.getInstance().config.lastUsageTime;
            if ((now - last) >= intervalMillis) {
                HttpReporter.reportWithRetry(lastReport, 301);
                cfgCache = CacheStore.getInstance().config;
                if (cfgCache.update(6, now)) {
                    cfgCache.lastUsageTime = now;
                }
                CacheStore.getInstance().config.setRecord("");
            }
        } catch (Exception e) {
            GtcLogger.error(StringDecoder._se_v1("").intern() + e.toString());
        }
    }
}
