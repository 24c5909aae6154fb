/*
 * Returns true only for a non-null value that is not zero.
 */
package com.zalnodor.meiyan.util;

public class NumericUtil {

    public static boolean isNotNullOr0(Long value) {
        return value != null && value != 0;
    }
}
