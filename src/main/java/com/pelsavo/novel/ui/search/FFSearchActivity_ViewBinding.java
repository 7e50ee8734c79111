/*
 * Connects FFSearchActivity's nine view fields, from the tab bar to the results panel, to the
 * views of an inflated layout, and later detaches them. The constructor fills each field from the
 * source view, and unbind nulls each one. Once the target has been cleared, calling unbind again
 * throws IllegalStateException.
 */
package com.pelsavo.novel.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlemex.common.widget.LoadingView;
import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.SearchBookView;
import com.pelsavo.novel.customview.SearchSlidTabLayout;
import com.tencent.smtt.sdk.WebView;

public class FFSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set by the constructor and nulled by unbind.
   */
  public FFSearchActivity target;

  @UiThread
  public FFSearchActivity_ViewBinding(FFSearchActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_ff_search, "field 'tabLayout'", SearchSlidTabLayout.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return_ff_search, "field 'ivReturn'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search_ff_search, "field 'tvSearch'", TextView.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed_ff_search, "field 'ed'", EditText.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_ff_search, "field 'tvFrom'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_ff_search, "field 'webView'", WebView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.load_view_ff_search, "field 'loadingView'", LoadingView.class);
    target.searchBookView = Utils.findRequiredViewAsType(source, R.id.book_ff_search, "field 'searchBookView'", SearchBookView.class);
    target.showLay = Utils.findRequiredViewAsType(source, R.id.show_view_ff_search, "field 'showLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FFSearchActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call is caught by the check above.
    this.target = null;

    target.tabLayout = null;
    target.ivReturn = null;
    target.tvSearch = null;
    target.ed = null;
    target.tvFrom = null;
    target.webView = null;
    target.loadingView = null;
    target.searchBookView = null;
    target.showLay = null;
  }
}
