/*
 * Shows search tab titles in a RecyclerView whose GridLayoutManager places every title in one row,
 * and reports the chosen tab to an OnSearchTabChangeListener. init passes the titles list to
 * SearchTabAdapter and registers this view as the adapter's listener. A tap arrives in selected,
 * which scrolls, gives the adapter the selected position and then notifies the listener.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;

import d.t.a.adapter.SearchTabAdapter;

import java.util.ArrayList;

/**
 * Search tab row laid out as a single-row grid. Only the AttributeSet constructors call init.
 * After the Context-only constructor, gridManager and textAdapter are null and setTitles throws.
 */
public class SearchSlidTabLayout extends LinearLayout implements SearchTabAdapter.OnTabSelectedListener{
    public Context context;
    public RecyclerView recyclerView;
    public  ArrayList<String> titles = new ArrayList<>();
    public SearchTabAdapter textAdapter;
    public GridLayoutManager gridManager;
    public OnSearchTabChangeListener onSearchTabChangeListener;
    public void setOnSearchTabChangeListener(OnSearchTabChangeListener l){
        this.onSearchTabChangeListener=l;

    }
    public SearchSlidTabLayout(Context context) {
        super(context);
        this.context = context;

    }

    public SearchSlidTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public SearchSlidTabLayout(Context context,AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.class_slid_tab_layout, this);
        recyclerView = findViewById(R.id.recylerview_slid_tablay1);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
       // Starts with 3 columns; setTitles resets the count to the number of titles.
       gridManager = new GridLayoutManager(context,3);

        recyclerView.setLayoutManager(gridManager);

        textAdapter = new SearchTabAdapter(context,  titles);
        textAdapter.setListener(this);
        recyclerView.setAdapter(textAdapter);


    }

    @Override
    public void selected(int position) {
        // Positions below 3 scroll back to the first tab and others scroll to the tab itself, for
        // example 1 to 0 and 4 to 4.
        if(position>=3){
            recyclerView.scrollToPosition(position);
        }else if(position<3){
            recyclerView.scrollToPosition(0);
        }
        textAdapter.setSelectPosition(position);
        // The listener runs after setSelectPosition, so the adapter already holds the new position
        // when the listener is called.
        if(onSearchTabChangeListener!=null){
            onSearchTabChangeListener.change(position);
        }


    }

    public void setTitles(ArrayList<String> ts){
        // One column per title, so 4 titles give 4 columns in one row; an empty list would set 0,
        // which GridLayoutManager rejects with an exception, so ts must hold at least one title.
        gridManager.setSpanCount(ts.size());
        titles.clear();
        titles.addAll(ts);
        textAdapter.notifyDataSetChanged();

    }
    public void setColor(int colorUnselected, int colorSelected){

        textAdapter.setColor(colorUnselected,colorSelected);

    }
    public interface OnSearchTabChangeListener{
        void change(int posistion);
    }
}
