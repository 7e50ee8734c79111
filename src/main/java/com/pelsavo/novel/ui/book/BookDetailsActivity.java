/*
 * Shows one server book's details. startA passes the book id and BookConfig through the intent,
 * and initView reads them, wires the buttons and starts the details and related-book requests.
 * Reading, listening and adding to the shelf all go through getCollBook, which returns the stored
 * book or, the first time, builds and saves one from the loaded details. None of the three works
 * until that record exists or the details have loaded. onResume refreshes the shelf label each
 * time the screen returns.
 */
package com.pelsavo.novel.ui.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookChapterBean;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.book.BookShelfUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;
import com.renlemex.common.app.BaseAppActivity;

import app.ui.bookadapter.RelatedBookAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lib.client.common.callback.ApiCallback;
import lib.novel.core.event.BookShelfEvent;

/**
 * Book details from the server: read, add to shelf, listen, related books.
 */
public class BookDetailsActivity extends BaseAppActivity {
    /**
     * Id taken from the intent's bookid extra; every request and lookup on this screen uses it.
     */
    public String bookId;
    public BookConfig bookConfig;
    /**
     * Details from the last successful load. It stays null until then, and getCollBook treats that
     * as not ready.
     */
    public BookItemBean book;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    public ArrayList<BookItemBean> relatedBooks = new ArrayList<>();
    private RelatedBookAdapter relatedAdapter;
    private TextView tipTv, addTv;

    public static void startA(Context context, String bookId, BookConfig config) {
        Intent intent = new Intent(context, BookDetailsActivity.class);
        intent.putExtra("bookid", bookId);
        intent.putExtra("bookconfig", config);
        // Starting an activity from a non-activity context, such as the application, requires the
        // new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_details_layout;
    }

