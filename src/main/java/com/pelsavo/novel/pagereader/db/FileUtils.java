/*
 * Builds the internal-storage path files/audio/<bookId>/<audioKey>.mp3 for a chapter's audio,
 * creating the book's folder first if it is absent.
 */
package com.pelsavo.novel.pagereader.db;

import com.pelsavo.novel.app.MyApplication;

import java.io.File;

public class FileUtils {

    /** absolute path of a chapter's audio file */
    public static String getAudioPath(String bookId, String audioKey) {
        File dir = new File(MyApplication.getInstance().getFilesDir(), "audio" + File.separator + bookId);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, audioKey + ".mp3").getAbsolutePath();
    }
}
