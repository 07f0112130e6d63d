package com.heytap.mcssdk.c;

import com.heytap.msp.push.mode.BaseMode;

public class b extends BaseMode {

    private final int command;
    private final int responseCode;
    private final String content;

    public b(int command, int responseCode, String content) {
        this.command = command;
        this.responseCode = responseCode;
        this.content = content;
    }

    @Override
    public int getType() {
        return 0x1009;
    }

    public int e() {
        return command;
    }

    public String f() {
        return content;
    }

    public int g() {
        return responseCode;
    }
}
