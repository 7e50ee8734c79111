/*
 * Copies the "type" and "url" intent extras into QqjWelfareWebViewAppActivity's fields, and looks
 * up ARouter's SerializationService into a field, whenever inject is called with that activity.
 */
package com.renlemex.welfare.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class QqjWelfareWebViewAppActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    QqjWelfareWebViewAppActivity substitute = (QqjWelfareWebViewAppActivity)target;
    // If there is no "type" extra, the field's current value stays as the default, which is -1
    // unless something changed it earlier.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
