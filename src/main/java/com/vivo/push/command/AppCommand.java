/*
 * Base for per-package commands: it holds a callback URL, the target package name, a request id,
 * an app version and an optional extra string, writes them into a PushCommand in encode and reads
 * them back in decode. resolveVersion fills the app version from the installed package on first
 * use and caches it. The shown subclasses call super.encode and super.decode before handling their
 * own keys.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.PackageUtils;

public class AppCommand extends BaseCommand {
    private String callbackUrl = null;
    private String extra;
    /**
     * -1 means not yet resolved; resolveVersion caches its first successful lookup here.
     */
    private int appVersion = -1;
    private String packageName;
    private int requestId;
    private long sdkVersion = -1;

    public AppCommand(int type, String packageName) {
        super(type);
        this.packageName = packageName;
    }

    /**
     * Returns the cached version when set; otherwise it looks up this.packageName, or
     * getPackageName() when that is empty, and returns -1 without caching when both are empty.
     */
    public final int resolveVersion(Context context) {
        if (this.appVersion == -1) {
            String packageName = this.packageName;
            if (TextUtils.isEmpty(packageName)) {
                String tag = H4c5f673a._se_v1("").intern();
                Logger.log(tag, H4c5f673a._se_v1("").intern());
                // fall back to the package name known to the base command
                packageName = getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    Logger.log(tag, H4c5f673a._se_v1("").intern());
                    return -1;
                }
            }
            this.appVersion = PackageUtils.getVersionCode(context, packageName);
            // A non-empty extra replaces the looked-up version code with 2, so an app at version
            // 57 with extra set caches 2.
            if (!TextUtils.isEmpty(this.extra)) {
                this.appVersion = 2;
            }
        }
        return this.appVersion;
    }

    public final void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public final void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    @Override
    public void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.callbackUrl);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.packageName);
        // A constant 323 is written as a long instead of the sdkVersion field.
        pushCommand.put(H4c5f673a._se_v1("").intern(), (long) 323);
        // Written as stored, so it stays -1 unless resolveVersion or decode has set it.
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.appVersion);
        // The extra key is written only when extra is non-empty, so calling clearExtra before
        // encode drops it.
        if (!TextUtils.isEmpty(this.extra)) {
            pushCommand.put(H4c5f673a._se_v1("").intern(), this.extra);
        }
    }

    public final int getRequestId() {
        return this.requestId;
    }

    @Override
    public void decode(PushCommand pushCommand) {
        this.callbackUrl = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.packageName = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // Missing numeric keys decode to 0, not to the -1 values these fields start with.
        this.sdkVersion = pushCommand.getLong(H4c5f673a._se_v1("").intern(), 0);
        this.appVersion = pushCommand.getInt(H4c5f673a._se_v1("").intern(), 0);
        this.extra = pushCommand.getString(H4c5f673a._se_v1("").intern());
    }

    public final String getCommandInfo() {
        return getPackageName() + H4c5f673a._se_v1("").intern() + this.packageName + H4c5f673a._se_v1("").intern()
                + this.requestId;
    }

    public final void clearExtra() {
        this.extra = null;
    }

    public final String getCallbackUrl() {
        return this.callbackUrl;
    }

    @Override
    public String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
