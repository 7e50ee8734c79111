package com.pelsavo.novel.utils.other;

import java.io.BufferedReader;
import java.io.File;

public class MyDecryptUtils {

    /**
     * Reader over a stored chapter file. ReadContentLoadOne stores the text as it is, so the
     * reader is handed back unchanged.
     */
    public static BufferedReader getDecodeReader(BufferedReader reader, File file) {
        return reader;
    }
}
