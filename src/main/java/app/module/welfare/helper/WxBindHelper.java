/*
 * Lazily created singleton with two jobs. requestAuth sends a WeChat SendAuth request for the
 * configured app id. bindWx sends an authorisation code together with the stored uid to BindWxApi.
 * Both the success and the error answer are toasted, then turned into a small JSON string that
 * post delivers on the default EventBus as a WelfareEvent; WelfareFragment forwards that type to
 * its page.
 */
package app.module.welfare.helper;

import android.app.Activity;
import android.content.Context;

import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.QqjInitInfoHelper;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.welfare.api.BindWxApi;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.module.welfare.event.WelfareEvent;
import lib.client.common.callback.ApiCallback;

/**
 * WeChat authorisation (login and binding) and binding the WeChat account to the user. The
 * binding's answer goes to the welfare page as notice type {@link #BIND_RESULT_TYPE}.
 */
public class WxBindHelper {
    public static final int BIND_RESULT_TYPE = 4;
    private static WxBindHelper instance;

    public static synchronized WxBindHelper getInstance() {
        if (instance == null) {
            instance = new WxBindHelper();
        }
        return instance;
    }

    /**
     * Asks WeChat for an authorisation code; WXEntryActivity posts it as "login_wx_success" and
     * "bind_wx". Returns false (with the message shown) when WeChat is not installed.
     */
    public boolean requestAuth(Context context) {
        String appId = QqjInitInfoHelper.getInstance().getWxAppId(context);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        // This is checked before registerApp, so nothing is registered when WeChat is missing.
        if (!api.isWXAppInstalled()) {
            ToastUtils.getInstance().show(context, "您还未安装微信客户端");
            return false;
        }
        api.registerApp(appId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "novel_wx_auth";
        return api.sendReq(req);
    }

    public void bindWx(final Activity activity, String code) {
        BindWxApi.Params params = new BindWxApi.Params();
        params.credential = code;
        params.uid = UserInfoHelper.getInstance().getUid(activity);
        new BindWxApi().send(activity, params, new ApiCallback<BindWxApi.Results>() {
            @Override
            public void onSuccess(BindWxApi.Results results) {
                ToastUtils.getInstance().show(activity, "绑定成功");
                JSONObject json = new JSONObject();
                try {
                    json.put("code", 0);
                    // Example success payload: {"code":0,"is_bind_phone":1}. is_bind_phone falls
                    // back to 0 when the answer has no data.
                    json.put("is_bind_phone", results.data == null ? 0 : results.data.is_bind_phone);
                } catch (JSONException ignored) {
                }
                post(json.toString());
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.getInstance().show(activity, msg);
                JSONObject json = new JSONObject();
                try {
                    // Errors use the same shape, with the callback's code and message in place of
                    // is_bind_phone.
                    json.put("code", code);
                    json.put("msg", msg);
                } catch (JSONException ignored) {
                }
                post(json.toString());
            }
        });
    }

    /**
     * Every bind answer goes out under BIND_RESULT_TYPE, and a MAIN-mode subscriber such as
     * WelfareFragment receives it on the main thread whatever thread posts it.
     */
    private void post(String data) {
        WelfareEvent event = new WelfareEvent(BIND_RESULT_TYPE);
        event.setData(data);
        EventBus.getDefault().post(event);
    }
}
