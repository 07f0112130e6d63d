/*
 * Resolves the country code for a request from a selector string. resolveCountry handles empty and
 * fixed-literal selectors itself and passes the rest to pickCountry. pickCountry walks the
 * delimited tokens in order, skips any not in countryCodes, and returns the first usable source:
 * the service, registration or issue country from GrsBaseInfo, or a geo-IP lookup.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H4c5f673a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.cache.CacheService;
import com.huawei.hms.framework.network.grs.c.GeoIpQuery;

import java.util.Collections;
import java.util.Set;

public class CountryCodeResolver {

    private static final String LOG_TAG = "";
    /**
     * pickCountry ignores tokens missing from this read-only view, so a new selector must also be
     * added in DefaultNameSet.
     */
    public static final Set<String> countryCodes = Collections.unmodifiableSet(new DefaultNameSet(16));

    /**
     * Token order sets priority: with tokens A then B, B is tried only when A is not in
     * countryCodes or A finds no usable value.
     */
    private static String pickCountry(Context context, CacheService cacheService, String countryOrigin,
                                      GrsBaseInfo grsBaseInfo, boolean forceRefresh) {
        String country = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountry = grsBaseInfo.getIssueCountry();
        String divideStr = H4c5f673a._se_v1("").intern();
        String emptyStr = H4c5f673a._se_v1("").intern();

        for (String countryCode : countryOrigin.split(divideStr)) {
            if (!countryCodes.contains(countryCode.trim())) {
                continue;
            }

            // Each GrsBaseInfo field is returned only when it is non-empty and not equal to
            // emptyStr; otherwise the token falls through to the next branch and then to the next
            // token.
            if (H4c5f673a._se_v1("").intern().equals(countryCode.trim()) && !TextUtils.isEmpty(country)
                    && !emptyStr.equals(country)) {
                Logger.i(LOG_TAG, H4c5f673a._se_v1("").intern() + country);

                return country;
            } else if (H4c5f673a._se_v1("").intern().equals(countryCode.trim())
                    && !TextUtils.isEmpty(regCountry) && !emptyStr.equals(regCountry)) {
                Logger.i(LOG_TAG, H4c5f673a._se_v1("").intern() + regCountry);

                return regCountry;
            } else if (H4c5f673a._se_v1("").intern().equals(countryCode.trim())
                    && !TextUtils.isEmpty(issueCountry) && !emptyStr.equals(issueCountry)) {
                Logger.i(LOG_TAG, H4c5f673a._se_v1("").intern() + issueCountry);

                return issueCountry;
            } else if (H4c5f673a._se_v1("").intern().equals(countryCode.trim())) {
                String queryCountry = new GeoIpQuery(context, cacheService,
                        grsBaseInfo).query(forceRefresh);
                Logger.i(LOG_TAG, H4c5f673a._se_v1("").intern() + queryCountry);

                return queryCountry;
            }
        }

        // No recognised token produced a value; this gives an empty string, unlike the null
        // returned for an empty selector.
        return "";
    }

    public static String resolveCountry(Context context, CacheService cacheService, String countryOrigin,
                                        GrsBaseInfo grsBaseInfo, boolean forceRefresh) {
        if (TextUtils.isEmpty(countryOrigin)) {
            Logger.w(LOG_TAG, H4c5f673a._se_v1("").intern());

            return null;
        }

        // Either of two fixed selectors short-circuits to a fixed literal without any lookup.
        if (H4c5f673a._se_v1("").intern().equals(countryOrigin) || H4c5f673a._se_v1("").intern().equals(countryOrigin)) {
            Logger.v(LOG_TAG, H4c5f673a._se_v1("").intern());

            return H4c5f673a._se_v1("").intern();
        }

        return pickCountry(context, cacheService, countryOrigin, grsBaseInfo, forceRefresh);
    }
}
