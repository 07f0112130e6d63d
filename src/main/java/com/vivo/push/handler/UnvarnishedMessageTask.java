/*
 * Runnable that hands an UnvarnishedMessage to the owning UnvarnishedCommandHandler's callback
 * through onTransmissionMessage, reading the handler's context at run time.
 */
package com.vivo.push.handler;

import com.vivo.push.model.UnvarnishedMessage;

final class UnvarnishedMessageTask implements Runnable {
    private final UnvarnishedCommandHandler owner;
    private final UnvarnishedMessage message;

    UnvarnishedMessageTask(UnvarnishedCommandHandler owner, UnvarnishedMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.pushMessageCallback.onTransmissionMessage(this.owner.context, this.message);
    }
}
