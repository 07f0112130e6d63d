/*
 * Keeps per-key performance sums in plain text files, one line per key holding a key and a
 * duration/byte pair. appendRecords reads the existing lines into a map with readMap, adds each
 * incoming PerfRecord's duration and byte count to the stored sums, and rewrites the file through
 * writeMap. readRecords turns each line back into a PerfRecord via parseRecord and parseSums and
 * returns their JSON strings. Both public methods hold an exclusive FileLock on a companion file,
 * built from the data file path plus a fixed suffix, while they touch the data file.
 */
package com.xiaomi.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.IOUtils;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class CacheFileUtils {
    /**
     * The four fields go in the order parseRecord reads them back: type, pkgName, level, count.
     */
    public static String toKey(PerfRecord record) {
        String delim = H4c5f673a._se_v1("").intern();
        String jsonString =
                record.type + delim + record.pkgName + delim + record.level + delim + record.count;
        return jsonString;
    }

    /**
     * Returns an empty list for an empty path or a missing file. Lines with fewer than two
     * non-empty parts, a key that parseRecord rejects, or a value that parseSums rejects are
     * skipped. An exception mid-read ends the loop, but the records gathered so far are still
     * returned.
     */
    public static List<String> readRecords(String filePath) {
        ArrayList<String> records = new ArrayList<String>();
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            BufferedReader reader = null;
            File file = null;
            RandomAccessFile raf = null;
            FileLock lock = null;
            try {
                try {
                    // The lock is taken on a companion file rather than the data file itself, the
                    // same way appendRecords builds its lock file. It is created if absent and
                    // deleted in the finally block.
                    file = new File(filePath + H4c5f673a._se_v1("").intern());
                    IOUtils.createFileIfMissing(file);
                    raf = new RandomAccessFile(file, H4c5f673a._se_v1("").intern());
                    lock = raf.getChannel().lock();
                    reader = new BufferedReader(new FileReader(filePath));
                    String line;
                    String key;
                    String value;
                    String[] splits = null;
                    PerfRecord record = null;
                    long[] durSizPair = null;
                    while (null != (line = reader.readLine())) {
                        splits = line.split(H4c5f673a._se_v1("").intern());
                        if (splits.length >= 2 && !TextUtils.isEmpty(splits[0]) && !TextUtils.isEmpty(splits[1])) {
                            key = splits[0];
                            value = splits[1];
                            record = parseRecord(key);
                            // A value with fewer than two parts gives {0, 0} rather than null, so
                            // such a record is still emitted with zero sums.
                            durSizPair = record != null ? parseSums(value) : null;
                            if (record != null && durSizPair != null) {
                                record.durationMs = durSizPair[0];
                                record.totalBytes = durSizPair[1];
                            } else {
                                record = null;
                            }
                            if (record != null) {
                                String jsonString = record.toJsonString();
                                records.add(jsonString);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.error(e);
                }
            } finally {
                // The lock is released before the streams are closed and the companion file is
                // deleted.
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e2) {
                        Logger.error(e2);
                    }
                }
                IOUtils.closeQuietly(raf);
                IOUtils.closeQuietly(reader);
                if (file != null) {
                    file.delete();
                }
            }
        }
        return records;
    }

    /**
     * Replaces the file with one line per map entry, key then delimiter then value, in HashMap
     * iteration order. A null or empty map leaves the existing file untouched. Its only caller,
     * appendRecords, holds the companion lock around this call.
     */
    private static void writeMap(String filePath, HashMap<String, String> recordMap) {
        if (TextUtils.isEmpty(filePath) || recordMap == null || recordMap.size() == 0) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(file));
            String value;
            Set<String> keySet = recordMap.keySet();
            for (String key : keySet) {
                value = recordMap.get(key);
                writer.write(key + H4c5f673a._se_v1("").intern() + value);
                writer.newLine();
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }

    /**
     * Every non-null element is cast to PerfRecord. Any other type throws into the Throwable catch
     * before writeMap runs, so that whole batch writes nothing.
     */
    public static void appendRecords(String filePath, BaseRecord[] records) {
        if (records.length <= 0 || TextUtils.isEmpty(filePath)) {
            return;
        }
        File recordFile;
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            recordFile = new File(filePath + H4c5f673a._se_v1("").intern());
            IOUtils.createFileIfMissing(recordFile);
            raf = new RandomAccessFile(recordFile, H4c5f673a._se_v1("").intern());
            lock = raf.getChannel().lock();
            // readMap runs inside the lock, so the read, merge and rewrite form one step against
            // other holders of the same companion lock.
            HashMap<String, String> recordMap = readMap(filePath);
            String recordKey = null;
            String durSiz = null;
            String totDur = null;
            long duration = 0;
            long size = 0;
            for (BaseRecord record : records) {
                if (record == null) {
                    continue;
                }
                recordKey = toKey((PerfRecord) record);
                duration = ((PerfRecord) record).durationMs;
                size = ((PerfRecord) record).totalBytes;
                // Records with a non-positive duration or a negative size are dropped, and the
                // stored line for their key stays as it was.
                if (TextUtils.isEmpty(recordKey) || duration <= 0L || size < 0) {
                    continue;
                }
                totDur = recordMap.get(recordKey);
                String delim = H4c5f673a._se_v1("").intern();
                // Suppose the stored value parses to 300 and 40, and the record has 100 ms and 10
                // bytes; it is then stored as 400 and 50. With no stored value, or one with a
                // non-positive duration or a negative size, the record's own values replace it.
                if (TextUtils.isEmpty(totDur)) {
                    StringBuilder sb = new StringBuilder();
                    sb = sb.append(duration);
                    sb = sb.append(delim);
                    sb = sb.append(size);
                    durSiz = sb.toString();
                } else {
                    long[] durSizPair = parseSums(totDur);
                    if (durSizPair != null && durSizPair[0] > 0L && durSizPair[1] >= 0L) {
                        // add the stored sums to this record's values
                        long totalDuration = duration + durSizPair[0];
                        size += durSizPair[1];
                        StringBuilder sb = new StringBuilder();
                        sb = sb.append(totalDuration);
                        sb = sb.append(delim);
                        sb = sb.append(size);
                        durSiz = sb.toString();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb = sb.append(duration);
                        sb = sb.append(delim);
                        sb = sb.append(size);
                        durSiz = sb.toString();
                    }
                }
                recordMap.put(recordKey, durSiz);
            }
            writeMap(filePath, recordMap);
        } catch (Throwable e) {
            // writeMap logs its own errors, so those never reach this catch. Only failures before
            // it, such as locking or casting, land here.
            Logger.info(H4c5f673a._se_v1("").intern());
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e2) {
                    Logger.error(e2);
                }
            }
            IOUtils.closeQuietly(raf);
        }
    }

    /**
     * Splits a stored value into {duration, bytes}, trimming each part, so " 300" and "40" give
     * {300, 40}. Returns null when a part is not a long or the input is null. Fewer than two parts
     * give {0, 0}.
     */
    private static long[] parseSums(String key) {
        long[] valPair = new long[2];
        try {
            String[] spl = key.split(H4c5f673a._se_v1("").intern());
            if (spl.length >= 2) {
                valPair[0] = Long.parseLong(spl[0].trim());
                valPair[1] = Long.parseLong(spl[1].trim());
            }
        } catch (Exception e) {
            valPair = null;
            Logger.error(e);
        }
        return valPair;
    }

    /**
     * Reads the data file into key-to-value pairs without taking a lock of its own. A missing file
     * gives an empty map. A later line with the same key overwrites an earlier one. A read error
     * keeps the pairs read so far.
     */
    private static HashMap<String, String> readMap(String filePath) {
        BufferedReader reader = null;
        HashMap<String, String> contentMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            try {
                reader = new BufferedReader(new FileReader(filePath));
                String line;
                String key;
                String value;
                while ((line = reader.readLine()) != null) {
                    String[] spl = line.split(H4c5f673a._se_v1("").intern());
                    if (spl.length >= 2 && !TextUtils.isEmpty(spl[0]) && !TextUtils.isEmpty(spl[1])) {
                        key = spl[0];
                        value = spl[1];
                        contentMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                IOUtils.closeQuietly(reader);
            }
        }
        return contentMap;
    }

    /**
     * Returns null for an empty key, fewer than four parts, any empty part, or a non-numeric type,
     * level or count. Parts beyond the fourth are ignored.
     */
    private static PerfRecord parseRecord(String key) {
        PerfRecord record = null;
        try {
            String[] keySplit = null;
            if (TextUtils.isEmpty(key)) {
                keySplit = null;
            } else {
                keySplit = key.split(H4c5f673a._se_v1("").intern());
            }
            if (keySplit != null) {
                if (keySplit.length >= 4) {
                    if (!TextUtils.isEmpty(keySplit[0]) && !TextUtils.isEmpty(keySplit[1]) && !TextUtils.isEmpty(keySplit[2]) && !TextUtils.isEmpty(keySplit[3])) {
                        record = new PerfRecord();
                        record.type = Integer.parseInt(keySplit[0]);
                        record.pkgName = keySplit[1];
                        record.level = Integer.parseInt(keySplit[2]);
                        record.count = Integer.parseInt(keySplit[3]);
                    }
                }
            }
        } catch (Exception e) {
            Logger.info(H4c5f673a._se_v1("").intern());
        }
        return record;
    }


}
