package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4c5f673a;

/**
 * Update of information storage.
 *
 */
public class UpdateInfoStore {
    public String packageName;
    public int versionCode;
    public String fileHash;
    public int retryCount;

    /**
     * Get retry counts.
     *
     * @return counts
     */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Save retry counts.
     *
     * @param context current context
     * @param count counts
     * @param fileName file name
     */
    public void saveRetryCount(Context context, int count, String fileName) {
        retryCount = count;
        save(context, fileName);
    }

    /**
     * Load retry information.
     *
     * @param context current context
     * @param fileName file name
     */
    public void load(Context context, String fileName) {
        String prefName = H4c5f673a._se_v1("").intern() + fileName;
        SharedPreferences preference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        String nameKey = H4c5f673a._se_v1("").intern();
        this.packageName = preference.getString(nameKey, "");
        String codeKey = H4c5f673a._se_v1("").intern();
        this.versionCode = preference.getInt(codeKey, 0);
        String hashKey = H4c5f673a._se_v1("").intern();
        this.fileHash = preference.getString(hashKey, "");
        String retryKey = H4c5f673a._se_v1("").intern();
        this.retryCount = preference.getInt(retryKey, 0);
    }

    /**
     * Set Update information.
     *
     * @param packageName package name
     * @param versionCode version code
     * @param fileHash file hash
     */
    public void setInfo(String packageName, int versionCode, String fileHash) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.fileHash = fileHash;
        this.retryCount = 0;
    }

    /**
     * Get version code.
     *
     * @return version code
     */
    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Check for package information verification.
     *
     * @param packageName package name
     * @param versionCode version code
     * @param fileHash file hash
     * @return check result
     */
    public boolean matches(String packageName, int versionCode, String fileHash) {
        if (packageName == null || fileHash == null) {
            return false;
        } else {
            return this.packageName != null && this.packageName.equals(packageName) &&
                    this.versionCode == versionCode &&
                    this.fileHash != null && this.fileHash.equals(fileHash) &&
                    this.retryCount <= this.versionCode;
        }
    }

    public final void save(Context context, String fileName) {
        String prefName = H4c5f673a._se_v1("").intern() + fileName;
        SharedPreferences preference = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        String nameKey = H4c5f673a._se_v1("").intern();
        editor.putString(nameKey, this.packageName);
        String codeKey = H4c5f673a._se_v1("").intern();
        editor.putInt(codeKey, this.versionCode);
        String hashKey = H4c5f673a._se_v1("").intern();
        editor.putString(hashKey, this.fileHash);
        String retryKey = H4c5f673a._se_v1("").intern();
        editor.putInt(retryKey, this.retryCount);
        editor.commit();
    }
}
