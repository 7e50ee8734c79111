/*
 * Binds recommended books into a delegate layout section: cover, name, tag line, score, word count
 * with status, a small hot or new badge, and an expandable intro. The intro's line limit is stored
 * on each item through getMaxlines and setMaxlines, so the expanded or collapsed state survives
 * scrolling and rebinding. Taps on the toggle and on the whole card both send events through
 * AppEventHttpUtils.eventHome, and the card tap also sends the sourceType. A card tap opens the
 * reader for books the shelf utility reports as read, and the details screen otherwise.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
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

import app.ui.adapter.DelegateLayoutAdapter;
import app.base.holder.DelegateViewHolder;

import java.util.ArrayList;

@Deprecated
public class HomeRecommendAdapter extends DelegateLayoutAdapter<BookItemBean> {
    /**
     * Sent as text with the card click event; it stays 0 unless setSourceType is called.
     */
    public int sourceType = 0;//点击上报时附带的类型

    public void setSourceType (int sourceType) {
        this.sourceType = sourceType;
    }

    public HomeRecommendAdapter (Context context, LayoutHelper helper, ArrayList<BookItemBean> list, int layoutId, int viewType) {
        super(context, helper, layoutId, list, viewType);
    }

    @Override
    public void onBindViewHolder (@NonNull DelegateViewHolder holder , final int position) {
        super.onBindViewHolder(holder, position);
        final ImageView cover = (ImageView) holder.findViewById(R.id.home_recommend_item_iv);
        final TextView name = (TextView) holder.findViewById(R.id.home_recommend_item_name_tv);
        final TextView des = (TextView) holder.findViewById(R.id.home_recommend_item_des_tv);
        final TextView zhankai = (TextView) holder.findViewById(R.id.my_zhankai_tv);
        final TextView type = (TextView) holder.findViewById(R.id.home_recommend_item_type_tv);
        final TextView score = (TextView) holder.findViewById(R.id.home_recommend_item_score_tv);
        TextView lianzhai = (TextView) holder.findViewById(R.id.home_recommend_item_lianzhai_tv);
        TextView book_item_re_tv = (TextView) holder.findViewById(R.id.book_item_re_tv);

        lianzhai.setText(items.get(position).getWords() + "字" + "·" + items.get(position).getStatus_text());
        // A missing or empty mini icon clears both the background and the text, so a recycled row
        // does not keep a previous row's badge.
        if (TextUtils.isEmpty(items.get(position).getMini_icon())) {
            book_item_re_tv.setBackgroundColor(context.getResources().getColor(com.renlemex.ad.R.color.transparent));
            book_item_re_tv.setText("");
        } else {
            // Only the exact strings "热" and "新" pick their own image. Any other non-empty value
            // reuses the hot image but still shows its own text.
            if ("热".equals(items.get(position).getMini_icon())) {
                book_item_re_tv.setBackgroundResource(R.mipmap.home_hot);
            } else if ("新".equals(items.get(position).getMini_icon())) {
                book_item_re_tv.setBackgroundResource(R.mipmap.home_new);
            } else {//其它
                book_item_re_tv.setBackgroundResource(R.mipmap.home_hot);
            }
            book_item_re_tv.setText(items.get(position).getMini_icon());
        }

        RelativeLayout book_right_lay = (RelativeLayout) holder.findViewById(R.id.book_right_lay);
        // mutate gives this row its own drawable state, so the alpha of 240 does not change other
        // views that use the same background resource.
        final Drawable drawable = book_right_lay.getBackground().mutate();//得到drawable对象，获取本来的颜色值
        drawable.setAlpha(240);//设置背景的透明度
        book_right_lay.setBackgroundDrawable(drawable);//以透明背景为底板
        TypefaceUtils.setTextTtf(context, score);
        //描述
        des.setMaxLines(items.get(position).getMaxlines());
        // The toggle label follows the stored limit: above 3 it shows "收起" to collapse, and 3 or
        // fewer shows "展开" to expand.
        if (items.get(position).getMaxlines() > 3) {
            zhankai.setText("收起");
        } else {
            zhankai.setText("展开");
        }
        zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Only a stored limit of exactly 3 counts as collapsed: it expands to 10 lines and
                // sends event 11. Any other value, including a starting value other than 3,
                // collapses to 3 and sends event 12. After the first tap, items switch between 3
                // and 10.
                if (items.get(position).getMaxlines() == 3) {
                    des.setMaxLines(10);
                    // Writing the limit back to the item is what keeps the state when the row is
                    // rebound.
                    items.get(position).setMaxlines(10);
                    zhankai.setText("收起");
                    AppEventHttpUtils.eventHome(11, "" + items.get(position).getId(), "good_hot");
                } else {
                    des.setMaxLines(3);
                    items.get(position).setMaxlines(3);
                    zhankai.setText("展开");
                    AppEventHttpUtils.eventHome(12, "" + items.get(position).getId(), "good_hot");
                }
            }
        });


        ComImageLoadUtils.loadRoundImage(context, items.get(position).getCover(), cover, 2);
        name.setText(items.get(position).getName());
        des.setText(items.get(position).getIntro());
        type.setText(joinTags(items.get(position).getTag()));
        score.setText(items.get(position).getScore());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Type 21 and the "p_" position go into the BookConfig, and the same position is
                // sent with the click event after navigation starts.
                BookConfig bookConfig = new BookConfig.Builder()
                        .setBookId(items.get(position).getId() + "")
                        .setType(21)
                        .setPosition("p_" + position)
                        .build();
                if (BookShelfSaveUtils.isRead(items.get(position).getId() + "")) {
                    ReadActivity.startActivity(context, BookRepository.getInstance().getCollBook(items.get(position).getId() + ""), bookConfig);
                } else {
                    BookDetailsActivity.startA(context, items.get(position).getId() + "", bookConfig);
                }
                AppEventHttpUtils.eventHome(8, "" + items.get(position).getId(), sourceType + "", "p_" + position);

            }
        });

    }


    // 取前两个标签，用 " · " 连接
    public final String joinTags (ArrayList<String> list) {
        // For ["A","B","C"] this returns "A · B", and for ["A"] it returns "A". Both an empty list
        // and null give "".
        if (list != null) {
            String t = "";
            if (list.size() > 0) {
                t = list.get(0);
            }
            if (list.size() > 1) {
                t += " · " + list.get(1);
            }
            return t;
        } else {
            return "";
        }
    }
}
