/*
 * Checks a push command and relays it to the push service package. It first needs a context and a
 * command, then handles some types by number. 2009 may wipe tags, two preference files and push
 * config when debug is on; 2011 sets the log debug flag from its status; 2002 to 2005 are checked
 * against the service, with errors reported through onCommandResult. The command is then sent to
 * the resolved package, replaced by an UnknownCommand when that service is marked unavailable.
 */
package com.vivo.push.d;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.PushClient;
import com.vivo.push.BaseCommand;
import com.vivo.push.PushCommandHandler;
import com.vivo.push.command.AppCommand;
import com.vivo.push.command.AppStatusCommand;
import com.vivo.push.command.UnknownCommand;
import com.vivo.push.sender.IntentSender;
import com.vivo.push.util.Logger;

final class CommandRelayTask extends PushCommandHandler {

    public CommandRelayTask(BaseCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(BaseCommand pushCommand) {
        final String logPrefix = H4c5f673a._se_v1("").intern();
        final String TAG = H4c5f673a._se_v1("").intern();
        // context comes from PushClient at construction, so it is null when initialize had not
        // run.
        if (context == null) {
            Logger.d(TAG, new StringBuilder(logPrefix).append(pushCommand).append(H4c5f673a._se_v1("").intern()).toString());
            return;
        }
        if (pushCommand == null) {
            Logger.d(TAG, H4c5f673a._se_v1("").intern());
            return;
        }

        // Resolved once and used both by the type checks and by the final send.
        com.vivo.push.model.PushServiceInfo pushConfig = com.vivo.push.util.PushServiceResolver.resolve(context);
        switch (pushCommand.getType()) {
            case 2009:
                Logger.setDebug(ClientConfigManagerImpl.getInstance(context).isDebug());
                // The wipe runs only when debug is on after the setDebug call above.
                if (Logger.isDebug()) {
                    PushClient.getInstance().clearTags();
                    com.vivo.push.util.PreferenceCleaner firstHelper = new com.vivo.push.util.PreferenceCleaner();
                    firstHelper.open(context, H4c5f673a._se_v1("").intern());
                    firstHelper.clear();
                    com.vivo.push.util.PreferenceCleaner secondHelper = new com.vivo.push.util.PreferenceCleaner();
                    secondHelper.open(context, H4c5f673a._se_v1("").intern());
                    secondHelper.clear();
                    // Push config is cleared only when no service package is found.
                    if (!PushClient.getInstance().isPushServiceInstalled()) {
                        ClientConfigManagerImpl.getInstance(context).clearPush();
                    }
                }
                break;
            case 2011:
                // The cast relies on type 2011 being AppStatusCommand; status 1 turns debug on
                // through isDebug(int).
                AppStatusCommand appStatusCommand = (AppStatusCommand) pushCommand;
                Logger.setDebug(ClientConfigManagerImpl.getInstance(context).isDebug(appStatusCommand.getStatus()));
                break;
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                // With a usable service, a nonzero code from AppVersionChecker is reported and
                // ends the relay: a code of 7 gives onCommandResult(requestId, 7), and nothing is
                // sent.
                if (pushConfig != null && !pushConfig.isUnavailable()) {
                    AppCommand stateCommand = (AppCommand) pushCommand;
                    int errorCode = com.vivo.push.util.AppVersionChecker.check(stateCommand);
                    if (errorCode != 0) {
                        PushClient.getInstance().onCommandResult(String.valueOf(stateCommand.getRequestId()), errorCode);
                        return;
                    }
                } else {
                    // Reports 1005 but does not return: below, a null config is logged and
                    // dropped, while an unavailable service also reports 1004 and gets
                    // UnknownCommand, so a 2003 command then yields both 1005 and 1004.
                    PushClient.getInstance().onCommandResult(String.valueOf(((AppCommand) pushCommand).getRequestId()), 1005);
                }
                break;
        }

        // Every type, 2009 and 2011 included, ends here when no service resolves.
        if (pushConfig == null) {
            Logger.d(TAG, new StringBuilder(logPrefix).append(pushCommand).append(H4c5f673a._se_v1("").intern()).toString());
            return;
        }
        String target = pushConfig.getPackageName();
        boolean result = pushConfig.isUnavailable();
        BaseCommand command = pushCommand;
        if (result) {
            // For commands that are not AppCommand the cast throws, and the catch only prints the
            // trace, so the UnknownCommand below is still sent.
            try {
                PushClient.getInstance().onCommandResult(String.valueOf(((AppCommand) pushCommand).getRequestId()), 1004);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            command = new UnknownCommand();
            Logger.d(TAG, new StringBuilder(logPrefix).append(command).append(H4c5f673a._se_v1("").intern()).toString());
        }

        // Sends either the original command or its UnknownCommand replacement.
        IntentSender.sendCommandToTarget(context, target, command);
    }
}
