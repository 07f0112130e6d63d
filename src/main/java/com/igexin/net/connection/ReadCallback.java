/*
 * Callbacks for a read ending by completion, error or close.
 */
package com.igexin.net.connection;

public interface ReadCallback {

    void onComplete();

    void onError(Exception e);

    void onClose();
}
