/*
 * Connects BookWebViewActivity's view fields to the views of an inflated layout and later detaches
 * them. The constructor fills every field from the source view; unbind nulls them all, and a
 * second unbind throws IllegalStateException.
 */
package com.pelsavo.novel.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.R;
import com.tencent.smtt.sdk.WebView;

public class BookWebViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; null once unbind has run.
   */
  public BookWebViewActivity target;

  @UiThread
  public BookWebViewActivity_ViewBinding(BookWebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_book_web_search, "field 'webView'", WebView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tv_from_ff_search, "field 'tvFrom'", TextView.class);
    target.tvLoad = Utils.findRequiredViewAsType(source, R.id.tv_load_book_web_search, "field 'tvLoad'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return_book_web_search, "field 'ivReturn'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh_book_web_search, "field 'ivRefresh'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar_ff_search, "field 'progressBar'", ProgressBar.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del_book_web_search, "field 'ivDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookWebViewActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind is detected by the check above.
    this.target = null;

    target.webView = null;
    target.tvFrom = null;
    target.tvLoad = null;
    target.ivReturn = null;
    target.ivRefresh = null;
    target.progressBar = null;
    target.ivDel = null;
  }
}
