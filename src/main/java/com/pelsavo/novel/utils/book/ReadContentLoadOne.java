/*
 * Requests one chapter by book id and chapter number, writes the returned text to the file that
 * BookManager.getFileObj names for the book, chapter time and title, and reports either that file
 * or a failure message through ChapterLoadCallback. HttpCall parses the response as
 * ComBaseBean<ChapterContentBean> and calls back errorMsg or success; complete does nothing here.
 */
package com.pelsavo.novel.utils.book;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.ChapterContentBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.utils.IOUtils;
import com.pelsavo.novel.pagereader.view.TxtChapter;

import app.novel.core.load.callback.ChapterLoadCallback;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

/**
 * Fetches one chapter's text from the server and stores it as BookManager.getFileObj.
 */
public class ReadContentLoadOne {

    public static void loadContent(String bookId, TxtChapter chapter, ChapterLoadCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        // The chapter number is sent as a decimal string, e.g. 12 becomes "12".
        params.put("chapter_num", chapter.getChapterNum() + "");
        HttpCall.create().get(params, HttpContents.BASE_URL, HttpContents.CHAPTER_CONTENT_URL, new TypeToken<ComBaseBean<ChapterContentBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
                callback.onFailed(msg);
            }

            @Override
            public void success(ComBaseBean bean) {
                ChapterContentBean data = (ChapterContentBean) bean.getData();
                // Only null is rejected, so an empty content string is still written as an empty
                // chapter file.
                if (data == null || data.content == null) {
                    callback.onFailed("章节内容获取失败");
                    return;
                }
                File file = BookManager.getFileObj(bookId, chapter.getTime(), chapter.getTitle());
                FileWriter writer = null;
                try {
                    // FileWriter truncates any file already at this path, so a reload replaces the
                    // old text.
                    writer = new FileWriter(file);
                    writer.write(data.content);
                    writer.flush();
                } catch (IOException e) {
                    // The writer is closed before the partly written file is deleted, and onLoaded
                    // is never called on this path.
                    IOUtils.close(writer);
                    file.delete();
                    callback.onFailed("章节保存失败");
                    return;
                }
                // The writer is closed before onLoaded so the file handed on is complete.
                IOUtils.close(writer);
                callback.onLoaded(file);
            }

            @Override
            public void complete() {
            }
        });
    }
}
