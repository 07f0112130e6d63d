/*
 * Contract for a handler that reports its message type, tests whether an Intent matches, and
 * handles it.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

public interface IntentHandler {

    int getMessageType();

    boolean matchesIntent(Intent intent);

    boolean handleIntent(Intent intent);
}
