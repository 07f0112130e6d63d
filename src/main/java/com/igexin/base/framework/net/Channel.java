/*
 * A linked chain of codecs. The two-argument encode runs this link and then passes the result to
 * next, so links apply from head to tail. Decode first recurses to the tail and then applies each
 * link on the way back, in reverse order. The base link passes objects through unchanged.
 */
package com.igexin.base.framework.net;

import com.igexin.net.connection.SocketReader;

public class Channel {
    public final String name;
    public final byte type;
    public Channel next;

    public Channel(String name, byte type) {
        this.name = name;
        this.type = type;
    }

    public final void setNext(Channel next) {
        this.next = next;
    }

    public Object encode(Object obj) {
        return obj;
    }

    public Object decode(Object obj) {
        return obj;
    }

    public Object encode(Object context, Object obj) {
        Object out = encode(obj);
        return next == null ? out : next.encode(context, out);
    }

    public Object decode(Object context, SocketReader reader) throws Exception {
        // At the tail, the reader itself goes to decode(Object), which returns it unchanged unless
        // a subclass overrides it.
        return decode(next == null ? reader : next.decode(context, reader));
    }
}
