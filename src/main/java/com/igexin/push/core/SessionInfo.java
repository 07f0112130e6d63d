/*
 * Single shared holder for one session address string.
 */
package com.igexin.push.core;

public class SessionInfo {

    public static final SessionInfo instance = new SessionInfo();

    public String address;

    public static SessionInfo getInstance() {
        return instance;
    }
}
