package com.heytap.mcssdk.e;

import android.content.Context;

import apkmanager.stringen.v1.H4c5f673a;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public class a implements c {


    @Override
    public void a(final Context context, final BaseMode baseMode, IDataMessageCallBackService service) {
        if (baseMode == null) return;
        //命令返回
        if (baseMode.getType() == 0x1009) {
            final com.heytap.mcssdk.c.b response = (com.heytap.mcssdk.c.b) baseMode;
            d.b(H4c5f673a._se_v1("").intern() + response.toString());
            f.b(new Runnable() {
                @Override
                public void run() {
                    a.this.a(response, PushService.getInstance());
                }
            });
        }
    }

    private void a(com.heytap.mcssdk.c.b response, PushService pushService) {
        if (response == null) {
            d.e(H4c5f673a._se_v1("").intern());
            return;
        }
        if (pushService == null) {
            d.e(H4c5f673a._se_v1("").intern());
            return;
        }
        if (pushService.getPushCallback() == null) {
            d.e(H4c5f673a._se_v1("").intern());
            return;
        }

        switch (response.e()) {
            case 12287:
                if (pushService.getPushCallback() != null) {
                    pushService.getPushCallback().onError(response.g(), response.f());
                }
                break;
            case 12289:
                if (response.g() == 0) {
                    pushService.setRegisterID(response.f());
                }
                pushService.getPushCallback().onRegister(response.g(), response.f());
                break;
            case 12290:
                pushService.getPushCallback().onUnRegister(response.g());
                break;
            case 12306:
                pushService.getPushCallback().onGetPushStatus(response.g(), Utils.parseInt(response.f()));
                break;
            case 12309:
                pushService.getPushCallback().onGetNotificationStatus(response.g(), Utils.parseInt(response.f()));
                break;
            case 12298:
                pushService.getPushCallback().onSetPushTime(response.g(), response.f());
                break;
            case 12316:
            case 12317:
                ISetAppNotificationCallBackService setAppNotificationCallBack = pushService.getPushSetAppNotificationCallBack();
                if (setAppNotificationCallBack != null) {
                    setAppNotificationCallBack.onSetAppNotificationSwitch(response.g());
                }
                break;
            case 12318:
                int switchStatus = 0;
                try {
                    switchStatus = Integer.parseInt(response.f());
                } catch (Exception e) {
                    switchStatus = 0;
                }
                IGetAppNotificationCallBackService getAppNotificationCallBack = pushService.getPushGetAppNotificationCallBack();
                if (getAppNotificationCallBack != null) {
                    getAppNotificationCallBack.onGetAppNotificationSwitch(response.g(), switchStatus);
                }
                break;
        }
    }
}
