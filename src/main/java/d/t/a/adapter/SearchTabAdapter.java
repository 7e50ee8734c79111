/*
 * Shows a row of text tabs from a list of strings: the tab at selectedPosition gets the selected
 * colour and a visible background marker, and the others get the normal colour and an invisible
 * marker. The setters redraw all rows. A tap only notifies OnTabSelectedListener and leaves
 * selectedPosition unchanged, so the highlight moves only when setSelectPosition is called,
 * typically from that listener.
 */
package d.t.a.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renlemex.mine.R;

import app.ui.adapter.BaseListAdapter;
import app.base.holder.DelegateViewHolder;

import java.util.ArrayList;

public class SearchTabAdapter extends BaseListAdapter<String, DelegateViewHolder> {
    public int selectedColor;
    public int normalColor;
    public int selectedPosition;
    public OnTabSelectedListener listener;

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        // notifyDataSetChanged rebinds every row, so all tabs take the new colours.
        notifyDataSetChanged();
    }

    /**
     * There is no range check; a value outside the list matches no position, so no tab is
     * highlighted.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public SearchTabAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        selectedColor = context.getResources().getColor(R.color.c_f0984c);
        normalColor = context.getResources().getColor(R.color.c_60676b);
        // The first tab starts selected, with colours from this module's resources.
        selectedPosition = 0;
    }

    @Override
    public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
        return new DelegateViewHolder(inflater.inflate(com.youyuan.ff.R.layout.search_slid_tab_text_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        TextView tvTitle = holder.getView(com.youyuan.ff.R.id.tv_slid_tab);
        View bgTagSlid = holder.getView(com.youyuan.ff.R.id.bg_slid_tab);
        if (position == selectedPosition) {
            tvTitle.setTextColor(selectedColor);
            bgTagSlid.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(normalColor);
            // INVISIBLE keeps the marker's layout space, unlike GONE, whether or not the tab is
            // selected.
            bgTagSlid.setVisibility(View.INVISIBLE);
        }
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position this bind received and does not change selectedPosition
                    // itself.
                    listener.selected(position);
                }
            }
        });
    }

    public interface OnTabSelectedListener {
        void selected(int position);
    }
}
