/*
 * Parses delimited key/value pair strings into the shared DeviceInfo.pairs and
 * DeviceInfo.lowerPairs maps. The singleton, created on the first InstanceHolder.getInstance call,
 * registers DeviceInfo.broadcastReceiver with the application context for one intent action.
 */
package com.getui.gtc.dim.util;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class PropertyLoader {

    public final Map<String, Integer> counters = new HashMap<>();

    /**
     * Runs once, because the holder's static field is initialized only once, so the receiver is
     * registered a single time.
     */
    private PropertyLoader() {
        IntentFilter filter = new IntentFilter(H4c5f673a._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.broadcastReceiver, filter);
    }


    public static final class InstanceHolder {
        private static final PropertyLoader instance = new PropertyLoader();

        public static PropertyLoader getInstance() {
            return instance;
        }

    }

    /**
     * Splits the input into pairs, then each pair on a separator; both splits take regular
     * expressions. Pairs with fewer than two parts are skipped, and parts after the second are
     * ignored. Keys are trimmed and lowercased, values only trimmed, and a later duplicate key
     * overwrites the earlier one. Null or empty input leaves the map unchanged.
     */
    public static void loadPairs(String pairString) {
        if (TextUtils.isEmpty(pairString)) {
            return;
        }
        String[] pairs = pairString.split(H4c5f673a._se_v1("").intern());
        for (String pair : pairs) {
            pair = pair.trim();
            String separator = H4c5f673a._se_v1("").intern();
            String[] splitPair = pair.split(separator);
            if (splitPair.length >= 2) {
                DeviceInfo.pairs.put(splitPair[0].trim().toLowerCase(), splitPair[1].trim());
                DimLogger.debug(H4c5f673a._se_v1("").intern() + splitPair[0].trim() + separator + splitPair[1].trim());
            }
        }
    }

    public static void loadLowerPairs(String pairString) {
        if (TextUtils.isEmpty(pairString)) {
            return;
        }
        // The whole input is lowercased before splitting, so values are lowercased too, unlike in
        // loadPairs; keys are stored without a further lowercase step.
        pairString = pairString.toLowerCase();
        String[] pairs = pairString.split(H4c5f673a._se_v1("").intern());
        for (String pair : pairs) {
            pair = pair.trim();
            String separator = H4c5f673a._se_v1("").intern();
            String[] splitPair = pair.split(separator);
            if (splitPair.length >= 2) {
                DeviceInfo.lowerPairs.put(splitPair[0].trim(), splitPair[1].trim());
                DimLogger.debug(H4c5f673a._se_v1("").intern() + splitPair[0].trim() + separator + splitPair[1].trim());
            }
        }
    }

}
