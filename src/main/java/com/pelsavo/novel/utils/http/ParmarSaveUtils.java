/*
 * Reads and writes strings in a private SharedPreferences file named parmar_save; a key never
 * saved reads as "-1".
 */
package com.pelsavo.novel.utils.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavo.novel.app.MyApplication;

/**
 * Request-parameter values kept between runs; "-1" = not resolved yet.
 */
public class ParmarSaveUtils {
    private static ParmarSaveUtils utils;
    private final SharedPreferences sp;
    private final Context app = MyApplication.getInstance();

    private ParmarSaveUtils() {
        sp = MyApplication.getInstance().getSharedPreferences("parmar_save", Context.MODE_PRIVATE);
    }

    public static ParmarSaveUtils getInstance() {
        // The instance is rebuilt whenever MyApplication.getInstance returns an object other than
        // the one it captured, so the preferences always come from the current application.
        if (utils == null || utils.app != MyApplication.getInstance()) {
            utils = new ParmarSaveUtils();
        }
        return utils;
    }

    public String getStringTag(String key) {
        return sp.getString(key, "-1");
    }

    public void saveStringTag(String key, String value) {
        // apply writes to disk in the background, but a getStringTag right after it already sees
        // the new value in memory.
        sp.edit().putString(key, value).apply();
    }
}
