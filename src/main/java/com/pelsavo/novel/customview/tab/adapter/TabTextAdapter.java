/*
 * Binds a list of tab labels into rows. The row at selectPosition gets the larger text size, the
 * selected color and an indicator image; every other row gets the smaller size, the unselected
 * color and no image. Each setter stores its value and calls notifyDataSetChanged, so every row
 * rebinds with the new styling. A row click only reports its position to onTabSelectListener, so
 * the highlight moves only when setSelectPosition is called.
 */
package com.pelsavo.novel.customview.tab.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelsavo.novel.R;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

import app.base.holder.DelegateViewHolder;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class TabTextAdapter extends BaseListAdapter<String,DelegateViewHolder> {
    /**
     * These sizes go to TextView.setTextSize(float), which reads them as sp.
     */
    public int selectSize=23;
    public int unSelectSize=18;
    /**
     * Compared against each bound position; an index outside the list highlights no row.
     */
    public int selectPosition=0;
    public int selectColor;
    public int unSelectColor;
    public int ivRes;
    public TabTextAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        selectColor=context.getResources().getColor(R.color.c2b3138);
        unSelectColor=context.getResources().getColor(R.color.c989fa6);
        // Default indicator, shown only on the selected row; setIvRes replaces it.
        ivRes=R.mipmap.icon_black_home_tab_select;
    }

    public void setColor(int selectColor, int unSelectColor){
        this.selectColor=selectColor;
        this.unSelectColor=unSelectColor;
        notifyDataSetChanged();
    }

    public void setIvRes(int ivRes) {
        this.ivRes = ivRes;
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
        return new DelegateViewHolder(inflater.inflate(R.layout.slid_tab_text_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        TextView tv_slid_tab =(TextView) holder.getView(R.id.tv_slid_tab);
        ImageView iv_slid_tab =(ImageView) holder.getView(R.id.iv_slid_tab);
        if(position==selectPosition){
            tv_slid_tab.setTextSize(selectSize);
            tv_slid_tab.setTextColor(selectColor);
            iv_slid_tab.setImageResource(ivRes);
        }else {
            tv_slid_tab.setTextSize(unSelectSize);
            tv_slid_tab.setTextColor(unSelectColor);
            // Resource id 0 clears the image, so a recycled row that was once selected loses its
            // indicator.
            iv_slid_tab.setImageResource(0);
        }
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height follows selectSize for selected and unselected rows alike, so all tabs share one
        // height; the default 23 gives 31 dp before ScreenUtils.dpToPx converts it.
        para.height = ScreenUtils.dpToPx(selectSize+8);
        tv_slid_tab.setLayoutParams(para);
        tv_slid_tab.setGravity(Gravity.CENTER);

        tv_slid_tab.setText(list.get(position));
        // The position is captured at bind time, and the listener is read at click time, so a
        // listener set after binding still receives clicks.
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

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener{
        void selected(int position);
    }
}
