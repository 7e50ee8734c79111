/*
 * Binds a mixed list of feed ads and shelf books. getItemViewType marks ads as type 1, createVH
 * builds an ad view or inflates a book row for that type, and onBindViewHolder fills the holder
 * according to the item's class. The bookType given by the owner goes into the reader config of
 * each tapped book.
 */
package com.pelsavo.novel.ui.shelf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.pelsavo.novel.R;
import com.pelsavo.novel.bean.adver.DrawAdBean;
import com.pelsavo.novel.bean.book.BookConfig;
import com.pelsavo.novel.bean.book.CollBookBean;
import com.pelsavo.novel.ui.book.ReadActivity;
import com.pelsavo.novel.utils.adver.yhl.MyAdWaterView;

import app.base.holder.DelegateViewHolder;
import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

/**
 * Shelf / history rows: books (name, progress) and the shelf's feed ads.
 */
public class ShelfBookAdapter extends BaseListAdapter<Object, DelegateViewHolder> {
    /**
     * Passed unchanged as the reader config's type; the callers here pass 0 for history and 3 for
     * the shelf.
     */
    private final int bookType;

    public ShelfBookAdapter(Context context, ArrayList<Object> list, int bookType) {
        super(context, list);
        this.bookType = bookType;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that isn't a DrawAdBean is taken as a book, so the list may hold only these two
        // kinds; onBindViewHolder casts on the same test.
        return list.get(position) instanceof DrawAdBean ? 1 : 0;
    }

    @Override
    public DelegateViewHolder createVH(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            MyAdWaterView adView = new MyAdWaterView(context);
            // Built in code with full width and wrapped height, since ad rows have no layout file.
            adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new DelegateViewHolder(adView);
        }
        return new DelegateViewHolder(inflater.inflate(R.layout.item_shelf_book_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
        Object item = list.get(position);
        if (item instanceof DrawAdBean) {
            DrawAdBean ad = (DrawAdBean) item;
            ((MyAdWaterView) holder.itemView).setYhlData(ad.getYhlAd(), ad, position);
            return;
        }
        final CollBookBean book = (CollBookBean) item;
        holder.setText(R.id.shelf_item_name_tv, book.getName());
        holder.setText(R.id.shelf_item_author_tv, book.getAuthor());
        // An empty progress shows the unread label; otherwise a progress of "45", for example,
        // shows as 已读45%.
        holder.setText(R.id.shelf_item_prop_tv, TextUtils.isEmpty(book.getRead_prop()) ? "未读" : "已读" + book.getRead_prop() + "%");
        ImageView cover = holder.getView(R.id.shelf_item_cover_iv);
        if (!TextUtils.isEmpty(book.getCover())) {
            Glide.with(context).load(book.getCover()).placeholder(R.drawable.read_cover_placeholder).into(cover);
        }
        // The listener is set again on each bind, so a recycled row opens the book that is now
        // bound to it.
        holder.itemView.setOnClickListener(v -> ReadActivity.startActivity(context, book,
                new BookConfig.Builder().setBookId(book.get_id()).setType(bookType).build()));
    }
}
