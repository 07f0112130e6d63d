/*
 * Carries one notification item as JSON on top of the LabeledCommand fields. encode turns the
 * public notificationItem into JSON and caches that text. decode reads the text, parses it when
 * non-empty and sets the item's message id to the request id. getJson prefers the cached text and
 * builds JSON from the item only when no text is held.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageUtils;

public final class NotificationItemCommand extends LabeledCommand {
    private String json;
    public InsideNotificationItem notificationItem;

    public NotificationItemCommand() {
        super(4);
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        super.encode(pushCommand);
        String itemJson = MessageUtils.toJson(this.notificationItem);
        // Caching the text here lets getJson return exactly what was written.
        this.json = itemJson;
        pushCommand.put(H4c5f673a._se_v1("").intern(), itemJson);
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        super.decode(pushCommand);
        this.json = pushCommand.getString(H4c5f673a._se_v1("").intern());
        if (!TextUtils.isEmpty(this.json)) {
            this.notificationItem = MessageUtils.parseNotificationItem(this.json);
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem != null) {
                // The request id read by LabeledCommand.decode, -1 when absent, becomes the item's
                // message id.
                insideNotificationItem.setMsgId(getRequestId());
            }
        }
    }

    public final String getJson() {
        // Example: after decoding non-empty JSON, the cached text is returned as is. For a command
        // built in code with only notificationItem set and never encoded, the item is turned into
        // JSON on each call; if both are unset, the result is null.
        if (TextUtils.isEmpty(this.json)) {
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            return insideNotificationItem == null ? null : MessageUtils.toJson(insideNotificationItem);
        } else {
            return this.json;
        }
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
