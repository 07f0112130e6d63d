/*
 * Checks the update SDK's device and app descriptions under Robolectric. It covers the package
 * digest cache for the test app, certificate reading from an APK, ProductInfo fields,
 * EnvironmentProbe's mode, ResultCode's code and the user agent. AppContext is given the
 * application context first, because the later helpers, such as getUserAgent, take no context of
 * their own.
 */
package com.huawei.updatesdk.certs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;


import com.huawei.updatesdk.core.service.context.AppContext;
import com.huawei.updatesdk.digest.PackageDigestCache;
import com.huawei.updatesdk.probe.check.EnvironmentProbe;
import com.huawei.updatesdk.service.storage.CacheStore;
import com.huawei.updatesdk.sysinfo.ProductInfo;
import com.huawei.updatesdk.task.UserAgentProvider;
import com.huawei.updatesdk.util2.ResultCode;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndAppInfoTest {

    @Test
    public void describesDeviceAndApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.getInstance().setContext(context);
        // The app's own PackageInfo is edited so that its source APK is an empty temp file and its
        // last update time is 42; this object is passed straight to the digest cache.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        File apk = File.createTempFile("app", ".apk");
        info.applicationInfo.sourceDir = apk.getPath();
        info.lastUpdateTime = 42;

        // The digest algorithm's name is erased, so no digest comes out; the stamp and digest keys are one
        // (both erased prefixes), and the missing digest removes the stamp.
        assertNull(PackageDigestCache.getInstance().getPackageDigest(info));
        assertNull(CacheStore.getInstance().getString(info.packageName));
        // The parser class's name is erased.
        assertNull(PackageCertReader.readCertificates(apk).certificates);

        ProductInfo product = new ProductInfo();
        // Under Robolectric the device id is expected to be empty, the product model equal to
        // Build.PRODUCT, and both the probe mode and the result code 0.
        assertEquals("", product.getDeviceId());
        assertEquals(Build.PRODUCT, product.getProductModel());
        assertEquals(0, EnvironmentProbe.detectMode());
        assertEquals(0, ResultCode.getInstance().getCode());
        // The user agent is the package name, the version name and the brand joined with no
        // separator, using the version name from the PackageInfo above.
        assertEquals(context.getPackageName() + info.versionName + Build.BRAND, UserAgentProvider.getUserAgent());
    }
}
