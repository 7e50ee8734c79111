/*
 * Closes a stream quietly. A null argument is skipped and an IOException is only printed, so
 * callers can close inside finally blocks without a second throw.
 */
package com.pelsavo.novel.pagereader.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
