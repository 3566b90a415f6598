/*
 * Null-safe emptiness check in which whitespace-only strings count as non-empty.
 */
package com.quaralia.periscodroid.util;

public class StringUtils {

    public static boolean isEmptyOrNull(String target) {
        return target == null || target.isEmpty();
    }
}
