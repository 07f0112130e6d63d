/*
 * Task wrapping outgoing content with timing data. PacketSendCallback reads timeout as seconds and
 * startTime as milliseconds to work out the time left, and finish marks the packet done through a
 * volatile flag.
 */
package com.igexin.net.connection;

import com.igexin.b.a.d.scheduler.BaseTask;
import com.igexin.push.codec.PacketSendCallback;

public class Packet extends BaseTask {
    public final Object content;
    public int timeout;
    public long startTime;
    public PacketSendCallback timeoutHandler;
    public volatile boolean finished;

    public Packet(Object content, int timeout, PacketSendCallback timeoutHandler) {
        this.content = content;
        this.timeout = timeout;
        this.timeoutHandler = timeoutHandler;
    }

    public void finish() {
        finished = true;
    }
}
