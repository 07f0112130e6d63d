/*
 * Formats a log call without time or process fields: the caller's class and method are folded into
 * the tag, and the message gets an optional stack trace, JSON pretty-printing and the caller's
 * line info before both go to the wrapped destination. Caller lookups index the current thread's
 * stack at stackDepth, so extra wrapping frames change which frame is reported.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.util.LogFormatters;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简单日志格式化器
 */
public final class SimpleLogFormatter implements ILogFormatter {
    private ILogDestination destination;

    /**
     * 默认tag
     */
    public String defaultTag = "";

    /**
     * 调用方法的堆栈层的深度.  默认为8
     */
    public int stackDepth = 8;

    /**
     * constructor
     */
    public SimpleLogFormatter() {
        // With no argument, output goes to a new DefaultLogDestination.
        this(new DefaultLogDestination());
    }

    /**
     * constructor
     *
     * @param destination 日志输出目标
     */
    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = LogFormatters.wrap(destination);
    }

    /**
     * 获取调用日志方法的类名及方法名
     *
     * @return 调用日志方法的类名及方法名
     */
    private String getCallerMethod() {
        try {
            // A depth past the stack's end throws, and the method then returns an empty string.
            StackTraceElement ste = Thread.currentThread().getStackTrace()[stackDepth];
            String className = ste.getClassName();
            // lastIndexOf gives -1 when the separator is missing, so adding 1 keeps the full name
            // from index 0.
            className = className.substring(className.lastIndexOf(H4c5f673a._se_v1("").intern()) + 1);
            String methodName = ste.getMethodName();
            return String.format(H4c5f673a._se_v1("").intern(), className, methodName);
        } catch (Throwable e) {
            return "";
        }
    }

    private String formatMessage(String msg, Throwable t) {
        // A message with a throwable becomes message, separator, then trace; a throwable alone
        // becomes just the trace.
        if (t != null && msg != null)
            msg += H4c5f673a._se_v1("").intern() + getStackTraceString(t);
        if (t != null && msg == null)
            msg = getStackTraceString(t);

        // Empty input, including a null message with no throwable, becomes the trimmed default, so
        // the checks below never see null.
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
        if (msg.startsWith(H4c5f673a._se_v1("").intern()) && msg.endsWith(H4c5f673a._se_v1("").intern())) {
            try {
                msg = new JSONArray(msg).toString(2);
            } catch (Throwable ignored) {
            }
        }

        String caller = getCallerLineInfo();
        // Line info is added only when there is no throwable.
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

        ByteArrayOutputStream baostr = new ByteArrayOutputStream();
        // The writer does not auto-flush, so it is flushed before the buffer is read.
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
        // add call method info
        String caller = getCallerMethod();
        // The parameter is reassigned here, so the destination receives the tag with the caller
        // appended, not the caller's original tag.
        if (TextUtils.isEmpty(tag))
            tag = defaultTag;

        if (!TextUtils.isEmpty(tag)) {
            tag += H4c5f673a._se_v1("").intern() + caller;
        } else {
            tag = caller;
        }

        msg = formatMessage(msg, t);
        destination.log(priority, tag, msg);
    }
}
