/*
 * Parses a list of integer ids from a push action. On execution it passes them to
 * GtcManager.removeExt under a fixed decoded key, then verifies the action's doActionId with the
 * MessageHandler.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.action2.IdsActionBean;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
    private static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        if (taskBean != null && actionBean != null) {
            IdsActionBean idsActionBean = (IdsActionBean) actionBean;
            int[] ids = idsActionBean.ids;
            // Removal is skipped for a null or empty id array, yet verification below still runs.
            if (ids != null && ids.length > 0) {
                Arrays.toString(ids);
                GtcManager.getInstance().removeExt(StringDecoder._se_v1("").intern(), idsActionBean.ids);
            }
        }

        // Verification is skipped only when the doActionId equals emptyValue; the method returns
        // true in every case.
        if (!emptyValue.equals(actionBean.getDoActionId()))
            MessageHandler.getInstance().verifyMessage(taskBean.getTaskId(), taskBean.getMessageId(), actionBean.getDoActionId());
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String idsKey = StringDecoder._se_v1("").intern();

        if (jsonObject.has(idsKey)) {
            try {
                // The ids value is read as a string and parsed as JSON array text, so "[3,7]"
                // yields {3, 7}; getInt fails on non-numeric elements and the catch turns that
                // into null.
                JSONArray jsonArray = new JSONArray(jsonObject.getString(idsKey));
                int[] array = null;
                if (jsonArray.length() > 0) {
                    array = new int[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        array[i] = jsonArray.getInt(i);
                    }
                }
                // An empty array leaves array null, so an action with no ids is rejected rather
                // than built with zero ids.
                if (array == null) {
                    return null;
                }

                IdsActionBean idsActionBean = new IdsActionBean();
                idsActionBean.setType(StringDecoder._se_v1("").intern());
                idsActionBean.ids = array;
                // Missing action-id or doActionId keys throw inside the try and also produce null.
                idsActionBean.setActionId(jsonObject.getString(StringDecoder._se_v1("").intern()));
                idsActionBean.setDoActionId(jsonObject.getString(StringDecoder._se_v1("").intern()));
                return idsActionBean;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
