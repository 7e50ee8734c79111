/*
 * Downloads every chapter text of one book at a time as a started service. onStartCommand takes a
 * "bookid" and, when idle, fills the chapter list from the local repository, or from the server
 * page by page if that yields nothing. startDownTask then resumes from the saved task, and
 * downloadChapter walks the chapters in order, skipping any whose file is already on disk.
 * Progress reaches listeners as one reused DownloadEvent posted on EventBus, with state 1 after
 * each chapter, 2 when all are done and 3 on failure. stopDownload marks the service idle again
 * and saves the task record so a later start can resume.
 */
package com.pelsavo.novel.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookDownTask;
import com.pelsavo.novel.bean.book.PageOutBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.RxUtils;
import com.pelsavo.novel.utils.book.BookShelfUtils;
import com.pelsavo.novel.utils.book.ReadContentLoadOne;
import com.pelsavo.novel.utils.user.CommonSystemUtils;

import lib.app.common.util.LogUtils;
import lib.novel.core.event.read.DownloadEvent;
import app.novel.core.load.callback.ChapterLoadCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DownBookSercive extends Service {
    /**
     * Index into chapters of the chapter being handled; set from the saved task's count and
     * advanced by downloadChapter.
     */
    public int chapterIndex = 0;
    public boolean idle = false;  //是否空闲
    public String downingBookId = "";  //当前正在下载

    /**
     * Page number for the next chapter-list request; starts at 1 and grows by one per page until
     * the server reports the last page.
     */
    public int pageIndex = 1;

    /**
     * Chapter list for the book being downloaded; it is only appended to here, by the repository
     * query or by each fetched page.
     */
    public ArrayList<BookChapterBean> chapters = new ArrayList<>();

    /**
     * Progress record for the current book; saved through saveNewDown in stopDownload and reloaded
     * by startDownTask on the next run.
     */
    public BookDownTask downTask;

    public DownloadEvent downEvent;  //下载状态更新状态

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        idle = true;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDownload();
    }

    public CompositeDisposable disposables;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no book id, so nothing is started.
        if (null == intent) {
            return super.onStartCommand(intent, flags, startId);
        }

        final String bookId = intent.getStringExtra("bookid");

        // Raised for every start that has an intent, busy or not; stopDownload lowers it again.
        CommonSystemUtils.isdownbook = true;

        //空闲的
        if (idle) {
            // Cleared before the asynchronous chapter query, so a second start arriving meanwhile
            // takes the busy branch.
            idle = false;
            downingBookId = bookId;
            downEvent = new DownloadEvent();
            downEvent.setBookId(bookId);


            //获取章节列表
            addDisposable(BookRepository.getInstance()
                    .getBookChaptersInRx(bookId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((beans, throwable) -> {
                        // On a query error beans arrives null, so errors also fall back to the
                        // server list.
                        if (beans != null && beans.size() > 0) {

                            chapters.addAll(beans);
                            startDownTask(bookId);


                        } else {
                            loadChapterList(bookId);


                        }
                    }));
        } else {  //不空闲
            if (downingBookId.equals(bookId)) {

                MyApplication.getInstance().showToast("该书正在下载中");
            } else {
                MyApplication.getInstance().showToast("正在下载其他书本，请稍后操作");
            }
        }


        return super.onStartCommand(intent, flags, startId);
    }

    public final void startDownTask(String bookId) {

        // A task saved by an earlier run lets the download resume where it left off.
        if (BookRepository.getInstance().getBookDownTask(bookId) != null) {
            downTask = BookRepository.getInstance().getBookDownTask(bookId);
        } else {
            downTask = new BookDownTask(bookId, chapters.size(), 0, 1);
        }

        // Example: if the last run saved chapter index 4, haveDowncount is 4 and the walk resumes
        // at index 4, whose file now exists, so it moves straight on to index 5.
        chapterIndex = downTask.getHaveDowncount();

        downloadChapter(bookId);
    }


    public void downloadChapter(String bookId) {

        LogUtils.log("down==size=" + chapters.size() + "===" + chapterIndex);

        // True once chapterIndex is past the last index, including an empty chapter list where
        // index 0 already exceeds it; the book is then reported complete.
        if (chapterIndex + 1 > chapters.size()) {
            downTask.setDownState(2);
            downEvent.setDownState(2);

            LogUtils.log("down==下载完成");
            EventBus.getDefault().post(downEvent);
            stopDownload();
            stopSelf();

            return;
        } else {


            // A chapter file already on disk, found by book id, chapter time and title, counts as
            // done without loading it.
            if (BookManager.getFileObj(bookId, chapters.get(chapterIndex).getTime(), chapters.get(chapterIndex).getTitle()).exists()) {

                downEvent.setDownState(1);  //当前章节下载完成

                // Going through a double avoids integer division: for index 2 of 10 chapters this
                // gives 3 / 10 * 100 = 30.0.
                double percent = Double.parseDouble(chapterIndex + 1 + "") / chapters.size() * 100;
                downEvent.setProgress(percent);

                // For the last chapter, completion is set before the post below, so listeners get
                // one event with state 2 and progress 100.
                if (chapterIndex + 1 == chapters.size()) {  //下载总进度完成

                    downTask.setDownState(2);
                    downEvent.setDownState(2);
                    LogUtils.log("down==下载完成");
                    stopDownload();
                    stopSelf();

                }
                EventBus.getDefault().post(downEvent);


                // Cached chapters are passed by recursing straight into the next index on the same
                // call stack.
                if (chapterIndex + 1 < chapters.size()) {

                    chapterIndex = chapterIndex + 1;
                    downloadChapter(bookId);
                }

            } else {
                // A missing chapter is fetched through ReadContentLoadOne; the walk continues only
                // from its callback.
                ReadContentLoadOne.loadContent(bookId, BookShelfUtils.getTxtChapter(chapters.get(chapterIndex)), new ChapterLoadCallback() {
                    @Override
                    public void onLoaded(File txtChapter) {


                        // Stores the index of the chapter just saved rather than a count, so a
                        // resumed run first meets this chapter again and skips it as present.
                        downTask.setHaveDowncount(chapterIndex);

                        downEvent.setDownState(1);  //当前章节下载完成

                        double percent = Double.parseDouble(chapterIndex + 1 + "") / chapters.size() * 100;
                        downEvent.setProgress(percent);

                        if (chapterIndex + 1 == chapters.size()) {  //下载总进度完成

                            downTask.setDownState(2);
                            downEvent.setDownState(2);
                            stopSelf();

                            LogUtils.log("down=" + chapters.size() + "=" + "下载完成");
                            stopDownload();

                        }
                        EventBus.getDefault().post(downEvent);


                        if (chapterIndex + 1 < chapters.size()) {

                            chapterIndex = chapterIndex + 1;
                            downloadChapter(bookId);
                        }

                    }

                    @Override
                    public void onFailed(String errorMsg) {

                        LogUtils.e(errorMsg);


                        // Ends the walk at this chapter; stopSelf leads to onDestroy, whose
                        // stopDownload saves downTask for a later resume.
                        downEvent.setDownState(3);
                        EventBus.getDefault().post(downEvent);
                        stopSelf();


                    }
                });

            }
        }
    }


    /**
     * Creates the container on first use and collects each subscription in it.
     */
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Also reached from onDestroy, so a run that stops on failure still has its task saved if one
     * exists.
     */
    public final void stopDownload() {
        idle = true;  //空闲
        CommonSystemUtils.isdownbook = false;
        LogUtils.log("服务停止");
        if (null != downTask) {
            BookRepository.getInstance().saveNewDown(downTask);
        }
    }

    public void loadChapterList(String id) {
        // Requests up to 3000 chapters per page; for example, a book with 7000 chapters takes
        // pages 1, 2 and 3, each appended to chapters.
        HashMap pam = new HashMap<>();
        pam.put("book_id", id);
        pam.put("size", "3000");
        pam.put("page", pageIndex + "");


        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.CHAPTERDIR_URL, new TypeToken<ComBaseBean<PageOutBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
                LogUtils.log(msg);

                // A failed page ends the download with state 3 and stops the service.
                downEvent.setDownState(3);
                EventBus.getDefault().post(downEvent);
                stopSelf();

            }

            @Override
            public void success(ComBaseBean bean) {
                PageOutBean data = (PageOutBean) bean.getData();
                chapters.addAll(data.getList());

                // More pages remain, so the next one is fetched, repeating until the server flags
                // the last page.
                if (data.getIs_last_page() == 0) {
                    pageIndex++;
                    loadChapterList(id);
                }
                // Only after the last page is the whole list saved and the download started.
                if (data.getIs_last_page() == 1) {
                    BookRepository.getInstance().saveBookChaptersWithAsync(chapters, id);
                    startDownTask(id);
                }
            }


            @Override
            public void complete() {
            }
        });
    }
}
