/*
 * Callback for a download result: success receives an action bean, and failure receives nothing.
 */
package com.igexin.push.core.http;

import com.igexin.push.extension.mod.BaseActionBean;

public interface DownloadCallback {

    void onSuccess(BaseActionBean actionBean);

    void onFailure();
}
