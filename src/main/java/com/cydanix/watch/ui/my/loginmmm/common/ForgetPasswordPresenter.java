/*
 * View side of the password reset, built on LoginView and not on a presenter. The form counts as
 * valid only when account, code and password are all non-empty. A submit calls the presenter's
 * login only when all three field checks pass. Success shows a toast, sets RESULT_OK and finishes
 * the activity.
 */
package com.cydanix.watch.ui.my.loginmmm.common;

import android.app.Activity;

import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 忘记密码
 */
public class ForgetPasswordPresenter extends LoginView {


    public ForgetPasswordPresenter(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected boolean isFormValid() {
        return !StringUtils.isEmpty(getAccount()) &&
                !StringUtils.isEmpty(getCode()) &&
                !StringUtils.isEmpty(getPassword());
    }

    /**
     * Called by ForgetPasswordModel once the reset request succeeds.
     */
    @Override
    public void loadData() {
        ToastUtils.showToast(activity.getApplicationContext(), "设置密码成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onLogin(LoginParams loginParams) {
        // All three checks run before being combined, so none is skipped when an earlier one
        // fails.
        boolean isAccountValid = checkAccountValid();
        boolean isPasswordValid = checkPasswordValid();
        boolean isCodeValid = checkCodeValid();

        if (isPasswordValid &&
                isAccountValid &&
                isCodeValid) {
            presenter.login(loginParams);
        }
    }
}
