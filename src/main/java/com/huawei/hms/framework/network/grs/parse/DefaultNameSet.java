/*
 * Fixed set of accepted selector names, filled once in the constructor; CountryCodeResolver
 * exposes it read-only.
 */
package com.huawei.hms.framework.network.grs.parse;

import apkmanager.stringen.v1.H4c5f673a;

import java.util.HashSet;

final class DefaultNameSet extends HashSet<String> {

    public DefaultNameSet(int initialCapacity) {
        super(initialCapacity);

        add(H4c5f673a._se_v1("").intern());
        add(H4c5f673a._se_v1("").intern());
        add(H4c5f673a._se_v1("").intern());
        add(H4c5f673a._se_v1("").intern());
    }
}
