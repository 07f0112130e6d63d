/*
 * Turns the ConfigStore switch off, the counterpart of DelayAction which turns it on, then
 * verifies the follow-up action named by doActionId through the MessageHandler. parseAction builds
 * a plain BaseActionBean from three JSON fields.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SetFlagAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        ConfigStore.getInstance().setSwitch(false);

        // Verification is skipped when the doActionId equals emptyValue; the result is true in
        // both cases.
        if (!actionBean.getDoActionId().equals(emptyValue))
            MessageHandler.getInstance().verifyMessage(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actKey = StringDecoder._se_v1("").intern();
        String doActionKey = StringDecoder._se_v1("").intern();

        try {
            // Both id keys are checked up front but the type key is not, so a missing type
            // surfaces as a JSONException from getString and yields null.
            if (jsonObject.has(doActionKey) && jsonObject.has(actKey)) {
                BaseActionBean baseActionBean = new BaseActionBean();
                baseActionBean.setType(jsonObject.getString(StringDecoder._se_v1("").intern()));
                baseActionBean.setActionId(jsonObject.getString(actKey));
                baseActionBean.setDoActionId(jsonObject.getString(doActionKey));
                return baseActionBean;
            }

            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
