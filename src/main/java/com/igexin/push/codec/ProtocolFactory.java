/*
 * Classifies and builds URL-based delayed tasks for the scheduler. getType parses a task's URL and
 * maps its first part to priority 3, 2 or 0. isSupported accepts URLs that start with either of
 * two prefixes. create turns a string and a channel into a Packet only when the string has the
 * required prefix and PushState reports a connected network. The private helpers repeat the same
 * checks as the overridden methods.
 */
package com.igexin.push.codec;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.base.framework.net.Channel;
import com.igexin.base.framework.net.UrlTask;
import com.igexin.base.util.parse.UrlParser;
import com.igexin.base.framework.net.transport.connection.Packet;
import com.igexin.b.a.d.scheduler.DelayedTask;
import com.igexin.base.framework.scheduler.task.MessageCodec;
import com.igexin.push.core.PushState;

public final class ProtocolFactory implements MessageCodec {
    private static final byte TYPE_LOW = 1;
    private static final byte TYPE_MEDIUM = 2;
    private static final byte TYPE_HIGH = 3;
    public Context context;

    public ProtocolFactory(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of a task when the prefix is missing or the network is down, so callers
     * must handle null.
     */
    private static UrlTask createConnection(String str, Channel channel) {
        return !str.startsWith(H4c5f673a._se_v1("").intern()) || !PushState.networkConnected ? null : new Packet(str, channel);
    }

    private static boolean matchesScheme(UrlTask message2) {
        return message2.url.startsWith(H4c5f673a._se_v1("").intern()) || message2.url.startsWith(H4c5f673a._se_v1("").intern());
    }

    private static byte process(UrlTask message2) {
        String[] parts = UrlParser.parse(message2.url);
        if (parts[0].equals(H4c5f673a._se_v1("").intern())) {
            return 3;
        }
        if (parts[0].equals(H4c5f673a._se_v1("").intern())) {
            return 2;
        }
        return 0;
    }

    @Override
    public final byte getType(DelayedTask task) {
        // Casts to UrlTask, so any other DelayedTask throws ClassCastException. Only the first
        // parsed part decides the result.
        final String[] parts = UrlParser.parse(((UrlTask) task).url);
        if (parts[0].equals(H4c5f673a._se_v1("").intern())) {
            return 3;
        }
        if (parts[0].equals(H4c5f673a._se_v1("").intern())) {
            return 2;
        }
        return 0;
    }

    @Override
    public final DelayedTask create(Object obj, Object obj2) {
        String str = (String) obj;
        Channel channel = (Channel) obj2;

        // Reads the networkConnected flag that BackoffPolicy.nextInterval refreshes, so creation
        // follows the most recently stored network state.
        return !str.startsWith(H4c5f673a._se_v1("").intern()) || !PushState.networkConnected ? null : new Packet(str, channel);
    }

    @Override
    public final boolean isSupported(DelayedTask task) {
        final UrlTask message = (UrlTask) task;

        return message.url.startsWith(H4c5f673a._se_v1("").intern()) || message.url.startsWith(H4c5f673a._se_v1("").intern());
    }
}
