/*
 * Judges whether a packet has expired from its start time and timeout, and records expiry in a
 * volatile flag.
 */
package com.igexin.push.codec;

import com.igexin.net.connection.Packet;

import java.util.concurrent.TimeUnit;

public class PacketSendCallback {
    public volatile boolean expired;

    public boolean isExpired(long now, Packet packet) {
        return getRemaining(now, packet) <= 0;
    }

    public long getRemaining(long now, Packet packet) {
        // Example: startTime 1000, timeout 5 seconds and now 4000 leave 2000 ms; isExpired becomes
        // true once this reaches 0.
        return packet.startTime + TimeUnit.SECONDS.toMillis(packet.timeout) - now;
    }

    public void onExpired() {
        expired = true;
    }
}
