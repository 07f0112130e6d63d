/*
 * Keeps SdkInfo objects and config maps per module name, filled by refresh. A config can arrive
 * twice: once returned directly by ServerRequest.fetchSdkInfoConfig and once through its callback.
 * Whichever put runs last wins.
 */
package com.getui.gtc.loader;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.request.ServerRequest;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubCache {
    public final Map<String, SdkInfo> infos = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();

    public void refresh(SdkInfo info) {
        // String.valueOf turns a null module name into the text "null", so all such infos share
        // that one key.
        final String module = String.valueOf(info.getModuleName());
        infos.put(module, info);
        Map<String, String> config = ServerRequest.fetchSdkInfoConfig(info, new ServerRequest.ResultCallback() {
            @Override
            public void onResult(Map<String, String> result) {
                configs.put(module, result);
            }
        });
        // A null direct result leaves any earlier or callback-supplied map in place.
        if (config != null) {
            configs.put(module, config);
        }
    }

    /**
     * Only modules already passed to refresh(SdkInfo) can be refreshed by name; other names are
     * ignored.
     */
    public void refresh(String module) {
        SdkInfo info = infos.get(module);
        if (info != null) {
            refresh(info);
        }
    }

    /**
     * The holder creates the instance when getInstance is first called.
     */
    public static final class Holder {
        private static final StubCache instance = new StubCache();

        public static StubCache getInstance() {
            return instance;
        }
    }
}
