/*
 * Formats a double with at most three decimals and no trailing zeros.
 */
package com.pelsavo.novel.utils.other;

import java.text.DecimalFormat;

public class NumberUtils {

    /**
     * At most three decimals, e.g. 45.5 -> "45.5", 33.33333 -> "33.333".
     */
    public static String getThreeDouble(double value) {
        // Symbols follow the default locale; for example 2.0 gives "2".
        return new DecimalFormat("0.###").format(value);
    }
}
