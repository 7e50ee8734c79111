/*
 * Login screen with two presenters: the annotation-created code presenter sends SMS codes and logs
 * in by phone, while wxPresenter, attached by hand in init, turns a WeChat auth code into tokens
 * and logs in with them. The WeChat path leaves the screen through WxBindHelper and comes back as
 * a "login_wx_success" EventBus event carrying the code. Both presenters report to this screen
 * through the view interfaces, and onLoginSuccess stores the user and closes the screen. The
 * one-key button only ever leads back to the phone fields.
 */
package com.renlemex.login.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mob.secverify.common.exception.VerifyException;
import com.renlemex.base.factory.CreatePresenter;
import com.renlemex.base.util.ToastUtils;
import com.renlemex.common.UserInfoHelper;
import com.renlemex.common.app.BaseAppActivity;
import com.renlemex.common.widget.CommonTitleView;
import com.renlemex.login.R;
import com.renlemex.login.api.QqjLoginApi;
import com.renlemex.login.api.QqjLoginPhoneCodeApi;
import com.renlemex.login.presenter.QqjLoginCodePresenter;
import com.renlemex.login.presenter.QqjLoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.module.welfare.helper.WxBindHelper;
import common.event.BusEvent;
import sdk.core.login.contract.ILoginCodeView;
import sdk.core.login.contract.ILoginView;
import sec.verify.callback.VerifyCallback;
import sec.verify.core.OneKeyLogin;
import sec.verify.util.ErrorFormatter;

/**
 * Login screen: phone number with SMS code (QqjLoginCodePresenter), or WeChat (QqjLoginPresenter).
 * A login saves the user and posts "login_success".
 */
@Route(path = "/qqjlogin/login")
@CreatePresenter(QqjLoginCodePresenter.class)
public class QqjLoginActivity extends BaseAppActivity<ILoginCodeView, QqjLoginCodePresenter> implements ILoginCodeView, ILoginView {
    public static final String TYPE_PHONE = "phone";
    public static final String TYPE_WX = "wx";
    public EditText phoneEdit;
    public EditText codeEdit;
    /**
     * Second presenter for the WeChat path; the base class does not create it, so it is attached
     * in init and detached in onDestroy.
     */
    public QqjLoginPresenter wxPresenter = new QqjLoginPresenter();

    @Override
    public int getLayoutId() {
        return R.layout.qqj_login_activity_layout;
    }

    @Override
    public Class getActivityClass() {
        return QqjLoginActivity.class;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered here because init runs only once per screen; onDestroy unregisters it before
        // the base class checks isRegistered.
        EventBus.getDefault().register(this);
        wxPresenter.attachView(this, this);
        ((CommonTitleView) findViewById(R.id.qqj_login_title)).setTitle("登录");
        phoneEdit = findViewById(R.id.qqj_login_et_phone);
        codeEdit = findViewById(R.id.qqj_login_et_code);
        findViewById(R.id.qqj_login_tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        findViewById(R.id.qqj_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginByPhone();
            }
        });
        findViewById(R.id.qqj_login_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The auth result returns later as a BusEvent handled in onQqjBaseEvent.
                WxBindHelper.getInstance().requestAuth(QqjLoginActivity.this);
            }
        });
        findViewById(R.id.qqj_login_onekey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOneKey();
            }
        });
    }

    /**
     * One-key login; where it fails (no privacy consent, service not available) the phone-code
     * login takes over.
     */
    public final void loginOneKey() {
        // Either callback ends in fallBack: a successful check shows a not-available message and a
        // failure shows the formatted error, each followed by the prompt to use the phone code.
        OneKeyLogin.verify(new VerifyCallback<String>() {
            @Override
            public void onSuccess(String token) {
                fallBack("一键登录暂不可用");
            }

            @Override
            public void onError(VerifyException e) {
                fallBack(ErrorFormatter.format(e));
            }
        });
    }

    private void fallBack(String msg) {
        ToastUtils.getInstance().show(this, msg + "，请使用手机验证码登录");
        phoneEdit.requestFocus();
    }

    public final void sendCode() {
        // Input is trimmed, so a phone field of only spaces counts as empty and no request is
        // sent.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.getInstance().show(this, "请输入手机号");
            return;
        }
        QqjLoginPhoneCodeApi.Params params = new QqjLoginPhoneCodeApi.Params();
        params.phone = phone;
        // The dialog closes in complete or showError, which the base class routes to
        // dimissLoadDialog.
        showLoadingDialog();
        getPresenter().sendPhoneCode(params);
    }

    public final void loginByPhone() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().show(this, "请输入手机号和验证码");
            return;
        }
        // For phone login the phone number is the oauth_id and the SMS code the credential;
        // newParams adds the stored device mark and uid, each "" when nothing is stored.
        QqjLoginApi.Params params = newParams(TYPE_PHONE);
        params.oauth_id = phone;
        params.credential = code;
        showLoadingDialog();
        getPresenter().login(params);
    }

    public final QqjLoginApi.Params newParams(String type) {
        QqjLoginApi.Params params = new QqjLoginApi.Params();
        params.type = type;
        params.dev = UserInfoHelper.getInstance().getDev(this);
        params.uid = UserInfoHelper.getInstance().getUid(this);
        return params;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQqjBaseEvent(BusEvent event) {
        // Other event types and events without data are ignored; event.data is the WeChat auth
        // code handed to fetchWxToken.
        if ("login_wx_success".equals(event.type) && !TextUtils.isEmpty(event.data)) {
            showLoadingDialog();
            wxPresenter.fetchWxToken(event.data);
        }
    }

    @Override
    public void onCodeSent() {
        ToastUtils.getInstance().show(this, "验证码已发送");
    }

    @Override
    public void onWxTokenSuccess(String accessToken, String openId, String unionId) {
        // Second step of WeChat login: openId becomes the oauth_id and the access token the
        // credential, with unionId sent beside them.
        QqjLoginApi.Params params = newParams(TYPE_WX);
        params.oauth_id = openId;
        params.unionid = unionId;
        params.credential = accessToken;
        wxPresenter.login(params);
    }

    @Override
    public void onLoginSuccess(QqjLoginApi.Data data) {
        // saveInfo turns data into a UserInfoBean through Gson, so tokens, uid and device mark in
        // the reply replace the stored ones, while empty ones leave the stored values.
        UserInfoHelper.getInstance().saveInfo(this, data);
        EventBus.getDefault().post(new BusEvent("login_success"));
        ToastUtils.getInstance().show(this, "登录成功");
        finish();
    }

    @Override
    public void complete() {
        super.complete();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
    }

    @Override
    public void onDestroy() {
        // The base onDestroy then finds this screen unregistered and skips its own unregister; it
        // also detaches the annotation presenter, so only wxPresenter is detached here.
        EventBus.getDefault().unregister(this);
        wxPresenter.detachView();
        super.onDestroy();
    }
}
