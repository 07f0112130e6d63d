/*
 * Runnable that forwards a clicked notification message to the owning SkipActionHandler's
 * callback, reading the callback and context when run executes.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UPSNotificationMessage;

final class MessageCallbackTask implements Runnable {
    private final SkipActionHandler owner;
    private final UPSNotificationMessage message;

    MessageCallbackTask(SkipActionHandler owner, UPSNotificationMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.pushMessageCallback.onNotificationMessageClicked(this.owner.context, this.message);
    }
}
