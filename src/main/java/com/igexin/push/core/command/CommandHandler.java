/*
 * Base for handlers that take transmission data with its parsed JSON and return a boolean.
 */
package com.igexin.push.core.command;

import org.json.JSONObject;

public abstract class CommandHandler {

    public abstract boolean handleCommand(Object transmissionData, JSONObject transmissionMessage);
}
