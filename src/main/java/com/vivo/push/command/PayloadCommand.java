/*
 * Base for several commands here, adding a content string and an int count. encode writes them and
 * decode reads them under their own keys. Subclasses call super first, so these fields come before
 * their own.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;

public class PayloadCommand extends BaseCommand {
    private int count = 0;
    private String content = null;

    public PayloadCommand(int type) {
        super(type);
    }

    @Override
    public void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.content);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.count);
    }

    @Override
    public void decode(PushCommand pushCommand) {
        this.content = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // An absent count keeps the current value, which is 0 on a new instance, while content is
        // simply replaced.
        this.count = pushCommand.getInt(H4c5f673a._se_v1("").intern(), this.count);
    }

    public final String getContent() {
        return this.content;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
