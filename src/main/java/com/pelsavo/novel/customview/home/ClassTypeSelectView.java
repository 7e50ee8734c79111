/*
 * Builds one horizontal RecyclerView row for each option group, with a hidden summary line added
 * after the last row. A selection in any row rebuilds a map from group key to that row's selected
 * keys and passes it to the callback. closeView hides the rows and shows the selected values
 * joined into one line, and a tap on that line restores the rows.
 */
package com.pelsavo.novel.customview.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.home.ClasstypeOptBean;

import app.home.adapter.ClasstypeSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 分类筛选栏：每组筛选项一行（ClasstypeSelectAdapter），选择变化时回调各组选中的 key；
 * closeView 收起各行，只留一行已选摘要，点击摘要再展开
 */
public class ClassTypeSelectView extends LinearLayout {
    /**
     * opts, adapters and rows are filled in the same loop, so index i in each list is the same
     * group; onSelected relies on this.
     */
    private final ArrayList<ClasstypeOptBean> opts = new ArrayList<>();
    private final ArrayList<ClasstypeSelectAdapter> adapters = new ArrayList<>();
    private final ArrayList<View> rows = new ArrayList<>();
    private TextView summaryTv;
    private ClasstypeSelectCallback callback;

    public interface ClasstypeSelectCallback {
        void call(HashMap<String, Object> params);
    }

    public ClassTypeSelectView(Context context) {
        this(context, null);
    }

    public ClassTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setClasstypeSelectCallback(ClasstypeSelectCallback callback) {
        this.callback = callback;
    }

    public void setData(ArrayList<ClasstypeOptBean> list) {
        // Everything is rebuilt from scratch: the old adapters, rows and summary are dropped
        // before the new ones are made.
        removeAllViews();
        opts.clear();
        adapters.clear();
        rows.clear();
        // With a null list, no rows and no new summary are added.
        if (list == null) return;
        opts.addAll(list);
        for (ClasstypeOptBean opt : list) {
            RecyclerView row = new RecyclerView(getContext());
            row.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            ClasstypeSelectAdapter adapter = new ClasstypeSelectAdapter(getContext(), opt.list, opt.type, false);
            adapter.setCallback(new ClasstypeSelectAdapter.SelectCallback() {
                @Override
                public void call(int selectedType) {
                    // The type the adapter reports is ignored; the whole map is rebuilt from every
                    // adapter instead.
                    onSelected();
                }
            });
            adapter.updateSelection();
            row.setAdapter(adapter);
            adapters.add(adapter);
            rows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        summaryTv = (TextView) View.inflate(getContext(), R.layout.classtype_select_summary_layout, null);
        summaryTv.setVisibility(GONE);
        summaryTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openView();
            }
        });
        addView(summaryTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void onSelected() {
        HashMap<String, Object> params = new HashMap<>();
        for (int i = 0; i < opts.size(); i++) {
            String keys = adapters.get(i).getSelectedKeys();
            // Groups with nothing selected are left out. With "a" selected under key "sort" and
            // nothing under "state", the map is just {sort=a}.
            if (!TextUtils.isEmpty(keys)) params.put(opts.get(i).key, keys);
        }
        if (callback != null) callback.call(params);
    }

    public void closeView() {
        // Returns early before setData has built the summary, or when the rows are already
        // collapsed, so repeated calls do not recompute the text.
        if (summaryTv == null || summaryTv.getVisibility() == VISIBLE) return;
        String summary = "";
        for (ClasstypeSelectAdapter adapter : adapters) {
            if (!TextUtils.isEmpty(adapter.getSelectedValues())) {
                // Values are joined with " · ", so selections "X" and "Y" in two rows give "X ·
                // Y". With nothing selected, the fixed fallback text below is used.
                summary = TextUtils.isEmpty(summary) ? adapter.getSelectedValues() : summary + " · " + adapter.getSelectedValues();
            }
        }
        summaryTv.setText(TextUtils.isEmpty(summary) ? "全部" : summary);
        for (View row : rows) row.setVisibility(GONE);
        summaryTv.setVisibility(VISIBLE);
    }

    public void openView() {
        for (View row : rows) row.setVisibility(VISIBLE);
        if (summaryTv != null) summaryTv.setVisibility(GONE);
    }
}
