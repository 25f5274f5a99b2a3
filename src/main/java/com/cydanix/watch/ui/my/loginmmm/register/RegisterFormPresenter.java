/*
 * Form logic for registration, built on LoginView. onLogin validates the account, password and
 * code, and passes the params to the attached presenter only when all three pass. isFormValid
 * reports whether all three fields are non-empty. loadData, called after a successful request,
 * shows a toast and opens the success screen for a result.
 */
package com.cydanix.watch.ui.my.loginmmm.register;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class RegisterFormPresenter extends LoginView {

    public RegisterFormPresenter(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void onLogin(LoginView.LoginParams loginParams) {
        // 此处只控制显示错误信息，而不控制是否执行请求
        boolean accountValid = checkAccountValid();
        boolean passwordValid = checkPasswordValid();
        boolean codeValid = checkCodeValid();

        // 确定执行请求的条件
        if (passwordValid && accountValid && codeValid) {
            // Reached only when all three checks pass. The checks are stored in variables first so
            // that each one runs and shows its own error, where an && chain would stop at the
            // first failing field.
            presenter.login(loginParams);
        }


    }


    @Override
    protected boolean isFormValid() {
        return !StringUtils.isEmpty(getAccount())
                && !StringUtils.isEmpty(getCode())
                && !StringUtils.isEmpty(getPassword());
    }

    @Override
    public void loadData() {
        ToastUtils.showToast(ZiApp.getInstance(), "注册成功");
        // The success screen is started with request code 6001; the register activity's
        // onActivityResult checks only the result code, not this number.
        IntentBuilder.of(activity, FuckRegisteSuccessActivity.class)
                .forResult(6001)
                .start();
    }

}
