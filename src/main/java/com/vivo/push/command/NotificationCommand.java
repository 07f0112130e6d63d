/*
 * Packs a notification for a target package. encode writes the package, the message id, the
 * notification item turned into JSON by MessageUtils, the extra text and a raw byte payload, each
 * under its own key. decode reads them back, parses the JSON into an InsideNotificationItem only
 * when the text is non-empty, and then stamps the decoded message id onto that item so the two
 * agree. Extra text and payload have no constructor or setter here, so they change only through
 * decode.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.vivo.push.PushCommand;
import com.vivo.push.BaseCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.MessageUtils;

public final class NotificationCommand extends BaseCommand {
    private String extraText;
    private byte[] payload;
    private InsideNotificationItem notificationItem;
    private long msgId;
    private String targetPackage;

    public NotificationCommand() {
        super(5);
    }

    /**
     * Builds an outgoing notification; extraText and payload stay null.
     */
    public NotificationCommand(String targetPackage, long msgId, InsideNotificationItem notificationItem) {
        super(5);
        this.targetPackage = targetPackage;
        this.msgId = msgId;
        this.notificationItem = notificationItem;
    }

    @Override
    public final void encode(PushCommand pushCommand) {
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.targetPackage);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.msgId);
        pushCommand.put(H4c5f673a._se_v1("").intern(), MessageUtils.toJson(this.notificationItem));
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.extraText);
        pushCommand.put(H4c5f673a._se_v1("").intern(), this.payload);
    }

    public final String getTargetPackage() {
        return this.targetPackage;
    }

    @Override
    public final void decode(PushCommand pushCommand) {
        this.targetPackage = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // A missing id becomes -1, and that -1 is the value later copied into the item.
        this.msgId = pushCommand.getLong(H4c5f673a._se_v1("").intern(), -1L);
        this.extraText = pushCommand.getString(H4c5f673a._se_v1("").intern());
        this.payload = pushCommand.getByteArray(H4c5f673a._se_v1("").intern());
        String json = pushCommand.getString(H4c5f673a._se_v1("").intern());
        // Empty or missing JSON skips parsing, so an item set earlier by the constructor is kept.
        if (!TextUtils.isEmpty(json)) {
            this.notificationItem = MessageUtils.parseNotificationItem(json);
        }
        // The item is held through its UPSNotificationMessage type to call setMsgId. The command's
        // id replaces whatever id parsing left on the item.
        UPSNotificationMessage insideNotificationItem = this.notificationItem;
        if (insideNotificationItem != null) {
            insideNotificationItem.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final String toString() {
        return H4c5f673a._se_v1("").intern();
    }
}
