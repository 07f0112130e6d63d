/*
 * Saves event records to size-capped files in app-specific external storage, and later reads them
 * back to upload them as a broadcast. Records are buffered in a map that setEventRecords supplies,
 * keyed by type; addRecord only appends to that map, so nothing is kept until a map is set. flush
 * writes each type's list through writeRecords, which appends framed records (magic, length,
 * payload) to the first of up to 100 numbered files that is under the size limit. uploadPending
 * parses every file of a directory named by a decoded constant through readRecords, sends the
 * strings and deletes the file. Both paths hold a lock on a companion lock file while they touch a
 * data file.
 */
package com.xiaomi.a.c;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.stats.cache.EventCache;
import com.xiaomi.stats.model.BaseRecord;
import com.xiaomi.stats.model.EventRecord;
import com.xiaomi.stats.upload.StatsManager;
import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.StringUtils;
import com.xiaomi.push.StatsHelper;
import com.xiaomi.push.CipherUtils;
import com.xiaomi.push.IOUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EventFileCache implements EventCache {
    /**
     * Marker written before every record and checked on read, as four big-endian bytes; any other
     * value in a header ends reading of that file.
     */
    private static final int BODY_HEADER_MAGIC_SECRET_OLD = -573785174;
    /**
     * Upper bound in bytes on one encoded payload: on write an over-long record is skipped, and on
     * read such a length stops parsing.
     */
    private static final int SINGLE_MESSAGE_MAX_LENGTH = 4096;
    /**
     * 1,048,576 bytes; uploadPending discards, without reading it, any file larger than five times
     * this value (5,242,880 bytes).
     */
    private static final int MESSAGE_BUFFER_MAX_LENGTH = 1024 * 1024;
    public Context context;
    /**
     * Per-type buffer that setEventRecords supplies; while it is null, addRecord and flush return
     * at once.
     */
    private HashMap<String, ArrayList<BaseRecord>> messageMap;

    public EventFileCache(Context context) {
        this.context = context;
    }

    @Override
    public final void addRecord(BaseRecord entry) {
        // Only EventRecord instances are buffered; other record kinds are dropped without logging.
        if (!(entry instanceof EventRecord)) {
            return;
        }
        if (messageMap == null) {
            return;
        }
        BaseRecord record = entry;
        // Records are grouped under the string form of their type, which writeRecords later uses
        // as the file-name prefix.
        String type = String.valueOf(record.type);
        ArrayList<BaseRecord> list;
        list = messageMap.get(type);
        if (list == null) {
            list = new ArrayList<BaseRecord>();
        }
        list.add(record);
        // put is needed for a newly created list; for an existing list it stores the same
        // reference again.
        messageMap.put(type, list);
    }

    @Override
    public final void uploadPending() {
        String sp_name = StringDecoder._se_v1("").intern();
        String spKey = StringDecoder._se_v1("").intern();

        // The timestamp is stored before the directory is scanned, so it is updated even when
        // there are no files to upload.
        StatsHelper.saveTime(context, sp_name, spKey);

        File[] files = StatsHelper.listFiles(context, spKey);
        // A null result (storage unavailable or not a directory) or an empty directory ends the
        // call.
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            RandomAccessFile raf = null;
            FileLock lock = null;
            File lockFile = null;
            if (file == null) {
                continue;
            }
            try {
                // Oversized files are not parsed: one event naming the file and its readable size
                // is uploaded in their place, and the file is deleted. Example: a 6 MB file
                // exceeds 5 × 1,048,576 = 5,242,880 bytes and takes this path.
                if (file.length() > 5 * MESSAGE_BUFFER_MAX_LENGTH) {
                    Logger.warn(new StringBuilder(StringDecoder._se_v1("").intern()).append(file.getName())
                            .append(StringDecoder._se_v1("").intern()).append(file.length()).toString());
                    String name = file.getName();
                    String length = Formatter.formatFileSize(context, file.length());
                    EventRecord event = StatsManager.getInstance(context).createEvent(new StringBuilder(StringDecoder._se_v1("").intern()).append(name).append(StringDecoder._se_v1("").intern())
                            .append(length).toString());
                    List<String> list = new ArrayList<String>();
                    list.add(event.toJsonString());
                    uploadRecords(list);
                    file.delete();
                    continue;
                }
                // The lock is held on a separate file beside the data file, the same pattern
                // writeRecords follows; lock() blocks until it is granted.
                lockFile = new File(file.getAbsolutePath() + StringDecoder._se_v1("").intern());
                IOUtils.createFileIfMissing(lockFile);
                raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
                lock = raf.getChannel().lock();
                List<String> list = readRecords(file.getAbsolutePath());
                uploadRecords(list);
                // The file is deleted once its parsed records have gone to uploadRecords, even
                // when readRecords stopped early on a malformed record.
                file.delete();
            } catch (Exception e) {
                Logger.error(e);
            } finally {
                if (lock != null && lock.isValid()) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        Logger.error(e);
                    }
                }
                IOUtils.closeQuietly(raf);
                if (lockFile != null) {
                    lockFile.delete();
                }
            }
        }
    }

    /**
     * Parses a four-byte big-endian magic, then a four-byte big-endian length between 1 and 4096,
     * then that many payload bytes, and decodes each payload through decodeRecord; payloads that
     * decode empty are skipped. Example: the magic, then 00 00 00 0A, then 10 payload bytes give
     * one record.
     */
    private List<String> readRecords(String path) {
        List<String> result = new ArrayList<String>();
        FileInputStream is = null;
        byte[] magicBuf = new byte[4];
        byte[] lengthBuf = new byte[4];
        byte[] record = null;
        try {
            is = new FileInputStream(new File(path));
            // Reading stops at the end of the file or at the first malformed record
            L1:
            while (true) {
                int readLen = is.read(magicBuf);
                if (readLen == -1) {
                    break L1;
                }
                String err_msg = StringDecoder._se_v1("").intern();
                // A short read of the magic also counts as malformed, so a file cut off inside a
                // header yields only the records before it.
                if (readLen != magicBuf.length || com.xiaomi.push.ByteUtils.toInt(magicBuf) != BODY_HEADER_MAGIC_SECRET_OLD) {
                    Logger.warn(err_msg);
                    break L1;
                } else {
                    readLen = is.read(lengthBuf);
                    if (readLen == -1) {
                        break L1;
                    }
                    if (readLen != lengthBuf.length) {
                        err_msg = StringDecoder._se_v1("").intern();
                        Logger.warn(err_msg);
                        break L1;
                    } else {
                        int recordLength = com.xiaomi.push.ByteUtils.toInt(lengthBuf);
                        // Rejecting zero, negative and over-limit lengths keeps the allocation
                        // below at 4096 bytes or less even when the length field is corrupt.
                        boolean isInvalidRecordLength = recordLength <= 0 || recordLength > SINGLE_MESSAGE_MAX_LENGTH;
                        if (isInvalidRecordLength) {
                            err_msg = StringDecoder._se_v1("").intern();
                            Logger.warn(err_msg);
                            break L1;
                        } else {
                            record = new byte[recordLength];
                            // One read is expected to fill the buffer; a shorter read, as at a
                            // truncated end of file, stops parsing.
                            int remoteLen = is.read(record);
                            if (remoteLen != recordLength) {
                                err_msg = StringDecoder._se_v1("").intern();
                                Logger.warn(err_msg);
                                break L1;
                            } else {
                                String info = decodeRecord(record);
                                if (!TextUtils.isEmpty(info)) {
                                    result.add(info);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            IOUtils.closeQuietly(is);
        }
        // Records parsed before an exception are still returned.
        return result;
    }

    /**
     * StatsHelper.sendRecords returns without sending when the list is null or empty.
     */
    public void uploadRecords(List<String> records) {
        StatsHelper.sendRecords(context, records);
    }

    /**
     * Appends one type's records to a file. It returns null when it finishes or fails, and returns
     * the records not yet written when the chosen file reaches the size limit mid-batch; flush
     * loops on that result. The type of records[0] picks the file for the whole array, so the
     * array must be non-empty and its first element non-null.
     */
    private BaseRecord[] writeRecords(BaseRecord[] records) {
        BaseRecord record = records[0];
        File externalFilesDir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
        String type = String.valueOf(record.type);
        String fileName = null;
        if (externalFilesDir != null) {
            String baseName = externalFilesDir.getAbsolutePath() + File.separator + type;
            // Tries baseName0 through baseName99 and takes the first that is missing or under the
            // configured maxSize. Example: for type 3 with files 30 and 31 full, file 32 is
            // chosen.
            for (int i = 0; i < 100; ++i) {
                String fullName = baseName + i;
                if (StatsHelper.isUnderMaxSize(context, fullName)) {
                    fileName = fullName;
                    break;
                }
            }
        }
        // When storage is unavailable or all 100 candidates are full, nothing is written, and the
        // null result tells flush to stop for this type.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        FileLock lock = null;
        BufferedOutputStream stream = null;
        RandomAccessFile raf = null;
        File lockFile = null;
        try {
            lockFile = new File(fileName + StringDecoder._se_v1("").intern());
            IOUtils.createFileIfMissing(lockFile);
            raf = new RandomAccessFile(lockFile, StringDecoder._se_v1("").intern());
            lock = raf.getChannel().lock();
            File messageFile = new File(fileName);
            stream = new BufferedOutputStream(new FileOutputStream(messageFile, true));
            int count = 0;
            for (BaseRecord messageRecord : records) {
                if (messageRecord == null) {
                    continue;
                }
                String recordJson = messageRecord.toJsonString();
                byte[] recordData = encodeRecord(recordJson);
                // Records that fail to encode or exceed 4096 bytes are logged and skipped, and
                // they are not counted.
                if (recordData == null || recordData.length <= 0 || recordData.length > SINGLE_MESSAGE_MAX_LENGTH) {
                    String err_msg = StringDecoder._se_v1("").intern();
                    Logger.warn(err_msg);
                } else {
                    // The size is checked again before every record because earlier appends in
                    // this batch grow the file.
                    boolean isValidFile = StatsHelper.isUnderMaxSize(context, fileName);
                    if (!isValidFile) {
                        // hand the records not yet written back to the caller
                        BaseRecord[] unUploadedRecords = new BaseRecord[records.length - count];
                        System.arraycopy(records, count, unUploadedRecords, 0, unUploadedRecords.length);
                        return unUploadedRecords;
                    }
                    // each record is stored as magic, payload length, payload
                    stream.write(com.xiaomi.push.ByteUtils.toBytes(BODY_HEADER_MAGIC_SECRET_OLD));
                    stream.write(com.xiaomi.push.ByteUtils.toBytes(recordData.length));
                    stream.write(recordData);
                    // Flushing after each record keeps the on-disk length current for the next
                    // isUnderMaxSize check; a buffered stream would otherwise hold the bytes back.
                    stream.flush();
                    ++count;
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder._se_v1("").intern(), e);
        } finally {
            // The stream is closed before the lock is released, so all written bytes reach the
            // file before another holder can get the lock; the early return above also passes
            // through here.
            IOUtils.closeQuietly(stream);
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
            IOUtils.closeQuietly(raf);
        }
        return null;
    }

    @Override
    public final void flush() {
        if (messageMap == null) {
            return;
        }
        if (messageMap.size() > 0) {
            for (String key : messageMap.keySet()) {
                ArrayList<BaseRecord> list = messageMap.get(key);
                if (list != null && list.size() > 0) {
                    BaseRecord[] array = null;
                    // The first pass copies the list into an array; later passes retry with the
                    // tail that writeRecords returned, which picks a new file each time. The loop
                    // ends once writeRecords returns null, for example when all 100 files of the
                    // type are full.
                    do {
                        if (array == null) {
                            int size = list.size();
                            array = new BaseRecord[size];
                            list.toArray(array);
                            // writeRecords reads the type from the first element, so a list whose
                            // first element is null is logged and skipped.
                            if (size == 0 || array[0] == null) {
                                Logger.error(StringDecoder._se_v1("").intern());
                                break;
                            }
                        }
                        array = writeRecords(array);
                    } while (array != null && array.length > 0 && array[0] != null);
                }
            }
        }
        // setEventRecords stores the caller's map by reference, so clearing it here also empties
        // the caller's map.
        messageMap.clear();
    }

    @Override
    public final void setEventRecords(HashMap<String, ArrayList<BaseRecord>> map) {
        // The map is kept as passed, not copied; addRecord and flush change it in place.
        messageMap = map;
    }

    /**
     * When the config's enabled flag is off, the result is the plain UTF-8 bytes. When it is on,
     * the result is the Base64 form (no line wrap) of those bytes, encrypted by CipherUtils with
     * the digest of the package name as key. Empty input, a missing key or any failure gives null,
     * and writeRecords skips a record that encodes to null.
     */
    private byte[] encodeRecord(String record) {
        if (TextUtils.isEmpty(record)) {
            return null;
        }
        boolean tryEncrypt = StatsManager.getInstance(context).getConfig().enabled;
        if (!tryEncrypt) {
            return StringUtils.toUtf8(record);
        }

        String key = StatsHelper.getPackageName(context);
        byte[] content = StringUtils.toUtf8(record);

        // With encryption on, content must be at least two UTF-8 bytes long.
        boolean valid = !TextUtils.isEmpty(key) && content != null && content.length > 1;
        if (!valid) {
            return null;
        }

        byte[] cipher = StatsHelper.digest(key);
        if (cipher == null || cipher.length <= 1) {
            return null;
        }

        try {
            byte[] b64 = Base64.encode(content, Base64.NO_WRAP);
            return CipherUtils.encrypt(cipher, b64);
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }

    /**
     * Reverses encodeRecord: decrypt, Base64-decode, then UTF-8. No per-record marker says which
     * form was written, so reading depends on the enabled flag having the same value as when the
     * file was written.
     */
    private String decodeRecord(byte[] content) {
        boolean valid = content.length > 0;
        if (!valid) {
            return null;
        }

        boolean tryDecrypt = StatsManager.getInstance(context).getConfig().enabled;
        if (!tryDecrypt) {
            return StringUtils.fromUtf8(content);
        }

        String key = StatsHelper.getPackageName(context);
        boolean validParams = !TextUtils.isEmpty(key);
        if (!validParams) {
            return null;
        }

        byte[] cipher = StatsHelper.digest(key);
        if (cipher == null || cipher.length <= 0) {
            return null;
        }

        try {
            byte[] data_decode = CipherUtils.decrypt(cipher, content);
            // Only the checked crypto exceptions are caught below; malformed Base64 raises
            // IllegalArgumentException, which reaches the catch in readRecords and ends reading of
            // that file.
            byte[] b64dec = Base64.decode(data_decode, Base64.NO_WRAP);
            return StringUtils.fromUtf8(b64dec);
        } catch (InvalidAlgorithmParameterException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | BadPaddingException |
                IllegalBlockSizeException e) {
            Logger.error(e);
        }
        return null;
    }
}
