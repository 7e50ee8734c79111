package d.t.a.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import lib.app.ui.holder.common.BaseViewHolder;

/**
 * A concrete BaseViewHolder with no extra state or behaviour.
 */
public class SimpleViewHolder extends BaseViewHolder {
  public SimpleViewHolder(@NonNull View itemView) {
    super(itemView);
  }
}
