/*
 * Receives the response code of a request that changes the app notification switch.
 */
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {

    void onSetAppNotificationSwitch(int responseCode);
}
