/*
 * Shows search results in a vertical RecyclerView and offers a close icon. setData replaces the
 * contents of the list handed to SearchBookAdapter in init, passes the search keyword to the
 * adapter and then refreshes it. The close icon only forwards to the OnHideListener, so hiding the
 * view is left to that listener.
 */
package com.pelsavo.novel.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.api.search.FFSearchBookListApi;

import d.t.a.adapter.SearchBookAdapter;

import java.util.ArrayList;

public class SearchBookView extends LinearLayout {


    public ArrayList<FFSearchBookListApi.DataList> list=new ArrayList<>();
    public Context context;
    public SearchBookAdapter adapter;
    /**
     * Needs init to have run: after the Context-only constructor, adapter is null and this call
     * throws. The keyword is set before notifyDataSetChanged so that rows rebound by the refresh
     * use the new keyword.
     */
    public void setData(ArrayList<FFSearchBookListApi.DataList> data,String keyword){
        list.clear();
        list.addAll(data);
        adapter.setKeyword(keyword);
        adapter.notifyDataSetChanged();
    }
    public SearchBookView(Context context) {
        super(context);
        this.context = context;

    }

    public SearchBookView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    public SearchBookView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ff_search_book_layout, this);
        RecyclerView view=findViewById(R.id.rv_search_book);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        view.setLayoutManager(manager);
        adapter=new SearchBookAdapter(context,list);
        view.setAdapter(adapter);
        findViewById(R.id.iv_dimisi_ff_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap on the close icon does nothing.
                if(onHideListener!=null){
                    onHideListener.onHide();
                }

            }
        });


    }
    public interface OnHideListener{
        public void onHide();
    }
    public OnHideListener onHideListener;
    public void setOnHideListener(OnHideListener listener){
        this.onHideListener=listener;
    }
}
