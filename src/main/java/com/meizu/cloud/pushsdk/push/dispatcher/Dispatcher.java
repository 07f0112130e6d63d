/*
 * Buffers payloads as strings and sends them in batches through the abstract send method. Each add
 * queues the payload and schedules a flush after interval seconds on an owned scheduled pool. A
 * flush runs only when the network is connected: it takes all pending items, sends them, and on
 * failure puts them back at the front. The builder supplies the configuration, with a pool size of
 * 1 and DEFAULT mode unless set.
 */
package com.meizu.cloud.pushsdk.push.dispatcher;

import android.content.Context;

import com.meizu.cloud.pushsdk.d.a.TrackerPayload;
import com.meizu.cloud.pushsdk.networking.http.PushConfig;
import com.meizu.cloud.pushsdk.push.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class Dispatcher {
    protected final String host;
    protected final Context context;
    protected final PushConfig pushConfig;
    protected final ClientMode clientMode;
    protected final int clientModeValue;
    private final Callback callback;
    private final int interval;
    private final ScheduledExecutorService executor;
    /**
     * Shared between add and flush on different threads, so every access is guarded by
     * synchronizing on this list.
     */
    private final List<String> pending = new ArrayList<String>();

    public Dispatcher(DispatcherBuilder builder) {
        host = builder.host;
        context = builder.context;
        pushConfig = builder.pushConfig;
        clientMode = builder.clientMode;
        clientModeValue = builder.clientModeValue;
        callback = builder.callback;
        interval = builder.interval;
        executor = Executors.newScheduledThreadPool(builder.poolSize);
    }

    public abstract boolean send(List<String> events);

    /**
     * Every call schedules its own flush, so a later flush may find the list already empty and
     * return early. With the default interval of 0, the flush is scheduled to run without delay.
     */
    public void add(TrackerPayload payload) {
        synchronized (pending) {
            pending.add(payload.toString());
        }
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, interval, TimeUnit.SECONDS);
    }

    public void flush() {
        // When offline, items stay pending until a later flush runs, for example from the next add
        // or from a network-available callback.
        if (!NetworkUtils.isConnected(context)) {
            return;
        }
        List<String> events;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // The list is copied and cleared inside the lock, so send runs without holding the
            // lock, and adds made meanwhile go into a fresh batch.
            events = new ArrayList<String>(pending);
            pending.removeAll(events);
        }
        if (send(events)) {
            if (callback != null) {
                callback.onSuccess(events.size());
            }
        } else {
            synchronized (pending) {
                // Reinserting at index 0 keeps the failed items ahead of anything added while send
                // was running.
                pending.addAll(0, events);
            }
            if (callback != null) {
                callback.onFailure(0, events.size());
            }
        }
    }

    public static class DispatcherBuilder {
        private final String host;
        private final Context context;
        private Callback callback;
        private PushConfig pushConfig;
        private int interval;
        private ClientMode clientMode = ClientMode.DEFAULT;
        private int clientModeValue;
        /**
         * One thread unless overridden. Interval defaults to 0 and the callback to null, and flush
         * skips a null callback.
         */
        private int poolSize = 1;

        public DispatcherBuilder(String host, Context context, Class<? extends Dispatcher> dispatcherClass) {
            this.host = host;
            this.context = context.getApplicationContext();
        }

        public DispatcherBuilder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public DispatcherBuilder pushConfig(PushConfig pushConfig) {
            this.pushConfig = pushConfig;
            return this;
        }

        public DispatcherBuilder interval(int interval) {
            this.interval = interval;
            return this;
        }

        public DispatcherBuilder clientMode(ClientMode clientMode) {
            this.clientMode = clientMode;
            return this;
        }

        public DispatcherBuilder clientModeValue(int clientModeValue) {
            this.clientModeValue = clientModeValue;
            return this;
        }

        public DispatcherBuilder poolSize(int poolSize) {
            this.poolSize = poolSize;
            return this;
        }
    }
}
