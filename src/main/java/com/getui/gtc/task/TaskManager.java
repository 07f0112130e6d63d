package com.getui.gtc.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 任务管理类
 */
public final class TaskManager {

    private static List<Task> tasks = new ArrayList<Task>();

    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new UsageReportTask());
        tasks.add(new AppInfoReportTask());
    }

    public static String replaceToken(String value) {
        String result = "";

        if (TextUtils.isEmpty(value)) {
            return result;
        }

        String token = StringDecoder._se_v1("").intern();
        if (value.contains(token)) {
            value = value.replace(token, StringDecoder._se_v1("").intern());
        }
        return value;
    }

    public static void startTasks() {

        if (started.getAndSet(true)) {
            return;
        }

        for (Task t : tasks) {
            ScheduleQueue.getInstance().addSchedule(t, 10 * 1000L);
        }
    }
}
