/*
 * Defines a Binder-based callback that reports either a cid on success or a failure message, and
 * each method may throw RemoteException.
 */
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GtcIdCallback extends IInterface {

    void onSuccess(String cid) throws RemoteException;

    void onFailure(String message) throws RemoteException;

    /**
     * A local Binder that returns itself from asBinder, so an implementer only has to supply
     * onSuccess and onFailure.
     */
    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
