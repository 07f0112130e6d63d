/*
 * Callbacks for packet arrival, completion and errors.
 */
package com.igexin.net.connection;

public interface PacketListener {

    void onComplete();

    void onPacket(Packet packet);

    void onError(Exception e);
}
