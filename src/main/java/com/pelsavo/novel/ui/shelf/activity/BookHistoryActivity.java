/*
 * Shows the reading history list. initView builds the list once over the shared items field. Each
 * time the screen returns, onResume refills items from BookRepository's history books, toggles the
 * empty text and redraws.
 */
package com.pelsavo.novel.ui.shelf.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.shelf.adapter.ShelfBookAdapter;
import com.renlemex.common.app.BaseAppActivity;

import java.util.ArrayList;

/**
 * Reading history: every book read, newest first.
 */
public class BookHistoryActivity extends BaseAppActivity {
    public ArrayList<Object> items = new ArrayList<>();
    private ShelfBookAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_history_layout;
    }

    @Override
    public Class getActivityClass() {
        return BookHistoryActivity.class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        findViewById(R.id.history_back_iv).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.history_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same items list, so onResume must refill it in place rather than
        // assign a new one; type 0 goes into the reader config of each tapped book.
        adapter = new ShelfBookAdapter(this, items, 0);
        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up progress that changed while the reader was open.
        items.clear();
        items.addAll(BookRepository.getInstance().getHistoryBooks());
        findViewById(R.id.history_empty_tv).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
