/*
 * Fills MineFragment's dataBean with the Parcelable stored under "bean" in the fragment's
 * arguments, and looks up ARouter's SerializationService into a field, whenever inject is called
 * with that fragment.
 */
package com.renlemex.mine.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.renlemex.common.bean.QqjMineDataBean;

import app.mine.fragment.MineFragment;

public class MineFragment$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MineFragment substitute = (MineFragment)target;
    // The fragment must have arguments set before inject runs, since getArguments() is
    // dereferenced directly; if the "bean" key is absent, dataBean ends up null.
    substitute.dataBean = (QqjMineDataBean) substitute.getArguments().getParcelable("bean");
  }
}
