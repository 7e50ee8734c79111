/*
 * The constructor looks up each view under source and stores it in the target's field;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears those
 * fields and the target reference, so a second unbind throws.
 */
package com.pelsavo.novel;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.customview.MainTabView;

/**
 * Binds the three annotated views of MainActivity by id.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The one-argument form searches the window's decor view, so it only finds the views after the
    // activity's content has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.main_tablayout, "field 'tabLayout'", MainTabView.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'vp'", ViewPager.class);
    target.lastLay = Utils.findRequiredViewAsType(source, R.id.last_lay, "field 'lastLay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.vp = null;
    target.lastLay = null;
  }
}
