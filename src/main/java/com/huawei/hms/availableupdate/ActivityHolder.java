/*
 * Holds at most one Activity in a process-wide singleton, through a weak reference so the holder
 * never keeps it alive. register only accepts a new Activity while no live one is held; otherwise
 * it finishes the newcomer and returns false. unregister clears the slot only for the Activity
 * that is stored.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

/**
 * Activity holder.
 *
 */
public class ActivityHolder {
    /**
     * ActivityHolder instance.
     */
    public static final ActivityHolder INSTANCE = new ActivityHolder();
    /**
     * Null until the first successful register and again after a matching unregister; a reference
     * whose Activity has been collected reads as empty.
     */
    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Register Activity.
     *
     * @param activity activity to be registered
     * @return whether register success.
     */
    public boolean register(Activity activity) {
        String tag = H4c5f673a._se_v1("").intern();
        String message = H4c5f673a._se_v1("").intern();
        HMSLog.i(tag, message);

        // A second Activity arriving while the first is still reachable is finished at once, so
        // the first keeps the slot.
        if (getActivity() != null) {
            activity.finish();
            message = H4c5f673a._se_v1("").intern();
            HMSLog.i(tag, message);
            return false;
        }

        activityRef = new WeakReference<>(activity);
        return true;
    }

    /**
     * Unregister Activity.
     *
     * @param activity activity to be unregistered
     */
    public void unregister(Activity activity) {
        String tag = H4c5f673a._se_v1("").intern();
        String message = H4c5f673a._se_v1("").intern();
        HMSLog.i(tag, message);

        Activity storedAct = getActivity();
        // An unregister call from any other Activity, or with null, leaves the stored one in
        // place.
        if (activity != null && activity.equals(storedAct)) {
            message = H4c5f673a._se_v1("").intern();
            HMSLog.i(tag, message);
            activityRef = null;
        }
    }
}
