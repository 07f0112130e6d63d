/*
 * Callbacks for a config fetch: the optional raw response, then the old and new maps, or the
 * error.
 */
package com.getui.gtc.request;

import java.util.Map;

public interface ConfigListener {

    default void onSuccess(String response) {
    }

    void onComplete(Map<String, String> config, Map<String, String> latestConfig);

    void onError(Exception e);
}
