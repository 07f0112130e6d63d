/*
 * Aliases two MessageCodes values: START is ACTION_CLEAR (6) and STOP is ACTION_PROCESS (1).
 */
package com.igexin.base.framework.task.connection.socket;

import com.igexin.net.connection.MessageCodes;

public final class ConnectionType {
    public static final int START = MessageCodes.ACTION_CLEAR;
    public static final int STOP = MessageCodes.ACTION_PROCESS;

    private ConnectionType() {
    }
}
