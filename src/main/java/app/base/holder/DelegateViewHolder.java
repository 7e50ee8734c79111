/*
 * Recycler view holder whose getView looks a child up under itemView once, then serves later calls
 * for the same id from a SparseArray. findViewById and setText both go through that cache.
 */
package app.base.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder that finds and caches its item's child views by id.
 */
public class DelegateViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public DelegateViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A null result is stored too, but it is looked up again next time, because get returns
        // null in both cases.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View findViewById(int id) {
        return getView(id);
    }

    public void setText(int id, String text) {
        TextView textView = getView(id);
        if (textView != null) {
            textView.setText(text);
        }
    }
}
