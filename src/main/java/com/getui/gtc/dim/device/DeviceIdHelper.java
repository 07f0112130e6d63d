/*
 * Picks one device identifier source per device manufacturer and reads an identifier string from
 * it through a common IdProvider interface. A static initializer maps the upper-cased
 * Build.MANUFACTURER to a provider once, and the static isSupported and getOaid calls delegate to
 * it, catching every Throwable. Service-based providers need isLimited, which binds the vendor
 * service and waits up to one second for the binder, before getId can make the Binder call.
 * Content-provider and reflection providers read the value directly in getId. Every provider
 * caches a non-empty identifier in a static field, so later calls return it without new queries.
 */
package com.getui.gtc.dim.device;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DeviceIdHelper {
    /**
     * Set once by the static initializer; null when the manufacturer matches none of the known
     * values, which makes isSupported return false and getOaid return null.
     */
    public static final IdProvider provider;
    public static boolean supported;
    /**
     * getOaid returns null until this is true, even when a provider exists.
     */
    public static boolean initialized;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DeviceIdHelper instance;
    public static Context appContext;
    private IdHolder holder = null;

    public static ThreadPoolExecutor executor;

    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the locked check stops two threads from both creating one.
     */
    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceIdHelper.class) {
                if (instance == null) {
                    instance = new DeviceIdHelper();
                }
            }
        }
        return instance;
    }

    public DeviceIdHelper() {

    }

    // 按厂商选择对应的设备标识提供者
    static {
        IdProvider idProvider = null;
        // Upper-casing makes the match ignore the case of the manufacturer string.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        int index = -1;
        // Switching on hashCode narrows to one candidate quickly, and the equals check inside each
        // case rules out a different string with the same hash; a match sets index 0 to 14,
        // otherwise index stays -1.
        switch (manufacturer.hashCode()) {
            case -2053026509:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1712043046:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1706170181:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -1134767290:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 89198:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 2018896:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 2255112:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 2432928:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 2634924:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 68924490:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 73239724:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 77852109:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 1670208650:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 1972178256:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 2141820391:
                if (manufacturer.equals(H4c5f673a._se_v1("").intern())) {
                    index = 14;
                }
                break;
            default:
                break;
        }
        // Several indices share one provider type, for example 0 and 4 both give OppoIdProvider
        // and 9, 13 and 14 give DefaultIdProvider; index -1 hits default and leaves the provider
        // null.
        switch (index) {
            case 0:
            case 4:
                idProvider = new OppoIdProvider();
                break;
            case 1:
                idProvider = new VivoIdProvider();
                break;
            case 2:
            case 3:
            case 11:
                idProvider = new ReflectionIdProvider();
                break;
            case 5:
                idProvider = new SamsungIdProvider();
                break;
            case 6:
            case 8:
                idProvider = new ProviderIdProviderB();
                break;
            case 7:
                idProvider = new SignatureIdProvider();
                break;
            case 9:
            case 13:
            case 14:
                idProvider = new DefaultIdProvider();
                break;
            case 10:
                idProvider = new ProviderIdProviderA();
                break;
            case 12:
                idProvider = new HuaweiIdProvider();
                break;
            default:
                break;
        }
        provider = idProvider;
    }

    public interface IdHolder {
    }

    /**
     * Returns false without a context or provider, and turns any exception from the provider into
     * false.
     */
    public static boolean isSupported() {
        boolean support;

        try {
            if (appContext == null || provider == null) {
                return false;
            }

            support = provider.isSupported(appContext);

        } catch (Throwable e) {
            support = false;
        }

        return support;
    }

    /**
     * 通过当前厂商对应的提供者获取设备标识
     *
     * @return String，设备标识，未初始化或失败时返回null
     */
    public static String getOaid() {
        String oaid;
        try {
            if (appContext == null || provider == null) {
                return null;
            }

            // Checked after the null checks, so a missing provider and an unset flag both give
            // null.
            if (!initialized) {
                return null;
            }

            oaid = provider.getId(appContext);
        } catch (Throwable e) {
            oaid = null;
        }

        return oaid;
    }


    /**
     * Bridges the asynchronous bindService callback to a blocking caller: bind waits on the latch,
     * and onServiceConnected stores the binder and releases it.
     */
    public static final class ServiceConnectionHolder implements ServiceConnection {
        private String serviceTag;
        private CountDownLatch readyLatch;

        private IBinder binder;
        public RemoteIdInterface remote;

        public ServiceConnectionHolder(String serviceTag, CountDownLatch readyLatch) {
            this.serviceTag = serviceTag;
            this.readyLatch = readyLatch;
        }

        /**
         * Returns true without rebinding once a remote wrapper exists; otherwise it binds and
         * waits.
         */
        public final boolean bind(Context context, Intent intent) {
            if (context == null) {
                return false;
            }

            if (remote != null) {
                return true;
            }

            try {
                boolean bindFlag = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // The await result is ignored: after a one-second timeout the binder may still be
                // null, wrap then returns null and remote stays null, yet the bindService flag is
                // still returned.
                readyLatch.await(1, TimeUnit.SECONDS);
                remote = RemoteIdInterface.wrap(binder, serviceTag);
                return bindFlag;
            } catch (Throwable e) {
            }

            return false;
        }

        /**
         * The binder is stored before the countdown so the thread woken in bind sees it when it
         * calls wrap.
         */
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            try {
                binder = service;
                readyLatch.countDown();
            } catch (Throwable e) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // Clearing remote makes the next bind call bind again instead of reusing a dead
            // connection.
            remote = null;
            binder = null;
        }
    }

    /**
     * Minimal Binder proxy that sends one transaction to the bound service and reads one string
     * back.
     */
    public static final class RemoteIdInterface implements IInterface {
        private IBinder binder;
        private String descriptor;

        private RemoteIdInterface(IBinder binder, String descriptor) {
            this.binder = binder;
            this.descriptor = descriptor;
        }

        public static RemoteIdInterface wrap(IBinder binder, String descriptor) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the service lives in the same
            // process; for a remote service a new proxy is built around the binder.
            IInterface iInterface = binder.queryLocalInterface(descriptor);
            if (iInterface instanceof RemoteIdInterface) {
                return (RemoteIdInterface) iInterface;
            } else {
                return new RemoteIdInterface(binder, descriptor);
            }
        }

        @Override
        public final IBinder asBinder() {
            return binder;
        }

        /**
         * Writes the interface token, then only the non-empty arguments in order, so the parcel
         * carries zero to three strings depending on which hooks the provider overrides.
         */
        public final String callRemote(String packageName, String signatureHash, String interfaceToken, int version) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String remote;
            try {
                data.writeInterfaceToken(descriptor);
                if (!TextUtils.isEmpty(packageName)) {
                    data.writeString(packageName);
                }

                if (!TextUtils.isEmpty(signatureHash)) {
                    data.writeString(signatureHash);
                }

                if (!TextUtils.isEmpty(interfaceToken)) {
                    data.writeString(interfaceToken);
                }

                // The transaction code is the provider's version, 1 by default and 2 for the
                // Huawei and Samsung providers.
                binder.transact(version, data, reply, 0);
                // readException rethrows an exception sent by the service, which the catch below
                // turns into an empty result.
                reply.readException();
                remote = reply.readString();
            } catch (Throwable e) {
                try {
                    data.recycle();
                    reply.recycle();
                } catch (Exception ignored) {
                }
                // On failure the result is the empty string, which callers treat like no
                // identifier because they test with TextUtils.isEmpty.
                remote = "";
            }
            return remote;
        }

    }

    /**
     * isLimited has different effects by provider: service providers bind their service in it,
     * while content-provider and reflection providers just return true.
     */
    public interface IdProvider {
        boolean isSupported(Context context);

        String getId(Context context);

        boolean isLimited(Context context);
    }

    /**
     * Reads the identifier from a content provider at the given authority and path; subclasses set
     * queryColumns to pass query arguments.
     */
    public static class ProviderIdProvider implements IdProvider {
        /**
         * Static, so all ProviderIdProvider subclasses share one result, while checked is per
         * instance.
         */
        public static boolean supported;
        public boolean checked = false;
        private String authority;
        private String path;
        /**
         * Static cache shared by every subclass; once non-empty, getId returns it without
         * querying.
         */
        private static String oaid;
        public String[] queryColumns;

        public ProviderIdProvider(String authority, String path) {
            this.authority = authority;
            this.path = path;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }

            if (context == null) {
                return false;
            }

            try {
                PackageManager pm = context.getPackageManager();
                // resolveContentProvider returns null when no provider is registered for the
                // authority, which makes supported false.
                supported = pm != null && pm.resolveContentProvider(authority, 0) != null;
            } catch (Throwable e) {
                supported = false;
            }

            checked = true;
            return supported;
        }

        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(oaid)) {
                Uri uri = Uri.parse(H4c5f673a._se_v1("").intern() + authority + H4c5f673a._se_v1("").intern() + path);
                Cursor cursor = null;

                try {
                    // queryColumns goes in the selectionArgs position with a null projection, so
                    // all columns come back and the named column is looked up next.
                    cursor = context.getContentResolver().query(uri, null, null, queryColumns, null);

                    if (cursor != null) {
                        // The moveToFirst result is not checked; on an empty cursor getString
                        // throws, the catch sets the cache to null, and the cursor is still closed
                        // in finally.
                        cursor.moveToFirst();
                        oaid = cursor.getString(cursor.getColumnIndex(H4c5f673a._se_v1("").intern()));
                    }
                } catch (Throwable ignored) {
                    oaid = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            return oaid;
        }

        @Override
        public final boolean isLimited(Context context) {
            return true;
        }
    }

    /**
     * Binds a vendor service by package, optional class and optional action, then asks it for the
     * identifier through one Binder transaction.
     */
    public static class ServiceIdProvider implements IdProvider {
        /**
         * Static, so every ServiceIdProvider instance and subclass shares one latch with a count
         * of one; once it reaches zero, later waits return at once.
         */
        private static final CountDownLatch readyLatch = new CountDownLatch(1);
        private static boolean supported;
        private static boolean checked;
        private static String oaid;
        private String packageName;
        private String className;
        private String action;
        private String serviceTag;
        private ServiceConnectionHolder connection;

        public ServiceIdProvider(String packageName, String className, String action, String serviceTag) {
            this.packageName = packageName;
            this.className = className;
            this.action = action;
            this.serviceTag = serviceTag;
        }

        public String getInterfaceDescriptor() {
            return null;
        }

        public String getPackageName(Context context) {
            return null;
        }

        public String getSignatureHash(Context context) {
            return null;
        }

        @Override
        public boolean isSupported(Context context) {
            if (checked) {
                return supported;
            }

            boolean found = false;
            if (context != null && !TextUtils.isEmpty(packageName)) {
                PackageInfo packageInfo;
                try {
                    packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    // 新系统直接返回结果，不缓存
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // From API 28 the answer comes from getLongVersionCode and is returned
                        // without setting checked, so each call asks the package manager again.
                        return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
                    }
                } catch (Throwable e) {
                    // getPackageInfo throws when the package is not installed, which makes the
                    // answer false, also without caching.
                    return false;
                }
                // Below API 28 the installed version code must be positive, and the result is
                // cached through checked.
                found = packageInfo != null && packageInfo.versionCode > 0;
            }

            supported = found;
            checked = true;
            return supported;
        }

        /**
         * Binds the service and blocks up to one second; getId finds no remote unless this ran and
         * the binder arrived in time.
         */
        @Override
        public boolean isLimited(Context context) {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }

            if (connection == null) {
                connection = new ServiceConnectionHolder(serviceTag, readyLatch);
            }

            Intent intent = new Intent();
            // With no class name the intent is limited to the package, and the system picks the
            // service there that matches the action.
            if (TextUtils.isEmpty(className)) {
                intent.setPackage(packageName);
            } else {
                intent.setComponent(new ComponentName(packageName, className));
            }

            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }

            return connection.bind(context, intent);
        }

        /**
         * Returns the cached identifier when present; otherwise it returns the current cache
         * value, null or empty, when no bound remote exists.
         */
        @Override
        public String getId(Context context) {
            if (TextUtils.isEmpty(oaid)) {
                if (connection == null || connection.remote == null) {
                    return oaid;
                }

                try {
                    // The hook methods supply the arguments; their defaults are null, so base
                    // providers send only the interface token.
                    oaid = connection.remote.callRemote(getPackageName(context), getSignatureHash(context), getInterfaceDescriptor(), getVersion());
                    if (!TextUtils.isEmpty(oaid) && connection != null) {
                        // The connection is released only after a non-empty identifier, which the
                        // static cache keeps from then on.
                        context.unbindService(connection);
                    }
                } catch (Throwable ignored) {

                }
            }

            return oaid;
        }

        /**
         * Used as the Binder transaction code in callRemote; subclasses override it to select a
         * different call.
         */
        public int getVersion() {
            return 1;
        }
    }

    /**
     * Binds by explicit class with no action and uses transaction code 2.
     */
    public static final class HuaweiIdProvider extends ServiceIdProvider {

        public HuaweiIdProvider() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), null, H4c5f673a._se_v1("").intern());
        }

        @Override
        public int getVersion() {
            return 2;
        }
    }

    public static final class OppoIdProvider extends ServiceIdProvider {

        public OppoIdProvider() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), null, H4c5f673a._se_v1("").intern());
        }

    }

    public static final class VivoIdProvider extends ServiceIdProvider {

        public VivoIdProvider() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), null, H4c5f673a._se_v1("").intern());
        }

    }


    /**
     * Passes no class name, so the intent targets the package together with an action.
     */
    public static final class DefaultIdProvider extends ServiceIdProvider {

        public DefaultIdProvider() {
            super(H4c5f673a._se_v1("").intern(), null, H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }
    }

    /**
     * Supplies package, class and action, and uses transaction code 2.
     */
    public static final class SamsungIdProvider extends ServiceIdProvider {

        public SamsungIdProvider() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }

        @Override
        public int getVersion() {
            return 2;
        }
    }

    /**
     * Loads a class by name and calls one of its methods that takes a Context to get the
     * identifier.
     */
    public static final class ReflectionIdProvider implements IdProvider {
        private static String oaid;
        private Class idClass = null;

        @Override
        @SuppressLint("PrivateApi")
        public final boolean isSupported(Context context) {
            try {
                // The loaded class is kept for getId, so getId relies on isSupported having
                // succeeded first.
                idClass = Class.forName(H4c5f673a._se_v1("").intern());
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        @Override
        public final String getId(Context context) {
            if (TextUtils.isEmpty(oaid)) {
                try {
                    Object target = idClass.newInstance();
                    // A new instance is created on each uncached call, and the returned object is
                    // turned into text with String.valueOf.
                    oaid = String.valueOf(idClass.getMethod(H4c5f673a._se_v1("").intern(), Context.class).invoke(target, context));
                } catch (Throwable e) {
                    oaid = null;
                }
            }
            return oaid;
        }

        @Override
        public final boolean isLimited(Context context) {
            return true;
        }
    }

    /**
     * Accepts either a registered provider for its authority or, failing that, a second content
     * query whose column value must equal a fixed string.
     */
    public static final class ProviderIdProviderA extends ProviderIdProvider {

        public ProviderIdProviderA() {
            super(H4c5f673a._se_v1("").intern(), "");
        }

        @Override
        public final boolean isSupported(Context context) {
            if (super.isSupported(context)) {
                supported = true;
            } else {
                // Fallback check used only when the authority does not resolve.
                Uri uri = Uri.parse(H4c5f673a._se_v1("").intern());
                try {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, new String[]{H4c5f673a._se_v1("").intern()}, null);
                    if (cursor == null) {
                        return false;
                    }

                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(H4c5f673a._se_v1("").intern());
                    if (columnIndex >= 0) {
                        String stringValue = cursor.getString(columnIndex);
                        // An empty value returns false before checked is set, so the next call
                        // checks again.
                        if (TextUtils.isEmpty(stringValue)) {
                            return false;
                        }
                        supported = H4c5f673a._se_v1("").intern().equals(stringValue);
                    } else {
                        supported = false;
                    }
                } catch (Throwable e) {
                    supported = false;
                    return false;
                }
            }

            // Reached after the authority resolved or the fallback query gave a value or a missing
            // column, so those outcomes are cached.
            checked = true;
            return supported;
        }

        @Override
        public final String getId(Context context) {
            // Sets the query arguments before each read, since the base getId passes queryColumns
            // to the content query.
            queryColumns = new String[]{H4c5f673a._se_v1("").intern()};
            return super.getId(context);
        }
    }

    public static final class ProviderIdProviderB extends ProviderIdProvider {

        public ProviderIdProviderB() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }
    }

    /**
     * Service provider that sends the calling app's package name, a hex digest of its first
     * signing certificate and a fixed interface token.
     */
    public static final class SignatureIdProvider extends ServiceIdProvider {

        /**
         * These fields hide the base class fields of the same names; here oaid holds the signature
         * digest, not the identifier, and the base getId caches the identifier separately.
         */
        private String oaid;
        private String packageName;

        public SignatureIdProvider() {
            super(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        }

        @Override
        public final String getInterfaceDescriptor() {
            return H4c5f673a._se_v1("").intern();
        }

        @Override
        public final String getPackageName(Context context) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = context.getPackageName();
            }
            return packageName;
        }

        @SuppressLint("PackageManagerGetSignatures")
        @Override
        public final String getSignatureHash(Context context) {
            // The digest is computed once and reused; if the lookup or digest fails it stays null
            // and callRemote skips that argument.
            if (TextUtils.isEmpty(oaid)) {
                try {
                    packageName = getPackageName(context);
                    Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;

                    if (signatures != null && signatures.length > 0) {
                        byte[] digestBytes = MessageDigest.getInstance(H4c5f673a._se_v1("").intern()).digest(signatures[0].toByteArray());
                        StringBuilder digestSB = new StringBuilder();

                        for (byte digestByte : digestBytes) {
                            // Each byte becomes exactly two hex digits: OR with 256 forces a
                            // three-digit hex value, so 0x0A gives 266, which is "10a", and the
                            // substring keeps "0a"; byte -1 gives 511, which is "1ff", and keeps
                            // "ff".
                            digestSB.append(Integer.toHexString(255 & digestByte | 256).substring(1, 3));
                        }

                        oaid = digestSB.toString();
                    }
                } catch (Throwable ignored) {
                }
            }

            return oaid;
        }
    }
}
