/*
 * Posts shelf changes to the server and downloads book text files into internal storage. Both
 * shelf calls build a parameter map and share postShelf, which reports 1 or 0 to an optional
 * callback. Both download entry points share download, which streams the body on a new thread. It
 * posts every status through the main-thread handler, so download callbacks run on the UI thread.
 * The two public download methods only adapt the status to their own callback types.
 */
package com.pelsavo.novel.utils.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shelf sync with the server and book file downloads.
 */
public class SystemHttpUtils {

    public interface AddBookCallBack {
        /**
         * 1 = done, 0 = failed.
         */
        void call(int code);
    }

    /**
     * Progress and results from the download thread reach the main looper through this handler.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void addBookShelf(Context context, String bookId, String from, final AddBookCallBack callBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("book_id", bookId);
        map.put("from", from);
        postShelf(map, HttpContents.ADD_SHELF_URL, callBack);
    }

    /**
     * Reports the book's reading position (chapter index) to the shelf on the server.
     */
    public static void updataBookShelf(CollBookBean book, String from, AddBookCallBack callBack, int chapterIndex) {
        if (book == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("book_id", book.get_id());
        map.put("from", from);
        map.put("chapter", chapterIndex);
        postShelf(map, HttpContents.UPDATE_SHELF_URL, callBack);
    }

    /**
     * Any success response maps to 1 and any error message maps to 0. complete adds nothing.
     */
    private static void postShelf(HashMap<String, Object> map, String url, final AddBookCallBack callBack) {
        HttpCall.create().post(map, HttpContents.BASE_URL, url, new TypeToken<ComBaseBean<Object>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean bean) {
                if (callBack != null) {
                    callBack.call(1);
                }
            }

            @Override
            public void errorMsg(String msg) {
                if (callBack != null) {
                    callBack.call(0);
                }
            }

            @Override
            public void complete() {
            }
        });
    }

    /**
     * Downloads a book file into the app's "book" folder; status 1 = done (path of the file),
     * 3 = progress in percent, 2 = failed.
     */
    public static void downBookFile(String url, String name, final app.callback.DownloadCallback callback) {
        download(url, name, new Progress() {
            @Override
            public void on(int status, float progress, String path) {
                if (callback != null) {
                    callback.onDownload(status, progress, path);
                }
            }
        });
    }

    /**
     * As downBookFile, for the web-search import: code 1 = done, 3 = progress ("45"), else failed.
     */
    public static void downSearchBookFile(String url, String name, final lib.novel.app.listener.DownloadCallback callback) {
        download(url, name, new Progress() {
            @Override
            public void on(int status, float progress, String path) {
                if (callback != null) {
                    // Progress is truncated to a whole-number string: 45.7 becomes "45".
                    callback.onDownloadResult(status, String.valueOf((int) progress), path);
                }
            }
        });
    }

    private interface Progress {
        void on(int status, float progress, String path);
    }

    /**
     * The arguments are captured as finals, so the Runnable delivers them later unchanged.
     */
    private static void post(final Progress progress, final int status, final float value, final String path) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                progress.on(status, value, path);
            }
        });
    }

    private static void download(final String url, String name, final Progress progress) {
        // An empty url fails at once with status 2, still delivered through the handler.
        if (TextUtils.isEmpty(url)) {
            post(progress, 2, 0, null);
            return;
        }
        File dir = new File(MyApplication.getInstance().getFilesDir(), "book");
        dir.mkdirs();
        // Without a name, the url's hashCode names the file, and a negative hash gives a name
        // starting with '-'. Slashes in a name become underscores, so the file stays inside the
        // book folder.
        String fileName = TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name.replace('/', '_');
        // Names always end in .txt: "abc" becomes "abc.txt", and "abc.txt" stays as it is.
        if (!fileName.endsWith(".txt")) {
            fileName = fileName + ".txt";
        }
        // An existing file with the same name is overwritten.
        final File file = new File(dir, fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The call runs synchronously on this new thread, with a new OkHttpClient for
                    // each download.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        post(progress, 2, 0, null);
                        return;
                    }
                    // contentLength is -1 when the server sends no length. In that case every
                    // progress post reports 0.
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Example: 409,600 of 819,200 bytes gives 50. The percent never falls,
                            // and a post goes out only when the whole percent changes, so each
                            // value is posted once.
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                post(progress, 3, percent, null);
                            }
                        }
                    }
                    // try-with-resources closes the stream before success is posted, so the file
                    // is complete when the callback reads the path.
                    post(progress, 1, 100, file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a write error after some progress, ends with status
                    // 2.
                    post(progress, 2, 0, null);
                }
            }
        }).start();
    }
}
