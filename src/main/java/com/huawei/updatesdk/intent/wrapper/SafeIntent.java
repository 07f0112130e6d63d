/*
 * Wraps a possibly null Intent so that reading extras does not throw. Each typed getter returns
 * its default when there is no intent or when the read raises an exception, and logs the failure
 * in the exception case. getAction returns an empty string instead of null, and getExtras may
 * return null.
 */
package com.huawei.updatesdk.intent.wrapper;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.updatesdk.log.UpdateLog;

public final class SafeIntent {
    /**
     * May be null; every read checks hasIntent first.
     */
    private Intent intent;

    private SafeIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * Accepts null, in which case the wrapper answers only defaults.
     */
    public static SafeIntent of(Intent intent) {
        return new SafeIntent(intent);
    }

    public int getIntParam(String key, int defValue) {
        int paramValue = defValue;
        if (!hasIntent()) {
            return paramValue;
        }
        try {
            // A failing read, for example extras that cannot be unparcelled, falls back to the
            // default instead of propagating.
            return this.intent.getIntExtra(key, defValue);
        } catch (Exception e) {
            UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return paramValue;
        }
    }

    /**
     * The default is an int widened to long, so only int-range defaults can be given.
     */
    public long getLongParam(String key, int defValue) {
        long paramValue = defValue;
        if (!hasIntent()) {
            return paramValue;
        }
        try {
            return this.intent.getLongExtra(key, defValue);
        } catch (Exception e) {
            UpdateLog.error("", H4c5f673a._se_v1("").intern());
            return paramValue;
        }
    }

    public boolean getBooleanParam(String key, boolean defValue) {
        boolean paramValue = defValue;
        if (!hasIntent()) {
            return paramValue;
        }
        try {
            return this.intent.getBooleanExtra(key, defValue);
        } catch (Exception e) {
            UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return paramValue;
        }
    }

    public String getStringParam(String key) {
        // The empty string is returned only when there is no intent or the read fails. A missing
        // key still yields null from getStringExtra.
        String paramValue = "";
        if (!hasIntent()) {
            return paramValue;
        }
        try {
            return this.intent.getStringExtra(key);
        } catch (Exception e) {
            UpdateLog.error(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
            return paramValue;
        }
    }

    public String getAction() {
        String actionValue = "";
        if (hasIntent()) {
            // getAction can return null even when an intent is present, so null is replaced by the
            // empty string.
            String tmp = this.intent.getAction();
            if (tmp != null) {
                actionValue = tmp;
            }
        }
        return actionValue;
    }

    public Bundle getExtras() {
        // Stays null both when there is no intent and when the intent carries no extras.
        Bundle b = null;
        if (hasIntent()) {
            b = this.intent.getExtras();
        }
        return b;
    }

    public Intent getIntent() {
        // May return null; callers should check hasIntent first.
        return this.intent;
    }

    public boolean hasIntent() {
        return this.intent != null;
    }
}
