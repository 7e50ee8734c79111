package com.pelsavo.novel.pagereader.utils;

import android.content.Context;

public class StringUtils {

    /**
     * Simplified/traditional conversion per the user's setting; the app has no traditional setting, so the text is kept.
     */
    public static String convertCC(String input, Context context) {
        return input;
    }

    /** half-width to full-width characters */
    public static String halfToFull(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }
}
