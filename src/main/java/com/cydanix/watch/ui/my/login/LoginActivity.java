/*
 * Login screen where the user enters a phone number. As the user types, the presenter's length
 * check enables or disables the get-code button, and a click hands the text to
 * LoginPresenter.verifyPhone. That call either opens VerifyCodeActivity or shows an error tip. On
 * start the screen lets the presenter re-attach to a countdown that is still running, and on
 * destroy it cancels that shared countdown. A RESULT_OK from the verify screen, matched by request
 * code 11, is passed on to this activity's caller before it finishes.
 */
package com.cydanix.watch.ui.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.ui.my.login.verify.VerifyCodeActivity;
import com.cydanix.zilib.log.XLog;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> {

    private static final String LOG_TAG_ACTIVITY = "LoginActivity";
    private EditText phoneInput;
    private TextView errorTip;
    private AppCompatButton getCodeButton;

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // enable submit button once the phone number is long enough.
            boolean enabled = getPresenter().isPhoneLengthValid(s);
            if (enabled) {
                setCodeButtonEnabled();
            } else {
                setCodeButtonDisabled();
            }

            // Any edit clears the text of an earlier error tip, but the tip stays visible until
            // the next button click hides it.
            errorTip.setText("");
        }
    };
    private TextView toolbarTitle;

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        XLog.infoTagged("WatchDa",
                LOG_TAG_ACTIVITY + " enter, " + getTaskId());

        hideTitleShadow();
        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        phoneInput = (EditText) findViewById(R.id.etPhoneNumberLogin);
        getCodeButton = (AppCompatButton) findViewById(R.id.btnGetCodeLogin);
        errorTip = (TextView) findViewById(R.id.tvErrorTipLogin);
        toolbarTitle.setText(R.string.login_register);
        getCodeButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_UNDERLINED));
        // disable button for default
        setCodeButtonDisabled();

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    // hide error tip
                    errorTip.setVisibility(View.GONE);
                    // verifyPhone calls back into openVerifyCode or showErrorTip on this activity.
                    getPresenter().verifyPhone(phoneInput.getText().toString());
                }
            }
        });

        if (getPresenter() != null) {
            // Registers the presenter's callback only when a countdown is already running, so a
            // reopened screen keeps getting ticks from the singleton manager.
            getPresenter().resumeCountDown();
        }
        phoneInput.addTextChangedListener(phoneWatcher);

        // new Handler() binds to the current thread's looper here, so the keyboard request runs on
        // the UI thread 200 ms after setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(LoginActivity.this);
            }
        }, 200);
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    public void setCodeButtonDisabled() {
        getCodeButton.setEnabled(false);
        getCodeButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }

    public void setCodeButtonEnabled() {
        getCodeButton.setEnabled(true);
        // Enabled text uses the current secondary theme's accent color, while disabled text uses a
        // fixed gray resource.
        getCodeButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentColor());
    }

    public void openVerifyCode(String phone) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra(VerifyCodeActivity.EXTRA_PHONE_NUM, phone);
        // 11 is the request code that onActivityResult checks.
        startActivityForResult(intent, 11);
    }

    public void openVerifyCodeAgain(String phone) {
        Intent intent = new Intent(this, VerifyCodeActivity.class);
        intent.putExtra(VerifyCodeActivity.EXTRA_PHONE_NUM, phone);
        startActivityForResult(intent, 11);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    public void showErrorTip(String msg) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            // VerifyCodeActivity.finishWithResultOk sets RESULT_OK, and forwarding it lets whoever
            // opened this screen receive RESULT_OK while both screens close.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is a process-wide singleton, so this stops the countdown for every
        // registered callback, not just this screen's.
        CountDownManager.getInstance().cancelCountDown();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
