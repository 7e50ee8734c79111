/*
 * Abstract RecyclerView adapter that holds the context, an inflater and the item list in public
 * fields. Holder creation is delegated to createVH, and the item count is the list size.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Base of the list adapters: holds the data list; subclasses create and bind their holders.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<T> list;

    public BaseListAdapter(Context context, ArrayList<T> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one, so getItemCount works at once. A given list is
        // used as is, not copied, so the caller's later changes show once notify is called.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public abstract VH createVH(ViewGroup parent, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVH(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
