package com.igexin.push.core.handler;

public abstract class BaseHandler {

    public boolean isSync() {
        return false;
    }

    public void start() {
    }

    public boolean handle(Object packet) {
        return false;
    }

    public void stop() {
    }
}
