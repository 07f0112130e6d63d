/*
 * Carries one command response: the command number it answers, a result code, and a text payload
 * whose meaning depends on the command.
 */
package com.heytap.mcssdk.c;

import com.heytap.msp.push.mode.BaseMode;

public class CommandMessage extends BaseMode {

    private final int command;
    private final int responseCode;
    private final String content;

    public CommandMessage(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    @Override
    public int getType() {
        // Type code that CommandMessageProcessor checks before it casts a BaseMode to this class.
        // DataMessage reports 0x1007 instead.
        return 0x1009;
    }

    public int getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
