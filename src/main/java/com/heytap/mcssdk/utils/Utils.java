/*
 * Parses a decimal int and returns 0, instead of throwing, for null, empty or non-numeric text.
 */
package com.heytap.mcssdk.utils;

public class Utils {

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
