package com.pelsavo.novel.utils.other;

import java.util.List;

public class AppStringUtils {

    /**
     * The first two tags as "a · b"; "" for none.
     */
    public static String getTagString(List<String> tags) {
        if (tags == null || tags.isEmpty()) {
            return "";
        }
        if (tags.size() == 1) {
            return tags.get(0);
        }
        return tags.get(0) + " \u00B7 " + tags.get(1);
    }
}
