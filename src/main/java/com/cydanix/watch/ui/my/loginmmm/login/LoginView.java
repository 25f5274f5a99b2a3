/*
 * Password-login form view. It treats the form as valid once both fields have text, checks both
 * fields on submit, and after a successful login shows a toast and finishes the activity with
 * RESULT_OK.
 */
package com.cydanix.watch.ui.my.loginmmm.login;

import android.app.Activity;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.ui.my.auth.LoginView.LoginParams;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LoginView extends com.cydanix.watch.ui.my.auth.LoginView {

    public LoginView(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void onLogin(LoginParams params) {
        // 两项都要校验，密码先校验
        boolean passwordValid = checkPasswordValid();
        // passwordValid was computed above, before this &&, so the password check runs even when
        // checkAccountValid fails. Called inline here, it would be skipped by short-circuiting.
        if (checkAccountValid() && passwordValid) {
            presenter.login(params);
        }
    }

    @Override
    protected boolean isFormValid() {
        return !StringUtils.isEmpty(getAccount()) && !StringUtils.isEmpty(getPassword());
    }

    @Override
    public void loadData() {
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_login_success);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
