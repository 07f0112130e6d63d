/*
 * Turns a server-supplied string map into DIM settings. applyConfig reads up to five keys: two
 * lists whose values are in seconds and are stored in milliseconds, one list of integers, and two
 * single values copied unchanged. Each list entry is either a bare number, stored under a fixed
 * DIM key, or a key-value pair whose key expandKeys maps to one or more DIM keys. The constructor
 * and load feed applyConfig from ServerRequest.fetchConfig, and the constructor also applies again
 * the map its listener receives on completion. Every write goes through
 * DimManager.getInstance().set with a group, a key and a string value.
 */
package com.getui.gtc.i.settings;

import apkmanager.stringen.v1.H4c5f673a;

import com.getui.gtc.util.log.GtcLogger;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.request.ConfigListener;
import com.getui.gtc.request.ServerRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * DIM 设置选项
 */
public final class DimSettings {
    /**
     * Created eagerly when the class loads, so the constructor's config fetch and apply run at
     * that time.
     */
    public static final DimSettings instance = new DimSettings();

    private DimSettings() {
        // Applies the map that fetchConfig returns at once, then applies latestConfig again when
        // onComplete fires; onError does nothing, so whatever was applied before stays in place.
        applyConfig(ServerRequest.fetchConfig(new ConfigListener() {

            @Override
            public void onError(Exception failmsg) {
                // do nothing
            }

            @Override
            public void onComplete(Map<String, String> config, Map<String, String> latestConfig) {
                applyConfig(latestConfig);
            }
        }));
    }

    public void load() {
        // Passes no listener, so only the returned map is applied and no later update follows from
        // this call.
        applyConfig(ServerRequest.fetchConfig(null));
    }

    // Maps a configured key to the DIM keys it stands for; an unknown key gives an empty list.
    private static List<String> expandKeys(String key) {
        // A matching branch puts any extra DIM keys into the list first and the mapped key last,
        // after the chain; for example, a branch with two extras yields a three-element list in
        // that order.
        List<String> keys = new ArrayList<String>();
        if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            keys.add(H4c5f673a._se_v1("").intern());
            keys.add(H4c5f673a._se_v1("").intern());
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else if (key.equals(H4c5f673a._se_v1("").intern())) {
            key = H4c5f673a._se_v1("").intern();
        } else {
            // No branch matched: the empty list makes the caller's loop set nothing for this
            // entry.
            return keys;
        }
        keys.add(key);
        return keys;
    }

