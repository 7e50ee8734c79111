/*
 * Binds BookItemBean entries into a layout section driven by a vlayout LayoutHelper: each cell
 * shows a cover sized from the screen width, the name, the score and up to two tags. Tapping a
 * cell opens the book and sends a book event; both use the same id and 1-based position, and the
 * event also carries source. Binding calls DelegateLayoutAdapter's onBindViewHolder first, then
 * reads items and context from that base class.
 */
package d.t.a.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelsavo.novel.MainActivity;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.youyuan.ff.R;

import app.ui.adapter.DelegateLayoutAdapter;
import app.base.holder.DelegateViewHolder;

import java.util.ArrayList;

public class SpeedHomeAdapter extends DelegateLayoutAdapter<BookItemBean> {
    /**
     * Passed unchanged as the last argument of AppEventHttpUtils.eventBook on each click.
     */
    public String source;

    public SpeedHomeAdapter(Context context, LayoutHelper layoutHelper, int viewTypeItem, ArrayList<BookItemBean> items, int id, String source) {
        super(context, layoutHelper, viewTypeItem, items, id);
        this.source = source;
    }

    /**
     * Returns "" for a null or empty list, the single tag for one, and the first two tags joined
     * by a separator for more; further tags are dropped. Example: [a, b, c] gives a and b joined.
     */
    public final String formatTags(ArrayList<String> tags) {
        String text = "";
        if (tags == null) {
            return text;
        }

        if (tags.size() > 0) {
            text = tags.get(0);
        }
        if (tags.size() > 1) {
            text = text + " \u00B7 " + tags.get(1);
        }
        return text;
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        // The base bind runs before this adapter fills the cell views.
        super.onBindViewHolder(holder, position);
        ImageView iv_speed_home_cover = holder.getView(R.id.iv_speed_home_item);
        TextView tv_speed_home_name = holder.getView(R.id.tv_name_speed_home_item);
        // Sizing runs on each bind, so a recycled cell always gets the current width.
        sizeItemViews(iv_speed_home_cover, tv_speed_home_name);
        TextView tv_speed_home_tag = holder.getView(R.id.tv_tag_speed_home_item);
        TextView tv_speed_home_score = holder.getView(R.id.tv_score_speed_home_item);
        // The score gets a fixed text suffix.
        tv_speed_home_score.setText(items.get(position).getScore() + "\u5206");

        // Loads the cover into the image view, passing 5 as the rounding argument.
        ComImageLoadUtils.loadRoundImage(context, items.get(position).getCover(), iv_speed_home_cover, 5);

        tv_speed_home_name.setText(items.get(position).getName());

        tv_speed_home_tag.setText(formatTags(items.get(position).getTag()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: position 0 gives "p_1"; the same type 22 and position text go to the
                // event call below, so both describe the same tap.
                BookConfig bookConfig = new BookConfig.Builder()
                        .setBookId(items.get(position).getId() + "")
                        .setType(22)
                        .setPosition("p_" + (position + 1))
                        .build();
                IntentUtils.gotoBook(context, items.get(position).getId() + "", bookConfig);
                AppEventHttpUtils.eventBook(1, 22, items.get(position).getId() + "", "p_" + (position + 1), source);
            }
        });
    }

    public final void sizeItemViews(ImageView iv_speed_home_cover, TextView tv_speed_home_name) {
        LinearLayout.LayoutParams coverParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 16 × MainActivity.headerHeight × 5, divided by 4.
        // Example: width 1080 and headerHeight 1 give (1080 − 80) / 4 = 250.
        int itemWidth = (int) ((UIUtils.getInstance(context).displayMetricsWidth - 16 * MainActivity.headerHeight * 5) / 4.0f);
        coverParam.width = itemWidth;
        // Height keeps a 99:132 ratio to width; 250 gives (int)(250 / 99.0 × 132.0) = 333.
        coverParam.height = (int) (itemWidth / 99.0 * 132.0);
        iv_speed_home_cover.setLayoutParams(coverParam);

        LinearLayout.LayoutParams nameParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The explicit width replaces MATCH_PARENT, so the name is exactly as wide as the cover
        // above it.
        nameParam.width = itemWidth;
        tv_speed_home_name.setLayoutParams(nameParam);
    }
}
