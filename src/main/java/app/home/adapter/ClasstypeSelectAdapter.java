/*
 * Lists category options as chips, lets the user pick them one at a time or several together, and
 * keeps comma-joined strings of the picked keys and values. Each tap, and each clearSelection,
 * changes the items' flags in place. It then rebinds the list, rebuilds the two strings through
 * updateSelection, and calls the callback with this adapter's type, so the callback can read
 * getSelectedKeys and getSelectedValues right away. Both paths call the callback directly, so
 * setCallback needs to be called before the first tap or clear.
 */
package app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.bean.home.ClasstypeSelectItemBean;
import com.youyuan.ff.R;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class ClasstypeSelectAdapter extends BaseListAdapter<ClasstypeSelectItemBean, ClasstypeSelectAdapter.ClasstypeViewHolder> {

    /**
     * These stay empty until updateSelection first runs; they are not filled from items already
     * flagged when the adapter is built.
     */
    public String selectedKeys = "";//选中的keys
    public String selectedValues = "";//选中的values

    /**
     * For types 4 and 5, a tap on an unselected chip first clears every other flag, so only one
     * choice is kept. Any other type allows several chips at once.
     */
    public int selectedType;//选择的分类类型，4、5 为单选

    public SelectCallback callback;

    public boolean showIcon;//对号

    public ClasstypeSelectAdapter (Context context, ArrayList<ClasstypeSelectItemBean> list, int selectedType, boolean showIcon) {
        super(context, list);
        this.selectedType = selectedType;
        this.showIcon = showIcon;
    }

    @Override
    public ClasstypeViewHolder createVH (ViewGroup parent , int viewType) {
        return new ClasstypeViewHolder(inflater.inflate(R.layout.classtype_select_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder (@NonNull final ClasstypeViewHolder holder , final int position) {
        // When showIcon is false the icon is hidden with INVISIBLE, which still reserves its
        // space, so labels keep the same position as in the layout with icons.
        if (!showIcon) {//没有对号
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        if (list.get(position).isSelectTag()) {
            holder.label.setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.fe7033));
            holder.checkIcon.setImageResource(R.mipmap.select_yellow_gou_icon);
            holder.label.setBackgroundResource(R.drawable.fff1eb_shape_14);
        } else {
            holder.label.setTextColor(context.getResources().getColor(com.renlemex.ad.R.color.c2b3138));
            holder.checkIcon.setImageResource(R.mipmap.channel_label_grey_gouicon);
            holder.label.setBackgroundColor(context.getResources().getColor(R.color.ffffff));
        }
        holder.label.setText(list.get(position).getVal());
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // In every mode, tapping a selected chip only clears its own flag, so a
                // single-choice list can end up with nothing chosen.
                if (list.get(position).isSelectTag()) {
                    list.get(position).setSelectTag(false);
                } else {
                    if (selectedType == 4 || selectedType == 5) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelectTag(false);
                        }
                    }
                    list.get(position).setSelectTag(true);
                }
                notifyDataSetChanged();
                // This must follow the flag changes above, since it reads the flags to build the
                // strings the callback will look up.
                updateSelection();
                callback.call(selectedType);
            }
        });
    }

    public class ClasstypeViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public ImageView checkIcon;

        public ClasstypeViewHolder (@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.classtype_select_item_tv);
            checkIcon = itemView.findViewById(R.id.classtype_select_item_iv);
        }
    }

    public void clearSelection () {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelectTag(false);
        }
        notifyDataSetChanged();
        updateSelection();
        callback.call(selectedType);
    }


    public String getSelectedValues () {
        return selectedValues;
    }

    public String getSelectedKeys () {
        return selectedKeys;
    }

    public void setCallback (SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebuilds both strings from scratch in list order, joined by commas with no spaces. For
     * example, selected items with keys "3" and "7" and values "A" and "B" give "3,7" and "A,B".
     * With nothing selected, both strings end as "".
     */
    public void updateSelection () {
        selectedKeys = "";
        selectedValues = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelectTag()) {
                if (TextUtils.isEmpty(selectedKeys)) {
                    selectedKeys = list.get(i).getKey();
                    selectedValues = list.get(i).getVal();
                } else {
                    selectedKeys = selectedKeys + "," + list.get(i).getKey();
                    selectedValues = selectedValues + "," + list.get(i).getVal();
                }
            }
        }
    }

    public interface SelectCallback {
        void call (int selectedType);
    }
}
