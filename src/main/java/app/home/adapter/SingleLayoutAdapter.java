/*
 * Supplies one delegate-layout section that repeats a single inflated layout a fixed number of
 * times, with no data binding. Every position reports the same view type, and the layout helper
 * passed in decides how the section is arranged.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import app.base.holder.DelegateViewHolder;

public class SingleLayoutAdapter extends DelegateAdapter.Adapter<DelegateViewHolder> {
    public Context context;
    public LayoutHelper helper;
    /**
     * Replaced by the constructor argument; a count of 0 makes the section show nothing.
     */
    public int itemCount = -1;
    public int layoutId = -1;
    public int viewType = -1;

    public SingleLayoutAdapter (Context context, LayoutHelper helper, int layoutId, int itemCount, int viewType) {
        this.context = context;
        this.itemCount = itemCount;
        this.helper = helper;
        this.layoutId = layoutId;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount () {
        return itemCount;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper () {
        return helper;
    }

    @Override
    @NonNull
    public DelegateViewHolder onCreateViewHolder (@NonNull ViewGroup parent , int type) {
        // Only the adapter's own view type inflates layoutId. Any other type gets an empty plain
        // View, so holder creation never fails.
        if (type == viewType) {
            return new DelegateViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        } else {
            return new DelegateViewHolder(new View(context));

        }
    }

    /**
     * Left empty: each row shows only what layoutId itself contains.
     */
    @Override
    public void onBindViewHolder (@NonNull DelegateViewHolder holder , int position) {
    }

    @Override
    public int getItemViewType (int position) {
        return viewType;
    }
}
