/*
 * Starts update-check tasks on the shared main pool and keeps a static list of async tasks that
 * callers register. createTask builds the task, logs the pool's load and runs it at once. addTask
 * trims finished and cancelled tasks from the list each time a new one is added.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.appmgr.bean.UpdateRequest;
import com.huawei.updatesdk.bean.registry.UpdateCheckTask;
import com.huawei.updatesdk.core.service.task.bean.UpdateCallback;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskManager {

    /**
     * Copy-on-write, so the loop in addTask iterates a snapshot and removing entries during it
     * does not throw.
     */
    private static List<AsyncTask> runningTasks = new CopyOnWriteArrayList<>();

    /**
     * The returned task is already submitted; callers get it so they can track or cancel it.
     */
    public static UpdateCheckTask createTask(UpdateRequest updateRequest, UpdateCallback updateCallback) {
        UpdateCheckTask updateCheckTask = new UpdateCheckTask(updateRequest, updateCallback);
        startTask(updateCheckTask, updateRequest);
        return updateCheckTask;
    }

    public static List<AsyncTask> getRunningTasks() {
        return runningTasks;
    }

    /**
     * A null task is ignored and the list is left untouched.
     */
    public static void addTask(AsyncTask asyncTask) {
        if (asyncTask == null) {
            return;
        }
        // Example: with one finished, one cancelled and one running task in the list, only the
        // running one remains before the new task is appended.
        for (AsyncTask task : runningTasks) {
            if (task != null) {
                if (task.getStatus() == AsyncTask.Status.FINISHED) {
                    runningTasks.remove(task);
                } else if (task.isCancelled()) {
                    runningTasks.remove(task);
                }
            }
        }
        // There is no duplicate check, so adding the same task twice lists it twice.
        runningTasks.add(asyncTask);
    }

    /**
     * The logged counts are read before submission, so they do not include this task.
     */
    private static void startTask(UpdateCheckTask updateCheckTask, UpdateRequest updateRequest) {
        String prefix = StringDecoder._se_v1("").intern();
        ThreadPoolExecutor threadPoolExecutor = ThreadPools.mainExecutor;
        ExceptionLogger.logInfo(StringDecoder._se_v1("").intern(), prefix + threadPoolExecutor.getActiveCount() + StringDecoder._se_v1("").intern() + threadPoolExecutor.getTaskCount());
        updateCheckTask.executeOn(threadPoolExecutor);
    }
}
