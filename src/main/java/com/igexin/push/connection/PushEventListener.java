/*
 * Callback for push events; onEvent returns a boolean result for each event.
 */
package com.igexin.push.connection;

public interface PushEventListener {

    boolean onEvent(Object event);
}
