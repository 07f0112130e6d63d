/*
 * Receives the result of a query for the app notification switch, with the switch parsed as an
 * int.
 */
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {

    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
