/*
 * Works out a result code once per process and shares it through a singleton. It first takes a
 * stored integer and, when that is 0, reads a stored text, takes the part after a separator and
 * maps it back to a code through a fixed message table.
 */
package com.huawei.updatesdk.util2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.probe.check.StringUtil;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.util.HashMap;
import java.util.Map;

public final class ResultCode {

    /**
     * Codes 1 to 12 map to fixed messages; readStoredCode searches this table in reverse, from
     * message to code.
     */
    private static final Map<Integer, String> statusMessages;
    private int code;

    static {
        HashMap hashMap = new HashMap();
        statusMessages = hashMap;
        hashMap.put(Integer.valueOf(1), StringDecoder._se_v1("").intern());
        statusMessages.put(Integer.valueOf(2), StringDecoder._se_v1("").intern());
        statusMessages.put(Integer.valueOf(3), StringDecoder._se_v1("").intern());
        // Codes 4 and 5 share one message, so the reverse lookup of that message may return
        // either, depending on HashMap order.
        String sharedMessage = StringDecoder._se_v1("").intern();
        statusMessages.put(Integer.valueOf(4), sharedMessage);
        statusMessages.put(5, sharedMessage);
        statusMessages.put(6, StringDecoder._se_v1("").intern());
        statusMessages.put(7, StringDecoder._se_v1("").intern());
        statusMessages.put(8, StringDecoder._se_v1("").intern());
        statusMessages.put(8, StringDecoder._se_v1("").intern());
        statusMessages.put(9, StringDecoder._se_v1("").intern());
        statusMessages.put(10, StringDecoder._se_v1("").intern());
        statusMessages.put(11, StringDecoder._se_v1("").intern());
        statusMessages.put(12, StringDecoder._se_v1("").intern());
    }

    // Created after the table is filled, since the constructor looks codes up in it.
    private static ResultCode instance = new ResultCode();

    /**
     * The stored integer comes first; the message lookup runs only when that integer is 0.
     */
    private ResultCode() {
        this.code = 0;
        int readDefaultCode = readDefaultCode();
        this.code = readDefaultCode;
        // A code of 0 here means no code was found in either source, and it stays 0.
        if (readDefaultCode == 0) {
            this.code = readStoredCode();
        }
        ExceptionLogger.logInfo(StringDecoder._se_v1("")
        .intern(), StringDecoder._se_v1("")
        .intern() + this.code);
    }

    /**
     * String.split takes a regular expression and drops trailing empty parts, so text ending in
     * the separator gives one part.
     */
    private String parseMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] split = str.split(StringDecoder._se_v1("").intern());
            // Only exactly two parts count: a<sep>b gives b, while a<sep>b<sep>c or text without
            // the separator gives "".
            if (split.length == 2) {
                return split[1];
            }
        }
        return "";
    }

    /**
     * Returns the first table code whose message equals the parsed text, or 0 when the text is
     * empty or matches none.
     */
    private int readStoredCode() {
        String message = parseMessage(StringUtil.resolve(StringDecoder._se_v1("")
        .intern(), ""));
        if (!TextUtils.isEmpty(message)) {
            for (Map.Entry<Integer, String> entry : statusMessages.entrySet()) {
                if (message.equals(entry.getValue())) {
                    return entry.getKey().intValue();
                }
            }
        }
        return 0;
    }

    /**
     * Returns 0 as the fallback when StringUtil.getInt finds no value.
     */
    private int readDefaultCode() {
        return StringUtil.getInt(StringDecoder._se_v1("")
        .intern(), 0);
    }

    public static ResultCode getInstance() {
        return instance;
    }

    /**
     * Fixed when the class loads; later changes to the stored values are not seen.
     */
    public int getCode() {
        return this.code;
    }
}
