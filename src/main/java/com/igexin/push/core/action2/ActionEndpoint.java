/*
 * Builds a request URL from baseUrl by optionally appending PushState.urlSuffix and then the
 * device id from CoreManager. For each append it picks one of two joiner strings, depending on
 * whether a marker string occurs after the first character of the URL built so far.
 */
package com.igexin.push.core.action2;

import apkmanager.stringen.v1.H4c5f673a;

import com.igexin.push.core.CoreManager;
import com.igexin.push.core.PushState;
import com.igexin.push.extension.mod.BaseActionBean;

final public class ActionEndpoint extends BaseActionBean {

    public String baseUrl;

    public boolean appendSuffix;

    public boolean appendDeviceId;

    public String extraPath;


    /**
     * When either flag is set, baseUrl must be non-null because indexOf is called on it. The
     * suffix step runs first, so the device-id step tests the marker against a URL that already
     * holds the suffix. A null device id skips that step, and a match at index 0 counts as not
     * found.
     */
    public String buildUrl() {
        String url = baseUrl;
        if (appendSuffix) {
            url = (url.indexOf(H4c5f673a._se_v1("").intern()) > 0
                    ? url + H4c5f673a._se_v1("").intern()
                    : url + H4c5f673a._se_v1("").intern()) + PushState.urlSuffix;
        }
        if (appendDeviceId) {
            String deviceId = CoreManager.Holder.getInstance().getDeviceId();
            if (null != deviceId) {
                url = (url.indexOf(H4c5f673a._se_v1("").intern()) > 0
                        ? url + H4c5f673a._se_v1("").intern()
                        : url + H4c5f673a._se_v1("").intern()) + deviceId;
            }
        }
        return url;
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private String getBaseUrl() {
        return baseUrl;
    }

    private void setExtraPath(String extraPath) {
        this.extraPath = extraPath;
    }

    private boolean isAppendSuffix() {
        return appendSuffix;
    }

    private void enableAppendSuffix() {
        appendSuffix = true;
    }

    private boolean isAppendDeviceId() {
        return appendDeviceId;
    }

    private void enableAppendDeviceId() {
        appendDeviceId = true;
    }

    private String getExtraPath() {
        return extraPath;
    }

}
