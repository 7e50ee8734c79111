/*
 * Reading screen for one book. It takes the book from the intent, prefers the stored copy of it,
 * and gets the chapter list from the local repository or, for a net book, from the server. It then
 * opens the saved chapter and page. Opening a chapter downloads a missing net-book chapter file
 * first, then has AdPageUtils lay the text out into pages from this activity's public fields. Each
 * page is shown either as text in PageView or as a built view in customLay. Touch callbacks step
 * through curPages and cross into the neighbouring chapters, and every shown page writes the
 * reading progress back to the repository.
 */
package com.pelsavo.novel.ui.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.api.read.ChapterDetailsTaskApi;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.AdvertisementName;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.customview.book.read.NoAdBtnView;
import com.pelsavo.novel.customview.book.read.ReadAppBarContentLayout;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookManager;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.AdPageUtils;
import com.pelsavo.novel.pagereader.utils.ChapterEndTaskHelper;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;
import com.pelsavo.novel.pagereader.view.PageView;
import com.pelsavo.novel.pagereader.view.TxtChapter;
import com.pelsavo.novel.pagereader.view.TxtPage;
import com.pelsavo.novel.service.DownBookSercive;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.BookShelfUtils;
import com.pelsavo.novel.utils.book.ReadContentLoadOne;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.NumberUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;
import com.renlemex.common.RouteHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.utils.AppReadFiled;

import app.novel.core.load.callback.ChapterLoadCallback;
import app.read.recommend.ReadOutRecommendAdapter;
import app.ui.bookadapter.ReadRecommendAdapter;
import lib.client.common.callback.ApiCallback;
import lib.novel.core.event.BookShelfEvent;
import lib.novel.core.event.read.DownloadEvent;
import lib.novel.core.ui.read.callback.ReadAppBarCallBack;
import shared.sdk.base.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The reader: chapter list and text from the server or the stored files, laid out into pages by AdPageUtils.
 */
public class ReadActivity extends BaseAppActivity implements PageView.TouchListener, ReadAppBarCallBack {
    /**
     * Intent extra keys shared by startActivity and initView.
     */
    public static final String EXTRA_BOOK = "collbook";
    public static final String EXTRA_CONFIG = "bookconfig";

    /** fields AdPageUtils reads */
    public int headAdStartIndex = 5;
    public int adInterval = 0;
    public int chapterCount = 0;
    public int lastPageAdType = 0;
    /**
     * Set from VIP status in initView; while true, isAdEnabled returns false.
     */
    public boolean isAdHidden = false;
    /**
     * Passed as the first argument of every loadPages call.
     */
    public int readMode = 1;

    public CollBookBean collBook;
    public BookConfig bookConfig;
    public List<BookChapterBean> bookChapters = new ArrayList<>();
    public List<TxtChapter> txtChapters = new ArrayList<>();
    public List<TxtPage> curPages = new ArrayList<>();
    /**
     * Index into txtChapters of the chapter shown now; changed only by showChapter.
     */
    public int curChapterPos = 0;
    /**
     * Index into curPages; showChapter clamps it into range before any page is drawn.
     */
    public int curPagePos = 0;
    /**
     * Stays 0 until loadTask succeeds; sent as a string when the reward button is pressed.
     */
    public int taskId;
    /**
     * Filled by loadRecommend; the recommendation pages and the exit dialog build adapters on this
     * same list, so they show nothing if the request has not returned yet.
     */
    public ArrayList<BookItemBean> recommendBooks = new ArrayList<>();

    private PageView pageView;
    private FrameLayout customLay;
    private TextView tipTv;
    private ReadAppBarContentLayout appBar;
    private View bottomLay;
    private NoAdBtnView noAdBtnView;

