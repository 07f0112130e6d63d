/*
 * Runs PackageVerifier under Robolectric against one hand-built PackageInfo. configure is given a
 * map, a list and a priority map, all keyed by "app.one", plus two meta-data key/value filters.
 * buildVerifyResult then scores the package by signature string and package name. The assertions
 * cover three cases: a matching signature with meta-data present yields a scored result, while
 * another signature, or no meta-data at all, yields null.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageVerifierTest {

    @Test
    public void allowListedPackageIsScoredByListAndMetaFilters() {
        PackageVerifier verifier = new PackageVerifier(RuntimeEnvironment.getApplication());
        // The meta-data below sets "k" to "v" and "m" to "y", so only the first of these two
        // filters matches.
        List<ServiceVerifyKit.b> filters = Arrays.asList(new ServiceVerifyKit.b("k", "v"), new ServiceVerifyKit.b("m", "x"));
        verifier.configure("action", null, null, null, null, Collections.singletonMap("app.one", new String[] {"AB"}),
                Collections.singletonMap("app.one", 5), 0, Collections.singletonList("app.one"), filters, 2, null, null,
                new Intent("action"), ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("k", "v");
        info.applicationInfo.metaData.putString("m", "y");

        VerifyResult result = verifier.buildVerifyResult(info, "AB", "app.one", 0);
        assertEquals(1, result.getListed());
        // No priority offset in the meta-data: the default 1000 is added.
        assertEquals(1005, result.getPriority());
        assertEquals(1, result.getInList());
        // One match of two filters: "k" equals "v", but "m" holds "y", not "x".
        assertEquals(1, result.getMatchCount());
        assertEquals(0, result.getVendorMatch());
        // Given the same bundle and filters with 1 as its second argument, the check reports 0
        // even though one filter matches.
        assertEquals(0, verifier.checkMetaFilters(info.applicationInfo.metaData, 1, filters));
        // Only the signature changes here, from "AB" to "CD", and that alone is enough to give no
        // result.
        assertNull(verifier.buildVerifyResult(info, "CD", "app.one", 0));
        info.applicationInfo.metaData = null;
        // With the signature matching again but the meta-data bundle removed, there is still no
        // result, so the bundle must be present before any scoring.
        assertNull(verifier.buildVerifyResult(info, "AB", "app.one", 0));
    }
}
