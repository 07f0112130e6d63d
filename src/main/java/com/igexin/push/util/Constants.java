/*
 * Holds shared string keys built once when each holder class loads: each nested holder starts from
 * the outer prefix, adds its own decoded root segment, then appends a decoded suffix for each key.
 * Nested static classes initialize lazily on first access, so each holder keeps whatever value
 * prefix had at that moment.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.H4c5f673a;

public final class Constants {

    /**
     * Must be assigned before either nested holder is first accessed. Later assignments do not
     * rebuild rootPrefix or any key, since those are computed once in each holder's static
     * initializer.
     */
    public static String prefix = "";

    /**
     * Static fields initialize in declaration order, so rootPrefix must stay above every key. If
     * it were moved below them, each key would read it as null and begin with the text "null".
     */
    public static final class StringTable {
        /**
         * Only the decoded segment is interned, while the concatenated result is a new string, so
         * compare these keys with equals rather than ==.
         */
        public static String rootPrefix = Constants.prefix + H4c5f673a._se_v1("").intern();

        /**
         * Every key begins with the same rootPrefix and differs only in its own decoded suffix.
         * Two suffixes that decode alike would therefore produce equal keys.
         */
        public static String keyB = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyC = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyD = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyE = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyF = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyG = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyH = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyI = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyJ = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyK = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyL = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyM = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyN = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyO = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyP = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyQ = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyR = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyS = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyT = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyU = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyV = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyW = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyX = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyY = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyZ = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAA = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAB = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAC = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAD = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAE = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAF = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAG = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAH = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAI = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAJ = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String keyAK = StringTable.rootPrefix + H4c5f673a._se_v1("").intern();

    }

    /**
     * A separate holder whose rootPrefix also reads prefix, but at its own first access,
     * independent of when StringTable initialized. The same declaration-order rule applies to its
     * fields.
     */
    public static final class KeyStrings {

        public static String rootPrefix = Constants.prefix + H4c5f673a._se_v1("").intern();
        public static String pushKey = KeyStrings.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String appKey = KeyStrings.rootPrefix + H4c5f673a._se_v1("").intern();
        public static String serverKey = KeyStrings.rootPrefix + H4c5f673a._se_v1("").intern();

    }

}
