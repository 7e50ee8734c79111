/*
 * Inflates a title and a four-column grid, then, if given a book, requests related books by its id
 * and fills the grid on success. The adapter is built over the books list itself, so clearing and
 * refilling that list and calling notifyDataSetChanged refreshes the grid. On error nothing
 * changes, so the grid stays empty.
 */
package com.pelsavo.novel.customview.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.base.ComBaseBean;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.http.HttpCall;
import com.pelsavo.novel.http.HttpCallLinster;
import com.pelsavo.novel.http.HttpContents;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.bookadapter.ReadRecommendAdapter;

/**
 * "相关推荐": the books the server relates to a book, four to a row; a tap opens the book with
 * the given book type (the caller's source).
 */
public class BookReadTuijianView extends LinearLayout {
    private final ArrayList<BookItemBean> books = new ArrayList<>();
    private final ReadRecommendAdapter adapter;
    private final TextView titleTv;

    public BookReadTuijianView(Context context, CollBookBean book, int type) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.book_read_tuijian_view_layout, this);
        titleTv = findViewById(R.id.tv_title_tuijian_view);
        RecyclerView recyclerView = findViewById(R.id.rv_tuijian_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ReadRecommendAdapter(context, books, type);
        recyclerView.setAdapter(adapter);
        // With a null book no request is sent and the grid stays empty.
        if (book != null) {
            load(book.get_id());
        }
    }

    /**
     * Light text for a dark background (the listen screen).
     */
    public void setAdapterColor() {
        titleTv.setTextColor(getResources().getColor(R.color.listen_text));
        adapter.setColor(getResources().getColor(R.color.listen_text), getResources().getColor(R.color.listen_text_sub));
    }

    private void load(String bookId) {
        HashMap<String, String> pam = new HashMap<>();
        pam.put("book_id", bookId);
        HttpCall.create().get(pam, HttpContents.BASE_URL, HttpContents.BOOK_RELATED_URL, new TypeToken<ComBaseBean<ArrayList<BookItemBean>>>() {
        }, new HttpCallLinster() {
            @Override
            public void success(ComBaseBean bean) {
                // Cleared first so a reply replaces the list instead of appending to it; null data
                // leaves an empty grid.
                books.clear();
                if (bean.getData() != null) {
                    // The cast relies on the TypeToken above telling the parser to build
                    // ArrayList<BookItemBean>.
                    books.addAll((ArrayList<BookItemBean>) bean.getData());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void errorMsg(String msg) {
            }

            @Override
            public void complete() {
            }
        });
    }
}
