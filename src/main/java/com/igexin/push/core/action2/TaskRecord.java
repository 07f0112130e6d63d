/*
 * Stored task entry with an id, data, type and time; count is not a constructor argument and
 * starts at 0.
 */
package com.igexin.push.core.action2;

public class TaskRecord {

    public long id;
    public String data;
    public byte type;
    public long time;
    public int count;

    public TaskRecord(long id, String data, byte type, long time) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
