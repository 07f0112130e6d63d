/*
 * Computes a hash of an installed package's source file and caches it per package name in two
 * layers. The first layer is an in-memory map that lives as long as the getInstance singleton. The
 * second is a persistent CacheStore that keeps a stamp string and a digest per package. The stamp
 * joins lastUpdateTime, versionCode and package name, and a stamp mismatch forces the file to be
 * hashed again.
 */
package com.huawei.updatesdk.digest;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.util.FileUtils;
import com.huawei.updatesdk.service.storage.CacheStore;

import java.util.HashMap;
import java.util.Map;

public class PackageDigestCache {
    private static PackageDigestCache instance;
    /**
     * This is the in-memory layer. Its entry for a package is replaced whenever lastUpdateTime or
     * versionCode no longer matches.
     */
    private final Map<String, DigestEntry> digestsByPackage;

    private PackageDigestCache() {
        digestsByPackage = new HashMap();
    }

    public static synchronized PackageDigestCache getInstance() {
        PackageDigestCache packageDigestCache;
        synchronized (PackageDigestCache.class) {
            if (instance == null) {
                instance = new PackageDigestCache();
            }
            packageDigestCache = instance;
        }
        return packageDigestCache;
    }

    public String getPackageDigest(PackageInfo packageInfo) {
        // It returns null, without touching either cache, for a missing package name or an empty
        // sourceDir.
        if (packageInfo == null || packageInfo.packageName == null || TextUtils.isEmpty(packageInfo.applicationInfo.sourceDir)) {
            return null;
        }
        String digest;
        DigestEntry entry = digestsByPackage.get(packageInfo.packageName);
        // The in-memory entry is used only when both lastUpdateTime and versionCode equal the
        // current PackageInfo values.
        if (!(entry == null || entry.getLastUpdateTime() != packageInfo.lastUpdateTime || entry.getVersionCode() != packageInfo.versionCode)) {
            return entry.getDigest();
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The parts are concatenated with no separator. For example, lastUpdateTime 1000,
        // versionCode 5 and package "a.b" give "10005a.b".
        stringBuilder.append(packageInfo.lastUpdateTime);
        stringBuilder.append(packageInfo.versionCode);
        stringBuilder.append(packageInfo.packageName);
        String stampKey = H4c5f673a._se_v1("").intern() + packageInfo.packageName;
        String digestKey = H4c5f673a._se_v1("").intern() + packageInfo.packageName;
        // The file is hashed again only when its stored update stamp differs or no digest is stored.
        boolean changed = !TextUtils.equals(stringBuilder.toString(), CacheStore.getInstance().getString(stampKey));
        if (changed) {
            // The new stamp is stored before hashing, so the next call treats this state as
            // unchanged.
            CacheStore.getInstance().putString(stampKey, stringBuilder.toString());
        }
        digest = CacheStore.getInstance().getString(digestKey);
        // The file is also hashed when the stamp matches but the stored digest is empty, for
        // example when no digest was ever written.
        if (TextUtils.isEmpty(digest) || changed) {
            digest = FileUtils.hashFile(packageInfo.applicationInfo.sourceDir, H4c5f673a._se_v1("").intern());
            CacheStore.getInstance().putString(digestKey, digest);
        }
        entry = new DigestEntry();
        entry.setDigest(digest);
        entry.setLastUpdateTime(packageInfo.lastUpdateTime);
        entry.setVersionCode(packageInfo.versionCode);
        // The entry is refreshed whether the digest came from the store or from a fresh hash.
        digestsByPackage.put(packageInfo.packageName, entry);
        return digest;
    }
}
