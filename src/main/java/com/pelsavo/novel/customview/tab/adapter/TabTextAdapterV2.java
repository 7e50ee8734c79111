/*
 * Binds tab labels into rows like TabTextAdapter, but without an indicator image and with its own
 * layout and smaller default sizes. The row at selectPosition takes the selected size and color,
 * and the others take the unselected ones. The setters store values and rebind every row through
 * notifyDataSetChanged. Clicks only report a position to the listener, and the highlight moves
 * only after setSelectPosition.
 */
package com.pelsavo.novel.customview.tab.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelsavo.novel.R;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

import app.base.holder.DelegateViewHolder;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class TabTextAdapterV2 extends BaseListAdapter<String,DelegateViewHolder> {
    /**
     * Passed to setTextSize(float), so these are sp values.
     */
    public int selectSize=21;
    public int unSelectSize=17;
    /**
     * No row is highlighted if this index is outside the list.
     */
    public int selectPosition=0;
    public int selectColor;
    public int unSelectColor;
    public TabTextAdapterV2(Context context, ArrayList<String> list) {
        super(context, list);
        selectColor=context.getResources().getColor(R.color.c2b3138);
        unSelectColor=context.getResources().getColor(R.color.c989fa6);
    }

    public void setColor(int selectColor, int unSelectColor){
        this.selectColor=selectColor;
        this.unSelectColor=unSelectColor;
        notifyDataSetChanged();
    }

    public void setTextSize(int selectSize, int unSelectSize){
        this.selectSize=selectSize;
        this.unSelectSize=unSelectSize;
        notifyDataSetChanged();
    }
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    @Override
    public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
        return new DelegateViewHolder(inflater.inflate(R.layout.slid_tab_text_layout_v2,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        TextView tv_slid_tab =(TextView) holder.getView(R.id.tv_slid_tab);
        if(position==selectPosition){
            tv_slid_tab.setTextSize(selectSize);
            tv_slid_tab.setTextColor(selectColor);
        }else {
            tv_slid_tab.setTextSize(unSelectSize);
            tv_slid_tab.setTextColor(unSelectColor);
        }

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every row is sized from selectSize, so selected and unselected tabs stay equal in
        // height; the default 21 gives 29 dp before conversion.
        para.height = ScreenUtils.dpToPx(selectSize+8);
        tv_slid_tab.setLayoutParams(para);
        tv_slid_tab.setGravity(Gravity.CENTER);

        tv_slid_tab.setText(list.get(position));
        // The listener field is checked when the click happens, so it may be set or cleared after
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTabSelectListener!=null){
                    onTabSelectListener.selected(position);
                }
            }
        });
    }

    public OnTabSelectListener onTabSelectListener;

    public void setOnTabSelectListener(TabTextAdapterV2.OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener{
        void selected(int position);
    }
}
