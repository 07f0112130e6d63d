/*
 * Handles its command by logging this app's package name and then asking the client config cache
 * for this context to refresh; the command's contents are never read.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.BaseCommand;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.Logger;

final class PackageNameReporter extends PushBaseHandler {
    public PackageNameReporter(BaseCommand command) {
        super(command);
    }

    @Override
    public final void execute(BaseCommand t) {
        String message = new StringBuilder(H4c5f673a._se_v1("").intern()).append(this.context.getPackageName()).toString();
        Logger.debug(H4c5f673a._se_v1("").intern(), message);
        ClientConfigManagerImpl.getInstance(this.context).refresh();
    }
}
