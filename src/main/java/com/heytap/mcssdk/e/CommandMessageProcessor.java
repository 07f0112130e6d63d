/*
 * Routes command responses to the callbacks held in the shared PushService. process keeps only
 * modes of the command type and queues the work on the single background thread. On that thread,
 * processCommand chooses a callback by command number. A response is dropped with a log line when
 * no main push callback is set, and this also applies to the commands whose results go to the app
 * notification callbacks.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class CommandMessageProcessor implements MessageProcessor {


    @Override
    public void process(final Context context, final BaseMode baseMode, IDataMessageCallBackService service) {
        if (baseMode == null) return;
        //命令返回
        if (baseMode.getType() == 0x1009) {
            // The cast holds because, among the modes shown, only CommandMessage reports type
            // 0x1009.
            final com.heytap.mcssdk.c.CommandMessage response = (com.heytap.mcssdk.c.CommandMessage) baseMode;
            LogUtil.d(H4c5f673a._se_v1("").intern() + response.toString());
            // The task goes to ThreadUtil's single worker, so responses reach the callbacks one at
            // a time, in the order they were queued.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    CommandMessageProcessor.this.processCommand(response, PushService.getInstance());
                }
            });
        }
    }

    private void processCommand(com.heytap.mcssdk.c.CommandMessage response, PushService pushService) {
        if (response == null) {
            LogUtil.e(H4c5f673a._se_v1("").intern());
            return;
        }
        if (pushService == null) {
            LogUtil.e(H4c5f673a._se_v1("").intern());
            return;
        }
        // This check comes before the switch, so commands 12316 to 12318 are dropped too when the
        // main callback is unset, even though they use other callbacks.
        if (pushService.getPushCallback() == null) {
            LogUtil.e(H4c5f673a._se_v1("").intern());
            return;
        }

        // A command number not listed below falls through the switch with no effect.
        switch (response.getCommand()) {
            case 12287:
                if (pushService.getPushCallback() != null) {
                    pushService.getPushCallback().onError(response.getResponseCode(), response.getContent());
                }
                break;
            case 12289:
                // Code 0 marks success, and only then is the content stored as the registration
                // id. onRegister still gets the code and content whatever the code is.
                if (response.getResponseCode() == 0) {
                    pushService.setRegisterID(response.getContent());
                }
                pushService.getPushCallback().onRegister(response.getResponseCode(), response.getContent());
                break;
            case 12290:
                pushService.getPushCallback().onUnRegister(response.getResponseCode());
                break;
            case 12306:
                // Utils.parseInt turns null or non-numeric content into 0, so the callback gets
                // status 0 instead of an exception.
                pushService.getPushCallback().onGetPushStatus(response.getResponseCode(), Utils.parseInt(response.getContent()));
                break;
            case 12309:
                pushService.getPushCallback().onGetNotificationStatus(response.getResponseCode(), Utils.parseInt(response.getContent()));
                break;
            case 12298:
                pushService.getPushCallback().onSetPushTime(response.getResponseCode(), response.getContent());
                break;
            // Both set-switch commands report through the same callback with only the response
            // code. Their content is not passed on.
            case 12316:
            case 12317:
                ISetAppNotificationCallBackService setAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                if (setAppNotificationCallBack != null) {
                    setAppNotificationCallBack.onSetAppNotificationSwitch(response.getResponseCode());
                }
                break;
            case 12318:
                // This is the same fallback as Utils.parseInt, widened to any exception. For
                // example, content "abc" or null gives switch status 0.
                int switchStatus = 0;
                try {
                    switchStatus = Integer.parseInt(response.getContent());
                } catch (Exception e) {
                    switchStatus = 0;
                }
                IGetAppNotificationCallBackService getAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                // When the notification callback is missing, delivery is skipped without a log
                // line, unlike the main-callback case.
                if (getAppNotificationCallBack != null) {
                    getAppNotificationCallBack.onGetAppNotificationSwitch(response.getResponseCode(), switchStatus);
                }
                break;
        }
    }
}
