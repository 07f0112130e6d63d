/*
 * Turns each log call into one line holding a timestamp, the process id, the process name, a
 * priority label, the tag with the calling class and method, and the formatted message, then hands
 * that line to the wrapped destination. The process name is looked up once in the constructor and
 * reused for every call. log drives the work: it resolves the caller through getCallerMethod, then
 * formatMessage appends a stack trace or pretty-prints JSON-shaped text before adding the caller's
 * line info through getCallerLineInfo. Both caller lookups index the current thread's stack at
 * stackDepth, so they depend on how many frames lie between the logging call and this class.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogFormatters;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 详细日志格式化器, 输出时间、pid、进程名、级别、tag 及消息
 */
public final class DetailedLogFormatter implements ILogFormatter {
    /**
     * Built once per formatter with the device's default locale; every log line reuses this
     * instance to stamp the current time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(H4c5f673a._se_v1("").intern(), Locale.getDefault());
    private ILogDestination destination;

    /**
     * 默认tag
     */
    public String defaultTag = "";

    /**
     * Filled once at construction; keeps the lookup's fallback text when no running process
     * matches.
     */
    private String processName = "";

    /**
     * 调用方法的堆栈层的深度.  默认为8
     */
    public int stackDepth = 8;

    /**
     * constructor
     *
     * @param context     context
     * @param destination 日志输出目标
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        this.destination = LogFormatters.wrap(destination);
        // Looked up here rather than on each log call, because the pid and its process name stay
        // the same for the life of the process.
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * 获取调用日志方法的类名及方法名
     *
     * @return 调用日志方法的类名及方法名
     */
    private String getCallerMethod() {
        try {
            // Index counts from the top of the current thread's stack, which includes
            // getStackTrace and this method themselves; a depth past the stack's length throws and
            // falls through to the empty result.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String className = ste.getClassName();
            // Keeps only the part after the last separator: with the separator at index 7 the name
            // starts at 8, and when it is absent lastIndexOf gives -1, so the whole name is kept.
            className = className.substring(className.lastIndexOf(H4c5f673a._se_v1("").intern()) + 1);
            String methodName = ste.getMethodName();
            return String.format(H4c5f673a._se_v1("").intern(), className, methodName);
        } catch (Throwable e) {
            return "";
        }
    }

    private static String getProcessName(Context context) {
        // Fallback returned when no entry matches this pid or the lookup throws.
        String processName = H4c5f673a._se_v1("").intern();
        try {
            int pid = Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(H4c5f673a._se_v1("").intern());
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            // Stops at the first entry whose pid equals this process's pid; any Throwable raised
            // during the lookup is swallowed and the fallback is kept.
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcessInfoList) {
                if (appProcessInfo.pid == pid) {
                    processName = appProcessInfo.processName;
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        return processName;
    }

    /**
     * Message and throwable together give message, separator, then trace; a throwable alone gives
     * just the trace; neither gives the trimmed default text.
     */
    private String formatMessage(String msg, Throwable t) {
        if (t != null && msg != null)
            msg += H4c5f673a._se_v1("").intern() + getStackTraceString(t);
        if (t != null && msg == null)
            msg = getStackTraceString(t);

        if (TextUtils.isEmpty(msg))
            msg = H4c5f673a._se_v1("").intern().trim();
        else
            msg = msg.trim(); // 先将前面的插入的空格trim, 避免影响判断

        // 格式化JSON返回内容
        if (msg.startsWith(H4c5f673a._se_v1("").intern()) && msg.endsWith(H4c5f673a._se_v1("").intern())) {
            try {
                msg = new JSONObject(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }
        // Runs after the object check, so its output is tested again; array-shaped text gets the
        // same two-space indentation and also stays as it is if it fails to parse.
        if (msg.startsWith(H4c5f673a._se_v1("").intern()) && msg.endsWith(H4c5f673a._se_v1("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }

        String caller = getCallerLineInfo();
        // Caller line info is appended only when no throwable was passed; with one, the message
        // ends with the printed stack trace.
        if (t == null) {
            msg += H4c5f673a._se_v1("").intern() + caller;
        }
        return msg;
    }

    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        while (t != null) {
            t = t.getCause();
        }

        // printStackTrace writes the trace and its causes into this in-memory buffer; the writer
        // was created without auto-flush, so the flush below is needed before the buffer is read.
        ByteArrayOutputStream baostr = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(baostr, false);
        tr.printStackTrace(pw);
        pw.flush();
        return baostr.toString();
    }

    /**
     * 获取调用日志方法的类名及行号
     *
     * @return 调用日志方法的类名及行号
     */
    private String getCallerLineInfo() {
        try {
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String className = ste.getClassName();
            className = className.substring(className.lastIndexOf(H4c5f673a._se_v1("").intern()) + 1);
            // Formats the shortened class name with a suffix, plus the frame's line number; any
            // failure, including a depth past the stack's end, yields an empty string.
            return String.format(H4c5f673a._se_v1("").intern(), className + H4c5f673a._se_v1("").intern(), ste.getLineNumber());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 打印日志
     *
     * @param priority 优先级
     * @param tag      标签
     * @param msg      日志信息
     */
    @Override
    public final void log(int priority, String tag, String msg, Throwable t) {
        StringBuilder logInfo = new StringBuilder();
        logInfo.append(dateFormat.format(new Date())).append(H4c5f673a._se_v1("").intern()); // time
        logInfo.append(Process.myPid()).append(H4c5f673a._se_v1("").intern()); // pid
        logInfo.append(processName).append(H4c5f673a._se_v1("").intern()); // process name

        String priorityChar;
        // Priorities 1 through 5 each get their own label; any other value, such as 0 or 7, gets
        // the default label.
        switch (priority) {
            case 1:
                priorityChar = H4c5f673a._se_v1("").intern();
                break;
            case 2:
                priorityChar = H4c5f673a._se_v1("").intern();
                break;
            case 3:
                priorityChar = H4c5f673a._se_v1("").intern();
                break;
            case 4:
                priorityChar = H4c5f673a._se_v1("").intern();
                break;
            case 5:
                priorityChar = H4c5f673a._se_v1("").intern();
                break;
            default:
                priorityChar = H4c5f673a._se_v1("").intern();
        }
        logInfo.append(priorityChar).append(H4c5f673a._se_v1("").intern());

        // add call method info
        String caller = getCallerMethod();
        String logTag = tag;
        // A null or empty tag falls back to defaultTag; if that is empty too, only the caller info
        // fills the tag position.
        if (TextUtils.isEmpty(logTag))
            logTag = defaultTag;

        if (!TextUtils.isEmpty(logTag)) {
            logInfo.append(logTag + H4c5f673a._se_v1("").intern() + caller);
        } else {
            logInfo.append(caller);
        }

        logInfo.append(H4c5f673a._se_v1("").intern());
        logInfo.append(formatMessage(msg, t));

        String s = logInfo.toString();
        // The terminator is added only when the line lacks it, so a message that already ends with
        // it is not doubled.
        String lineEnd = H4c5f673a._se_v1("").intern();
        if (!s.endsWith(lineEnd)) {
            s += lineEnd;
        }

        // 输出目标收到的是调用方传入的原始 tag
        destination.log(priority, tag, s);
    }
}
