/*
 * Shows a row of text tabs from a list of strings, highlighting the tab at selectedPosition with
 * the selected colour and a visible background marker. Text size and title height come from
 * textSize and heightDp and apply to every tab alike. The setters store new values and redraw all
 * rows. A tap only notifies OnTabSelectedListener, so the highlight moves only when
 * setSelectPosition is called.
 */
package d.t.a.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renlemex.ad.R;
import com.pelsavo.novel.pagereader.utils.ScreenUtils;

import app.ui.adapter.BaseListAdapter;
import app.base.holder.DelegateViewHolder;

import java.util.ArrayList;

public class SlidTabAdapter extends BaseListAdapter<String, DelegateViewHolder> {
    public int selectedColor;
    public int normalColor;
    public int selectedPosition = 0;
    /**
     * The title height is heightDp + 8 dp; textSize goes to TextView.setTextSize, which reads it
     * as sp.
     */
    public int heightDp = 21;
    public int textSize = 17;
    public OnTabSelectedListener listener;

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        notifyDataSetChanged();
    }

    public interface OnTabSelectedListener {
        void selected(int position);
    }

    /**
     * There is no range check; a value outside the list matches no position, so no tab is
     * highlighted.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectedPosition = selectPosition;
        notifyDataSetChanged();
    }

    /**
     * Both values change together and all tabs are rebound with them.
     */
    public void setTextSize(int heightDp, int textSize) {
        this.heightDp = heightDp;
        this.textSize = textSize;
        notifyDataSetChanged();
    }

    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public SlidTabAdapter(Context context, ArrayList<String> list) {
        super(context, list);
        // selectedPosition already starts at 0 from its field initializer; only the colours are
        // set here.
        selectedColor = context.getResources().getColor(R.color.c2b3138);
        normalColor = context.getResources().getColor(R.color.c989fa6);
    }

    @Override
    public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
        return new DelegateViewHolder(inflater.inflate(com.youyuan.ff.R.layout.class_slid_tab_text_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        TextView tvTitle = holder.getView(com.youyuan.ff.R.id.tv_slid_tab);
        View bgTagSlid = holder.getView(com.youyuan.ff.R.id.bg_slid_tab);
        if (position == selectedPosition) {
            // Both branches set the same size; only the colour and the marker differ between
            // selected and other tabs.
            tvTitle.setTextSize(textSize);
            tvTitle.setTextColor(selectedColor);
            bgTagSlid.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextSize(textSize);
            tvTitle.setTextColor(normalColor);
            bgTagSlid.setVisibility(View.INVISIBLE);
        }
        // Fresh params on every bind: width wraps the text and height follows heightDp. Example:
        // the default 21 gives dpToPx(29).
        LinearLayout.LayoutParams bgParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgParam.height = ScreenUtils.dpToPx(heightDp + 8);
        tvTitle.setLayoutParams(bgParam);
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
}
