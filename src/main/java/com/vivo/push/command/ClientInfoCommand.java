/*
 * Client credential command for one package: on top of AppCommand's fields it carries an app id,
 * token, key and secret. encode writes each under its own key after super.encode, and decode reads
 * the four strings back after super.decode.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;

public final class ClientInfoCommand extends AppCommand {
    private String appId;
    private String appKey;
    private String appToken;
    private String appSecret;
    private boolean enabled = false;

    public ClientInfoCommand(boolean isSet, String packageName) {
        // isSet selects type 2006, otherwise 2007.
        super(isSet ? 2006 : 2007, packageName);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        String appId = this.appId;
        pushCommand.put(H4c5f673a._se_v1("").intern(), appId);
        // A constant 323 is written as a long here; decode reads no field back from this key.
        pushCommand.put(H4c5f673a._se_v1("").intern(), (long) 323);
        String appToken = this.appToken;
        pushCommand.put(H4c5f673a._se_v1("").intern(), appToken);
        String appKey = this.appKey;
        pushCommand.put(H4c5f673a._se_v1("").intern(), appKey);
        String appSecret = this.appSecret;
        pushCommand.put(H4c5f673a._se_v1("").intern(), appSecret);
    }

    /**
     * Clears the token so the next encode writes null for it.
     */
    public final void clearAppToken() {
        this.appToken = null;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.appId = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.appToken = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.appKey = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.appSecret = pushCommand.getString(H4c5f673a._se_v1("").intern());
    }

    /**
     * Clears the key so the next encode writes null for it.
     */
    public final void clearAppKey() {
        this.appKey = null;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern() + getCommandInfo();
    }
}
