/*
 * Phone-and-code version of the login screen: both actions need a phone matching the selected
 * country's pattern and a code of the required length, binding also needs extra info, and success
 * closes the activity with RESULT_OK.
 */
package com.cydanix.watch.ui.my.phonelogin;

import android.app.Activity;

import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class PhoneLoginView extends LoginView {


    public PhoneLoginView(RxAppCompatActivity activity) {
        super(activity);
    }

    /**
     * 验证手机号码、验证码是否合法
     */
    protected void login(LoginParams params) {
        // Both checks always run, so with a bad phone and a bad code the later code-length message
        // replaces the phone message.
        boolean phoneValid = isPhoneInputValid();
        boolean verifyCodeValid = isVerifyCodeInputValid();
        if (phoneValid && verifyCodeValid) {
            presenter.loginWithCode(params);
        }
    }

    @Override
    protected void bindAccount(LoginParams params) {
        boolean phoneValid = isPhoneInputValid();
        boolean verifyCodeValid = isVerifyCodeInputValid();
        // Missing extra info blocks binding silently; only the phone and code checks show errors.
        if (isExtraInfoPresent() && phoneValid && verifyCodeValid) {
            presenter.bindWithCode(params);
        }
    }

    /**
     * 判断输入的信息是否在提交时合法，通常可以用在用户点击登录按钮之前设置按钮可点击状态
     *
     * @return 是否合法
     */
    protected boolean isInputValid() {
        // Only non-empty checks decide whether the button is enabled; the full checks run when it
        // is tapped.
        return !StringUtils.isEmpty(getPhone()) && !StringUtils.isEmpty(getVerifyCode());
    }

    /**
     * 绑定成功后的操作
     * 关闭绑定界面，设置登录状态
     */
    @Override
    public void onBindSuccess() {
        // Shows a toast, then finishes the screen the same way as a login.
        ToastUtils.showToast(ZiApp.getInstance(), "绑定成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * 登录成功之后的操作
     * 关闭登陆注册界面，设置登录状态
     */
    @Override
    public void onLoginSuccess() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
