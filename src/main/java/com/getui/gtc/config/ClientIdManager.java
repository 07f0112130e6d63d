/*
 * Resolves and keeps the SDK's client id and the built-in server lists for the host app. init
 * reads overrides from the app's manifest meta-data and splits the server strings into lists for
 * ServerManager. It then looks for a client id in memory, the config cache and an encrypted file
 * on external storage. Failing those, it uses a stored generated id, a device id from several
 * stores, or a freshly generated one, and sends that local id through ConfigFetcher. The fetch
 * result replaces clientId, is passed to registered callbacks when it differs, and is written back
 * to the config cache and the file.
 */
package com.getui.gtc.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.database.ConfigStore;
import com.getui.gtc.database.cache.CacheStore;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.store.DatabaseCache;
import com.getui.gtc.store.FileCache;
import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.util.security.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClientIdManager {
    /**
     * Callbacks waiting for a change of client id; filled by addIdCallback and emptied after every
     * fetch result, whether or not the id changed.
     */
    private static final List<GtcIdCallback> callbacks = new ArrayList<>();

    public static String appSecret = H4c5f673a._se_v1("").intern();
    public static String appId = H4c5f673a._se_v1("").intern();
    public static String serverIps;
    public static String serverUrls;
    public static String serverDomains;
    /**
     * Defaults to the host package name, read when the class loads, so GtcProvider must already
     * hold a context by then; init may replace it from meta-data.
     */
    public static String appKey = GtcProvider.context().getPackageName();
    /**
     * volatile so the value written when the fetch result arrives is visible to other threads that
     * read it.
     */
    public static volatile String clientId;
    /**
     * deviceId and generatedId cache the ids init finds or creates, so a later init call skips the
     * lookups.
     */
    public static String deviceId = null;
    public static String generatedId = null;


    /**
     * Meta-data overrides are applied first because the server lists below are split from the
     * fields they set.
     */
    public static void init() {
        List ipList;
        List domainList;
        List urlList;
        String urlKey = H4c5f673a._se_v1("").intern();
        String domainKey = H4c5f673a._se_v1("").intern();
        String ipKey = H4c5f673a._se_v1("").intern();
        String separator = H4c5f673a._se_v1("").intern();

        try {
            ApplicationInfo applicationInfo = GtcProvider.context().getPackageManager().getApplicationInfo(GtcProvider.context().getPackageName(), PackageManager.GET_META_DATA);
            // Without meta-data the field defaults stay; any failure reading the package info is
            // only logged and init goes on.
            if (applicationInfo.metaData != null) {
                String ips = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(ips)) {
                    serverIps = ips;
                }
                String urls = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(urls)) {
                    serverUrls = urls;
                }
                String domains = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(domains)) {
                    serverDomains = domains;
                }
                String option = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(option)) {
                    appSecret = option;
                }
                String extraOption = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (!TextUtils.isEmpty(extraOption)) {
                    appId = extraOption;
                }
                // The first non-empty of several meta-data keys overrides the package name
                String primaryPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                if (TextUtils.isEmpty(primaryPackage)) {
                    String secondaryPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                    if (TextUtils.isEmpty(secondaryPackage)) {
                        String tertiaryPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                        if (TextUtils.isEmpty(tertiaryPackage)) {
                            String otherPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                            // Each assignment in this condition runs only when the key before it
                            // gave an empty value, so otherPackage ends up holding the first
                            // non-empty one, which the else branch takes. For example, if the
                            // second key here is set, the third and fourth are never read.
                            if (TextUtils.isEmpty(otherPackage) && TextUtils.isEmpty(otherPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern())) && TextUtils.isEmpty(otherPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern())) && TextUtils.isEmpty(otherPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern())) && TextUtils.isEmpty(otherPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern()))) {
                                // Reached only when every earlier key was empty; if this last key
                                // is empty too, appKey stays as the package name.
                                String fallbackPackage = applicationInfo.metaData.getString(H4c5f673a._se_v1("").intern());
                                if (!TextUtils.isEmpty(fallbackPackage)) {
                                    appKey = fallbackPackage;
                                }
                            } else {
                                appKey = otherPackage;
                            }
                        } else {
                            appKey = tertiaryPackage;
                        }
                    } else {
                        appKey = secondaryPackage;
                    }
                } else {
                    appKey = primaryPackage;
                }
            }
        } catch (Throwable th) {
            GtcLogger.warn(th);
        }

        Map serverMap = new HashMap();
        try {
            // A null field makes split throw, which drops to the built-in default string for this
            // list; domains and urls follow the same pattern below.
            ipList = Arrays.asList(serverIps.split(separator));
        } catch (Throwable th) {
            try {
                ipList = Arrays.asList(H4c5f673a._se_v1("").intern().split(separator));
            } catch (Throwable th2) {
                serverMap.put(ipKey, Arrays.asList(new String[0]));
                throw th2;
            }
        }
        serverMap.put(ipKey, ipList);
        try {
            domainList = Arrays.asList(serverDomains.split(separator));
        } catch (Throwable th) {
            try {
                domainList = Arrays.asList(H4c5f673a._se_v1("").intern().split(separator));
            } catch (Throwable th2) {
                serverMap.put(domainKey, Arrays.asList(new String[0]));
                throw th2;
            }
        }
        serverMap.put(domainKey, domainList);
        try {
            urlList = Arrays.asList(serverUrls.split(separator));
        } catch (Throwable th) {
            try {
                urlList = Arrays.asList(H4c5f673a._se_v1("").intern().split(separator));
            } catch (Throwable th2) {
                serverMap.put(urlKey, Arrays.asList(new String[0]));
                throw th2;
            }
        }
        serverMap.put(urlKey, urlList);
        ServerManager.addBuildInServerMap(serverMap);
        ServerManager.updateConfigServerMap();

        // An empty in-memory id is replaced by the cached config value, and the encrypted file is
        // read only when that is empty as well.
        if (TextUtils.isEmpty(clientId) && TextUtils.isEmpty(clientId = CacheStore.getInstance().config.clientId)) {
            clientId = readClientId();
        }
        if (TextUtils.isEmpty(clientId)) {
            // No stored client id, so the id to request comes from, in order: generatedId in
            // memory, generatedId in config, deviceId, and finally a new one.
            if (TextUtils.isEmpty(generatedId)) {
                generatedId = CacheStore.getInstance().config.generatedId;
            }
            String id;
            if (TextUtils.isEmpty(generatedId)) {
                // deviceId lookup order is database, then private shared preferences, then the
                // cache file; the first non-empty value wins.
                if (TextUtils.isEmpty(deviceId)) {
                    Context context = GtcProvider.context();
                    deviceId = DatabaseCache.readFromDatabase(context);
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = context.getSharedPreferences(H4c5f673a._se_v1("").intern(), Context.MODE_PRIVATE).getString(H4c5f673a._se_v1("").intern(), null);
                    }
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = FileCache.readCacheFile(context);
                    }
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    id = deviceId;
                } else {
                    // New id from a digest of a random UUID, the current time and the package name
                    StringBuilder sb = new StringBuilder();
                    sb.append(H4c5f673a._se_v1("").intern());
                    long currentTimeMillis = System.currentTimeMillis();
                    String packageName = GtcProvider.context().getPackageName();
                    String uuid = UUID.randomUUID().toString();
                    String delimiter = H4c5f673a._se_v1("").intern();
                    String digest = CryptoHelper.digest(new StringBuilder().append(uuid).append(delimiter).append(currentTimeMillis).append(delimiter).append(packageName).toString());
                    sb.append(digest);
                    // The last character of the digest is appended as its hex char code: '7' has
                    // code 55, so toHexString gives "37". A code below 16 gives a single digit, so
                    // a fixed string is added before it.
                    char charAt = digest.charAt(digest.length() - 1);
                    if (charAt < 16) {
                        sb.append(H4c5f673a._se_v1("").intern());
                    }
                    sb.append(Integer.toHexString(charAt));
                    generatedId = sb.toString();
                    ConfigStore configStore = CacheStore.getInstance().config;
                    String str = generatedId;
                    // The config object's field is updated only when save reports success; a
                    // failed save leaves the cached value unchanged while generatedId still holds
                    // the new id.
                    if (configStore.save(9, str)) {
                        configStore.generatedId = str;
                    }
                    id = generatedId;
                }
            } else {
                id = generatedId;
            }
            // clientId holds the local id until the fetch result replaces it. requestClientId is
            // called only on this path, so a client id found in memory, config or file is not
            // requested again.
            clientId = id;
            requestClientId(id);
        }
        // Logs whichever id is current at this point, which may still be the local one.
        Log.d(H4c5f673a._se_v1("").intern(), new StringBuilder(H4c5f673a._se_v1("").intern()).append(clientId).toString());
    }

    /**
     * Delivers the current clientId at once, which is null if init has not set one, then keeps the
     * callback for a later change. If onSuccess throws, the callback is not added.
     */
    public static void addIdCallback(GtcIdCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onSuccess(clientId);
            callbacks.add(callback);
        }
    }

    /**
     * Encrypts the string's bytes with CryptoHelper and overwrites the file at getCidFilePath,
     * creating the file when it is absent. Failures, including a null argument, are logged at
     * debug level and not thrown.
     */
    public static void saveClientId(String str) {
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        FileOutputStream fileOutputStream = null;
        try {
            ReentrantReadWriteLock.WriteLock writeLock = reentrantReadWriteLock.writeLock();
            if (writeLock.tryLock()) {
                File file = new File(getCidFilePath());
                // The stream is opened only when the file already exists or was just created.
                if (file.exists() || file.createNewFile()) {
                    fileOutputStream = new FileOutputStream(getCidFilePath());
                    fileOutputStream.write(CryptoHelper.encrypt(str.getBytes(H4c5f673a._se_v1("").intern())));
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        GtcLogger.debug(e);
                    }
                }
                writeLock.unlock();
            }
        } catch (Throwable th) {
            GtcLogger.debug(th);
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    GtcLogger.debug(e);
                }
            }
            reentrantReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Returns the live list, not a copy, so the fetch callback can iterate over it and clear it.
     */
    public static List getCallbacks() {
        return callbacks;
    }

    /**
     * Starts an async fetch keyed by the local id; the result is handled in onResult below.
     */
    private static void requestClientId(String str) {
        ConfigFetcher.fetchConfigAsync(str, new ConfigFetcher.ConfigCallback() {
            @Override
            public final void onResult(String newId) {
                // The result always replaces clientId, but callbacks are notified only when it
                // differs from the id sent. For example, sending "a" and getting "b" passes "b" to
                // each callback.
                clientId = newId;
                if (!TextUtils.equals(str, newId)) {
                    try {
                        Log.d(H4c5f673a._se_v1("").intern(), new StringBuilder(H4c5f673a._se_v1("").intern()).append(ClientIdManager.clientId).toString());
                        for (GtcIdCallback callback : (List<GtcIdCallback>) ClientIdManager.getCallbacks()) {
                            callback.onSuccess(ClientIdManager.clientId);
                        }
                    } catch (Throwable th) {
                        GtcLogger.error(th);
                    }
                }
                ClientIdManager.getCallbacks().clear();
                ConfigStore configStore = CacheStore.getInstance().config;
                String currentId = ClientIdManager.clientId;
                // The result is saved to the config cache, with the in-memory field set only on
                // success, and then to the encrypted file, so the next init finds it in its first
                // two lookups.
                if (configStore.save(4, currentId)) {
                    configStore.clientId = currentId;
                }
                ClientIdManager.saveClientId(ClientIdManager.clientId);
            }
        });
    }

    /**
     * Reads the whole file in 1024-byte chunks, decrypts the bytes and builds a string. Returns
     * null when the file is absent or when reading or decrypting throws.
     */
    private static String readClientId() {
        byte[] bytes;
        String str = null;
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        File file = new File(getCidFilePath());
        try {
            if (file.exists()) {
                fileInputStream = new FileInputStream(getCidFilePath());
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                bytes = byteArrayOutputStream.toByteArray();
            } else {
                bytes = null;
            }
            if (bytes != null) {
                str = new String(CryptoHelper.decrypt(bytes), H4c5f673a._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.debug(e);
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    GtcLogger.debug(e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    GtcLogger.debug(e);
                }
            }
        }
        return str;
    }

    /**
     * Builds a per-package file name inside a directory under the external storage path, creating
     * the directory when it is missing; returns null when there is no context.
     */
    private static String getCidFilePath() {
        Context context = GtcProvider.context();
        if (context == null) {
            return null;
        }
        File file = new File(GtcProvider.getSdcardPath() + H4c5f673a._se_v1("").intern());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + context.getPackageName() + H4c5f673a._se_v1("").intern();
    }
}
