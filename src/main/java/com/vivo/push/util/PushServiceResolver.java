/*
 * Builds a PushServiceInfo for the default push package, or returns null when no such package is
 * found; the flag it passes is true when that package is not available.
 */
package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.PushServiceInfo;

public final class PushServiceResolver {
    public static PushServiceInfo resolve(Context context) {
        String target = PackageUtils.getDefaultPackage(context);
        return TextUtils.isEmpty(target) ? null : new PushServiceInfo(target, !PackageUtils.isPackageAvailable(context, target));
    }
}
