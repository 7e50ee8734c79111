/*
 * Streams one URL to a file with OkHttp, blocking the calling thread, and reports to the listener:
 * percent steps while bytes arrive, then a success or failure call at the end. The bytes go to a
 * sibling ".part" file first and replace the target only after the whole body has been written, so
 * a broken download never sits under the final name. One OkHttp client with a 15 s connect and 60
 * s read timeout is shared by all instances.
 */
package com.renlemex.base.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on the calling thread, reporting progress in percent.
 */
public class FileDownloadManager {
    /**
     * Shared by every instance so connections are pooled; the read timeout limits each wait for
     * data, not the whole download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private final Context context;
    private final FileDownloadListener listener;

    public FileDownloadManager(Context context, FileDownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Writes the file to dir/fileName (a part file first); calls onSucceed with the path, or onFail.
     */
    public void download(String url, String dir, String fileName) {
        File target = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        try {
            // The result of mkdirs is not checked, so a folder that cannot be made surfaces as an
            // exception from the output stream below.
            target.getParentFile().mkdirs();
            Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // A non-2xx status or an absent body ends the call here, e.g. with "HTTP 404"; no part
            // file is created in that case.
            if (!response.isSuccessful() || body == null) {
                response.close();
                listener.onFail("HTTP " + response.code());
                return;
            }
            // contentLength is -1 when the server sends no length, and then no progress is
            // reported at all.
            long total = body.contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // The product is taken in long before the cast, e.g. 524288 of 2097152
                        // bytes gives 524288*100/2097152 = 25; only a change of the whole percent
                        // fires a callback, so there are at most 101 calls.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgressChange(url, String.valueOf(percent));
                        }
                    }
                }
            }
            // renameTo may fail when the destination exists, so an older file under the target
            // name is removed first.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                listener.onFail("rename failed: " + target);
                return;
            }
            listener.onSucceed(target.getAbsolutePath(), url, fileName);
        } catch (Exception e) {
            // Any exception, one thrown by the listener included, removes the partial file and is
            // reported as its text.
            part.delete();
            listener.onFail(String.valueOf(e));
        }
    }

    public interface FileDownloadListener {
        /**
         * downloadlength carries the percent as text, from "0" to "100", not a byte count.
         */
        void onProgressChange(String url, String downloadlength);

        /**
         * As called above, msg is the absolute path of the saved file, updates the source URL and
         * add the file name.
         */
        void onSucceed(String msg, String updates, String add);

        void onFail(String msg);
    }
}
