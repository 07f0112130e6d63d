/*
 * Keeps one process-wide PushService holding the registration id and the callback objects that
 * command responses are delivered to. App code installs callbacks through the setters.
 * CommandMessageProcessor reads them back on the ThreadUtil worker thread. Each field is volatile,
 * so a write made on one thread is seen by reads on another.
 */
package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

public class PushService {

    private static final PushService INSTANCE = new PushService();

    /**
     * CommandMessageProcessor sets this from a register response whose code is 0. It stays null
     * until something sets it.
     */
    private volatile String registerID;
    private volatile ICallBackResultService pushCallback;
    private volatile ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private volatile IGetAppNotificationCallBackService pushGetAppNotificationCallBack;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public String getRegisterID() {
        return registerID;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }
}
