/*
 * Reads a service address from a JSON asset bundled with the app and keeps it in memory, as the
 * fallback that UrlFetchTask uses when the network address lookup has no country code or returns
 * nothing. The parsed address is kept in cachedUrl, so only the first successful call reads the
 * asset. It also turns on the base class's caching and keys cached responses by the package name
 * held in OtaUpdateState.
 */
package com.huawei.updatesdk.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateState;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssetUrlTask extends UrlFetchTask {

    /**
     * Stays empty until a matching entry is found, so a failed parse is retried on the next
     * getDefaultUrl call.
     */
    private String cachedUrl = "";

    private String readAssetFile(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        // The buffer is sized from available() and filled by one read; the byte count is logged.
        byte[] buffer = new byte[in.available()]; // 按照文件的“字节流”长度 穿件对应大小的字节数组。
        int len = in.read(buffer);
        UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + len);
        in.close();
        return new String(buffer, H4c5f673a._se_v1("").intern());
    }

    @Override
    public String getServiceName() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        // Once an address has been found it is returned without touching the asset again.
        if (!TextUtils.isEmpty(cachedUrl)) {
            return cachedUrl;
        }
        try {
            String strResponse = readAssetFile(context, H4c5f673a._se_v1("").intern());
            JSONArray serviceInstance = new JSONObject(strResponse).getJSONArray(H4c5f673a._se_v1("").intern())
                    .getJSONObject(0).getJSONArray(H4c5f673a._se_v1("").intern());
            // Every entry is checked with no break, so if several match, the last one wins.
            for (int i = 0; i < serviceInstance.length(); ++i) {
                JSONObject rawData = serviceInstance.getJSONObject(i);
                String key = rawData.getString(H4c5f673a._se_v1("").intern());
                if (TextUtils.equals(H4c5f673a._se_v1("").intern(), key)) {
                    cachedUrl = rawData.getJSONObject(H4c5f673a._se_v1("").intern()).getString(H4c5f673a._se_v1("").intern());
                }
            }
        } catch (Exception e) {
            UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }
        // On any exception, or when no entry matches, this is whatever cachedUrl held before, the
        // empty string at first.
        return cachedUrl;
    }

    @Override
    public void onUrlList(List<String> urlList) {
    }

    @Override
    public String getUrlKey() {
        return OtaUpdateState.getInstance().getPackageName();
    }

    @Override
    public boolean shouldUseCache() {
        // This flag is passed to NetworkUtil.isNetworkAvailable when deciding whether to refresh.
        return true;
    }

}
