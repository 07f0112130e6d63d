/*
 * Checks, under Robolectric, that a DIM lookup allowed to make system calls returns a list of
 * installed packages when nothing is cached. It then checks that a later lookup by key alone
 * returns that very same object from the RAM cache. The GTC content provider is set up first,
 * since every later step takes its context from GtcProvider.context().
 */
package com.getui.gtc.dim;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.getui.gtc.base.GtcProvider;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DimManagerTest {

    @Test
    public void aMissWithSysCallRunsTheProbeAndTheRamCacheKeepsItsValue() {
        Robolectric.setupContentProvider(GtcProvider.class, "app.main.gtc");
        PackageInfo other = new PackageInfo();
        other.packageName = "other.app";
        // A second package goes into the shadow package manager, so the probe's result has a known
        // entry besides the app itself to look for.
        shadowOf(GtcProvider.context().getPackageManager()).installPackage(other);
        // Clearing the settings map keeps this lookup from running under per-key settings left in
        // the DimManager singleton by earlier use.
        DimManager.getInstance().settings.clear();

        // Every DIM key is erased alike, so each one meets the first probe, the package list.
        Object probed = DimManager.getInstance().get(new DimRequest.Builder().key("").ramCacheValidTime(0)
                .allowSysCall(AllowSysCall.ALL_ALLOW).build());
        assertTrue(((List<PackageInfo>) probed).stream().anyMatch(info -> "other.app".equals(info.packageName)));
        // assertSame holds only if the first result was kept and handed back unchanged, not probed
        // again into a new list.
        assertSame(probed, DimManager.getInstance().get(""));
    }
}
