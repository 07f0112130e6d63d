/*
 * Translates a string through a fixed lookup table. A static initializer fills a private map with
 * pairs of strings, each made by calling H4c5f673a._se_v1 and interning the result. The single
 * public method a returns the stored value for a known key, or hands the input back unchanged. The
 * map is written only while the class is being initialized and is only read afterward, so every
 * call to a sees the finished table. Callers need no setup, because the first use of c triggers
 * the filling.
 */
package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state, since every member is static, so the class is used only through c.a and
 * creating an instance gains nothing.
 */
public class c {

    /**
     * Keys and values are non-null strings, because each comes from intern() on a returned string.
     * Lookups compare keys by equals and hashCode, so a caller's string matches an entry by its
     * content rather than by being the same interned instance.
     */
    private static final Map<String, String> a = new HashMap<String, String>();

    static {
        // Each put pairs one key with one value, and the puts run top to bottom, so when two puts
        // use equal keys the later value is the one kept. If any call here throws, class
        // initialization fails with ExceptionInInitializerError, and later uses of c fail with
        // NoClassDefFoundError. Any change to this block must therefore keep every call from
        // throwing.
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // This key is put twice; the later value replaces the earlier one.
        String repeatedKey = H4c5f673a._se_v1("").intern();
        a.put(repeatedKey, H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // Overwrites the value stored under repeatedKey earlier in this block. Moving this put
        // above the earlier one would change which of the two values a returns for that key.
        a.put(repeatedKey, H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
        // This is the last write to the map. After class initialization nothing shown changes it,
        // so the table's size stays at the number of distinct keys put in this block.
        a.put(H4c5f673a._se_v1("").intern(), H4c5f673a._se_v1("").intern());
    }

    // Returns the mapped value for the key, or the key itself when it has no mapping.
    public static String a(String s) {
        // For a key k stored with value v, a(k) returns v. For a string with no entry, such as
        // "abc", it returns that same "abc" reference. A null argument is allowed because HashMap
        // accepts null lookups. No stored key is null, so containsKey returns false and a(null)
        // returns null. The result is never null for a non-null argument, because every stored
        // value is non-null.
        return a.containsKey(s) ? a.get(s) : s;
    }
}
