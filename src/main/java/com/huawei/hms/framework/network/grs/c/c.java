package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.JsonValueReader;
import com.huawei.hms.framework.network.grs.a.a;

import org.json.JSONException;

public class c {

    private Context a;

    private a c;

    private GrsBaseInfo b;

    /**
     * Construct the request handler
     * @param context : android context
     * @param cacheService : holder of the caches and of the request client
     * @param baseInfo : GRS base info
     */
    public c(Context context, a cacheService, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = cacheService;
    }

    /**
     * Reads the value from the cache. When it is empty or its stored time is rejected, a new request is recorded and
     * sent, waiting for the answer when isCheckResponed is set.
     * @param isCheckResponed: whether to wait for the response
     * @return the value found, possibly empty
     */
    public String a(boolean isCheckResponed) {
        String cachedData = c.a().a(H4c5f673a._se_v1("").intern(), "");
        String primaryKey = H4c5f673a._se_v1("").intern();
        String secondaryKey = H4c5f673a._se_v1("").intern();
        String responseUrl = JsonValueReader.a(cachedData, primaryKey, secondaryKey);
        String message = H4c5f673a._se_v1("").intern() + responseUrl;
        String tag = H4c5f673a._se_v1("").intern();
        Logger.i(tag, message);
        String storedTimeText = c.a().a(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        long storedTime = 0;
        if (!TextUtils.isEmpty(storedTimeText) && storedTimeText.matches(H4c5f673a._se_v1("").intern())) {
            try {
                storedTime = Long.parseLong(storedTimeText);
            }
            catch (NumberFormatException exception) {
                Logger.w(tag, H4c5f673a._se_v1("").intern(), exception);
            }
        }
        if (TextUtils.isEmpty(responseUrl) || com.huawei.hms.framework.network.grs.d.e.a(storedTime)) {
            com.huawei.hms.framework.network.grs.c.b.c requestBuilder =
                new com.huawei.hms.framework.network.grs.c.b.c(b, a);
            requestBuilder.a(primaryKey);
            com.huawei.hms.framework.network.grs.a.c store = c.c();
            if (store != null) {
                String storeKey = H4c5f673a._se_v1("").intern();
                String storedData = store.a(storeKey, "");
                String mergedData;
                try {
                    mergedData = n.a(storedData, requestBuilder.c());
                }
                catch (JSONException exception) {
                    Logger.w(tag, H4c5f673a._se_v1("").intern(), exception);
                    mergedData = null;
                }
                if (!TextUtils.isEmpty(mergedData)) {
                    store.b(storeKey, mergedData);
                }
            }
            if (isCheckResponed) {
                f synResponse = c.b().a(requestBuilder, primaryKey, store);
                if (synResponse != null) {
                    responseUrl = JsonValueReader.a(synResponse.i(), primaryKey, secondaryKey);
                }
                Logger.i(tag, H4c5f673a._se_v1("").intern() + responseUrl);
            }
            else {
                Logger.i(tag, H4c5f673a._se_v1("").intern());
                c.b().a(requestBuilder, null, primaryKey, store);
            }
        }
        return responseUrl;
    }

}
