/*
 * Lazily builds one process-wide PushService backed by a DefaultDispatcher and hands it out to
 * callers. createInstance and getInstance share the same double-checked locking on the class, so
 * whichever runs first decides how the service is built. createInstance passes its PushConfig and
 * Callback to the dispatcher and registers a connectivity receiver, while getInstance builds with
 * neither and does not register the receiver. getInstance can also set a fresh ServiceConfig on
 * the service on each call.
 */
package com.meizu.cloud.pushsdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.PushConfig;
import com.meizu.cloud.pushsdk.push.dispatcher.Callback;
import com.meizu.cloud.pushsdk.push.dispatcher.ClientMode;
import com.meizu.cloud.pushsdk.push.dispatcher.Dispatcher;
import com.meizu.cloud.pushsdk.push.dispatcher.impl.DefaultDispatcher;
import com.meizu.cloud.pushsdk.push.service.PushService;
import com.meizu.cloud.pushsdk.push.service.ServiceConfig;
import com.meizu.cloud.pushsdk.push.service.impl.DefaultPushService;
import com.meizu.cloud.pushsdk.push.util.Logger;
import com.meizu.cloud.pushsdk.push.util.NetworkUtils;
import com.meizu.cloud.pushsdk.push.util.RequestMethod;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushClientFactory {
    /**
     * Set once under the class lock; once it exists, later createInstance arguments are ignored.
     */
    private static PushService manager;
    /**
     * Non-null after the first registration, which keeps the receiver from being registered a
     * second time.
     */
    private static BroadcastReceiver networkReceiver;

    public static PushService createInstance(Context context, PushConfig pushConfig, Callback callback) {
        boolean needsCreate;
        PushService pushService = manager;
        if (pushService == null) {
            synchronized (PushClientFactory.class) {
                // Re-read under the lock so that two threads which both saw null on the fast path
                // do not build two services.
                PushService current = manager;
                if (current == null) {
                    needsCreate = true;
                } else {
                    pushService = current;
                    needsCreate = false;
                }
                if (needsCreate) {
                    PushService buildManager = buildManager(buildPushCore(context, pushConfig, callback), null, context);
                    manager = buildManager;
                    // Only this path registers the receiver, so if getInstance created the service
                    // first, a later createInstance registers none.
                    registerNetworkReceiver(context, buildManager);
                    pushService = manager;
                }
            }
        }
        return pushService;
    }

    public static PushService getInstance(Context context, boolean applyConfig) {
        boolean needsCreate;
        PushService pushService = manager;
        if (pushService == null) {
            synchronized (PushClientFactory.class) {
                PushService current = manager;
                if (current == null) {
                    needsCreate = true;
                } else {
                    pushService = current;
                    needsCreate = false;
                }
                if (needsCreate) {
                    manager = buildManager(buildPushCore(context, null, null), null, context);
                    pushService = manager;
                }
            }
        }
        DebugLogger.i(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + applyConfig);
        if (applyConfig) {
            // A new ServiceConfig is built from the context and set on the service on every call
            // where applyConfig is true.
            pushService.setServiceConfig(buildConfig(context));
        }
        return manager;
    }

    private static PushService buildManager(Dispatcher dispatcher, ServiceConfig serviceConfig, Context context) {
        // The service starts disabled, with a null ServiceConfig, a pool size of 4 and the app's
        // package code path.
        return new DefaultPushService(new PushService.PushServiceBuilder(dispatcher, H4c5f673a._se_v1("").intern(), context.getPackageCodePath(), context, DefaultPushService.class).requestMethod(RequestMethod.DEFAULT).enabled(false).serviceConfig(serviceConfig).poolSize(4));
    }

    private static ServiceConfig buildConfig(Context context) {
        return new ServiceConfig.Builder().context(context).build();
    }

    private static String getRegionHost() {
        String host = MzSystemUtils.isOverseas() ? H4c5f673a._se_v1("").intern() : H4c5f673a._se_v1("").intern();
        DebugLogger.e(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern() + host);
        return host;
    }

    private static void registerNetworkReceiver(Context context, PushService pushService) {
        if (networkReceiver != null) {
            return;
        }
        // The receiver keeps the service passed in at registration and calls onNetworkAvailable on
        // each broadcast for which NetworkUtils reports a connection.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isConnected(context)) {
                    Object[] args = {H4c5f673a._se_v1("").intern()};
                    Logger.log(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern(), args);
                    pushService.onNetworkAvailable();
                }
            }
        };
        context.registerReceiver(networkReceiver, new IntentFilter(H4c5f673a._se_v1("").intern()));
    }

    private static Dispatcher buildPushCore(Context context, PushConfig pushConfig, Callback callback) {
        // The host comes from getRegionHost, which chooses it by MzSystemUtils.isOverseas();
        // config and callback are null when this is reached from getInstance.
        return new DefaultDispatcher(new Dispatcher.DispatcherBuilder(getRegionHost(), context, DefaultDispatcher.class).callback(callback).pushConfig(pushConfig).interval(1).clientMode(ClientMode.DEFAULT).clientModeValue(ClientMode.DEFAULT.getValue()).poolSize(2));
    }
}
