/*
 * Implements HandlerCallback through a dynamic proxy, so a test can hand the same callback to any
 * handler and then assert on the order and arguments of what was called by reading calls with get,
 * subList or toString.
 */
package com.meizu.cloud.pushsdk;

import com.meizu.cloud.pushsdk.handler.HandlerCallback;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Records each HandlerCallback call as "method:last argument" (a message by its self-defined content). */
public final class CallbackRecorder {
    public final List<String> calls = new ArrayList<>();
    public final HandlerCallback callback = (HandlerCallback) Proxy.newProxyInstance(
            HandlerCallback.class.getClassLoader(), new Class<?>[]{HandlerCallback.class},
            (proxy, method, args) -> {
                // Only the last argument is kept, so each callback method reached here must take
                // at least one argument.
                Object last = args[args.length - 1];
                calls.add(method.getName() + ":" + (last instanceof MzPushMessage
                        ? ((MzPushMessage) last).getSelfDefineContentString() : last));
                // Returning null suits void callback methods; a method with a primitive return
                // type would throw here instead.
                return null;
            });
}
