package d.t.a.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.base.holder.DelegateViewHolder;

/**
 * A concrete DelegateViewHolder with no extra state or behaviour.
 */
public class SimpleViewHolder extends DelegateViewHolder {
  public SimpleViewHolder(@NonNull View itemView) {
    super(itemView);
  }
}
