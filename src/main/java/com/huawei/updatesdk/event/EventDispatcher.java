/*
 * Fans lifecycle events out to registered listeners, which are held in one shared static notifier
 * that the singleton delegates to. Listeners register through getListener(), and the notify
 * methods send start, finish and cancel to each of them with a numeric type.
 */
package com.huawei.updatesdk.event;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.intent.wrapper.SafeIntent;
import com.huawei.updatesdk.support.common.log.report.exception.ExceptionLogger;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher {

    /**
     * Holds the one notifier for the process; its listener list is the shared state, and every
     * access locks on that list.
     */
    private static EventNotifier listener = new EventNotifier() {

        private final List<EventListener> listeners = new ArrayList<>();

        // Calls each listener in registration order while holding the lock, so another thread's
        // add or remove waits until every listener has returned.
        @Override
        public void dispatch(int type, SafeIntent safeIntent) {
            synchronized (this.listeners) {
                for (EventListener listener : this.listeners) {
                    listener.dispatch(type, safeIntent);
                }
            }
        }

        // Null is ignored and a listener already present is not added again, so one listener gets
        // each event once.
        @Override
        public void add(EventListener eventListener) {
            synchronized (this.listeners) {
                if (eventListener == null) {
                    return;
                }
                // contains uses equals, so two distinct objects that compare equal count as one
                // listener.
                if (!this.listeners.contains(eventListener)) {
                    String tag;
                    String message;
                    // A failed add is logged and otherwise ignored, so the caller never sees the
                    // exception and the listener stays unregistered.
                    try {
                        this.listeners.add(eventListener);
                    } catch (UnsupportedOperationException e) {
                        tag = StringDecoder._se_v1("").intern();
                        message = StringDecoder._se_v1("").intern();
                        ExceptionLogger.logError(tag, message);
                    } catch (ClassCastException e) {
                        tag = StringDecoder._se_v1("").intern();
                        message = StringDecoder._se_v1("").intern();
                        ExceptionLogger.logError(tag, message);
                    } catch (IllegalArgumentException e) {
                        tag = StringDecoder._se_v1("").intern();
                        message = StringDecoder._se_v1("").intern();
                        ExceptionLogger.logError(tag, message);
                    }
                }
            }
        }

        // Removing a listener that was never added leaves the list unchanged.
        @Override
        public void remove(EventListener eventListener) {
            synchronized (this.listeners) {
                try {
                    this.listeners.remove(eventListener);
                } catch (UnsupportedOperationException e) {
                    ExceptionLogger.logError(StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern());
                }
            }
        }
    };
    /**
     * Created eagerly with the class; the private constructor keeps this the only instance.
     */
    private static EventDispatcher instance = new EventDispatcher();

    public static EventNotifier getListener() {
        return listener;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    private EventDispatcher() {
    }

    /**
     * Type 1 means start, 0 finish and 2 cancel; listeners tell events apart only by this number.
     */
    public void notifyStart(SafeIntent safeIntent) {
        listener.dispatch(1, safeIntent);
    }

    public void notifyFinish(SafeIntent safeIntent) {
        listener.dispatch(0, safeIntent);
    }

    public void notifyCancel(SafeIntent safeIntent) {
        listener.dispatch(2, safeIntent);
    }
}
