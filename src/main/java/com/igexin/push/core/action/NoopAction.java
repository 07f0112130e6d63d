/*
 * Parses an action that carries only identifiers; on execution it does nothing except verify the
 * follow-up action named by its doActionId through the MessageHandler singleton.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.action2.NoopActionBean;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class NoopAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        if (pushTaskBean != null && baseActionBean != null) {
            // TextUtils.isEmpty treats both null and empty as absent, so a bean without a
            // doActionId triggers no verification; the result is true either way.
            if (!TextUtils.isEmpty(baseActionBean.getDoActionId())) {
                MessageHandler.getInstance().verifyMessage(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
            }
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            NoopActionBean imAppActionBean = new NoopActionBean();
            // The type is a fixed decoded constant, not a value from the JSON; getString throws
            // JSONException on a missing key, which becomes a null result.
            imAppActionBean.setType(StringDecoder._se_v1("").intern());
            imAppActionBean.setActionId(jsonObject.getString(StringDecoder._se_v1("").intern()));
            imAppActionBean.setDoActionId(jsonObject.getString(StringDecoder._se_v1("").intern()));
            return imAppActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
