/*
 * Collects PerfRecords in memory, writes them to size-limited files, and later sends those files.
 * addRecord merges each record into a two-level map supplied by setPerfRecords, grouped by type
 * and pkgName and keyed within a group by CacheFileUtils.toKey. flush appends each group to a
 * numbered file under the app's external files directory and then clears the map. uploadPending
 * reads each listed file back as JSON strings, deletes it, and passes the strings to
 * StatsHelper.sendRecords. Until setPerfRecords is called, addRecord and flush do nothing.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class LocalStatsCache implements CacheManager {
    public Context context;
    /**
     * The outer key is type, a delimiter and pkgName; the inner key is the toKey string. flush
     * clears this same map object, which the caller passed to setPerfRecords.
     */
    private HashMap<String, HashMap<String, BaseRecord>> cache;

    public LocalStatsCache(Context context) {
        this.context = context;
    }

    @Override
    public final void uploadPending() {
        String name = H4c5f673a._se_v1("").intern();
        String dirName = H4c5f673a._se_v1("").intern();
        StatsHelper.saveTime(this.context, name, dirName);
        File[] files = StatsHelper.listFiles(this.context, dirName);
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null) {
                    List<String> batchRecords = CacheFileUtils.readRecords(file.getAbsolutePath());
                    // The file is deleted right after reading, even if readRecords returned
                    // nothing, so the next call does not read it again.
                    file.delete();
                    upload(batchRecords);
                }
            }
        }
    }

    /**
     * Ignores entries that are not PerfRecords. Suppose a record with 100 ms and 10 bytes is
     * followed by one with the same key fields and 50 ms and 5 bytes; one entry of 150 ms and 15
     * bytes remains. The newer object is the one stored and changed.
     */
    @Override
    public final void addRecord(BaseRecord entry) {
        PerfRecord cast;
        String key;
        String mapKey;
        HashMap<String, BaseRecord> map;
        if (!(entry instanceof PerfRecord)) {
            return;
        }
        if (this.cache == null) {
            return;
        }
        cast = (PerfRecord) entry;
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(cast.type);
        final StringBuilder sb = new StringBuilder();
        sb.append(sb2.toString());
        sb.append(H4c5f673a._se_v1("").intern());
        sb.append(cast.pkgName);
        mapKey = sb.toString();
        key = CacheFileUtils.toKey(cast);
        map = this.cache.get(mapKey);
        if (map == null) {
            map = new HashMap<>();
        }
        BaseRecord baseRecord = map.get(key);
        if (baseRecord != null) {
            cast.durationMs = (cast.durationMs + ((PerfRecord) baseRecord).durationMs);
            cast.totalBytes = (cast.totalBytes + ((PerfRecord) baseRecord).totalBytes);
        }
        map.put(key, cast);
        this.cache.put(mapKey, map);
        return;
    }

    @Override
    public final void setPerfRecords(HashMap<String, HashMap<String, BaseRecord>> cache) {
        this.cache = cache;

    }

    public void upload(List<String> batchRecords) {
        StatsHelper.sendRecords(context, batchRecords);
    }


    @Override
    public final void flush() {
        HashMap<String, BaseRecord> components = null;
        BaseRecord[] records = null;
        Context localContext = null;
        String dirPath = null;
        String fileBase = null;
        String fileName = null;
        if (cache == null) {
            return;
        }
        if (cache.size() > 0) {
            Set<String> keySet = this.cache.keySet();
            for (String key : keySet) {
                components = this.cache.get(key);
                if (components != null) {
                    if (components.size() > 0) {
                        records = new BaseRecord[components.size()];
                        components.values().toArray(records);
                        // addRecord groups records by type and pkgName, so the first record stands
                        // for its whole group. With a type of 0 or less, or no pkgName, the base
                        // is empty and the files are named after the directory path itself.
                        int dirType = records[0].type;
                        String targetPkgName = records[0].pkgName;
                        fileBase = "";
                        if (dirType > 0 && !TextUtils.isEmpty(targetPkgName)) {
                            StringBuilder builder = new StringBuilder();
                            builder = builder.append(dirType).append(H4c5f673a._se_v1("").intern()).append(targetPkgName);
                            fileBase = builder.toString();
                        }
                        localContext = context;
                        File dir = localContext.getExternalFilesDir(H4c5f673a._se_v1("").intern());
                        if (dir == null) {
                            dirPath = null;
                            Logger.warn(H4c5f673a._se_v1("").intern());
                        } else {
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            dirPath = new File(dir, fileBase).getAbsolutePath();
                        }
                        fileName = null;
                        // try up to 20 numbered files until one is accepted
                        if (!TextUtils.isEmpty(dirPath)) {
                            for (int i = 0; i < 20; i++) {
                                fileName = dirPath + i;
                                if (StatsHelper.isUnderMaxSize(context, fileName)) {
                                    break;
                                }
                                fileName = null;
                            }
                        }
                        // If the directory is unavailable or no suffix was accepted, fileName
                        // stays null and this group is not written, yet it is still cleared below.
                        if (!TextUtils.isEmpty(fileName)) {
                            CacheFileUtils.appendRecords(fileName, records);
                        }
                    }
                }
            }
        }
        // Clearing the shared map drops every group, written or not.
        this.cache.clear();
    }
}
