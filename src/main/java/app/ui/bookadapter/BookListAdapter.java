/*
 * Binds a ranked book list to rows that show a cover, a name, up to two tags, a hot-text label and
 * a rank badge. Clicking a row opens the reader when the shelf utility reports the book as read,
 * and the details screen otherwise. The click is then reported as a home event tagged with
 * sourceType. rankStyle selects the badge artwork, and replaceItems swaps the whole data set in
 * place.
 */
package app.ui.bookadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.BaseListAdapter;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.pagereader.db.BookRepository;
import com.pelsavo.novel.ui.book.BookDetailsActivity;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.book.BookShelfSaveUtils;
import com.pelsavo.novel.utils.other.TypefaceUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.pelsavo.novel.utils.user.AppEventHttpUtils;
import com.youyuan.ff.R;

import java.util.ArrayList;

public class BookListAdapter extends BaseListAdapter<BookItemBean, BookListAdapter.BookItemViewHolder> {
    /**
     * Sent as text as the third argument of every click event.
     */
    public int sourceType = 0;
    public int rankStyle = 0; //排行榜UI样式

    public BookListAdapter(Context context, ArrayList<BookItemBean> list, int rankStyle, int sourceType) {
        super(context, list);
        this.rankStyle = rankStyle;
        this.sourceType = sourceType;
    }

    /**
     * Clears and refills the existing list object instead of replacing it, so the base class keeps
     * the same reference. notifyDataSetChanged then rebinds every row, which also refreshes the
     * position each click listener captured.
     */
    public void replaceItems(ArrayList<BookItemBean> newDatas) {
        list.clear();
        list.addAll(newDatas);
        notifyDataSetChanged();
    }

    @Override
    public BookItemViewHolder createVH(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.book_list_ietm_layout, parent, false);
        return new BookItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull BookItemViewHolder holder, final int position) {
        holder.getNameView().setText(list.get(position).getName());
        holder.getTypeView().setText(joinTags(list.get(position).getTag()));
        // Shows the placeholder first, so a recycled holder does not keep the previous book's
        // cover while the new one loads.
        holder.coverView.setImageResource(R.mipmap.ic_picture_load);

        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.coverView, 2);
        // With rankStyle 0, positions 0 and 1 get the home_list1 badge and every later row gets
        // home_list2. Any other rankStyle uses home_list2 for all rows. The text color is the same
        // in every branch.
        if (rankStyle == 0) {
            if (position == 0 || position == 1) {
                holder.getRankView().setBackgroundResource(R.mipmap.home_list1);
                holder.getRankView().setTextColor(context.getResources().getColor(R.color.ffffff));
            } else {
                holder.getRankView().setTextColor(context.getResources().getColor(R.color.ffffff));
                holder.getRankView().setBackgroundResource(R.mipmap.home_list2);
            }
        } else {//1.都是同一样式
            holder.getRankView().setTextColor(context.getResources().getColor(R.color.ffffff));
            holder.getRankView().setBackgroundResource(R.mipmap.home_list2);
        }
        //设置字体
        TypefaceUtils.setTextTtf(context, holder.getRankView());
        holder.getHotView().setText(list.get(position).getRank_text());
        // Concatenating an empty string hands setText a string.
        holder.getRankView().setText(list.get(position).getRank() + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The config records the fixed type 22 and the row index as p_ plus position, so
                // the fifth row gives p_4. The same label goes into the event sent below.
                BookConfig config = new BookConfig.Builder().setBookId(list.get(position).getId() + "")
                        .setType(22).setPosition("p_" + position).build();
                if (BookShelfSaveUtils.isRead(list.get(position).getId() + "")) {
                    ReadActivity.startActivity(context, BookRepository.getInstance().getCollBook(list.get(position).getId() + ""), config);
                } else {
                    BookDetailsActivity.startA(context, list.get(position).getId() + "", config);
                }
                AppEventHttpUtils.eventHome(3, list.get(position).getId() + "", sourceType + "", "p_" + position);//上传点击事件
            }
        });

    }

    //数组转String
    public final String joinTags(ArrayList<String> list) {
        // Joins at most the first two tags with a middle dot. For example, [A, B, C] gives A · B
        // and [A] gives A, while null or an empty list gives an empty string.
        if (list == null) return "";
        String join = "";
        if (list.size() > 0) join = list.get(0);
        if (list.size() > 1) join = join + " · " + list.get(1);
        return join;
    }

    /**
     * Looks up the row's cover and text views once per inflated row, so that binding avoids
     * repeated lookups.
     */
    public class BookItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView, typeView, hotView, rankView;

        public BookItemViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.book_item_iv);
            nameView = itemView.findViewById(R.id.book_item_name_tv);
            hotView = itemView.findViewById(R.id.book_item_hot_tv);
            typeView = itemView.findViewById(R.id.book_item_type_tv);
            rankView = itemView.findViewById(R.id.home_book_pai_tv);
        }

        public TextView getNameView(){
            return nameView;
        }

        public TextView getTypeView() {
            return typeView;
        }

        public TextView getRankView() {
            return rankView;
        }

        public TextView getHotView() {
            return hotView;
        }
    }
}
