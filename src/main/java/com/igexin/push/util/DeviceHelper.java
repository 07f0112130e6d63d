/*
 * Gathers device data: the target SDK, brand, ABI, installed packages, Wi-Fi details and several
 * values requested from DimManager by key. Each lookup catches its own failures and returns a
 * default, null or an empty list. getBrandId runs a command chosen by brand and caches its output,
 * and updateCachedValue sends changed values to storage through BrandUpdateTask.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.dim.AllowSysCall;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.igexin.logging.LogHelper;
import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.config.PushConfig;
import com.igexin.push.core.PushState;
import com.igexin.push.core.storage2.BrandUpdateTask;
import com.igexin.push.core.storage2.ConfigStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceHelper {
    public static final String EMPTY = "";
    /**
     * Filled only by getBrandId. It is reused only when it is non-empty.
     */
    private static String brandCache;

    /**
     * Returns 0 when the package lookup fails for any reason.
     */
    public static int getTargetSdkVersion(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (Exception e) {
            // ignore
        }
        return version;
    }


    private static String getBrand() {
        return Build.BRAND;
    }

    public static String getExtraInfo() {
        return getBrand();
    }

    /**
     * 获取设备型号
     */
    private static String getModel() {
        return Build.MODEL;
    }


    /**
     * 获取应用列表
     *
     * @return List<PackageInfo>
     */
    public static List<PackageInfo> getPackageInfos() {
        // First asks DimManager for keyAI with both cache lifetimes set to 0. Only a null or empty
        // result leads to the fallback below.
        List<PackageInfo> listPI = null;

        try {
            listPI = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(((Constants.StringTable) null).keyAI)
                    .ramCacheValidTime(0)
                    .storageCacheValidTime(0)
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    .build());
        } catch (Exception e) {
            // ignore
        }

        if (listPI == null || listPI.size() == 0) {
            try {
                // appListMode 4 tries keyAJ and 2 tries keyAH. Mode 0 and any other value only
                // log, so the list stays null or empty.
                switch (PushConfig.appListMode) {
                    case 4:
                        LogHelper.log(H4c5f673a._se_v1("").intern());
                        listPI = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(((Constants.StringTable) null).keyAJ)
                                .ramCacheValidTime(0)
                                .storageCacheValidTime(0)
                                .allowSysCall(AllowSysCall.ALL_ALLOW)
                                .build());
                        break;
                    case 2:
                        LogHelper.log(H4c5f673a._se_v1("").intern());
                        listPI = (List<PackageInfo>) DimManager.getInstance().get(new DimRequest.Builder().key(((Constants.StringTable) null).keyAH)
                                .ramCacheValidTime(0)
                                .storageCacheValidTime(0)
                                .allowSysCall(AllowSysCall.ALL_ALLOW)
                                .build());
                        break;
                    case 0:
                        LogHelper.log(H4c5f673a._se_v1("").intern());
                        break;
                    default:
                        LogHelper.log(H4c5f673a._se_v1("").intern());
                }
            } catch (Exception ignored) {
            }
        } else {
            LogHelper.log(H4c5f673a._se_v1("").intern(), new Object[0]);
        }

        // A null result becomes an empty list that cannot be changed. A non-empty list from
        // DimManager is returned as is.
        return listPI == null ? Collections.emptyList() : listPI;
    }


    public static Pair<String, String> getWifiSsidAndBssid() {
        try {
            // A null WifiInfo throws when it is read and ends up as null, the same as any other
            // failure.
            WifiInfo wifiInfo = (WifiInfo) DimManager.getInstance().get(((Constants.StringTable) null).keyAD);
            return Pair.create(wifiInfo.getSSID(), wifiInfo.getBSSID());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedStringA() {
        try {
            // Requests keyJ with useExpiredCacheForReserve enabled, and returns null on any
            // failure. The next two methods do the same for keyF and keyB.
            DimRequest dimRequest = new DimRequest.Builder().key(((Constants.StringTable) null).keyJ)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(dimRequest);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedStringB() {
        try {
            DimRequest dimRequest = new DimRequest.Builder().key(((Constants.StringTable) null).keyF)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(dimRequest);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedStringC() {
        try {
            DimRequest dimRequest = new DimRequest.Builder().key(((Constants.StringTable) null).keyB)
                    .useExpiredCacheForReserve(true)
                    .build();
            return (String) DimManager.getInstance().get(dimRequest);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Plain lookups by key with no request options, returning null on failure. The next two do the
     * same for keyQ and keyR.
     */
    public static String getCachedStringD() {
        try {
            return (String) DimManager.getInstance().get(((Constants.StringTable) null).keyE);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedStringE() {
        try {
            return (String) DimManager.getInstance().get(((Constants.StringTable) null).keyQ);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCachedStringF() {
        try {
            return (String) DimManager.getInstance().get(((Constants.StringTable) null).keyR);
        } catch (Exception e) {
            return null;
        }
    }

    public static List<ScanResult> getScanResults() {
        try {
            return (List<ScanResult>) DimManager.getInstance().get(((Constants.StringTable) null).keyAE);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPrimaryAbi() {
        String primaryAbi = EMPTY;
        try {
            // Catching Throwable covers an empty array and also a missing field on API levels
            // below 21.
            primaryAbi = Build.SUPPORTED_ABIS[0];
        } catch (Throwable ignored) {

        }
        return primaryAbi;
    }

    private static boolean isAboveSdk28() {
        // True only from API 29 upward, because P is 28.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P;
    }

    /**
     * Lowercases Build.BRAND and looks it up in a table built on each call. A match runs that
     * entry's command and caches the output, while no match returns an empty string without
     * caching.
     */
    public static String getBrandId() {
        final String defaultBrand = H4c5f673a._se_v1("").intern();
        if (!TextUtils.isEmpty(brandCache)) {
            return brandCache;
        }

        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                return EMPTY;
            }

            brand = brand.toLowerCase();
            Map<String, String> brandVersionMapping = new HashMap<>();
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), defaultBrand);
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), defaultBrand);
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), defaultBrand);
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), defaultBrand);
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), defaultBrand);
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            brandVersionMapping.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            if (brandVersionMapping.containsKey(brand)) {
                final String shellCommand = brandVersionMapping.get(brand);
                // Empty command output is stored too, but it does not pass the cache check, so the
                // command runs again on the next call.
                return brandCache = runShellCommand(shellCommand, EMPTY);
            }

        } catch (Throwable ignored) {

        }
        return EMPTY;
    }

    /**
     * Prepends two fixed fragments to the command and runs it with Runtime.exec(String), which
     * splits the text on whitespace. Output lines are joined with no separators, and any exception
     * returns defaultValue.
     */
    private static String runShellCommand(String command, final String defaultValue) {
        final StringBuilder commandBuilder = new StringBuilder(H4c5f673a._se_v1("").intern());
        commandBuilder.append(H4c5f673a._se_v1("").intern()).append(command);
        command = commandBuilder.toString();

        StringBuilder result = new StringBuilder();
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return result.toString();
    }

    /**
     * Compares in upper case on both sides, so the brand match ignores case.
     */
    public static boolean isBrandListed() {
        try {
            List<String> brandList = Arrays.asList(PushConfig.brandNames.toUpperCase().split(H4c5f673a._se_v1("").intern()));
            return brandList.contains(Build.BRAND.toUpperCase());
        } catch (Exception e) {
            // A null brandNames, or any other failure, is logged and the method returns false.
            LogHelper.log(new StringBuilder(H4c5f673a._se_v1("").intern()).append(PushConfig.brandNames).append(H4c5f673a._se_v1("").intern()).append(e.toString()).toString());
        }

        return false;
    }

    /**
     * Fetches keyL with no caching. A non-empty value that differs from PushState.cachedValue is
     * saved in memory and sent for storage.
     */
    public static String updateCachedValue() {
        String value = null;
        try {
            value = (String) DimManager.getInstance().get(new DimRequest.Builder().key(((Constants.StringTable) null).keyL)
                    .ramCacheValidTime(0)
                    .storageCacheValidTime(0)
                    .allowSysCall(AllowSysCall.ALL_ALLOW)
                    .build());
        } catch (Exception ignored) {
            // ignore
        }

        if (!TextUtils.isEmpty(value) && !value.equals(PushState.cachedValue)) {
            final ConfigStore store = ConfigStore.getInstance();
            // The memory copy is set before the task is submitted, so a repeat call with the same
            // value queues nothing more.
            PushState.cachedValue = value;
            TaskScheduler.getInstance().submit(new BrandUpdateTask(store, value), false, true);
        }
        // Returns the fetched value even when nothing changed, or null when the lookup failed.
        return value;
    }
}
