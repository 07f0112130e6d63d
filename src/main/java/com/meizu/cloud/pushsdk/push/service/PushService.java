/*
 * Base class for the tracking services that add fields to payloads and hand them to a Dispatcher.
 * The builder takes the dispatcher, namespace and app id, with optional request method, enabled
 * flag, service config and pool size. The constructor builds a fixed thread pool of poolSize
 * threads for subclasses to run tracking work on.
 */
package com.meizu.cloud.pushsdk.push.service;

import android.content.Context;

import com.meizu.cloud.pushsdk.d.a.TrackerPayload;
import com.meizu.cloud.pushsdk.push.dispatcher.Dispatcher;
import com.meizu.cloud.pushsdk.push.util.RequestMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PushService {
    protected final Dispatcher dispatcher;
    protected final String namespace;
    protected final String appId;
    protected final RequestMethod requestMethod;
    protected final boolean enabled;
    protected final ExecutorService executor;
    /**
     * Not final, because setServiceConfig can replace it after construction, which affects work
     * that has not yet read it.
     */
    protected ServiceConfig serviceConfig;

    public PushService(PushServiceBuilder builder) {
        dispatcher = builder.dispatcher;
        namespace = builder.namespace;
        appId = builder.appId;
        requestMethod = builder.requestMethod;
        enabled = builder.enabled;
        // The pool size defaults to 1, so tracking tasks run one at a time in submission order.
        executor = Executors.newFixedThreadPool(builder.poolSize);
        serviceConfig = builder.serviceConfig;
    }

    public abstract void track(TrackerPayload payload);

    public void setServiceConfig(ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public void onNetworkAvailable() {
        // Lets the dispatcher retry items it kept pending while the device was offline.
        dispatcher.flush();
    }

    public static class PushServiceBuilder {
        private final Dispatcher dispatcher;
        private final String namespace;
        private final String appId;
        private RequestMethod requestMethod = RequestMethod.DEFAULT;
        /**
         * Services are enabled unless the builder says otherwise.
         */
        private boolean enabled = true;
        private ServiceConfig serviceConfig;
        private int poolSize = 1;

        public PushServiceBuilder(Dispatcher dispatcher, String namespace, String appId, Context context,
                                  Class<? extends PushService> serviceClass) {
            this.dispatcher = dispatcher;
            this.namespace = namespace;
            this.appId = appId;
        }

        public PushServiceBuilder requestMethod(RequestMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        /**
         * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
         * unboxed.
         */
        public PushServiceBuilder enabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public PushServiceBuilder serviceConfig(ServiceConfig serviceConfig) {
            this.serviceConfig = serviceConfig;
            return this;
        }

        public PushServiceBuilder poolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }
    }
}
