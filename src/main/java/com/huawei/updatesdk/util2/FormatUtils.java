package com.huawei.updatesdk.util2;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {

    public static int getPercent(long j, long j2) {
        if (j2 <= 0) {
            return 0;
        }
        return Math.min(Long.valueOf(Math.round((((double) j) / ((double) j2)) * 100.0d)).intValue(), 100);
    }

    public static String formatPercent(int i) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMinimumFractionDigits(0);
        return percentInstance.format(((double) i) / 100.0d);
    }

    public static String formatSize(Context context, long j) {
        String formatName = StringDecoder._se_v1("").intern();
        if (j == 0) {
            return context.getString(ResourceHelper.getStringId(context, formatName), StringDecoder._se_v1("")
.intern());
        }
        DecimalFormat decimalFormat = null;
        if (j > 104857) {
            decimalFormat = new DecimalFormat(StringDecoder._se_v1("")
.intern());
        } else if (j > 10485) {
            decimalFormat = new DecimalFormat(StringDecoder._se_v1("")
.intern());
        }
        if (decimalFormat != null) {
            return context.getString(ResourceHelper.getStringId(context, formatName), decimalFormat.format(((double) j) / 1048576.0d));
        }
        return context.getString(ResourceHelper.getStringId(context, formatName), StringDecoder._se_v1("")
.intern());
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
