/*
 * Keeps a single main-looper handler that binds to the push service and receives log text from it
 * through a pair of Messengers, passing every line to a UserLogSink. setup installs the user
 * logger, binds the service, drains any text held so far and logs the SDK version. Once the
 * binding connects, a registration message carrying this handler's Messenger is sent to the
 * service, and replies with code 2 are split into lines and fed to the sink. The service Messenger
 * lives only between the connect and disconnect callbacks.
 */
package com.igexin.b.a.c.messenger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.logging.LogHelper;
import com.igexin.push.core.PushContext;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

/**
 * Extends Handler on the main looper, so replies from the service are handled on the main thread,
 * and implements ServiceConnection, so the same object receives the bind callbacks.
 */
public final class LogMessengerClient extends Handler implements ServiceConnection {

    private static final String EMPTY_STRING = "";
    public static final String EMPTY_TAG = "";

    /**
     * Created on the first connection and never cleared, so every reconnect registers the same
     * reply target.
     */
    private Messenger localMessenger;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected.
     */
    private Messenger serviceMessenger;
    /**
     * Starts as a UserLogBuffer, so text logged before setup is held rather than dropped.
     */
    public UserLogSink sink;

    public static final class SingletonHolder {

        /**
         * Built when SingletonHolder is first initialised, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private static final LogMessengerClient INSTANCE = new LogMessengerClient((byte) 0);

        private SingletonHolder() {
        }

        public static LogMessengerClient get() {
            return INSTANCE;
        }
    }

    /**
     * Lets the holder reach the private constructor; the byte argument is ignored.
     */
    public LogMessengerClient(byte unused) {
        this();
    }

    public static LogMessengerClient getInstance() {
        return SingletonHolder.get();
    }

    private LogMessengerClient() {
        super(Looper.getMainLooper());
        this.sink = new UserLogBuffer();
    }

    /**
     * With a null logger this writes one Log.i line and returns without binding. The logger must
     * be set before flush, because the sink drains held text only once a logger exists.
     */
    private void setup(Context context, IUserLoggerInterface userLogger) {
        if (userLogger == null) {
            Log.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        Context applicationContext = context.getApplicationContext();
        bindLogService(applicationContext);
        this.sink.setLogger(userLogger);
        this.sink.flush();
        StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
        sb.append(PushManager.getInstance().getVersion(applicationContext));
        logMessage(sb.toString());
    }

    /**
     * Uses BIND_AUTO_CREATE, which starts the service if it is not running. Any exception from
     * resolving the service class or binding goes to Log.e and is not rethrown.
     */
    public final void bindLogService(Context context) {
        LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            Intent intent = new Intent(context, PushContext.Holder.getInstance().getServiceClass(context));
            intent.setType(StringDecoder._se_v1("").intern());
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(e.toString());
            Log.e(StringDecoder._se_v1("").intern(), sb.toString());
        }
    }

    /**
     * Null-checks the sink, so calls before construction finishes or after it is cleared are
     * ignored.
     */
    public final void logMessage(String message) {
        UserLogSink current = this.sink;
        if (current != null) {
            current.log(message);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes other than 2 are ignored. A null or empty payload is skipped, and one containing
        // the separator is split so that "a<sep>b" gives two sink.log calls.
        if (message.what == 2) {
            String string = message.getData().getString(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(string)) {
                String separator = StringDecoder._se_v1("").intern();
                if (string.contains(separator)) {
                    for (String line : string.split(separator)) {
                        this.sink.log(line);
                    }
                } else {
                    this.sink.log(string);
                }
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        LogHelper.log(StringDecoder._se_v1("").intern(), new Object[0]);
        try {
            this.serviceMessenger = new Messenger(iBinder);
            if (this.localMessenger == null) {
                this.localMessenger = new Messenger(this);
            }
            // Register this handler with the service so it can send log lines back.
            Message message = Message.obtain();
            message.replyTo = this.localMessenger;
            message.what = 1;
            // Code 1 with replyTo tells the service where to send its code 2 replies.
            this.serviceMessenger.send(message);
        } catch (Exception e) {
            // A failure while wrapping the binder or sending goes to the sink rather than the
            // system log, so the user logger sees it.
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(String.valueOf(e));
            logMessage(sb.toString());
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // localMessenger is kept, so the next connection reuses it.
        this.serviceMessenger = null;
    }
}
