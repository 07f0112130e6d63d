/*
 * Base of push commands, each identified by a fixed integer type. setPushCommand puts the type
 * under KEY_TYPE and then lets the subclass encode its fields. fillIntent wraps a fresh Bundle in
 * a PushCommand carrying this package and the intent's package, encodes into it and copies the
 * extras onto the intent.
 */
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

public abstract class BaseCommand {
    public static final String KEY_TYPE = H4c5f673a._se_v1("").intern();
    private final int type;
    private String packageName;

    public BaseCommand(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isNewVersion() {
        // 1400 is the lowest service version counted as new; getVersion gives -1 when no service
        // is found, which counts as old.
        return PushClient.getInstance().getVersion() >= 1400;
    }

    public boolean isAckRequired() {
        return false;
    }

    public final void setPushCommand(PushCommand pushCommand) {
        pushCommand.put(KEY_TYPE, this.type);
        encode(pushCommand);
    }

    public final void fillIntent(Intent intent) {
        // The intent's package must be set before this call for the target key to be written.
        PushCommand pushCommand = new PushCommand(this.packageName, intent.getPackage(), new Bundle());
        setPushCommand(pushCommand);
        intent.putExtras(pushCommand.getExtras());
    }

    public final void setIntent(Intent intent) {
        fillIntent(intent);
    }

    public abstract void encode(PushCommand pushCommand);

    public abstract void decode(PushCommand pushCommand);
}
