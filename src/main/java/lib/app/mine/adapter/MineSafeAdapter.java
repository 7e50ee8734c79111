/*
 * Binds the account and security list from SafeItem rows. Type 1 rows become bare spacer views
 * sized and coloured at bind time. Every other row uses the shared settings row layout and shows a
 * title and value. Only a phone row with no value reacts to a tap.
 */
package lib.app.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.mine.R;
import com.renlemex.welfare.ui.QqjWelfareWebViewAppActivity;

import java.util.ArrayList;

import app.module.common.config.UrlConstants;
import lib.app.mine.bean.SafeItem;

/**
 * Account and security rows; tapping the phone row without a phone opens the bind-phone page.
 */
public class MineSafeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<SafeItem> items;

    public MineSafeAdapter(Context context, ArrayList<SafeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 gets view type 1; types 2, 3 and any other type share view type 0 and the row
        // layout.
        return items.get(position).type == 1 ? 1 : 0;
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means an item's id changes whenever rows are inserted or
        // removed above it.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The spacer is created without layout params, because onBindViewHolder sets its size per
        // item.
        View view = viewType == 1 ? new View(context)
                : LayoutInflater.from(context).inflate(R.layout.qqj_mine_set_item_layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SafeItem item = items.get(position);
        if (item.type == 1) {
            // The height is given in dp and converted to pixels here; for example, height 8 at
            // density 3.0 gives 24 px, and any fraction is cut off by the cast.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (item.height * context.getResources().getDisplayMetrics().density)));
            holder.itemView.setBackgroundColor(item.color);
            // Spacer rows skip the text and click setup below.
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.qqj_set_item_title)).setText(item.title);
        ((TextView) holder.itemView.findViewById(R.id.qqj_set_item_value)).setText(item.value);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A phone row (type 3) with a null or empty value means no phone is bound; taps on
                // other rows, or on a phone row that has a value, do nothing.
                if (item.type == 3 && TextUtils.isEmpty(item.value)) {
                    // replaceAll("/$", "") removes one trailing slash from HOST before
                    // BIND_PHONE_PATH is appended.
                    QqjWelfareWebViewAppActivity.launch(context, 7, UrlConstants.HOST.replaceAll("/$", "") + UrlConstants.BIND_PHONE_PATH);
                }
            }
        });
    }
}
