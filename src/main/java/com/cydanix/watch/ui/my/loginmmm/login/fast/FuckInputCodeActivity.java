/*
 * Runs the SMS-code step of fast login. On setup it builds InputCodeView and SmsLoginPresenter
 * around the PHONE_OR_MAIL extra and shows a non-cancelable captcha dialog. Passing the captcha
 * makes the presenter send a verification code to that account. Submitting the entered code logs
 * in through the presenter, and the view then finishes this screen with RESULT_OK.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FuckInputCodeActivity extends BaseMvpActivity<BasePresenter> {

    private InputCodeView inputView;

    private TCaptchaDialog captchaDialog;

    SmsLoginPresenter codePresenter;

    private long lastBackPressTime = 0L;

    private void initInputAndShowCaptcha() {
        inputView = new InputCodeView(this);
        String phoneOrMail = getIntent().getStringExtra("PHONE_OR_MAIL");
        // codePresenter is assigned before the captcha dialog is shown, so the verify callback
        // finds it already set.
        codePresenter = new SmsLoginPresenter(inputView, phoneOrMail);
        inputView.setAccount(phoneOrMail);
        inputView.setPresenter(codePresenter);// 创建验证码弹框
        captchaDialog = new TCaptchaDialog(this, "YOUR_CAPTCHA_APP_ID", captchaListener, null);
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        captchaDialog.setCancelable(false);
        captchaDialog.show();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initInputAndShowCaptcha();
        setToolbarTitleRes(R.string.title_input_code);
        hideTitleShadow();
    }

    /**
     * Initialized together with the object, so it already exists when initInputAndShowCaptcha
     * hands it to the dialog during onInitData.
     */
    TCaptchaVerifyListener captchaListener = new TCaptchaVerifyListener() {
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {
            int ret = 0;
            String ticket = "";
            String randStr = "";
            Log.e("ticket", "-jsonObject--" + jsonObject.length());
            try {
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only ret 0 goes on: ticket and randstr are read and passed to verifyCaptcha, which
            // sends the code to the stored account. Any other ret does nothing.
            if (ret == 0) {
                try {
                    ticket = jsonObject.getString("ticket");
                    jsonObject.getString("appid");
                    randStr = jsonObject.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                codePresenter.verifyCaptcha(ticket, randStr);
            }
        }
    };

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Back exits only if pressed a second time within 2000 ms. Example: a press at 10000 ms
        // with a stored time of 0 shows the toast and stores 10000. A press at 11500 (a gap of
        // 1500) then exits, while a press at 12500 (a gap of 2500) shows the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showShortToastRes(ZiApp.getInstance(), R.string.msg_press_again_back);
            lastBackPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (inputView != null) {
            inputView.release();
        }
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_input_code;
    }
}
