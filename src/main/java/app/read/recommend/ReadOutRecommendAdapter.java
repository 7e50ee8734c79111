/*
 * Shows recommended books as cover-and-name tiles and opens a book when its tile is tapped.
 * Binding first resizes the cover through setLayoutParamsSize, then loads the image and sets the
 * name. A tap builds a BookConfig with source type 28 and the row's "p_" position, and passes it
 * to IntentUtils.gotoBook with the id as text.
 */
package app.read.recommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.BookItemBean;
import com.pelsavo.novel.utils.other.IntentUtils;
import com.pelsavo.novel.utils.other.UIUtils;
import com.pelsavo.novel.utils.ui.ComImageLoadUtils;
import com.youyuan.ff.R;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class ReadOutRecommendAdapter extends BaseListAdapter<BookItemBean, ReadOutRecommendAdapter.ReadOutViewHolder> {

    public ReadOutRecommendAdapter (Context context, ArrayList<BookItemBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder (@NonNull ReadOutViewHolder holder , final int position) {
        // Sizing runs on every bind, before the image loads, so each recycled cover gets the same
        // size from UIUtils.
        setLayoutParamsSize(holder.cover);
        ComImageLoadUtils.loadRoundImage(context, list.get(position).getCover(), holder.cover, 2);
        holder.name.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                BookConfig bookConfig = new BookConfig.Builder()
                        .setBookId(list.get(position).getId() + "")
                        .setType(28)
                        .setPosition("p_" + position)
                        .build();
                IntentUtils.gotoBook(context, list.get(position).getId() + "", bookConfig);
            }
        });
    }

    @Override
    public ReadOutViewHolder createVH (ViewGroup parent , int viewType) {
        return new ReadOutViewHolder(inflater.inflate(R.layout.read_out_recommend_item_layout, parent, false));
    }


    public class ReadOutViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView name;

        public ReadOutViewHolder (@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_read_out_item);
            name = itemView.findViewById(R.id.tv_name_read_out_item);
        }
    }

    // 设置图片大小
    public final void setLayoutParamsSize (ImageView iv) {
        // The MATCH_PARENT and WRAP_CONTENT values are overwritten right away by the width and
        // height from UIUtils, so only those sizes take effect. LinearLayout params are used
        // because they are set on a view inside a LinearLayout.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.width = UIUtils.getHomeImageWidth();
        imageParams.height = UIUtils.getReadImageHeight();
        iv.setLayoutParams(imageParams);
    }
}
