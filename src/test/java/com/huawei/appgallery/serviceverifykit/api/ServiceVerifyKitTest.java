/*
 * Installs two packages signed with the same certificate, each with an activity answering a custom
 * action. It gives ServiceVerifyKit's builder that intent, the certificate's SHA-256 digest as the
 * one accepted value, and a package name. Though the package manager resolves both activities, b()
 * returns null.
 */
package com.huawei.appgallery.serviceverifykit.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import java.security.MessageDigest;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.DigestUtils;

@RunWith(RobolectricTestRunner.class)
public class ServiceVerifyKitTest {

    @Test
    public void pickTrustedInstalledAppStopsAtTheErasedDigestAlgorithm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        Intent intent = new Intent("app.test.VERIFY");
        byte[] certificate = {1, 2, 3};
        // Both apps get the same certificate, empty application meta-data and an activity filtered
        // for the test action, so they differ only by name.
        for (String name : new String[] {"app.store.one", "app.store.two"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.metaData = new Bundle();
            // The signature holds the three certificate bytes that are hashed below.
            info.signatures = new Signature[] {new Signature(certificate)};
            packageManager.installPackage(info);
            ComponentName component = new ComponentName(name, name + ".Main");
            packageManager.addActivityIfNotPresent(component);
            packageManager.addIntentFilterForActivity(component, new IntentFilter(intent.getAction()));
        }
        // The accepted value is the hex form of the SHA-256 digest of the certificate both apps
        // are signed with.
        String digest = DigestUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(certificate), true);

        ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
        // The builder receives the context, the intent marked as resolving to activities, the
        // one-digest list and the package name app.store.one.
        builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
        builder.d(Collections.singletonList(digest));
        builder.a(context, "app.store.one");

        // Two resolved activities confirm that both installs and filters took effect, so the null
        // below is not for lack of candidates.
        assertEquals(2, context.getPackageManager().queryIntentActivities(intent, 0).size());
        // Both apps resolve, but the certificate digest's algorithm name is erased, so no app passes.
        assertNull(builder.b());
    }
}
