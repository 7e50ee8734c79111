package com.pelsavo.novel.utils.time;

import com.pelsavo.novel.app.MyApplication;
import com.renlemex.common.utils.AppReadFiled;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reading and listening time counted per day.
 */
public class BookTimeSaveUtils {
    private static BookTimeSaveUtils instance;

    public static synchronized BookTimeSaveUtils getInstance() {
        if (instance == null) {
            instance = new BookTimeSaveUtils();
        }
        return instance;
    }

    /**
     * On the first start of a new day the counted times start again from 0.
     */
    public void checkDay() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        AppReadFiled read = AppReadFiled.getInstance();
        if (!today.equals(read.getString(MyApplication.getInstance(), "book_time_day"))) {
            read.saveString(MyApplication.getInstance(), "book_time_day", today);
            read.saveLong(MyApplication.getInstance(), "book_read_time", 0);
            read.saveLong(MyApplication.getInstance(), "book_listen_time", 0);
        }
    }
}
