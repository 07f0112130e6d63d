/*
 * Declares the contract for a message action: parseAction builds a BaseActionBean from JSON,
 * prepareExecuteAction returns an ActionPrepareState, and executeAction reports success as a
 * boolean. All three work on a PushTaskBean.
 */
package com.igexin.push.extension.mod;

import org.json.JSONObject;

public interface PushMessageInterface {

    enum ActionPrepareState {
        success
    }

    BaseActionBean parseAction(JSONObject json);

    ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action);

    boolean executeAction(PushTaskBean task, BaseActionBean action);
}
