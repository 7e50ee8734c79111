/*
 * Binds four views from TestAdAppActivity's layout to the activity's fields, and clears them again
 * on unbind. The constructor looks up each id under source and casts it to the stated widget type.
 * After unbind the fields are null, so the activity must not touch them.
 */
package com.pelsavo.novel.app;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavo.novel.R;

public class TestAdAppActivity_ViewBinding implements Unbinder {
  public TestAdAppActivity target;

  @UiThread
  public TestAdAppActivity_ViewBinding(TestAdAppActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.ad, "field 'frameLayout'", FrameLayout.class);
    target.nativeAdLayout = Utils.findRequiredViewAsType(source, R.id.ad2, "field 'nativeAdLayout'", RelativeLayout.class);
    target.adid = Utils.findRequiredViewAsType(source, R.id.adid, "field 'adid'", TextView.class);
    target.ed = Utils.findRequiredViewAsType(source, R.id.ed, "field 'ed'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAdAppActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.nativeAdLayout = null;
    target.adid = null;
    target.ed = null;
  }
}
