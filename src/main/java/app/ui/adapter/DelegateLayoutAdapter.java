/*
 * Supplies one section of a vlayout DelegateAdapter. Every position reports the same view type,
 * and each row is a plain inflation of one layout resource, arranged by the LayoutHelper passed
 * in. The item list only sets the row count, and binding leaves the inflated views as they are.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.base.holder.DelegateViewHolder;

import java.util.ArrayList;

public class DelegateLayoutAdapter<T> extends DelegateAdapter.Adapter<DelegateViewHolder> {
    public ArrayList<T> items;
    public LayoutHelper layoutHelper;
    public Context context;
    public int layoutId = -1;
    public int viewType = -1;

    public DelegateLayoutAdapter(Context context, LayoutHelper layoutHelper, int layoutId, ArrayList<T> items, int viewType) {
        this.context = context;
        this.items = items;
        this.layoutHelper = layoutHelper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the single type given at construction, so all rows of this
        // section share one kind of holder.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull DelegateViewHolder holder, int position) {
    }

    @NonNull
    @Override
    public DelegateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with attach set to false so that the RecyclerView can add it to the
        // parent itself.
        if (viewType == this.viewType) {
            return new DelegateViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return null;
    }
}
