/*
 * A Handler bound to the main looper that forwards text written by this process to a remote
 * Messenger, and only does so when the app is debuggable. Text written before any remote Messenger
 * is known is kept in a bounded buffer. When a MSG_SET_REPLY_TO message arrives, its replyTo is
 * stored and the whole buffer is flushed as one message. Every other incoming message has its data
 * Bundle passed to MessageHandler. The shared instance comes from getInstance through the nested
 * Holder class.
 */
package com.igexin.b.a.c.messenger;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.PushContext;
import com.igexin.push.core.handler.MessageHandler;
import com.igexin.push.util.PushEnvironmentChecker;

public class MessageRelay extends Handler {
    private static final String TAG = MessageRelay.class.getSimpleName();
    public static final int MSG_SET_REPLY_TO = 1;
    public static final int MSG_SEND_DATA = 2;
    public static final String EMPTY_TEXT = "";

    /**
     * Wraps this handler; its binder is what a remote client uses to send messages here, including
     * the one that supplies replyTo.
     */
    public final Messenger messenger = new Messenger(this);
    private Messenger replyMessenger;
    /**
     * Collects writes made while replyMessenger is still null, and is emptied once its content has
     * been sent.
     */
    private final StringBuffer pendingBuffer = new StringBuffer();

    private MessageRelay() {
        // Binding to the main looper means handleMessage runs on the UI thread, whichever thread
        // built the instance.
        super(Looper.getMainLooper());
    }

    public MessageRelay(byte b) {
        this();
    }

    public static MessageRelay getInstance() {
        return Holder.get();
    }

    private void handleReplyTo(Message msg) {
        this.replyMessenger = msg.replyTo;
        if (this.pendingBuffer.length() > 0) {
            sendData(this.pendingBuffer.toString());
            this.pendingBuffer.setLength(0);
        }
    }

    /**
     * Packs the text into a Bundle under a fixed key on a MSG_SEND_DATA message. Any exception
     * from the send, including a RemoteException when the remote side is gone, is logged and not
     * rethrown to the writer.
     */
    private void sendData(String data) {
        try {
            Message msg = Message.obtain();
            msg.what = MSG_SEND_DATA;
            Bundle bundle = new Bundle();
            bundle.putString(H4c5f673a._se_v1("").intern(), data);
            msg.setData(bundle);
            this.replyMessenger.send(msg);
        } catch (Exception e) {
            Log.e(TAG, H4c5f673a._se_v1("").intern().concat(String.valueOf(e)));
        }
    }

    private boolean hasPending() {
        return this.pendingBuffer.length() > 0;
    }

    private IBinder getBinder() {
        return this.messenger.getBinder();
    }

    public final void write(String data) {
        // When the app is not debuggable, nothing is sent or buffered.
        if (!PushEnvironmentChecker.isDebuggable(PushContext.context)) {
            return;
        }
        if (this.replyMessenger != null) {
            sendData(data);
            return;
        }
        // Until a reply messenger is attached, buffer up to 5120 chars
        int pendingLen = data.length() + this.pendingBuffer.length();
        String suffix = H4c5f673a._se_v1("").intern();
        // Example: with 5000 chars buffered, a 100-char write (total 5100) is appended. A 200-char
        // write (total 5200) falls through to the check below.
        if (pendingLen < 5120) {
            this.pendingBuffer.append(data).append(suffix);
            return;
        }
        // An over-limit write is dropped. Only when the buffer holds 4986 to 5120 chars does a
        // fixed marker string get appended in its place. For example, 5000 + 135 exceeds 5120, so
        // the marker is added; 4900 + 135 does not, so nothing is added.
        if (this.pendingBuffer.length() > 5120 || 
            this.pendingBuffer.length() + 135 <= 5120) {
            return;
        }
        this.pendingBuffer.append(H4c5f673a._se_v1("").intern()).append(suffix);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_SET_REPLY_TO) {
            this.replyMessenger = msg.replyTo;
            // The buffered text is sent before the buffer is cleared, so nothing written earlier
            // is lost.
            if (this.pendingBuffer.length() > 0) {
                sendData(this.pendingBuffer.toString());
                this.pendingBuffer.setLength(0);
            }
            return;
        }
        // Any other message type is passed on as its data Bundle, and the default Handler
        // processing still runs.
        MessageHandler.handleMessage(msg.getData());
        super.handleMessage(msg);
    }

    /**
     * INSTANCE is created when Holder is first loaded, which happens on the first getInstance
     * call. The JVM's class initialisation makes that creation happen once, even across threads.
     */
    public static final class Holder {
        private static final MessageRelay INSTANCE = new MessageRelay((byte) 0);

        private Holder() {
        }

        public static MessageRelay get() {
            return INSTANCE;
        }
    }
}
