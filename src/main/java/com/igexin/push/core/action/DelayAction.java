/*
 * Turns a parsed delay action into a future deadline. parseAction builds a DelayActionBean from
 * JSON, and executeAction turns its delay into an absolute time, switches the ConfigStore switch
 * on and records the deadline in the shared PushState. A changed deadline is saved by submitting a
 * DelayDeadlineSaveTask to the TaskScheduler.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.b.a.d.TaskScheduler;
import com.igexin.push.core.PushState;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.storage2.ConfigStore;
import com.igexin.push.core.storage2.DelayDeadlineSaveTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
    public static final String emptyValue = "";

    @Override
    public final boolean executeAction(PushTaskBean taskBean, BaseActionBean actionBean) {
        DelayActionBean delayActionBean = (DelayActionBean) actionBean;
        // The deadline is the current wall-clock time plus the delay in milliseconds; with
        // delaySeconds 30 and a current time of 1,000,000 ms the result is 1,030,000 ms.
        long deadline = System.currentTimeMillis() + delayActionBean.delaySeconds * 1000L;

        ConfigStore.getInstance().setSwitch(true);
        ConfigStore configStore = ConfigStore.getInstance();
        // only schedule an update when the deadline actually changed
        if (PushState.delayDeadline != deadline) {
            PushState.delayDeadline = deadline;
            // The save task receives the ConfigStore instance and runs on the scheduler, so the
            // write can happen after this method returns; the method returns true in either
            // branch.
            TaskScheduler.getInstance().submit(new DelayDeadlineSaveTask(configStore), false, true);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actKey = StringDecoder._se_v1("").intern();
        String doActionKey = StringDecoder._se_v1("").intern();
        String delayDurationKey = StringDecoder._se_v1("").intern();

        try {
            // All three keys must be present, otherwise no bean is built and the result is null.
            if (jsonObject.has(doActionKey) && jsonObject.has(actKey) && jsonObject.has(delayDurationKey)) {
                DelayActionBean delayActionBean = new DelayActionBean();
                delayActionBean.setType(jsonObject.getString(StringDecoder._se_v1("").intern()));
                delayActionBean.setActionId(jsonObject.getString(actKey));
                delayActionBean.setDoActionId(jsonObject.getString(doActionKey));
                if (jsonObject.has(delayDurationKey)) {
                    // The delay arrives as a string and is converted with Long.valueOf, so "45"
                    // becomes 45 seconds.
                    delayActionBean.delaySeconds = Long.valueOf(jsonObject.getString(delayDurationKey));
                }
                return delayActionBean;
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
