/*
 * Static checks of whether an absolute expiry time in wall-clock milliseconds has passed. A null
 * time counts as expired. isExpiredWithDelay moves the current time forward by a margin, so a time
 * that will pass within that margin also counts as expired.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;

/**
 * 配置文件更新时间检查
 */
public class ExpiryChecker {

    private static final String TAG = "";

    public ExpiryChecker() {
    }

    public static boolean isExpired(Long expireTime) {
        if(expireTime == null) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return true;
        } else {
            try {
                long now = System.currentTimeMillis();
                // A time equal to now is not yet expired: expire 1000 at now 1000 gives 0, so the
                // method returns false.
                if(expireTime.longValue() - now < 0L) {
                    Logger.v(TAG, H4c5f673a._se_v1("").intern());
                    return true;
                } else {
                    Logger.v(TAG, H4c5f673a._se_v1("").intern());
                    return false;
                }
            } catch (NumberFormatException e) {
                Logger.v(TAG, H4c5f673a._se_v1("").intern());
                return true;
            }
        }
    }

    /**
     * delay is added straight to currentTimeMillis, so it is in milliseconds, and a negative delay
     * makes the check more lenient.
     */
    public static boolean isExpiredWithDelay(Long expireTime, long delay) {
        if(expireTime == null) {
            Logger.v(TAG, H4c5f673a._se_v1("").intern());
            return true;
        } else {
            try {
                long now = System.currentTimeMillis();
                // With expire 10000, now 9000 and delay 2000, 10000 - 11000 < 0 gives true, while
                // a delay of 500 gives false.
                if(expireTime.longValue() - (now + delay) < 0L) {
                    return true;
                } else {
                    Logger.v(TAG, H4c5f673a._se_v1("").intern());
                    return false;
                }
            } catch (NumberFormatException e) {
                Logger.v(TAG, H4c5f673a._se_v1("").intern());
                return true;
            }
        }
    }
}
