/*
 * Binds recommended books to rows that show a cover, a name, a score and an author. Clicking a row
 * opens the book through IntentUtils with a config carrying bookType and the row index, then
 * passes that index to an optional callback. setColor stores the title and author text colors,
 * which holders read when they are constructed.
 */
package app.ui.bookadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseListAdapter;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.youyuan.ff.R;
import app.callback.ItemClickCallback;

import java.util.ArrayList;

public class ReadRecommendAdapter extends BaseListAdapter<BookItemBean, ReadRecommendAdapter.ReadRecommendViewHolder> {
    public int bookType = 0;
    public ItemClickCallback listener;


    public ReadRecommendAdapter(Context context, ArrayList<BookItemBean> list, int bookType) {
        super(context, list);
        this.bookType = bookType;
    }

    /**
     * Zero means no override. The holder constructor applies both colors only when titleColor is
     * nonzero.
     */
    public int titleColor = 0;
    public int descColor = 0;

    /**
     * notifyDataSetChanged rebinds the existing rows, but binding does not apply these colors, so
     * only holders constructed afterwards pick them up.
     */
    public void setColor(@IdRes int titleColor, @IdRes int descColor) {
        this.titleColor = titleColor;
        this.descColor = descColor;
        notifyDataSetChanged();
    }


    public void setListener(ItemClickCallback listener) {
        this.listener = listener;
    }

    @Override
    public ReadRecommendViewHolder createVH(ViewGroup parent, int viewType) {
        return new ReadRecommendViewHolder(inflater.inflate(R.layout.bookread_tuijian_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReadRecommendViewHolder holder, int position) {
        holder.getNameView().setText(list.get(position).getName());
        holder.getScoreView().setText(list.get(position).getScore());
        holder.getDescView().setText(list.get(position).getAuthor() + "");
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.getCoverView(), 2);
        // mutate gives this view its own copy of the background drawable, so setting the alpha to
        // 150 of 255 here does not change other views that share that drawable.
        holder.getScoreView().getBackground().mutate().setAlpha(150);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is the index captured at bind time, so row 2 yields p_2 and
                // listener.call(2).
                BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId() + "")
                        .setType(bookType).setPosition("p_" + position).build();
                IntentUtils.gotoBook(context, list.get(position).getId() + "", config);
                // The callback runs after navigation starts and is skipped when none is set.
                if (listener != null) listener.call(position);
            }
        });

    }

    public class ReadRecommendViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, scoreView, descView;
        public ImageView coverView;


        public ReadRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.related_item_iv);
            ImageView bgView = itemView.findViewById(R.id.related_item_bg_iv);
            nameView = itemView.findViewById(R.id.related_item_name_tv);
            scoreView = itemView.findViewById(R.id.related_item_score_tv);
            descView = itemView.findViewById(R.id.related_item_des_tv);
            // Reads the outer adapter's fields, so the colors in effect when this holder is
            // created stay with it.
            if (titleColor != 0) {
                nameView.setTextColor(titleColor);
                descView.setTextColor(descColor);
            }
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        public TextView getDescView() {
            return descView;
        }

        public ImageView getCoverView() {
            return coverView;
        }

    }
}
