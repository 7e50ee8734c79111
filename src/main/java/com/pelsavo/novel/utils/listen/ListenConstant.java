package com.pelsavo.novel.utils.listen;

import java.util.Locale;

/**
 * Estimates of a chapter's audio from its word count: about 4 words a second of speech, stored
 * at about 2 KB a second.
 */
public class ListenConstant {
    public static final int WORDS_PER_SECOND = 4;
    public static final int BYTES_PER_SECOND = 2 * 1024;

    /**
     * Size text such as "1.25M".
     */
    public static String getAudioSize(int words, String timbreId) {
        double mb = (double) seconds(words) * BYTES_PER_SECOND / (1024 * 1024);
        return String.format(Locale.US, "%.2fM", mb);
    }

    /**
     * Length text "mm:ss".
     */
    public static String getAudioTime(int words, String timbreId) {
        long s = seconds(words);
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private static long seconds(int words) {
        return Math.max(0, words) / WORDS_PER_SECOND;
    }
}
