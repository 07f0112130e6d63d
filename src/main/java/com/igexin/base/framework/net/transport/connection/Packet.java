/*
 * Delayed task that, when run, makes its URL the connect address in SDKUrlConfig and hands its
 * channel chain to ConnectionManager.
 */
package com.igexin.base.framework.net.transport.connection;

import com.igexin.base.framework.net.Channel;
import com.igexin.base.framework.net.UrlTask;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;

public class Packet extends UrlTask {
    public final Channel channel;

    public Packet(String url, Channel channel) {
        super(url);
        this.channel = channel;
    }

    @Override
    public void execute() {
        // This writes a static field, so the last Packet to run decides the address every reader
        // sees.
        SDKUrlConfig.connectAddress = url;
        ConnectionManager.getInstance().setNetConfig(channel);
    }
}