    /**
     * 应用 DIM 配置
     *
     * @param config 配置
     */
    public static void applyConfig(final Map<String, String> config) {
        // Group names, config keys and separators are resolved on every call; the separators are
        // passed to String.split, which treats them as regular expressions.
        final String SECOND_VALUE_TARGET = H4c5f673a._se_v1("").intern();
        final String FIRST_VALUE_TARGET = H4c5f673a._se_v1("").intern();
        final String SECOND_VALUE_KEY = H4c5f673a._se_v1("").intern();
        final String FIRST_VALUE_KEY = H4c5f673a._se_v1("").intern();
        final String INT_LIST_KEY = H4c5f673a._se_v1("").intern();
        final String SECOND_SECONDS_LIST_KEY = H4c5f673a._se_v1("").intern();
        final String FIRST_SECONDS_LIST_KEY = H4c5f673a._se_v1("").intern();
        final String ENTRY_SEPARATOR = H4c5f673a._se_v1("").intern();
        final String VALUE_SEPARATOR = H4c5f673a._se_v1("").intern();

        // A null or empty config is ignored, so settings already held by DimManager stay as they
        // are.
        if (config == null || config.size() <= 0) {
            return;
        }

        // values given in seconds are stored in milliseconds
        try {
            // Each section has its own try, so a bad value in one list is logged and the other
            // sections still run. Within a list, entries before the bad one stay set and the rest
            // are skipped. Example: a pair whose value is 30 is stored as 30000.
            if (config.containsKey(FIRST_SECONDS_LIST_KEY)) {
                for (String entry : config.get(FIRST_SECONDS_LIST_KEY).split(ENTRY_SEPARATOR)) {
                    final String DIM_KEY = H4c5f673a._se_v1("").intern();
                    // A pair's value goes to every DIM key that expandKeys returns, while a bare
                    // number is stored with the group name itself as key. An entry that has the
                    // separator but no value part throws and ends this list.
                    if (entry.contains(VALUE_SEPARATOR)) {
                        String[] parts = entry.split(VALUE_SEPARATOR);
                        for (String key : expandKeys(parts[0])) {
                            DimManager.getInstance().set(
                                    DIM_KEY,
                                    key,
                                    String.valueOf(Long.parseLong(parts[1]) * 1000));
                        }
                    } else {
                        DimManager.getInstance().set(DIM_KEY, DIM_KEY, String.valueOf(Long.parseLong(entry) * 1000));
                    }
                }
            }
        } catch (Throwable e) {
            GtcLogger.log(e);
        }

        // values given in seconds are stored in milliseconds
        try {
            // Same parsing as the first seconds list, written to its own group.
            if (config.containsKey(SECOND_SECONDS_LIST_KEY)) {
                for (String entry : config.get(SECOND_SECONDS_LIST_KEY).split(ENTRY_SEPARATOR)) {
                    final String DIM_KEY = H4c5f673a._se_v1("").intern();
                    if (entry.contains(VALUE_SEPARATOR)) {
                        String[] parts = entry.split(VALUE_SEPARATOR);
                        for (String key : expandKeys(parts[0])) {
                            DimManager.getInstance().set(
                                    DIM_KEY,
                                    key,
                                    String.valueOf(Long.parseLong(parts[1]) * 1000));
                        }
                    } else {
                        DimManager.getInstance().set(DIM_KEY, DIM_KEY, String.valueOf(Long.parseLong(entry) * 1000));
                    }
                }
            }
        } catch (Throwable e) {
            GtcLogger.log(e);
        }

        try {
            // Values are parsed as int and written back as text, so 007 becomes 7, and anything
            // outside int range throws and ends this list; no unit conversion is applied.
            if (config.containsKey(INT_LIST_KEY)) {
                for (String entry : config.get(INT_LIST_KEY).split(ENTRY_SEPARATOR)) {
                    final String DIM_KEY = H4c5f673a._se_v1("").intern();
                    if (entry.contains(VALUE_SEPARATOR)) {
                        String[] parts = entry.split(VALUE_SEPARATOR);
                        for (String key : expandKeys(parts[0])) {
                            DimManager.getInstance().set(
                                    DIM_KEY,
                                    key,
                                    String.valueOf(Integer.parseInt(parts[1])));
                        }
                    } else {
                        DimManager.getInstance().set(DIM_KEY, DIM_KEY,
                                String.valueOf(Integer.parseInt(entry)));
                    }
                }
            }
        } catch (Throwable e) {
            GtcLogger.log(e);
        }

        try {
            // Copied as given, with no parsing, under the same name as both group and key.
            if (config.containsKey(FIRST_VALUE_KEY)) {
                DimManager.getInstance().set(FIRST_VALUE_TARGET, FIRST_VALUE_TARGET, config.get(FIRST_VALUE_KEY));
            }
        } catch (Throwable e) {
            GtcLogger.log(e);
        }

        try {
            // Same as the previous block, for the second single value; its own try keeps a failure
            // here from affecting the sections above.
            if (config.containsKey(SECOND_VALUE_KEY)) {
                DimManager.getInstance().set(SECOND_VALUE_TARGET, SECOND_VALUE_TARGET, config.get(SECOND_VALUE_KEY));
            }
        } catch (Throwable e) {
            GtcLogger.log(e);
        }
    }

    /**
     * 单例类
     */
    public static final class SingletonHolder {
        /**
         * Builds a DimSettings separate from instance when this holder is first loaded, so the
         * constructor's fetch and apply run again at that time.
         */
        private static final DimSettings instance = new DimSettings();

        public static DimSettings getInstance() {
            return instance;
        }
    }
}
