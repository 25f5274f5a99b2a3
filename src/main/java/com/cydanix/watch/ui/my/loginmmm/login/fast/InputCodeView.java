/*
 * Code-entry view for the SMS login step. A CodeInputHelper collects the code and reports whether
 * it is filled, which turns the OK button on or off. getCode reads from the helper, submit goes
 * straight to the presenter, and a successful login shows a toast and finishes with RESULT_OK.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import android.app.Activity;
import android.widget.Button;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.ui.my.auth.LoginView;
import com.cydanix.watch.ui.my.login.verify.CodeInputHelper;
import com.cydanix.zilib.ui.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class InputCodeView extends LoginView implements CodeInputHelper.CodeCompleteListener {

    private CodeInputHelper codeInputHelper;

    public InputCodeView(RxAppCompatActivity activity) {
        super(activity);
        // The helper is created in the constructor, so getCode and onCodeFilledChanged work from
        // the start; release clears it later.
        showCaptcha();
    }

    private void showCaptcha() {
        codeInputHelper = new CodeInputHelper(activity);
        codeInputHelper.setListener(this);
    }

    @Override
    protected boolean isFormValid() {
        return false;
    }

    @Override
    protected void onLogin(LoginParams params) {
        presenter.login(params);
    }

    @Override
    protected String getCode() {
        return codeInputHelper.getCode();
    }

    @Override
    public void loadData() {
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.tip_login_success);

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void release() {
        codeInputHelper.release();
        codeInputHelper = null;
        super.release();
    }

    /**
     * Enables btnFuckLoginOk only while the helper reports the code as filled.
     */
    @Override
    public void onCodeFilledChanged(boolean fill) {
        ((Button) activity.findViewById(R.id.btnFuckLoginOk)).setEnabled(fill);
    }
}
