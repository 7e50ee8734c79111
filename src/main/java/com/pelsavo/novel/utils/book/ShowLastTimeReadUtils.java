/*
 * Fills the given container with a bar for the first book in the reading history, showing its name
 * and the chapter to resume, plus a button that opens the reader and a close icon. One shared
 * instance keeps the current bar in view so hideView can hide it, and both buttons call hideView
 * first.
 */
package com.pelsavo.novel.utils.book;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.ReadActivity;

import java.util.List;

/**
 * The "continue reading" bar for the book read last.
 */
public class ShowLastTimeReadUtils {
    /**
     * Created lazily on the first getInstance call and kept for the process.
     */
    private static ShowLastTimeReadUtils utils;
    private View view;

    public static ShowLastTimeReadUtils getInstance() {
        if (utils == null) {
            utils = new ShowLastTimeReadUtils();
        }
        return utils;
    }

    public void sowLastTimeRead(Activity activity, FrameLayout container) {
        if (container == null) {
            return;
        }
        // Only emptiness is checked, so the history list must not be null.
        List<CollBookBean> books = BookRepository.getInstance().getHistoryBooks();
        if (books.isEmpty()) {
            return;
        }
        final CollBookBean book = books.get(0);
        // Earlier bars are removed so repeated calls do not stack them.
        container.removeAllViews();
        view = LayoutInflater.from(activity).inflate(R.layout.last_read_bar_layout, container, false);
        ((TextView) view.findViewById(R.id.last_read_name_tv)).setText(book.getName());
        ((TextView) view.findViewById(R.id.last_read_prop_tv)).setText("上次读到第" + (book.getRead_chapter() + 1) + "章");
        view.findViewById(R.id.last_read_go_tv).setOnClickListener(v -> {
            hideView();
            ReadActivity.startActivity(activity, book, new BookConfig.Builder().setBookId(book.get_id()).build());
        });
        view.findViewById(R.id.last_read_close_iv).setOnClickListener(v -> hideView());
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
            // Only the bar is hidden and forgotten; it stays in the container, which remains
            // visible.
            view = null;
        }
    }
}
