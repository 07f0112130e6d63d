/*
 * Receives data messages that are not cancel requests, on the background worker thread.
 */
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {

    void processMessage(Context context, DataMessage message);
}
