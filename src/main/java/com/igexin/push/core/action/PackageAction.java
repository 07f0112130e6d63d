/*
 * Branches a push task on whether a named app package is installed. parseAction builds a
 * ConditionalActionBean holding the package name from a nested object plus one action id for the
 * installed case and one for the missing case. executeAction asks the PackageManager through
 * PushState.context and verifies whichever follow-up id applies with the MessageHandler.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.ConditionalActionBean;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageAction implements PushMessageInterface {
    /**
     * Returns true only when getPackageInfo yields info; the not-found exception and any other
     * failure, such as an unset context, are swallowed and give false.
     */
    private static boolean isPackageInstalled(String packageName) {
        boolean result = false;
        try {
            if (PushState.context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                result = true;
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        ConditionalActionBean conditionalActionBean = (ConditionalActionBean) actionBean;
        String taskId = taskBean.getTaskId();
        String messageId = taskBean.getMessageId();

        // Exactly one branch runs, and its id is verified only if non-null and non-empty, so a
        // bean with just a missing-case id does nothing when the package is present. The method
        // returns true in every case.
        if (isPackageInstalled(conditionalActionBean.packageName)) {
            if (conditionalActionBean.installedActionId != null && !conditionalActionBean.installedActionId.equals("")) {
                MessageHandler.getInstance().verifyMessage(taskId, messageId, ((ConditionalActionBean) actionBean).installedActionId);
            }
        } else {
            if (conditionalActionBean.missingActionId != null && !conditionalActionBean.missingActionId.equals("")) {
                MessageHandler.getInstance().verifyMessage(taskId, messageId, ((ConditionalActionBean) actionBean).missingActionId);
            }
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String packNameKey = StringDecoder._se_v1("").intern();
        String extKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        String packageKey = StringDecoder._se_v1("").intern();
        String exceptKey = StringDecoder._se_v1("").intern();

        try {
            // Both top-level keys are required; the bean's action id comes from the doActionIdKey
            // value, and the type is a fixed decoded constant.
            if (jsonObject.has(StringDecoder._se_v1("").intern()) && jsonObject.has(doActionIdKey)) {
                ConditionalActionBean conditionalActionBean = new ConditionalActionBean();
                conditionalActionBean.setType(StringDecoder._se_v1("").intern());
                conditionalActionBean.setActionId(jsonObject.getString(doActionIdKey));

                // The package name lives inside a nested object; if that object or its
                // package-name field is absent, the whole action is rejected with null.
                if (jsonObject.has(extKey)) {
                    JSONObject jsonExtData = jsonObject.getJSONObject(extKey);
                    if (jsonExtData.has(packNameKey)) {
                        conditionalActionBean.packageName = jsonExtData.getString(packNameKey);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }

                // At least one of the two branch ids must be present; the other stays unset and is
                // skipped at execution. Any exception, such as a non-object nested value, ends in
                // null.
                if (jsonObject.has(packageKey) || jsonObject.has(exceptKey)) {
                    if (jsonObject.has(packageKey)) {
                        conditionalActionBean.installedActionId = jsonObject.getString(packageKey);
                    }
                    if (jsonObject.has(exceptKey)) {
                        conditionalActionBean.missingActionId = jsonObject.getString(exceptKey);
                    }
                    return conditionalActionBean;
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return ActionPrepareState.success;
    }
}
