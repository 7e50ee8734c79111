/*
 * Copies the fragment's three views (refresh header, list and refresh layout) from the inflated
 * layout into its fields by id and type. unbind() nulls those fields and the target, so a second
 * unbind throws instead of running twice.
 */
package com.pelsavo.novel.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelsavo.novel.R;

public class BubleHomeHotFragment_ViewBinding implements Unbinder {
  public BubleHomeHotFragment target;

  @UiThread
  public BubleHomeHotFragment_ViewBinding(BubleHomeHotFragment target, View source) {
    this.target = target;

    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.homehead_view, "field 'classicsHeader'", ClassicsHeader.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.home_hot_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.home_hot_refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BubleHomeHotFragment target = this.target;
    // target is cleared before the fields, so this check is what detects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classicsHeader = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
