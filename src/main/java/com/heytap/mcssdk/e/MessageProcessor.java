/*
 * Common entry point for handlers of incoming push modes. Each implementation here ignores null
 * and modes of types it does not handle.
 */
package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface MessageProcessor {

    void process(Context context, BaseMode baseMode, IDataMessageCallBackService service);
}
