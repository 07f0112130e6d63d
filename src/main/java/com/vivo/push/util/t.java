package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.model.b;

public final class t {
    public static b a(Context context) {
        String target = PackageUtils.getDefaultPackage(context);
        return TextUtils.isEmpty(target) ? null : new b(target, !PackageUtils.isPackageAvailable(context, target));
    }
}
