/*
 * Fast-login form. It accepts an account of at least 11 characters. On submit it starts
 * FuckInputCodeActivity with that account for result 6002, rather than calling the presenter.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import android.app.Activity;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.watch.ui.my.auth.LoginView.LoginParams;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class FastLoginView extends LoginView {

    private static final int MIN_PHONE_LENGTH = 11;

    public FastLoginView(RxAppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected void onLogin(LoginParams params) {

        // The result comes back to the hosting activity's onActivityResult under request code
        // 6002.
        IntentBuilder.of(activity, FuckInputCodeActivity.class)// 点击后进入提交验证码的页面
                .putExtra("PHONE_OR_MAIL", params.getAccount())
                .forResult(6002)
                .start();

    }

    @Override
    protected boolean isFormValid() {
        String account = getAccount();
        if (StringUtils.isEmpty(account)) {
            return false;
        }
        // For example, a 10-character account returns false and an 11-character one returns true;
        // an empty account is already rejected above.
        return account.length() >= MIN_PHONE_LENGTH;
    }

    @Override
    public void loadData() {
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_login_success);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
