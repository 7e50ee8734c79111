/*
 * Receives the callbacks that the WeChat SDK delivers to this app and turns them into EventBus
 * posts or toasts. An IWXAPI is built in onCreate and reused by onNewIntent, so onCreate must run
 * first. Both hand the current intent to handleIntent, which calls back onReq or onResp on this
 * activity, and each of those ends with finish(). On a successful login the auth code is posted
 * twice, under login_wx_success and bind_wx. A mini-program response posts welfare_refresh.
 */
package com.pelsavo.novel.ad.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelsavo.novel.app.MyApplication;
import com.pelsavo.novel.utils.AppIdContents;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import common.event.BusEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, AppIdContents.WX_APP_ID, false);
        try {
            Intent intent = getIntent();
            // Parsing runs inside the try, so a failure while handling the intent is only printed;
            // no callback then runs and finish() is not reached.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest delivery, since this instance is
        // reused rather than recreated.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        int type = baseReq.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("resp", "resp:" + resp);
        // Responses are dispatched by type; any type not listed here falls through to finish()
        // with no other handling.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            //小程序回调

            EventBus.getDefault().post(new BusEvent("welfare_refresh"));

        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)//发送到微信
        {
            int code = resp.errCode;
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)//登录回调
        {
            int code = resp.errCode;

            // Only three error codes are handled; any other code, such as an auth denial, shows
            // nothing and simply closes the screen.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    MyApplication.getInstance().showToast("登录失败！");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    MyApplication.getInstance().showToast("取消登录！");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The cast holds because a COMMAND_SENDAUTH response is a SendAuth.Resp, whose
                    // code field carries the authorization code.
                    String strCode = ((SendAuth.Resp) resp).code;
                    BusEvent busEvent = new BusEvent("login_wx_success");
                    busEvent.data = strCode;
                    EventBus.getDefault().post(busEvent);
                    // The same code is posted a second time under another tag, this time through
                    // the two-argument constructor, so listeners for either tag receive it.
                    EventBus.getDefault().post(new BusEvent("bind_wx", strCode));
                    break;
            }
        }
        // Reached after every response type, so the entry screen closes once the response is
        // handled.
        finish();
    }
}
