/*
 * Builds the reading screen's top bar: a status-bar-height spacer, a source row, and download, ad,
 * more and add-to-shelf buttons. Most taps are forwarded to the ReadAppBarCallBack passed to
 * setBookData, while add-to-shelf is handled here through SystemHttpUtils and BookRepository.
 * setBookData must run before the download and add buttons do anything, since both need mCollBook.
 * The download label text doubles as state: setBookData and setDownEvent write it, and onClick
 * refuses a new download once it reads 已下载.
 */
package com.pelsavo.novel.customview.book.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.pagereader.utils.StatusBarCompat;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.book.BookFromUtils;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.other.NumberUtils;
import com.pelsavo.novel.utils.user.CommonSystemUtils;
import com.pelsavo.novel.utils.user.SystemHttpUtils;

import shared.sdk.base.util.ConfigUtils;
import lib.novel.core.event.BookShelfEvent;
import lib.novel.core.event.RefreshEvent;
import lib.novel.core.ui.read.callback.ReadAppBarCallBack;
import lib.novel.core.event.read.DownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 阅读页面头部工具栏
 */
public class ReadAppBarContentLayout extends RelativeLayout implements View.OnClickListener {
    public Context context;
    public TextView tvDown, tvAd, moreTv, mTvAddbook;
    public ReadAppBarCallBack onReadAppBarCallBack;
    public View topBg;
    public TextView tvFrom;
    public LinearLayout outLay;
    public CollBookBean mCollBook;
    /**
     * Only 2 is tested: with config "4" enabled, 2 sends a download tap straight to onDownload and
     * any other value sends it to onDownloadAd.
     */
    public int loadTag = 1; // 下载标签
    /**
     * Set by casting the context, so these constructors throw ClassCastException unless the
     * context is a ReadActivity; it supplies the load dialog used when adding to the shelf.
     */
    public ReadActivity activity;

    public ReadAppBarContentLayout(Context context) {
        super(context);
        this.context = context;
        activity = (ReadActivity) context;
        initView();
    }

