/*
 * Shows book search results from FFSearchBookListApi.DataList as rows with name, author and
 * source, and opens BookWebViewActivity with the row's item when its open view is tapped. createVH
 * inflates each row into a SearchBookViewHolder, which caches the four text views that
 * onBindViewHolder fills.
 */
package d.t.a.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavo.novel.api.search.FFSearchBookListApi;
import com.pelsavo.novel.ui.search.BookWebViewActivity;
import com.youyuan.ff.R;

import app.ui.adapter.BaseListAdapter;

import java.util.ArrayList;

public class SearchBookAdapter extends BaseListAdapter<FFSearchBookListApi.DataList, SearchBookAdapter.SearchBookViewHolder> {
  public SearchBookAdapter(Context context, ArrayList<FFSearchBookListApi.DataList> items) {
    super(context, items);
  }

  @Override
  public SearchBookViewHolder createVH(ViewGroup parent, int viewType) {
    return new SearchBookViewHolder(inflater.inflate(R.layout.serach_book_item_layout, null));
  }

  /**
   * An inner class, so each holder keeps a reference to its adapter.
   */
  public class SearchBookViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView author;
    public TextView source;
    public TextView openView;

    public SearchBookViewHolder(@NonNull View itemView) {
      super(itemView);
      name = itemView.findViewById(R.id.tv_name_search_book_item);
      author = itemView.findViewById(R.id.tv_auth_search_book_item);
      source = itemView.findViewById(R.id.tv_from_search_book_item);
      openView = itemView.findViewById(R.id.tv_open_search_book_item);
    }
  }

  public void setKeyword(String keyword) {
  }

  @Override
  public void onBindViewHolder(@NonNull SearchBookViewHolder holder, int position) {
      // Prefixing with empty text turns a null name into the text "null".
      holder.name.setText(""+ list.get(position).name);
      // Author and source get fixed text prefixes; null fields also show as "null".
      holder.author.setText("\u4F5C\u8005\uFF1A" + list.get(position).author);
      holder.source.setText("\u6765\u6E90\uFF1A" + list.get(position).sourceUrl);
      holder.openView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only the open view is clickable; it passes the adapter's context and the item at the
          // position this bind received.
          BookWebViewActivity.lunch(context, list.get(position));
        }
      });
  }
}
