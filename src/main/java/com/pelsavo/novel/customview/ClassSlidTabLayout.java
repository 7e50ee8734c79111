/*
 * Shows a list of titles as a horizontally scrolling RecyclerView strip and, when a ViewPager2 is
 * attached, keeps the pager's page in step with the tapped tab. init hands the titles list to
 * SlidTabAdapter and registers this view as the adapter's selection listener. A tap comes back
 * through selected, which moves the pager, scrolls the strip and tells the adapter which tab to
 * highlight. setTitles refills that same list in place and then notifies the adapter.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelsavo.novel.R;

import d.t.a.adapter.SlidTabAdapter;

import java.util.ArrayList;

/**
 * Horizontal tab strip that can drive a ViewPager2. Only the constructors that take an
 * AttributeSet call init. After the Context-only constructor, textAdapter and recyclerView stay
 * null, and every setter and selected() would throw.
 */
public class ClassSlidTabLayout  extends LinearLayout implements SlidTabAdapter.OnTabSelectedListener{

    public Context context;
    public RecyclerView recyclerView;
    public  ArrayList<String> titles = new ArrayList<>();
    public SlidTabAdapter textAdapter;
    public ViewPager2 viewPager;
    /**
     * Only a pager set here before a tap gets moved; with none set, selected still scrolls and
     * highlights.
     */
    public void setViewPager(ViewPager2 view){
        this.viewPager=view;
    }

    public void setTextSize(int heightDp,int textSize){
        textAdapter.setTextSize(heightDp,textSize);

    }

    public ClassSlidTabLayout(Context context) {
        super(context);
        this.context = context;

    }

    public ClassSlidTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public ClassSlidTabLayout(Context context,AttributeSet attrs){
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
        LinearLayoutManager tabManager = new LinearLayoutManager(context);

        tabManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(tabManager);

        textAdapter = new SlidTabAdapter(context,  titles);
        textAdapter.setListener(this);
        recyclerView.setAdapter(textAdapter);


    }

    @Override
    public void selected(int position) {
        if(viewPager!=null){
            viewPager.setCurrentItem(position);
        }
        // Positions 0 to 2 scroll the strip back to the start and higher ones scroll to the tab
        // itself: position 1 scrolls to 0, position 5 to 5, and a negative value also falls to 0.
        if(position>=3){
            recyclerView.scrollToPosition(position);
        }else if(position<3){
            recyclerView.scrollToPosition(0);
        }
        textAdapter.setSelectPosition(position);


    }

    public void setTitles(ArrayList<String> ts){
        // clear and addAll keep the list object handed to the adapter in init, so no new adapter
        // is needed.
        titles.clear();
        titles.addAll(ts);
        textAdapter.notifyDataSetChanged();

    }
    public void setColor(int colorUnselected,int colorSelected){

        textAdapter.setColor(colorUnselected,colorSelected);

    }
}
