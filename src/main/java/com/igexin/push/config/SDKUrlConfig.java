/*
 * Static server addresses (connect, upload, IDC config and an xfr list) with plain accessors.
 */
package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDKUrlConfig {
    public static String connectAddress;
    public static String biUploadServiceUrl;
    public static String idcConfigUrl;
    /**
     * Starts empty, so hasMultipleXfr is false and getDefaultXfrList returns an empty list until
     * this array is set.
     */
    public static String[] xfrAddress = new String[0];

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    public static List<String> getDefaultXfrList() {
        // Copied into an ArrayList because Arrays.asList is fixed-size, so changes to the returned
        // list do not touch xfrAddress.
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }
}