    public ReadAppBarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        activity = (ReadActivity) context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.read_app_bar_layout, this);
        tvDown = findViewById(R.id.tv_down__appbar);
        tvAd = findViewById(R.id.ad_tv_appbar);
        moreTv = findViewById(R.id.tv_more_appbar);
        mTvAddbook = findViewById(R.id.tv_add_book_appbar);
        topBg = findViewById(R.id.view_top_bg_appbar);
        tvFrom = findViewById(R.id.tv_from_book_appbar);
        outLay = findViewById(R.id.lay_out_from_book_appbar);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The spacer takes the status bar's height so the bar's own content sits below the status
        // bar.
        param.height = StatusBarCompat.getStatusBarHeight(context);
        topBg.setLayoutParams(param);
        tvDown.setOnClickListener(this);
        moreTv.setOnClickListener(this);
        tvAd.setOnClickListener(this);
        outLay.setOnClickListener(this);
        mTvAddbook.setOnClickListener(this);
        // With config "1" off, the ad button starts hidden; goneAdTv can hide it later whatever
        // the config.
        if (!ConfigUtils.isConfigEnabled(context, "1")) {    //判断广告是否显示
            tvAd.setVisibility(View.GONE);
        }
    }

    public void goneAdTv() {
        tvAd.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more_appbar) {
            if (onReadAppBarCallBack != null) {
                onReadAppBarCallBack.onMoreClick();
            }
        } else if (v.getId() == R.id.tv_down__appbar) {
            if (mCollBook != null) {
                // Compares against the label written by setBookData or by setDownEvent state 2, so
                // a finished book is not downloaded again.
                if (tvDown.getText().toString().equals("已下载")) {
                    MyApplication.getInstance().showToast("请勿重复下载");
                    return;
                }
                // A static flag on CommonSystemUtils blocks a second download while one is
                // running.
                if (CommonSystemUtils.isdownbook) {
                    MyApplication.getInstance().showToast("正在下载书本，请稍后操作");
                } else {
                    // With config "4" off the download starts directly; with it on, loadTag
                    // decides, and the default value 1 takes the ad path onDownloadAd.
                    if (!ConfigUtils.isConfigEnabled(context, "4")) {
                        if (onReadAppBarCallBack != null) {
                            onReadAppBarCallBack.onDownload();
                        }
                    } else {
                        if (loadTag == 2) {
                            if (onReadAppBarCallBack != null) {
                                onReadAppBarCallBack.onDownload();
                            }
                        } else {
                            if (onReadAppBarCallBack != null) {
                                onReadAppBarCallBack.onDownloadAd();
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.ad_tv_appbar) {
            if (onReadAppBarCallBack != null) {
                onReadAppBarCallBack.onAdClick();
            }
        } else if (R.id.tv_add_book_appbar == v.getId()) {
            if (mCollBook != null) {
                // The dialog is dismissed in the callback for every code, but only code 1 followed
                // by a successful local save changes anything else; every other outcome ends with
                // no message.
                activity.showLoadDialog("正在添加书架...");
                SystemHttpUtils.addBookShelf(context, mCollBook.get_id(), "reading", new SystemHttpUtils.AddBookCallBack() {
                    @Override
                    public void call(int code) {
                        activity.dimissLoadDialog();
                        if (code == 1) {
                            // The book is saved locally only after the server call reports 1; on
                            // success the add button is hidden and BookShelfEvent(2) and
                            // RefreshEvent(1) are posted for subscribers.
                            boolean isSucc = BookRepository.getInstance().saveUserBook(mCollBook, 1);
                            if (isSucc) {
                                MyApplication.getInstance().showToast("加入书架成功");
                                if (mTvAddbook != null) {
                                    mTvAddbook.setVisibility(GONE);
                                }
                                EventBus.getDefault().post(new BookShelfEvent(2));
                                EventBus.getDefault().post(new RefreshEvent(1));
                            }
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.lay_out_from_book_appbar) {
            if (onReadAppBarCallBack != null) {
                onReadAppBarCallBack.onFinish();
            }
        }
    }

    /**
     * Stores the callback and the book for onClick, then sets labels and visibility from the book;
     * collBook is dereferenced at once, so null throws NullPointerException.
     */
    public void setBookData(CollBookBean collBook, ReadAppBarCallBack onReadAppBarCallBack) {
        this.onReadAppBarCallBack = onReadAppBarCallBack;
        this.mCollBook = collBook;
        if (BookFromUtils.isShowFrom(context, collBook.get_id())) {
            outLay.setVisibility(VISIBLE);
            tvFrom.setText("来源：" + BookFromUtils.getFrom(context, collBook.get_id()));
        }
        // Books that are not network books lose the download and more buttons.
        if (!BookShelfSaveUtils.isNetBook(collBook)) {
            tvDown.setVisibility(View.GONE);
            moreTv.setVisibility(View.GONE);
        }
        // A download task in state 2 counts as finished, the same meaning as setDownEvent's state
        // 2.
        if (BookRepository.getInstance().getBookDownTask(collBook.get_id()) != null && BookRepository.getInstance().getBookDownTask(collBook.get_id()).getDownState() == 2) {
            tvDown.setText("已下载");
        }
        setVisiableAddTv(collBook);

    }

    /**
     * 下载
     */
    public void setDownEvent(DownloadEvent downloadEvent) {
        if (downloadEvent != null) {
            // Events for other books are ignored by comparing ids, and nothing changes before
            // setBookData has set mCollBook.
            if (mCollBook != null && mCollBook.get_id().equals(downloadEvent.getBookId())) {
                if (downloadEvent.getState() == 1) {
                    tvDown.setText("下载" + NumberUtils.getThreeDouble(downloadEvent.getProgress()) + "%");
                } else if (downloadEvent.getState() == 2) {
                    tvDown.setText("已下载");
                } else {
                    tvDown.setText("下载失败");
                }
            }
        }
    }

    /**
     * 隐藏添加
     */
    public void setGoneddTv() {
        mTvAddbook.setVisibility(GONE);
    }

    public void setLoadTag(int tag) {
        loadTag = tag;

    }

    public void setVisiableAddTv(CollBookBean bean) {
        // Shows the add button only when BookShelfSaveUtils.isAddShelf reports the book absent; a
        // null bean leaves the button as it was.
        if (bean != null && mTvAddbook != null) {
            boolean isAdd = BookShelfSaveUtils.isAddShelf(bean.get_id());
            if (isAdd) {
                mTvAddbook.setVisibility(GONE);
            } else {
                mTvAddbook.setVisibility(VISIBLE);
            }
        }

    }
}
