/*
 * Turns progress counts and sizes into display text and wraps a null-or-empty list check.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {

    /**
     * A total of zero or less returns 0 to avoid dividing by it.
     */
    public static int getPercent(long progress, long total) {
        if (total <= 0) {
            return 0;
        }
        // Rounds, then caps at 100: 50 of 200 gives 25, and 300 of 200 gives 150, capped to 100.
        return Math.min(Long.valueOf(Math.round((((double) progress) / ((double) total)) * 100.0d)).intValue(), 100);
    }

    /**
     * Divides by 100 because the percent formatter multiplies by 100; 25 becomes 0.25, shown as
     * 25% in many locales.
     */
    public static String formatPercent(int percent) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(((double) percent) / 100.0d);
    }

    public static String formatSize(Context context, long size) {
        String formatName = StringDecoder._se_v1("").intern();
        // Zero skips the division and fills the size string resource with a fixed text.
        if (size == 0) {
            return context.getString(ResourceHelper.getStringId(context, formatName), StringDecoder._se_v1("")
.intern());
        }
        DecimalFormat decimalFormat = null;
        // The size is divided by 1048576 before formatting, so 524288 is shown as 0.5 using the
        // first pattern.
        if (size > 104857) {
            decimalFormat = new DecimalFormat(StringDecoder._se_v1("")
.intern());
        } else if (size > 10485) {
            decimalFormat = new DecimalFormat(StringDecoder._se_v1("")
.intern());
        }
        if (decimalFormat != null) {
            return context.getString(ResourceHelper.getStringId(context, formatName), decimalFormat.format(((double) size) / 1048576.0d));
        }
        // Sizes up to 10485, including negative ones, get no decimal format and show a fixed text
        // instead.
        return context.getString(ResourceHelper.getStringId(context, formatName), StringDecoder._se_v1("")
.intern());
    }

    /**
     * Treats null the same as an empty list.
     */
    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
