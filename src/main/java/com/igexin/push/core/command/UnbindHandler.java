/*
 * Handles an unbind command, mirroring BindHandler. It logs the message and, when the action field
 * matches a fixed decoded value, passes two of its fields to ConnectionManager.unbind.
 */
package com.igexin.push.core.command;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.config.LogConfig;
import com.igexin.push.core.ConnectionManager;

import org.json.JSONObject;

public final class UnbindHandler extends CommandHandler {
    private static final String logPrefix = LogConfig.configPrefix + StringDecoder._se_v1("").intern();

    @Override
    public final boolean handleCommand(Object transmissionData, JSONObject transmissionMessage) {
        String actKey = StringDecoder._se_v1("").intern();

        LogHelper.log(logPrefix + StringDecoder._se_v1("").intern() + transmissionMessage);

        try {
            // Any other action is ignored. A missing field or a failing unbind is caught and
            // logged, and the handler returns true regardless.
            if (transmissionMessage.has(actKey) && transmissionMessage.getString(actKey).equals(StringDecoder._se_v1("").intern())) {
                String tagKey = StringDecoder._se_v1("").intern();
                String serialKey = StringDecoder._se_v1("").intern();
                ConnectionManager.getInstance().unbind(transmissionMessage.getString(tagKey), transmissionMessage.getString(serialKey));
            }
        } catch (Exception e) {
            LogHelper.log(logPrefix + StringDecoder._se_v1("").intern() + e.toString());
        }
        return true;
    }
}
