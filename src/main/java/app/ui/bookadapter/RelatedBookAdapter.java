/*
 * Binds related books to rows that show a cover, a name, a score and an author. Clicking a row
 * finishes the current screen and opens the details screen for that book with config type 20 and
 * no position. The title and author colors set through setColor are read only when a holder is
 * constructed.
 */
package app.ui.bookadapter;

import android.app.Activity;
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
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.youyuan.ff.R;

import java.util.ArrayList;

public class RelatedBookAdapter extends BaseListAdapter<BookItemBean, RelatedBookAdapter.RelatedBookViewHolder> {
    public RelatedBookAdapter(Context context, ArrayList<BookItemBean> list) {
        super(context, list);
    }

    /**
     * Zero leaves the layout's colors in place, while a nonzero titleColor makes new holders apply
     * both values.
     */
    public int titleColor = 0;
    public int descColor = 0;

    /**
     * Existing holders keep their colors after this refresh, because onBindViewHolder does not set
     * them.
     */
    public void setColor(@IdRes int titleColor, @IdRes int descColor) {
        this.titleColor = titleColor;
        this.descColor = descColor;
        notifyDataSetChanged();
    }

    @Override
    public RelatedBookViewHolder createVH(ViewGroup parent, int viewType) {
        return new RelatedBookViewHolder(inflater.inflate(R.layout.related_recommend_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RelatedBookViewHolder holder, int position) {
        holder.getNameView().setText(list.get(position).getName());
        holder.getScoreView().setText(list.get(position).getScore());
        holder.getDescView().setText(list.get(position).getAuthor() + "");
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.getCoverView(), 2);
        // Dims the score background to alpha 150 of 255 on a mutated copy, leaving other users of
        // the same drawable untouched.
        holder.getScoreView().getBackground().mutate().setAlpha(150);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                // The finish call above requires context to be an Activity, and the details screen
                // is then started from that same context.
                BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId() + "")
                        .setType(20).build();
                BookDetailsActivity.startA(context, list.get(position).getId() + "", config);
            }
        });

    }

    public class RelatedBookViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, scoreView, descView;
        public ImageView coverView;


        public RelatedBookViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.related_item_iv);
            ImageView bgView = itemView.findViewById(R.id.related_item_bg_iv);
            nameView = itemView.findViewById(R.id.related_item_name_tv);
            scoreView = itemView.findViewById(R.id.related_item_score_tv);
            descView = itemView.findViewById(R.id.related_item_des_tv);
            // Uses the outer adapter's current colors, so each holder keeps whatever was set when
            // it was created.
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