    /**
     * A null book only shows a toast and starts nothing.
     */
    public static void startActivity(Context context, CollBookBean collBook, BookConfig config) {
        if (collBook == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            return;
        }
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(EXTRA_BOOK, collBook);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof android.app.Activity)) {
            // Needed because starting an activity from a non-activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_read_layout;
    }

    @Override
    public Class getActivityClass() {
        return ReadActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        collBook = (CollBookBean) getIntent().getSerializableExtra(EXTRA_BOOK);
        bookConfig = (BookConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (collBook == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            finish();
            return;
        }
        // The stored copy replaces the intent copy, so the saved chapter and page positions come
        // from the repository.
        CollBookBean stored = BookRepository.getInstance().getCollBook(collBook.get_id());
        if (stored != null) {
            collBook = stored;
        }
        pageView = findViewById(R.id.read_page_view);
        customLay = findViewById(R.id.read_custom_lay);
        tipTv = findViewById(R.id.read_tip_tv);
        appBar = findViewById(R.id.read_app_bar);
        bottomLay = findViewById(R.id.read_bottom_lay);
        pageView.setTouchListener(this);
        // Touches on an overlay page are passed to pageView, so page turning still works over ad,
        // end and recommendation pages.
        customLay.setOnTouchListener((v, event) -> pageView.onTouchEvent(event));
        appBar.setBookData(collBook, this);
        findViewById(R.id.read_pre_chapter_tv).setOnClickListener(v -> skipChapter(-1));
        findViewById(R.id.read_next_chapter_tv).setOnClickListener(v -> skipChapter(1));
        isAdHidden = UserInfoHelper.getInstance().isVip(this);
        if (isAdEnabled()) {
            noAdBtnView = new NoAdBtnView(this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            // Raises the button 70dp above the bottom edge of the root layout.
            lp.bottomMargin = ScreenUtils.dpToPx(70);
            ((FrameLayout) findViewById(R.id.read_root)).addView(noAdBtnView, lp);
        }
        // Needed for onDownloadEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // The book id is stored when reading starts and finish writes "" over it, so a non-empty
        // value remains only when the screen ended without going through finish.
        AppReadFiled.getInstance().saveString(this, "read_out_abnormal_book_id", collBook.get_id());
        collBook.setLastRead(System.currentTimeMillis());
        BookRepository.getInstance().updateCollBook(collBook);
        // Ad counting and the chapter-end task helper restart each time a book is opened.
        AdPageUtils.getInstance().reSetAdcount();
        ChapterEndTaskHelper.getInstance().init();
        // a task claimed in any book stays claimed while the helper cools down
        if (ChapterEndTaskHelper.getInstance().isCooling(this)) {
            ChapterEndTaskHelper.getInstance().setHaveShow(true);
        }
        // These requests run independently; chapters may appear before the task id or the
        // recommendations arrive.
        loadTask();
        loadRecommend();
        loadChapters();
    }

    /**
     * Returns false for every position.
     */
    public boolean isChapterBlocked(int position) {
        return false;
    }

    /** reader ad pages: server config "1" and not VIP */
    public boolean isAdEnabled() {
        return !isAdHidden && ConfigUtils.isConfigEnabled(this, "1");
    }

    //<editor-fold desc="chapters">
    private void loadChapters() {
        // Local chapters win; the server is asked only for a net book with no stored chapters, and
        // any other book shows a failure tip.
        List<BookChapterBean> list = BookRepository.getInstance().getBookChapters(collBook.get_id());
        if (!list.isEmpty()) {
            onChaptersReady(list);
        } else if (BookShelfSaveUtils.isNetBook(collBook)) {
            showLoadDialog("加载中...");
            BookShelfUtils.loadChapterDir(collBook.get_id(), new ApiCallback<List<BookChapterBean>>() {
                @Override
                public void onSuccess(List<BookChapterBean> chapters) {
                    dimissLoadDialog();
                    onChaptersReady(chapters);
                }

                @Override
                public void onError(int code, String msg) {
                    dimissLoadDialog();
                    showTip(msg);
                }
            });
        } else {
            showTip("章节获取失败");
        }
    }

    private void onChaptersReady(List<BookChapterBean> list) {
        // Works on its own copy of the list passed in.
        bookChapters = new ArrayList<>(list);
        txtChapters = BookShelfUtils.getTxtChapters(bookChapters);
        if (txtChapters.isEmpty()) {
            showTip("章节获取失败");
            return;
        }
        collBook.setChapter_count(txtChapters.size());
        // Clamps the saved chapter into range, e.g. a saved 12 with 10 chapters opens 9, and a
        // negative value opens 0.
        int chapter = Math.max(0, Math.min(collBook.getRead_chapter(), txtChapters.size() - 1));
        openChapter(chapter, collBook.getPageposi());
    }

    /**
     * Net-book chapters are located by book id, chapter time and title; local txt books only by id
     * and title.
     */
    private File getChapterFile(int position) {
        TxtChapter chapter = txtChapters.get(position);
        return BookShelfSaveUtils.isNetBook(collBook) ? BookManager.getFileObj(collBook.get_id(), chapter.getTime(), chapter.getTitle())
                : BookManager.getTXTFile(collBook.get_id(), chapter.getTitle());
    }

    /** page -1 = the chapter's last page */
    public void openChapter(final int position, final int page) {
        if (position < 0 || position >= txtChapters.size()) {
            return;
        }
        if (getChapterFile(position).exists() || !BookShelfSaveUtils.isNetBook(collBook)) {
            showChapter(position, page);
            return;
        }
        showLoadDialog("加载中...");
        ReadContentLoadOne.loadContent(collBook.get_id(), txtChapters.get(position), new ChapterLoadCallback() {
            @Override
            public void onLoaded(File txtChapter) {
                dimissLoadDialog();
                showChapter(position, page);
            }

            @Override
            public void onFailed(String errorMsg) {
                dimissLoadDialog();
                MyApplication.getInstance().showToast(errorMsg);
                // The tip replaces the screen only when nothing is displayed yet; otherwise the
                // current page stays and only the toast appears.
                if (curPages.isEmpty()) {
                    showTip(errorMsg);
                }
            }
        });
    }

    private void showChapter(int position, int page) {
        // Page height is the screen height minus 70dp.
        int height = getResources().getDisplayMetrics().heightPixels - ScreenUtils.dpToPx(70);
        List<TxtPage> pages = AdPageUtils.getInstance().loadPages(readMode, this, txtChapters, collBook, position, height);
        if (pages.isEmpty()) {
            showTip("章节内容获取失败");
            return;
        }
        tipTv.setVisibility(View.GONE);
        curChapterPos = position;
        curPages = pages;
        // -1 (or any negative) picks the last page, e.g. 12 pages gives 11; a page past the end
        // falls back to 0; anything else is kept.
        curPagePos = page < 0 || page >= pages.size() ? (page < 0 ? pages.size() - 1 : 0) : page;
        showPage();
        // Fetches the next chapter in the background so that turning forward can usually show it
        // without a download dialog.
        preloadChapter(position + 1);
    }

    /** fetches the next net-book chapter ahead of time */
    private void preloadChapter(int position) {
        // Acts only for a net book whose next chapter exists and is not yet on disk; both
        // callbacks ignore the outcome.
        if (position < txtChapters.size() && BookShelfSaveUtils.isNetBook(collBook) && !getChapterFile(position).exists()) {
            ReadContentLoadOne.loadContent(collBook.get_id(), txtChapters.get(position), new ChapterLoadCallback() {
                @Override
                public void onLoaded(File txtChapter) {
                }

                @Override
                public void onFailed(String errorMsg) {
                }
            });
        }
    }

    private void showTip(String msg) {
        tipTv.setText(msg);
        tipTv.setVisibility(View.VISIBLE);
    }
    //</editor-fold>

    //<editor-fold desc="pages">
    private void showPage() {
        // Pages with isCustomView set or a non-zero type are drawn as views in customLay; type 0
        // goes to PageView with a header such as "Title  3/10" for position 2 of 10.
        TxtPage page = curPages.get(curPagePos);
        customLay.removeAllViews();
        if (page.isCustomView || page.type != 0) {
            // Clears PageView so that the previous text does not remain under the overlay.
            pageView.setPage(null, "");
            customLay.addView(createCustomPage(page));
            customLay.setVisibility(View.VISIBLE);
        } else {
            customLay.setVisibility(View.GONE);
            pageView.setPage(page, txtChapters.get(curChapterPos).getTitle() + "  " + (page.position + 1) + "/" + page.listSize);
        }
        // Every page change writes the progress, so a crash loses at most the current page.
        saveProgress();
    }

    private View createCustomPage(TxtPage page) {
        LinearLayout lay = new LinearLayout(this);
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.setGravity(Gravity.CENTER);
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        lay.addView(tv);
        // Type 1 shows an ad label, 2 the end of the book, 4 a task reward button, and every other
        // type a recommendation list.
        if (page.type == 1) {
            tv.setText("广告");
        } else if (page.type == 2) {
            tv.setText("全书完");
        } else if (page.type == 4) {
            tv.setText("阅读任务已完成，可领取奖励");
            Button button = new Button(this);
            button.setText("领取奖励");
            button.setOnClickListener(v -> {
                // Marks the task as shown before claiming it, and disables the button so this page
                // cannot send a second claim.
                ChapterEndTaskHelper.getInstance().setHaveShow(true);
                ChapterEndTaskHelper.getInstance().finishTask(this, taskId + "");
                button.setEnabled(false);
            });
            lay.addView(button);
        } else {
            tv.setText("猜你喜欢");
            RecyclerView rv = new RecyclerView(this);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new ReadRecommendAdapter(this, recommendBooks, 28));
            lay.addView(rv);
        }
        return lay;
    }

    @Override
    public void prePage() {
        // Taps before the first chapter is laid out are ignored.
        if (curPages.isEmpty()) {
            return;
        }
        if (curPagePos > 0) {
            curPagePos--;
            showPage();
        } else if (curChapterPos > 0) {
            // -1 opens the previous chapter on its last page.
            openChapter(curChapterPos - 1, -1);
        } else {
            MyApplication.getInstance().showToast("已经是第一页了");
        }
    }

    @Override
    public void nextPage() {
        if (curPages.isEmpty()) {
            return;
        }
        if (curPagePos < curPages.size() - 1) {
            curPagePos++;
            showPage();
        } else if (curChapterPos < txtChapters.size() - 1) {
            // Counts the finished chapter for the task helper; only forward crossings into the
            // next chapter are counted.
            ChapterEndTaskHelper.getInstance().saveReadChapter(this);
            openChapter(curChapterPos + 1, 0);
        } else {
            MyApplication.getInstance().showToast("已经是最后一页了");
        }
    }

    @Override
    public void center() {
        // The bottom bar follows the app bar's visibility, so the two always toggle together.
        boolean show = appBar.getVisibility() != View.VISIBLE;
        appBar.setVisibility(show ? View.VISIBLE : View.GONE);
        bottomLay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Moves a whole chapter and always lands on its first page.
     */
    public void skipChapter(int step) {
        int target = curChapterPos + step;
        if (target < 0 || target >= txtChapters.size()) {
            MyApplication.getInstance().showToast(step < 0 ? "已经是第一章了" : "已经是最后一章了");
            return;
        }
        openChapter(target, 0);
    }

    private void saveProgress() {
        // Nothing is saved until pages exist, so a failed first load leaves the stored position
        // unchanged.
        if (collBook == null || curPages.isEmpty()) {
            return;
        }
        collBook.setRead_chapter(curChapterPos);
        collBook.setPageposi(curPagePos);
        // The page index is saved twice, as an int and as a string.
        collBook.setRead_last_chapter_page(curPagePos + "");
        // Progress is the percentage of chapters reached: chapter index 4 of 20 gives 5*100.0/20 =
        // 25.0, which is then passed through NumberUtils.getThreeDouble.
        collBook.setRead_prop(NumberUtils.getThreeDouble((curChapterPos + 1) * 100.0 / txtChapters.size()));
        collBook.setLastRead(System.currentTimeMillis());
        BookRepository.getInstance().updateCollBook(collBook);
    }
    //</editor-fold>

    //<editor-fold desc="server data">
    private void loadTask() {
        ChapterDetailsTaskApi.Params params = new ChapterDetailsTaskApi.Params();
        params.uid = UserInfoHelper.getInstance().getUid(this);
        // Failures are ignored, which leaves taskId at 0 and the helper config unchanged.
        new ChapterDetailsTaskApi().send(this, params, new ApiCallback<ChapterDetailsTaskApi.Results>() {
            @Override
            public void onSuccess(ChapterDetailsTaskApi.Results results) {
                if (results != null && results.data != null) {
                    taskId = results.data.taskId;
                    // The helper config is built from the server's taskNowNum.
                    ChapterEndTaskHelper.getInstance().setConfig(new AdvertisementName.ChapterEndTaskConf(results.data.taskNowNum));
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void loadRecommend() {
        HashMap<String, String> pam = new HashMap<>();
        pam.put("book_id", collBook.get_id());
        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.BOOK_RELATED_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void success(ComBaseBean bean) {
                // Clears and refills the list in place, because the adapters already created hold
                // this same list object.
                recommendBooks.clear();
                // Casts the data to the list type named in the TypeToken above.
                recommendBooks.addAll((ArrayList<BookItemBean>) bean.getData());
            }

            @Override
            public void complete() {
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="top bar">
    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onMoreClick() {
        BookDetailsActivity.startA(this, collBook.get_id(), bookConfig);
    }

    @Override
    public void onDownload() {
        // The download service receives only the book id; its progress arrives back through
        // DownloadEvent.
        startService(new Intent(this, DownBookSercive.class).putExtra("bookid", collBook.get_id()));
    }

    @Override
    public void onDownloadAd() {
        // Sets the bar's load tag to 2 before starting the same download as onDownload.
        appBar.setLoadTag(2);
        onDownload();
    }

    /** ad-free: the VIP page for a user, else the login page */
    @Override
    public void onAdClick() {
        if (UserInfoHelper.getInstance().isLogin(this)) {
            // Logged-in users go to web page 5; everyone else goes to the login route.
            IntentUtils.jumpWeb(this, 5);
        } else {
            RouteHelper.jumpPage("/qqjlogin/login");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        appBar.setDownEvent(event);
    }
    //</editor-fold>

    /** leaving a book that is not on the shelf offers the shelf and other books */
    @Override
    public void onBackPressed() {
        // Books already on the shelf, or no book at all, leave with the normal back behaviour.
        if (collBook == null || BookShelfSaveUtils.isAddShelf(collBook.get_id())) {
            super.onBackPressed();
            return;
        }
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        // A three-column grid of the related books loaded earlier.
        rv.setAdapter(new ReadOutRecommendAdapter(this, recommendBooks));
        new AlertDialog.Builder(this)
                .setTitle("喜欢这本书就加入书架吧")
                .setView(rv)
                .setPositiveButton("加入书架", (d, w) -> {
                    SystemHttpUtils.addBookShelf(this, collBook.get_id(), "reading", code -> {
                        // Success is shown only when the server returns 1 and the local save also
                        // succeeds; the event lets shelf screens refresh.
                        if (code == 1 && BookRepository.getInstance().saveUserBook(collBook, 1)) {
                            MyApplication.getInstance().showToast("加入书架成功");
                            EventBus.getDefault().post(new BookShelfEvent(2));
                        }
                    });
                    // The activity finishes right away without waiting for the shelf request, so
                    // its callback may run after the screen has closed.
                    finish();
                })
                .setNegativeButton("退出阅读", (d, w) -> finish())
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the position when the screen loses focus, including for the dialog exits.
        saveProgress();
    }

    @Override
    public void finish() {
        // Clearing the marker here covers every exit path that goes through finish.
        AppReadFiled.getInstance().saveString(this, "read_out_abnormal_book_id", "");
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
