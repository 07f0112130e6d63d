/*
 * Works out which device family the app runs on and caches the first positive answer as a
 * CoreConsts.Device code. getDeviceType tries three checks in a fixed order and stops at the first
 * match. The first compares the brand and then a version read by reflection against a fixed
 * minimum. The second asks whether a service in one package resolves. The third tests a brand
 * substring and then resolves a service action. The last two read SdkContext.context, so it must
 * be set before the first call.
 */
package com.quaberel.sdk.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.SdkContext;

import java.lang.reflect.Method;

/**
 * 检测识别仅安卓SDK能获取的设备信息
 */

public final class DeviceDetector {
    // brand key ( 仅小写 )
    public static final String brandKey = StringDecryptor._se_v1("").intern().toLowerCase();
    /**
     * NONE means nothing matched yet, so each call made while it is still NONE runs all the checks
     * again.
     */
    private static int deviceType = CoreConsts.Device.NONE.code;

    public static int getDeviceType() {
        if (deviceType == CoreConsts.Device.NONE.code) {
            if (isBrandVersionAtLeast()) {
                deviceType = CoreConsts.Device.SMARTISAN.code;
            } else if (isPackageServicePresent()) {
                deviceType = CoreConsts.Device.HISENSE.code;
            }  else {
                String brand = android.os.Build.BRAND.toLowerCase();
                boolean result = false;
                if (!TextUtils.isEmpty(brand)) {
                    if (brand.contains(StringDecryptor._se_v1("").intern())) {
                        Intent intentsony = new Intent(StringDecryptor._se_v1("").intern());
                        // This lookup is not inside a try, so a null SdkContext.context or a
                        // package manager exception reaches the caller.
                        ResolveInfo resolveInfosSony = SdkContext.context.getPackageManager().resolveService(intentsony, PackageManager.GET_SIGNATURES);
                        if (resolveInfosSony != null && resolveInfosSony.serviceInfo != null) {
                            result = true;
                        }

                    }
                }
                // A false result leaves deviceType at NONE instead of caching a negative answer.
                if (result) {
                    deviceType = CoreConsts.Device.SONY.code;
                }
            }
        }
        return deviceType;
    }

    /**
     * True only for the matching brand with a version equal to or above ver2; any exception along
     * the way yields false.
     */
    private static boolean isBrandVersionAtLeast() {
        final String spliter = StringDecryptor._se_v1("").intern();
        int compareResult = -1;
        // 不是指定品牌根本不用往下看，避免异常丢给框架
        try {
            if (!TextUtils.equals(brandKey, Build.BRAND.toLowerCase())) {
                return false;
            }
            //通过反射调用静态方法获取版本字符串
            Class<?> smartisanOSForm = Class.forName(StringDecryptor._se_v1("").intern());
            Method mEdge = smartisanOSForm.getMethod(StringDecryptor._se_v1("").intern(), String.class, String.class);
            mEdge.setAccessible(true);
            String mEdgeValue = (String) mEdge.invoke(null, StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            // Keeps only the text before the first separator match; a null from invoke throws here
            // and is caught below as false.
            String[] splitIng = mEdgeValue.split(StringDecryptor._se_v1("").intern());
            String ver1 = splitIng[0];
            String ver2 = StringDecryptor._se_v1("").intern();
            // 非合法格式的直接判为不满足
            String ptn = StringDecryptor._se_v1("").intern();
            ver1 = ver1.trim();
            // If either string fails the pattern, the result is -2, which the final check rejects.
            if (!ver1.matches(ptn) || !ver2.matches(ptn)) {
                compareResult = -2;
            } else {
                String[] vs1 = ver1.split(spliter);
                String[] vs2 = ver2.split(spliter);
                int csz1 = vs1.length;
                int csz2 = vs2.length;
                // Compares the parts as integers, index by index, up to the longer length: for
                // example, 6,1 against 6,0,5 stops at index 1 with 1 > 0 and gives 1.
                int csz = (csz1 > csz2) ? csz1 : csz2;
                compareResult = 0;
                int i;
                for (i = 0; i < csz; i++) {
                    if (i < csz1 && i < csz2) {
                        int v1 = Integer.parseInt(vs1[i]);
                        int v2 = Integer.parseInt(vs2[i]);
                        if (v1 > v2) {
                            compareResult = 1;
                            break;
                        } else if (v1 < v2) {
                            compareResult = -1;
                            break;
                        }
                    } else if (csz1 > csz2) {
                        compareResult = 0;
                        for (i = csz2; i < csz1; i++) {
                            if (Integer.parseInt(vs1[i]) > 0) compareResult = 1;
                        }
                        break;
                    } else {
                        compareResult = 0;
                        for (i = csz1; i < csz2; i++) {
                            if (Integer.parseInt(vs2[i]) > 0) compareResult = -1;
                        }
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            e.getMessage();
            return false;
        }
        return compareResult >= 0;
    }

    /**
     * True when any service in the given package resolves; any exception, including one from a
     * null context, gives false.
     */
    private static boolean isPackageServicePresent() {
        try {
            PackageManager pm = SdkContext.context.getPackageManager();
            Intent appIntent = new Intent();
            appIntent.setPackage(StringDecryptor._se_v1("").intern());
            ResolveInfo appInfo =pm.resolveService(appIntent, PackageManager.GET_SIGNATURES);
            if (appInfo != null) {
                return true;
            }
        }catch (Throwable e) {
            e.getMessage();
        }
        return false;
    }


}
