package com.meizu.cloud.pushsdk;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Records each HandlerCallback call as "method:last argument". */
public final class CallbackRecorder {
    public final List<String> calls = new ArrayList<>();
    public final HandlerCallback callback = (HandlerCallback) Proxy.newProxyInstance(
            HandlerCallback.class.getClassLoader(), new Class<?>[]{HandlerCallback.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + ":" + args[args.length - 1]);
                return null;
            });
}
