/*
 * Describes one download. isValid needs a non-empty package name, URL and hash and a size above
 * zero, so size 0 fails even when every text field is set.
 */
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

public class DownloadParams {
    public String packageName;
    public String url;
    public int size;
    public String hash;

    public boolean isValid() {
        return !TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
