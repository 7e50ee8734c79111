/*
 * Binds a list of books to cover cards showing name, score and a tag line, and opens a book when
 * its card is tapped. Binding picks the tag text from whether the book was last opened, tints the
 * score badge by a numeric threshold, and shows a spacer only before the first card. A tap builds
 * a BookConfig with source type 4 and the row's "p_" position. It opens the reader when the shelf
 * utility reports the book as read, and the details screen otherwise, then reports the click with
 * the same type and position.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.other.AppStringUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.youyuan.ff.R;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * 追书
 *
 */
@Deprecated
public class ChaseAdapter extends BaseListAdapter<BookItemBean, ChaseAdapter.ChaseViewHolder> {

    public ChaseAdapter (Context context, ArrayList<BookItemBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder (@NonNull ChaseViewHolder holder , final int position) {
        holder.name.setText(list.get(position).getName());
        holder.score.setText(list.get(position).getScore());
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.cover, 2);
        // The "1" flag takes priority over the book's own tags, so a recently opened book shows
        // the fixed "最近在看" label instead of its tags.
        if ("1".equals(list.get(position).getIs_last_open())) {
            holder.tag.setText("最近在看");
        } else {
            holder.tag.setText(AppStringUtils.getTagString(list.get(position).getTag()));
        }
        // mutate gives this card its own copy of the drawable state, so the alpha of 120 out of
        // 255 changes only this card's gradient layer and not other views sharing the same
        // resource.
        holder.jianbanLayout.getBackground().mutate().setAlpha(120);
        // Both branches set visibility because holders are recycled: a holder that showed row 0
        // would otherwise keep its spacer visible at a later row.
        if (position == 0) {
            holder.placeholderView.setVisibility(View.VISIBLE);
        } else {
            holder.placeholderView.setVisibility(View.GONE);
        }
        try {
            // Scores of 9.1 or more, such as "9.3", get the orange badge at full opacity. Lower
            // scores, such as "8.7", get the dark badge at alpha 160.
            if (Float.parseFloat(list.get(position).getScore()) >= 9.1) {
                holder.score.setBackgroundResource(R.drawable.fe9833_buttomright_shape_2);
                holder.score.getBackground().mutate().setAlpha(255);
            } else {
                holder.score.setBackgroundResource(R.drawable.c000_buttomright_shape_2);
                holder.score.getBackground().mutate().setAlpha(160);
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.score.setBackgroundResource(R.drawable.c000_buttomright_shape_2);
            holder.score.getBackground().mutate().setAlpha(125);

        }
        TypefaceUtils.setTextTtf(context, holder.score);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                BookConfig bookConfig = new BookConfig.Builder()
                        .setBookId(list.get(position).getId() + "")
                        .setType(4)
                        .setPosition("p_" + position)
                        .build();
                // The numeric id is turned into text with + "" for every lookup and for the
                // config, so the reader, the details screen and the event all get the same id
                // string.
                if (BookShelfSaveUtils.isRead(list.get(position).getId() + "")) {
                    ReadActivity.startActivity(context, BookRepository.getInstance().getCollBook(list.get(position).getId() + ""), bookConfig);
                } else {
                    BookDetailsActivity.startA(context, list.get(position).getId() + "", bookConfig);
                }
                // Sent after navigation starts, with the same type 4 and "p_" position that went
                // into the BookConfig.
                AppEventHttpUtils.eventBook(4, 0, list.get(position).getId() + "", "p_" + position);
            }
        });
    }

    @Override
    public ChaseViewHolder createVH (ViewGroup parent , int viewType) {
        return new ChaseViewHolder(inflater.inflate(R.layout.home_chase_item_layout, parent, false));
    }

    public class ChaseViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView score;
        public TextView tag;
        public RelativeLayout jianbanLayout;
        public View placeholderView;

        public ChaseViewHolder (@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.chase_item_iv);
            name = itemView.findViewById(R.id.chase_item_name_tv);
            score = itemView.findViewById(R.id.chase_item_score_tv);
            tag = itemView.findViewById(R.id.chase_item_tag_tv);
            jianbanLayout = itemView.findViewById(R.id.chase_item_jianban_lay);
            placeholderView = itemView.findViewById(R.id.zhanwei_view);
        }
    }

}
