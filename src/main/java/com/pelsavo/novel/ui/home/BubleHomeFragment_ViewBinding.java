/*
 * Butter Knife binding for BubleHomeFragment: the constructor finds five required views in source
 * and assigns them to the fragment's fields, and unbind clears them. unbind works once per
 * binding; a second call throws IllegalStateException because target is already null.
 */
package com.pelsavo.novel.ui.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelsavo.novel.R;

public class BubleHomeFragment_ViewBinding implements Unbinder {
  public BubleHomeFragment target;

  @UiThread
  public BubleHomeFragment_ViewBinding(BubleHomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, so the layout must contain all five
    // views.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tl2, "field 'mTabLayout'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.home_vp2, "field 'vp'", ViewPager.class);
    target.searchIv = Utils.findRequiredViewAsType(source, R.id.home_search_iv2, "field 'searchIv'", ImageView.class);
    target.welfareIv = Utils.findRequiredViewAsType(source, R.id.iv_welfare_home, "field 'welfareIv'", ImageView.class);
    target.marginView = Utils.findRequiredView(source, R.id.view_margin_home2, "field 'marginView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BubleHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind fails at the check above.
    this.target = null;

    target.mTabLayout = null;
    target.vp = null;
    target.searchIv = null;
    target.welfareIv = null;
    target.marginView = null;
  }
}
