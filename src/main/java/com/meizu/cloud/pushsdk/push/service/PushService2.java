package com.meizu.cloud.pushsdk.push.service;

import android.content.Context;

import com.meizu.cloud.pushsdk.d.a.c;
import com.meizu.cloud.pushsdk.push.dispatcher.Dispatcher;
import com.meizu.cloud.pushsdk.push.util.RequestMethod;

public abstract class PushService2 {
    protected final Dispatcher dispatcher;
    protected final String namespace;
    protected final String appId;
    protected ServiceConfig serviceConfig;

    public PushService2(PushServiceBuilder builder) {
        dispatcher = builder.dispatcher;
        namespace = builder.namespace;
        appId = builder.appId;
        serviceConfig = builder.serviceConfig;
    }

    public abstract void track(c payload);

    public void setServiceConfig(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public void onNetworkAvailable() {
        dispatcher.flush();
    }

    public static class PushServiceBuilder {
        private final Dispatcher dispatcher;
        private final String namespace;
        private final String appId;
        private ServiceConfig serviceConfig;

        public PushServiceBuilder(Dispatcher dispatcher, String namespace, String appId, Context context,
                                  Class<? extends PushService2> serviceClass) {
            this.dispatcher = dispatcher;
            this.namespace = namespace;
            this.appId = appId;
        }

        public PushServiceBuilder requestMethod(RequestMethod requestMethod) {
            return this;
        }

        public PushServiceBuilder enabled(Boolean enabled) {
            return this;
        }

        public PushServiceBuilder serviceConfig(ServiceConfig serviceConfig) {
            this.serviceConfig = serviceConfig;
            return this;
        }

        public PushServiceBuilder poolSize(int poolSize) {
            return this;
        }
    }
}
