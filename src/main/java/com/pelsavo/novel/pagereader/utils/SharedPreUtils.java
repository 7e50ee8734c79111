/*
 * Wraps one private SharedPreferences file behind a lazily built shared instance that offers int
 * and long getters and putters.
 */
package com.pelsavo.novel.pagereader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavo.novel.app.MyApplication;

/**
 * Reader preferences file.
 */
public class SharedPreUtils {
    private static final String NAME = "IReader_pref";
    private static SharedPreUtils utils;
    private final SharedPreferences sp;
    /**
     * Application object this instance was built from. getInstance compares it with the current
     * application and builds a fresh instance when the two differ.
     */
    private final Context app = MyApplication.getInstance();

    private SharedPreUtils() {
        sp = MyApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreUtils getInstance() {
        if (utils == null || utils.app != MyApplication.getInstance()) {
            utils = new SharedPreUtils();
        }
        return utils;
    }

    public void putLong(String key, long value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after a put already sees the new value.
        sp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }
}
