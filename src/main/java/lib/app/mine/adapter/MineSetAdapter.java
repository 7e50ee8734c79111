/*
 * Binds the settings list from SetItem rows. Each row's type is also its view type: type 7 becomes
 * a blank 10 dp gap, and every other type uses the row layout. A tap is routed through onRowClick
 * by type. Rate taps go to the optional OnMenuItemClickListener, while the other handled types act
 * directly through the cache directory, RouteHelper, QqjApiHelper or an Activity start.
 */
package lib.app.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjApiHelper;
import com.renlemex.common.RouteHelper;
import com.renlemex.mine.R;
import com.renlemex.mine.ui.activity.QqjMineSafeActivity;

import java.io.File;
import java.util.ArrayList;

import lib.app.base.callback.UserInfoCallback;
import lib.app.mine.bean.SetItem;
import lib.mine.data.listener.OnMenuItemClickListener;

/**
 * Settings rows. Each row does what its title says; the rate row (type 2) goes to the listener,
 * which asks the server for the app store page.
 */
public class MineSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<SetItem> items;
    private OnMenuItemClickListener listener;

    public MineSetAdapter(Context context, ArrayList<SetItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is also the view type, so a gap (7) is never bound to a holder built for a
        // text row.
        return items.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 7) {
            view = new View(context);
            // The gap is fixed at 10 dp; for example, at density 3.0 it is 30 px tall.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (10 * context.getResources().getDisplayMetrics().density)));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.qqj_mine_set_item_layout, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SetItem item = items.get(position);
        if (item.type == 7) {
            // Gap rows show no text and get no click listener.
            return;
        }
        TextView title = holder.itemView.findViewById(R.id.qqj_set_item_title);
        TextView value = holder.itemView.findViewById(R.id.qqj_set_item_value);
        title.setText(item.title);
        value.setText(item.value);
        // The more arrow is hidden for log out (6) and user id (10) and shown for every other text
        // row.
        holder.itemView.findViewById(R.id.qqj_set_item_more).setVisibility(item.type == 6 || item.type == 10 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it follows rows moved since
                // binding; it can be NO_POSITION (-1) while the row is being removed.
                onRowClick(item, holder.getAdapterPosition());
            }
        });
    }

    private void onRowClick(SetItem item, int position) {
        // Types 7 and 10, and any unknown type, fall to default and do nothing on tap.
        switch (item.type) {
            case 1:
                // Only the contents of the cache directory are deleted, not the directory itself;
                // the success toast appears whether or not every delete worked.
                clearDir(context.getCacheDir());
                ToastUtils.getInstance().show(context, "清除缓存成功");
                break;
            case 2:
                if (listener != null) {
                    // The adapter position is passed on, not the item, so the listener must look
                    // the row up itself.
                    listener.onItemClick(position);
                }
                break;
            case 3:
                RouteHelper.jumpWeb(context, 1);
                break;
            case 4:
                RouteHelper.jumpWeb(context, 2);
                break;
            case 5:
                ToastUtils.getInstance().show(context, "当前已是最新版本");
                break;
            case 6:
                // The outcome is shown only as a toast; this adapter changes no rows after logging
                // out.
                QqjApiHelper.getInstance().logOut(context, new UserInfoCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.getInstance().show(context, "已退出登录");
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.getInstance().show(context, msg);
                    }
                });
                break;
            case 8:
                context.startActivity(new Intent(context, QqjMineSafeActivity.class));
                break;
            case 9:
                RouteHelper.jumpWebCustomerService(context);
                break;
            default:
                break;
        }
    }

    private static void clearDir(File dir) {
        // listFiles returns null for a plain file or an unreadable directory, which ends the
        // recursion at that point.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Recursing first empties a subdirectory, because File.delete fails on a directory
            // that still holds files.
            clearDir(file);
            // The delete result is ignored, so a file that cannot be removed is silently left in
            // place.
            file.delete();
        }
    }
}
