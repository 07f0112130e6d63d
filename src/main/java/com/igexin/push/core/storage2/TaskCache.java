/*
 * Keeps task records in a shared in-memory list and mirrors each change into a database table
 * through tasks handed to TaskScheduler. The memory update happens at once, and the database write
 * runs later. loadAll fills the list, dropping records that are too old or retried too often.
 * saveRecord adds new records under a global cap and per-type limits, and findById, remove and
 * updateRecord look up, delete or bump a record by id. Record data is encrypted with
 * NativeCryptoUtils on write and decrypted on load.
 */
package com.igexin.push.core.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.action2.TaskRecord;
import com.igexin.push.task.DbTask;
import com.igexin.push.util.NativeCryptoUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// In-memory list of task records, mirrored to the database.
public class TaskCache implements DbCallback
{
    private static final String EMPTY_STRING = "";

    /**
     * The global cap checked in saveRecord. Types 2 and 7 bypass it because adding one first
     * removes an earlier record of the same type, when one exists.
     */
    private static final int MAX_RECORDS = 318;
    private static final int MAX_TYPE3_RECORDS = 300;
    private static volatile TaskCache instance;
    /**
     * A copy-on-write list, so the loops here iterate a snapshot and never throw
     * ConcurrentModificationException while another thread adds or removes.
     */
    public final List<TaskRecord> records = new CopyOnWriteArrayList<>();

    private TaskCache() {
    }

    private int countByType(byte type) {
        int c = 0;
        for (TaskRecord t : this.records) {
            if (t.type == type) {
                c++;
            }
        }
        return c;
    }

    /**
     * Builds the database row for a record, encrypting its data text. A null record yields null,
     * which happens in remove when the id is not cached.
     */
    public static ContentValues toContentValues(TaskRecord taskRecord) {
        if (taskRecord == null) {
            return null;
        }
        ContentValues c = new ContentValues();
        c.put(StringDecoder._se_v1(EMPTY_STRING).intern(), taskRecord.id);
        c.put(StringDecoder._se_v1(EMPTY_STRING).intern(), NativeCryptoUtils.encryptBytes(taskRecord.data.getBytes()));
        c.put(StringDecoder._se_v1(EMPTY_STRING).intern(), taskRecord.type);
        c.put(StringDecoder._se_v1(EMPTY_STRING).intern(), taskRecord.time);
        c.put(StringDecoder._se_v1(EMPTY_STRING).intern(), taskRecord.count);
        return c;
    }

    public static TaskCache getInstance() {
        if (instance == null) {
            synchronized (TaskCache.class) {
                if (instance == null) {
                    instance = new TaskCache();
                }
            }
        }
        return instance;
    }

    /**
     * Removes only the first record of the type in list order and schedules its row delete at
     * once. Errors are swallowed so that saveRecord still goes on.
     */
    private void removeFirstByType(byte type) {
        try {
            TaskRecord found = null;
            for (TaskRecord t : this.records) {
                if (t.type == type) {
                    found = t;
                    break;
                }
            }
            if (found != null) {
                remove(found.id, true);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Stamps the record with the new time, increments its retry count and schedules a row update
     * keyed by id. It returns false without any write when the id is not cached.
     */
    private boolean updateRecord(final long taskId, long timestamp) {
        TaskRecord t = findById(taskId);
        if (t != null) {
            t.time = timestamp;
            t.count++;
            TaskScheduler.getInstance().submit(
                    new DbTask(toContentValues(t)) {
                        @Override
                        public final void execute() {
                            this.database.update(StringDecoder._se_v1("").intern(), this.values, StringDecoder._se_v1("").intern(), new String[]{String.valueOf(taskId)});
                        }
                    },
                    true, true);
            return true;
        }
        return false;
    }

    private List<TaskRecord> getRecords() {
        return this.records;
    }

    public final TaskRecord findById(long id) {
        for (TaskRecord t : this.records) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * The memory entry is removed right away, but the delete is scheduled whether or not the
     * record was cached, which is how loadAll purges rows it chose not to load. The immediate flag
     * and its negation are passed as the two scheduler flags.
     */
    public final void remove(final long taskId, boolean immediate) {
        final TaskRecord record = findById(taskId);
        if (record != null) {
            this.records.remove(record);
        }
        TaskScheduler.getInstance().submit(
                new DbTask(toContentValues(record)) {
                    @Override
                    public final void execute() {
                        this.database.delete(StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern(), new String[]{String.valueOf(taskId)});
                    }
                },
                immediate, !immediate);
    }

    @Override
    public final void loadAll(SQLiteDatabase database) {
        Cursor cursor = null;
        try {
            cursor = database.query(StringDecoder._se_v1(EMPTY_STRING).intern(), new String[]{StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern(), StringDecoder._se_v1(EMPTY_STRING).intern()}, null, null, null, null, null);
            long currentTimeMillis = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection order: 0 id, 1 encrypted data, 2 type,
                    // 3 time, 4 count.
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // Records older than three days or retried too often are deleted instead of loaded.
                    if ((time == 0 || currentTimeMillis - time <= 259200000) && count < PushConfig.maxResendCount - 1) {
                        TaskRecord taskRecord = new TaskRecord(id, new String(NativeCryptoUtils.decryptBytes(cursor.getBlob(1))), type, time);
                        taskRecord.count = count;
                        this.records.add(taskRecord);
                    } else {
                        remove(id, true);
                    }
                }
            }
        } catch (Exception e) {
            // On an exception the cursor is closed and the records read so far stay in the list;
            // other throwables are rethrown after the cursor is closed.
            if (cursor != null) {
                cursor.close();
            }
            return;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public final void saveAll(SQLiteDatabase database) {
    }

    @Override
    public final void flushPending() {
    }

    public final void saveRecord(final TaskRecord r) {
        // For example, with 318 records cached a type 3 record is dropped, while a type 7 record
        // still replaces the previous type 7 record.
        if (this.records.size() < MAX_RECORDS || r.type == 2 || r.type == 7) {
            boolean canAdd = true;
            // Types 2 and 7 keep only the newest record; other types have per-type limits.
            switch (r.type) {
                case 2:
                    removeFirstByType(r.type);
                    break;
                case 3:
                    if (countByType(r.type) >= MAX_TYPE3_RECORDS) {
                        canAdd = false;
                    }
                    break;
                case 5:
                case 8:
                    // Types 5 and 8 are capped at 3 records each, type 6 at 10, and type 3 at
                    // MAX_TYPE3_RECORDS.
                    if (countByType(r.type) >= 3) {
                        canAdd = false;
                    }
                    break;
                case 6:
                    if (countByType(r.type) >= 10) {
                        canAdd = false;
                    }
                    break;
                case 7:
                    removeFirstByType(r.type);
                    break;
                default:
                    break;
            }
            // A rejected record is neither cached nor written, and the caller is not told.
            if (canAdd) {
                this.records.add(r);
                TaskScheduler.getInstance().submit(
                        new DbTask(toContentValues(r)) {
                            @Override
                            public final void execute() {
                                // SQLite replace overwrites a row that conflicts on a unique
                                // column instead of failing.
                                this.database.replace(StringDecoder._se_v1(EMPTY_STRING).intern(), null, this.values);
                            }
                        },
                        false, true);
            }
        }
    }
}
