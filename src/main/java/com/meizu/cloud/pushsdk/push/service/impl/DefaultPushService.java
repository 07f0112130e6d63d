package com.meizu.cloud.pushsdk.push.service.impl;

import com.meizu.cloud.pushsdk.d.a.c;
import com.meizu.cloud.pushsdk.push.service.PushService2;

public class DefaultPushService extends PushService2 {

    public DefaultPushService(PushServiceBuilder builder) {
        super(builder);
    }

    @Override
    public void track(c payload) {
        payload.a("namespace", namespace);
        payload.a("appId", appId);
        if (serviceConfig != null) {
            serviceConfig.addTo(payload);
        }
        dispatcher.add(payload);
    }
}
