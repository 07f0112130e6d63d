package com.igexin.base.framework.net;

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
}
