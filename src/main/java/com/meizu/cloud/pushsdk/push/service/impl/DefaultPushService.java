/*
 * The default tracking service. When enabled, it adds the namespace, app id and service-config
 * fields to a payload on the service's executor, then queues the payload with the dispatcher.
 */
package com.meizu.cloud.pushsdk.push.service.impl;

import apkmanager.stringen.v1.H4c5f673a;

import com.meizu.cloud.pushsdk.d.a.TrackerPayload;
import com.meizu.cloud.pushsdk.push.service.PushService;

public class DefaultPushService extends PushService {

    public DefaultPushService(PushServiceBuilder builder) {
        super(builder);
    }

    @Override
    public void track(final TrackerPayload payload) {
        // A disabled service drops the payload without queuing anything.
        if (!enabled) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The payload is modified on the executor thread, so callers should not keep
                // changing it after calling track.
                payload.add(H4c5f673a._se_v1("").intern(), namespace);
                payload.add(H4c5f673a._se_v1("").intern(), appId);
                // serviceConfig is read when the task runs, so a config set after track was
                // called, but before the task ran, is still used.
                if (serviceConfig != null) {
                    serviceConfig.addTo(payload);
                }
                dispatcher.add(payload);
            }
        });
    }
}
