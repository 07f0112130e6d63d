/*
 * Resolves a single string value and keeps it in a static field shared by every instance, which
 * getUrlKey returns. onUrlList fills that field only while it is empty. It first tries building a
 * value locally with a ServiceVerifyKit builder, fed with the app context, an activity intent,
 * signature strings resolved from resource names, and package names from SysInfo. If that yields
 * nothing, queryAppInfo runs a retried update-check request and takes the URL of the returned app
 * info. onResult bypasses both paths and overwrites the field directly.
 */
package com.huawei.updatesdk.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.bean.registry.UpdateCheckTask;
import com.huawei.updatesdk.core.service.task.bean.Bean;
import com.huawei.updatesdk.core.service.task.bean.UpdateParams;
import com.huawei.updatesdk.service.appmgr.bean.AppRequestBean;
import com.huawei.updatesdk.service.appmgr.bean.FallbackBean;
import com.huawei.updatesdk.sysinfo.BaseInfo;
import com.huawei.updatesdk.support.info.SysInfo;
import com.huawei.updatesdk.util2.FormatUtils;
import com.huawei.updatesdk.util2.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifier extends UrlFetchTask {

    /**
     * Static, so all instances read and write one value; null or empty means nothing has been
     * resolved yet.
     */
    private static String cachedResult;

    /**
     * Returns null if any step throws, because every Throwable is caught and logged while
     * verifyInfo stays null.
     */
    private String buildVerifyInfo(List<String> list) {
        String TAG = H4c5f673a._se_v1("").intern();
        String verifyInfo = null;
        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder verifyBuilder = new ServiceVerifyKit.Builder();
            Intent serviceIntent = new Intent(H4c5f673a._se_v1("").intern());
            verifyBuilder.c(context).e(serviceIntent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // The entries are resource names, resolved to strings; any that resolve to empty are
            // dropped, and d() is called only if at least one survives, e.g. names [a, b] where b
            // resolves empty pass only a's string.
            if (!FormatUtils.isEmpty(list)) {
                List<String> signList = new ArrayList<>();
                for (String name : list) {
                    String namedIdStr = ResourceHelper.getStringById(context, name);
                    if (!TextUtils.isEmpty(namedIdStr)) {
                        signList.add(namedIdStr);
                    }
                }
                if (!FormatUtils.isEmpty(signList)) {
                    verifyBuilder.d(signList);
                }
            }
            BaseInfo baseInfo = SysInfo.getInstance();
            // Each package name from SysInfo is registered together with the SysInfo context, not
            // the AppContext one.
            for (String pkgName : baseInfo.getPackageNames()) {
                verifyBuilder.a(baseInfo.getContext(), pkgName);
            }
            verifyInfo = verifyBuilder.b();
            UpdateLog.info(TAG, H4c5f673a._se_v1("").intern() + verifyInfo);
        } catch (Throwable t) {
            UpdateLog.warn(TAG, H4c5f673a._se_v1("").intern() + t.toString());
        }
        return verifyInfo;
    }

    /**
     * The request URL is set before the task is built so the check goes to the resource-configured
     * address.
     */
    private void queryAppInfo() {
        UpdateParams.setUrl(getDefaultUrl(AppContext.getInstance().getContext()));
        AppRequestBean appRequestBean = new AppRequestBean(null);
        Bean bean = new UpdateCheckTask(appRequestBean, null).runWithRetry();
        // On failure nothing is stored, so cachedResult stays empty and the next onUrlList call
        // tries both paths again.
        if (bean.isSuccess()) {
            FallbackBean fallbackBean = (FallbackBean) bean;
            String msg;
            // The cache is updated only when app info is present; otherwise only the bean's
            // description is logged.
            if (fallbackBean.getAppInfo() != null) {
                cachedResult = fallbackBean.getAppInfo().getUrl();
                msg = H4c5f673a._se_v1("").intern() + cachedResult;
            } else {
                msg = H4c5f673a._se_v1("").intern() + fallbackBean.toString();
            }
            UpdateLog.info(H4c5f673a._se_v1("").intern(), msg);
        }
    }

    @Override
    public String getServiceName() {
        return H4c5f673a._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        return ResourceHelper.getStringById(context, H4c5f673a._se_v1("").intern());
    }

    @Override
    public void onResult(String result) {
        UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + result);
        cachedResult = result;
    }

    @Override
    public void onUrlList(List<String> imageUrlList) {
        // Once cachedResult is non-empty, later calls do nothing, regardless of the list passed.
        if (TextUtils.isEmpty(cachedResult)) {
            cachedResult = buildVerifyInfo(imageUrlList);
            // Local verification gave nothing, so ask the server instead.
            if (TextUtils.isEmpty(cachedResult)) {
                queryAppInfo();
            }
            // Logs the final value, which can still be null if both paths failed.
            UpdateLog.info(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + cachedResult);
        }
    }

    @Override
    public String getUrlKey() {
        // Null until onUrlList or onResult has stored a value.
        return cachedResult;
    }
}
