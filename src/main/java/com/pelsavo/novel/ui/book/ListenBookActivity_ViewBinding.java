/*
 * Looks up each view of the listening screen inside a root view by resource id and stores it in
 * the matching field of the activity, then clears those fields again on unbind. The constructor
 * must run after the layout holding every listed id has been inflated, because each lookup is
 * required and fails otherwise. unbind works once per binding and throws on a second call.
 */
package com.pelsavo.novel.ui.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.R;
import com.pelsavo.novel.customview.book.ListenBookButtomView;
import com.pelsavo.novel.customview.book.listen.ListenProssBarView2;

/**
 * Binds the annotated views of ListenBookActivity by id (butterknife's generated form).
 */
public class ListenBookActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what marks the binding as already
   * cleared.
   */
  public ListenBookActivity target;

  @UiThread
  public ListenBookActivity_ViewBinding(ListenBookActivity target, View source) {
    // The field is kept so that unbind can reach the same activity later.
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. It throws if
    // the id is absent, and the quoted field name appears in that error message.
    target.bookButtomView = Utils.findRequiredViewAsType(source, R.id.listen_book_btbv, "field 'bookButtomView'", ListenBookButtomView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.linsten_book_iv, "field 'iv'", ImageView.class);
    target.autherTv = Utils.findRequiredViewAsType(source, R.id.linsten_book_auther_tv, "field 'autherTv'", TextView.class);
    target.chapterTv = Utils.findRequiredViewAsType(source, R.id.listen_book_chapter_tv, "field 'chapterTv'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linsten_book_ll, "field 'linearLayout'", LinearLayout.class);
    target.ffv = Utils.findRequiredViewAsType(source, R.id.linsten_book_ffv, "field 'ffv'", ImageView.class);
    target.tuijianLay = Utils.findRequiredViewAsType(source, R.id.lisben_tuijian_lay, "field 'tuijianLay'", FrameLayout.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.linsten_book_time_tv2, "field 'timeTv'", TextView.class);
    target.waiLay = Utils.findRequiredViewAsType(source, R.id.lisben_wai_lay, "field 'waiLay'", FrameLayout.class);
    target.listenProssBarView = Utils.findRequiredViewAsType(source, R.id.linsten_book_prossv, "field 'listenProssBarView'", ListenProssBarView2.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.linsten_book_back_iv, "field 'backIv'", ImageView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.linsten_book_more_iv, "field 'moreIv'", ImageView.class);
    target.outIv = Utils.findRequiredViewAsType(source, R.id.linsten_book_out_iv, "field 'outIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.linsten_book_title_tv, "field 'titleTv'", TextView.class);
    target.closeTv = Utils.findRequiredViewAsType(source, R.id.listen_close_tv, "field 'closeTv'", TextView.class);
    target.mianTv = Utils.findRequiredViewAsType(source, R.id.listen_vip_mian_tv, "field 'mianTv'", TextView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.listen_book_ad_lay, "field 'adLayout'", RelativeLayout.class);
    target.topAdLayout = Utils.findRequiredViewAsType(source, R.id.listen_book_top_ad_lay, "field 'topAdLayout'", RelativeLayout.class);
    // Typed as plain View, so any widget class carrying this id is accepted.
    target.heightView = Utils.findRequiredViewAsType(source, R.id.linsten_book_height_view, "field 'heightView'", View.class);
    target.buttomLay = Utils.findRequiredViewAsType(source, R.id.listen_book_buttom_lay, "field 'buttomLay'", LinearLayout.class);
    target.topLay = Utils.findRequiredViewAsType(source, R.id.listen_book_top_lay, "field 'topLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the field can be cleared before the views are released.
    ListenBookActivity target = this.target;
    // A second unbind ends here with an exception instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail at the guard above.
    this.target = null;

    // Nulling every field drops the activity's references to the views, so it no longer holds the
    // released layout.
    target.bookButtomView = null;
    target.iv = null;
    target.autherTv = null;
    target.chapterTv = null;
    target.linearLayout = null;
    target.ffv = null;
    target.tuijianLay = null;
    target.timeTv = null;
    target.waiLay = null;
    target.listenProssBarView = null;
    target.backIv = null;
    target.moreIv = null;
    target.outIv = null;
    target.titleTv = null;
    target.closeTv = null;
    target.mianTv = null;
    target.adLayout = null;
    target.topAdLayout = null;
    target.heightView = null;
    target.buttomLay = null;
    target.topLay = null;
  }
}
