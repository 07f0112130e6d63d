/*
 * Drops a pending message from the shared PushState.pendingMessages collection. The key is the
 * combination of the task's task id and message id that MessageHandler.combine produces.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.PushState;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        MessageHandler messageHandler = MessageHandler.getInstance();
        String taskId = pushTaskBean.getTaskId();
        String messageId = pushTaskBean.getMessageId();
        // Removal only matches an entry whose key equals this combined id.
        String id = messageHandler.combine(taskId, messageId);
        LogHelper.log(StringDecoder._se_v1("").intern().concat(String.valueOf(id)));
        try {
            PushState.pendingMessages.remove(id);
        } catch (Exception ex) {
            // A failed removal is logged and swallowed; the action reports true regardless.
            LogHelper.log(StringDecoder._se_v1("").intern() + ex.toString());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            // Only the type and action id are set. No doActionId is read, so this action triggers
            // no follow-up verification; a missing action-id key gives null.
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(StringDecoder._se_v1("").intern());
            baseActionBean.setActionId(jsonObject.getString(StringDecoder._se_v1("").intern()));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
