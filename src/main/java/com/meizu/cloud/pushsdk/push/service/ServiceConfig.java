/*
 * Holds the host app's package name, captured when the config is built, and adds it to a payload
 * together with the device model and OS release.
 */
package com.meizu.cloud.pushsdk.push.service;

import android.content.Context;
import android.os.Build;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.d.a.TrackerPayload;

public class ServiceConfig {
    private final String packageName;

    private ServiceConfig(Builder builder) {
        // The builder must have a context set before build; otherwise this line throws
        // NullPointerException.
        packageName = builder.context.getPackageName();
    }

    /**
     * Appends three entries to the payload: the stored package name, Build.MODEL and
     * Build.VERSION.RELEASE.
     */
    public void addTo(TrackerPayload payload) {
        payload.add(H4c5f673a._se_v1("").intern(), packageName);
        payload.add(H4c5f673a._se_v1("").intern(), Build.MODEL);
        payload.add(H4c5f673a._se_v1("").intern(), Build.VERSION.RELEASE);
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public ServiceConfig build() {
            return new ServiceConfig(this);
        }
    }
}
