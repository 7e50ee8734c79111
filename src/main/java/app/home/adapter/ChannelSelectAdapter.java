/*
 * Shows channel labels as tappable chips whose look follows each item's selected flag and the
 * theme, and caps the selection at six. The constructor counts the items already flagged, and each
 * tap flips one item's flag and adjusts that count. notifyDataSetChanged then rebinds every row,
 * so colors and check icons follow the flags. The caller's items are changed in place, so the
 * chosen channels can be read from the same list afterwards.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.bean.home.HomeChannelBean;
import com.youyuan.ff.R;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 频道标签选择
 */

public class ChannelSelectAdapter extends BaseListAdapter<HomeChannelBean, ChannelSelectAdapter.ChannelViewHolder> {
    /**
     * Only the value 1 picks the blue check icon, background and text color for selected chips,
     * and any other value picks the red set. Unselected chips look the same in both themes.
     */
    public int themeStyle;//主题风格，1 为蓝色，其它为红色
    /**
     * Counts the items already flagged in the list passed in, then changes through taps in this
     * adapter.
     */
    public int selectedCount = 0;//选中的个数

    public ChannelSelectAdapter (Context context, ArrayList<HomeChannelBean> list, int themeStyle) {
        super(context, list);
        this.themeStyle = themeStyle;
        // Starting the count from the incoming flags keeps the six-item cap right when the list
        // arrives with choices already made. A list with seven flagged items starts above the cap,
        // so taps on unselected chips are refused until unselecting brings it down to six.
        for (HomeChannelBean bean : this.list) if (bean.isIselectTag()) selectedCount++;
    }

    @Override
    public ChannelViewHolder createVH (ViewGroup parent , int viewType) {
        return new ChannelViewHolder(inflater.inflate(R.layout.channel_select_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder (@NonNull ChannelViewHolder holder , final int position) {
        // Every branch sets the icon, background and text color, so a recycled holder never keeps
        // the look of the row it showed before.
        if (list.get(position).isIselectTag()) {
            if (themeStyle == 1) {
                holder.checkIcon.setImageResource(R.mipmap.channel_label_blue_gouicon);
                holder.label.setBackgroundResource(R.drawable.f0f7ff_shape_22);
                holder.label.setTextColor(context.getResources().getColor(com.renlemex.mine.R.color.c2993ff));
            } else {
                holder.checkIcon.setImageResource(R.mipmap.channel_label_red_gouicon);
                holder.label.setBackgroundResource(R.drawable.fff0f1_shape_22);
                holder.label.setTextColor(context.getResources().getColor(com.renlemex.mine.R.color.ff293a));
            }

        } else {
            holder.checkIcon.setImageResource(R.mipmap.channel_label_grey_gouicon);
            holder.label.setBackgroundResource(R.drawable.f5f6f7_shape_22);
            holder.label.setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.c2b3138));
        }
        holder.label.setText(list.get(position).getVal());

        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (list.get(position).isIselectTag()) {
                    selectedCount--;
                    list.get(position).setIselectTag(false);
                } else {
                    selectedCount++;
                    // The count is raised first and rolled back when it passes six. With six
                    // chosen, a seventh tap leaves the flag unset and the count at six, and shows
                    // a toast instead.
                    if (selectedCount > 6) {
                        selectedCount--;
                        MyApplication.getInstance().showToast("最多选择6个标签");
                    } else {
                        list.get(position).setIselectTag(true);

                    }
                }
                // Rebinds every row, so the tapped chip's colors and icon match its new flag.
                notifyDataSetChanged();
            }
        });
    }

    public class ChannelViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView checkIcon;

        public ChannelViewHolder (@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.chanell_select_item_tv);
            checkIcon = itemView.findViewById(R.id.chanell_select_item_iv);
        }
    }
}
