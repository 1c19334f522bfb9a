package com.dalnovex.ensemble.tools.util;

/**
 * String helpers.
 */
public class StringUtility {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
