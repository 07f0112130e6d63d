/*
 * Maps a negative resolved version to code 1002 and any other result to 0.
 */
package com.vivo.push.util;

import com.vivo.push.PushClient;
import com.vivo.push.command.AppCommand;

public final class AppVersionChecker {
    public static int check(AppCommand command) {
        return command.resolveVersion(PushClient.getInstance().getContext()) < 0 ? 1002 : 0;
    }
}