    @Override
    public Class getActivityClass() {
        return BookDetailsActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bookId = getIntent().getStringExtra("bookid");
        bookConfig = (BookConfig) getIntent().getSerializableExtra("bookconfig");
        tipTv = findViewById(R.id.book_details_tip_tv);
        addTv = findViewById(R.id.book_details_add_tv);
        RecyclerView rv = findViewById(R.id.book_details_related_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setNestedScrollingEnabled(false);
        relatedAdapter = new RelatedBookAdapter(this, relatedBooks);
        rv.setAdapter(relatedAdapter);
        findViewById(R.id.book_details_back_iv).setOnClickListener(v -> finish());
        findViewById(R.id.book_details_read_tv).setOnClickListener(v -> read());
        addTv.setOnClickListener(v -> addShelf());
        findViewById(R.id.book_details_listen_tv).setOnClickListener(v -> {
            // Listening needs the stored book first. When the details have not loaded, getCollBook
            // shows a toast and nothing opens.
            if (getCollBook() != null) {
                listen();
            }
        });
        // The tip is shown only after a failed details load, so tapping it retries the load.
        tipTv.setOnClickListener(v -> loadDetails());
        // Details and related books load at the same time, and neither waits for the other.
        loadDetails();
        loadRelated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the label reflects shelf changes made while the
        // screen was away.
        addTv.setText(BookShelfSaveUtils.isAddShelf(bookId) ? "已在书架" : "加入书架");
    }

    private void loadDetails() {
        // The retry tip is hidden before each attempt and shown again only by errorMsg.
        tipTv.setVisibility(View.GONE);
        showLoadDialog("加载中...");
        HashMap<String, String> pam = new HashMap<>();
        pam.put("book_id", bookId);
        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.BOOK_DETAIL_URL, new TypeToken<ComBaseBean<BookItemBean>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
                // The loading dialog is closed in both errorMsg and success, because complete does
                // nothing here.
                dimissLoadDialog();
                tipTv.setText("书本信息获取失败，点击重试");
                tipTv.setVisibility(View.VISIBLE);
                MyApplication.getInstance().showToast(msg);
            }

            @Override
            public void success(ComBaseBean bean) {
                dimissLoadDialog();
                // Cast to the type named in the TypeToken, then shown by showBook.
                book = (BookItemBean) bean.getData();
                showBook();
            }

            @Override
            public void complete() {
            }
        });
    }

    private void showBook() {
        ((TextView) findViewById(R.id.book_details_name_tv)).setText(book.getName());
        ((TextView) findViewById(R.id.book_details_author_tv)).setText(book.getAuthor());
        // Tags are joined with a middle dot: a score of 9.1 with tags [A, B] shows "9.1分  A · B".
        // With no tags, the text ends after the score.
        String tags = book.getTag() == null ? "" : TextUtils.join(" · ", book.getTag());
        ((TextView) findViewById(R.id.book_details_info_tv)).setText(book.getScore() + "分  " + tags);
        ((TextView) findViewById(R.id.book_details_intro_tv)).setText(book.getIntro());
        ((TextView) findViewById(R.id.book_details_chapter_tv)).setText("共" + book.getChapter_count() + "章  最新：" + book.getLast_chapter_name());
        ImageView cover = findViewById(R.id.book_details_cover_iv);
        // Without a cover URL no image is requested, so the view keeps its layout default.
        if (!TextUtils.isEmpty(book.getCover())) {
            Glide.with(this).load(book.getCover()).placeholder(R.drawable.read_cover_placeholder).into(cover);
        }
    }

    /**
     * The listen screen plays from the stored chapter directory, so a book never opened in the
     * reader gets its directory stored first (paged as in ReadActivity).
     */
    private void listen() {
        // A stored chapter list lets the listen screen open at once, with no network call.
        if (!BookRepository.getInstance().getBookChapters(bookId).isEmpty()) {
            ListenBookActivity.invoke(this, bookId);
            return;
        }
        showLoadDialog("加载中...");
        // The chapter list passed to onSuccess is not used here; ListenBookActivity receives only
        // the id.
        BookShelfUtils.loadChapterDir(bookId, new ApiCallback<List<BookChapterBean>>() {
            @Override
            public void onSuccess(List<BookChapterBean> chapters) {
                dimissLoadDialog();
                ListenBookActivity.invoke(BookDetailsActivity.this, bookId);
            }

            @Override
            public void onError(int code, String msg) {
                dimissLoadDialog();
                MyApplication.getInstance().showToast(msg);
            }
        });
    }

    private void loadRelated() {
        HashMap<String, String> pam = new HashMap<>();
        pam.put("book_id", bookId);
        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.BOOK_RELATED_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void success(ComBaseBean bean) {
                // Cleared and refilled in place so the adapter, which holds this same list, sees
                // the new items. A failed request leaves the old list on screen.
                relatedBooks.clear();
                relatedBooks.addAll((ArrayList<BookItemBean>) bean.getData());
                relatedAdapter.notifyDataSetChanged();
            }

            @Override
            public void complete() {
            }
        });
    }

    /** the stored book, made from the details on first use */
    private CollBookBean getCollBook() {
        // A stored record takes priority over the freshly loaded details.
        CollBookBean coll = BookRepository.getInstance().getCollBook(bookId);
        if (coll != null) {
            return coll;
        }
        if (book == null) {
            MyApplication.getInstance().showToast("书本信息获取失败");
            return null;
        }
        // Copies the loaded details into a new record and saves it, so later calls find it in the
        // store instead of building it again.
        coll = new CollBookBean(bookId, book.getName(), book.getAuthor(), book.getCover());
        coll.intro = book.getIntro();
        coll.score = book.getScore();
        coll.chapter_count = book.getChapter_count();
        coll.last_chapter_name = book.getLast_chapter_name();
        BookRepository.getInstance().saveCollBook(coll);
        return coll;
    }

    private void read() {
        CollBookBean coll = getCollBook();
        // A null result has already shown a toast, so nothing else is needed.
        if (coll != null) {
            ReadActivity.startActivity(this, coll, bookConfig);
        }
    }

    private void addShelf() {
        // If the book is already on the shelf, the tap does nothing, matching the label set in
        // onResume.
        if (BookShelfSaveUtils.isAddShelf(bookId)) {
            return;
        }
        final CollBookBean coll = getCollBook();
        if (coll == null) {
            return;
        }
        showLoadDialog("正在添加书架...");
        SystemHttpUtils.addBookShelf(this, bookId, "details", code -> {
            dimissLoadDialog();
            // The server call comes first. The book is saved to the local shelf only when the
            // server returns code 1, and success is reported only if that local save returns true.
            if (code == 1 && BookRepository.getInstance().saveUserBook(coll, 1)) {
                MyApplication.getInstance().showToast("加入书架成功");
                addTv.setText("已在书架");
                // Same shelf-refresh event that TxtBookUtils posts after an import.
                EventBus.getDefault().post(new BookShelfEvent(2));
            }
        });
    }
}
