/*
 * Tests a string for null or zero length; a string of only spaces counts as non-empty.
 */
package com.melredor.sdk.utils;

public class StringUtils {
    public static boolean isNullorEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
