/*
 * Looks up the search tab's seven views by id, checks each against its expected type, and stores
 * them in the fragment's fields. findRequiredViewAsType throws when a view is missing or has the
 * wrong type, so the layout must contain every id. unbind() nulls each field and the target
 * together, which makes any later unbind throw.
 */
package com.pelsavo.novel.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchHomeFragment_ViewBinding implements Unbinder {
  public SearchHomeFragment target;

  @UiThread
  public SearchHomeFragment_ViewBinding(SearchHomeFragment target, View source) {
    this.target = target;

    target.tagCloudLayout = Utils.findRequiredViewAsType(source, R.id.tag_lay_ff_home, "field 'tagCloudLayout'", TagFlowLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search_ff_home, "field 'ivSearch'", ImageView.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed_ff_home, "field 'ed'", EditText.class);
    target.tvImport = Utils.findRequiredViewAsType(source, R.id.tv_import_ff_home, "field 'tvImport'", TextView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh_ff_home, "field 'layRefresh'", LinearLayout.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh_ff_home, "field 'ivRefresh'", ImageView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_ff_home, "field 'tvFrom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeFragment target = this.target;
    // The target is used as the bound-or-not flag, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagCloudLayout = null;
    target.ivSearch = null;
    target.ed = null;
    target.tvImport = null;
    target.layRefresh = null;
    target.ivRefresh = null;
    target.tvFrom = null;
  }
}
