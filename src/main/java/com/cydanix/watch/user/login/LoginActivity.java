/*
 * Phone-number login screen. Each edit to the phone field is checked by
 * LoginPresenter.isPhoneValid, which enables or disables the get-code button. Pressing the button
 * asks the presenter to request a verification code. The presenter reports back through showError
 * or the openVerifyCode methods. Those launch VerifyCodeActivity with request code 11, and a
 * RESULT_OK from it finishes this screen with RESULT_OK too. onDestroy releases the LoginHelper
 * singleton.
 */
package com.cydanix.watch.user.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.graphics.DrawableUtil;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.user.login.verify.VerifyCodeActivity;
import com.cydanix.zilib.mvp.BasePresenter;

public class LoginActivity extends BaseMvpActivity {
    private static final String TAG = "LoginActivity";
    private TextView toolbarTitle;

    private EditText phoneInput;
    private AppCompatButton getCodeButton;
    private TextView errorTip;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Logs the task id on entry, under the "WatchDa" tag rather than TAG.
        Log.i("WatchDa", "LoginActivity enter, " + getTaskId());
        setupToolbar();
        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        phoneInput = (EditText) findViewById(R.id.etPhoneNumberLogin);
        getCodeButton = (AppCompatButton) findViewById(R.id.btnGetCodeLogin);
        errorTip = (TextView) findViewById(R.id.tvErrorTipLogin);

        toolbarTitle.setText(R.string.login_register);
        getCodeButton.setBackground(DrawableUtil.createButtonBackground(this, 1008));
        // The button starts disabled and is enabled only once the text watcher sees a number the
        // presenter accepts.
        disableGetCode();
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    // The error tip is hidden before each request, so a message from an earlier
                    // attempt is not left on screen.
                    errorTip.setVisibility(View.GONE);

                    ((LoginPresenter) getPresenter()).requestVerifyCode(phoneInput.getText().toString());
                }
            }
        });


        // The presenter is told the view is ready only after all views are bound and the click
        // listener is set.
        if (getPresenter() != null) {
            ((LoginPresenter) getPresenter()).onViewReady();
        }
        phoneInput.addTextChangedListener(textWatcher);

        // Shows the loading dialog after a delay of 200, posted through a Handler on the thread
        // running initView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.show(LoginActivity.this);
            }
        }, 200);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Validity is rechecked on every edit, and any earlier error text is cleared whatever
            // the result.
            if (((LoginPresenter) getPresenter()).isPhoneValid(editable)) {
                enableGetCode();
            } else {
                disableGetCode();
            }
            errorTip.setText("");
        }
    };

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    public LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void showError(String errorMsg) {
        // Makes the tip visible again, since a click on the get-code button hides it.
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(errorMsg);
    }

    public void enableGetCode() {
        getCodeButton.setEnabled(true);
        // An enabled button uses the current theme's accent color; disableGetCode switches back to
        // a fixed gray.
        getCodeButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getAccentColor());
    }

    public void disableGetCode() {
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }

    /**
     * Both openVerifyCode and openVerifyCodeForPhone launch VerifyCodeActivity with the number in
     * "PHONE_NUM" and request code 11.
     */
    public void openVerifyCode(String mPhone) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("PHONE_NUM", mPhone);
        startActivityForResult(intent, 11);
    }

    public void openVerifyCodeForPhone(String phoneNum) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra("PHONE_NUM", phoneNum);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the verify screen, request code 11, closes this screen; a
        // cancelled one leaves the user here.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the LoginHelper singleton before the base class tears down the activity.
        LoginHelper.getInstance().release();
        super.onDestroy();
    }

}
