package com.meizu.cloud.pushsdk.push.service;

import android.content.Context;
import android.os.Build;

import com.meizu.cloud.pushsdk.d.a.c;

public class ServiceConfig {
    private final String packageName;

    private ServiceConfig(Builder builder) {
        packageName = builder.context.getPackageName();
    }

    public void addTo(c payload) {
        payload.a("package", packageName);
        payload.a("model", Build.MODEL);
        payload.a("osVersion", Build.VERSION.RELEASE);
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
