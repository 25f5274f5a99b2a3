/*
 * Binds the login screen's widgets from the hosting activity and sends user actions to a
 * LoginPresenter; subclasses decide what counts as a valid form and what login does. Typing in any
 * bound field re-evaluates isFormValid for the login button and clears the error text. Tapping the
 * countdown text checks the account, then opens a Tencent captcha, and a passing result calls
 * presenter.sendVerifyCode. The presenter answers through updateCountDown, resetCountDownView,
 * showError and dismissCaptcha. Fields missing from the layout stay null and are skipped.
 * setPresenter must run before any click reaches the presenter, and release unhooks watchers and
 * detaches both sides.
 */
package com.cydanix.watch.ui.my.auth;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.tencent.captchasdk.TCaptchaDialog;
import com.tencent.captchasdk.TCaptchaVerifyListener;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginView {

    /**
     * Set through setPresenter rather than the constructor; null before that call and after
     * release.
     */
    protected LoginPresenter presenter;

    private EditText phoneInput;
    private EditText codeInput;
    protected TextView countDownView;

    private EditText passwordInput;
    private Button passwordToggle;

    private Button loginButton;
    private TextView errorTip;
    private boolean passwordVisible = false;

    /**
     * Used as the account only when the layout has no phone field; set through setAccount.
     */
    private String savedAccount;

    private TCaptchaDialog captchaDialog;

    protected RxAppCompatActivity activity;

    TCaptchaVerifyListener captchaListener = new TCaptchaVerifyListener() {
        @Override
        public void onVerifyCallback(JSONObject jsonObject) {

            // If "ret" cannot be read it stays 0, and the code request still goes ahead with
            // whatever ticket and randstr were read.
            int ret = 0; // 验证结果，0：验证成功
            String ticket = "";
            String randstr = "";
            try {
                ret = jsonObject.getInt("ret");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any non-zero ret ends here without requesting a code, and the dialog is left as it
            // is.
            if (ret == 0) {
                try {
                    ticket = jsonObject.getString("ticket");
                    jsonObject.getString("appid");
                    randstr = jsonObject.getString("randstr");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                presenter.sendVerifyCode(getAccount(),ticket,randstr);
            }
        }
    };




    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed on every edit of any watched field, so the button always reflects the
            // current text.
            loginButton.setEnabled(isFormValid());
            clearError();
        }
    };

    /**
     * 检查验证码是否合法
     */
    protected boolean checkCodeValid() {
        String code = getCode();

        boolean validResult = presenter.isCodeValid(code);
        if (!validResult) {
            // Shows the length tip and returns false, so callers can stop at the first failed
            // check.
            showError(getStringRes(R.string.tip_verify_code_error_length));
        }

        return validResult;
    }

    protected abstract void onLogin(LoginParams params);

    protected abstract boolean isFormValid();

    private void setPasswordVisible(boolean visible) {
        // The toggle's selected state mirrors visibility; only the hidden case adds the password
        // variation, which masks the text.
        passwordToggle.setSelected(visible);
        if (visible) {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else {
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    public LoginView(RxAppCompatActivity activity) {
        this.activity = activity;
        // Watchers can only attach to fields that bindViews has already found, so this order
        // matters.
        bindViews();
        addTextWatchers();
    }

    private void setCountDownText(String time) {
        // Disabled while counting, so the user cannot tap it to request another code until
        // resetCountDownView runs.
        countDownView.setEnabled(false);
        countDownView.setText(time);
        countDownView.setTextColor(getColor(R.color.text_gray_medium));
    }

    void resetCountDownView() {
        // Looper.isCurrentThread exists only from API 23. On older devices, or when called off the
        // main thread, the update is posted through runOnUiThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getMainLooper().isCurrentThread()) {
            if (countDownView != null) {
                countDownView.setEnabled(true);
                countDownView.setText(R.string.btn_text_fetch);
                countDownView.setTextColor(getColor(R.color.mainThemeBlue));
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countDownView != null) {
                        countDownView.setEnabled(true);
                        countDownView.setText(R.string.btn_text_fetch);
                        countDownView.setTextColor(getColor(R.color.mainThemeBlue));
                    }
                }
            });
        }
    }


    protected String getAccount() {
        // Text from the phone field wins; savedAccount is used only when the layout has no such
        // field.
        if (phoneInput != null) {
            return phoneInput.getText().toString();
        } else {
            return savedAccount;
        }
    }

    public LifecycleTransformer getLifecycleProvider() {
        // An RxLifecycle transformer that ends the request when the activity's lifecycle ends.
        return activity.bindToLifecycle();
    }

    protected String getPassword() {
        // Null when the layout has no password field; isPasswordValid then returns false.
        if (passwordInput != null) {
            return passwordInput.getText().toString();
        } else {
            return null;
        }
    }

    protected String getCode() {
        // Null when the layout has no code field; isCodeValid then returns false.
        if (codeInput != null) {
            return codeInput.getText().toString();
        } else {
            return null;
        }
    }

    protected boolean checkAccountValid() {
        String account = getAccount();

        boolean validResult = presenter.isAccountValid(account);
        if (!validResult) {
            String tip = getStringRes(R.string.tip_login_phone_mail_error_tip);
            showError(tip);
        }

        return validResult;
    }

    protected boolean checkPasswordValid() {
        String password = getPassword();

        boolean validResult = presenter.isPasswordValid(password);
        if (!validResult) {
            showError(getStringRes(R.string.tip_login_psd_error_lenth));
        }

        return validResult;
    }

    public abstract void loadData();

    public void showError(String tip) {
        // A showing captcha dialog is closed first, so the error text is not hidden behind it.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
        errorTip.setText(tip);
    }

    public void clearError() {
        if (errorTip != null) {
            errorTip.setText("");
        }
    }

    private void addTextWatchers() {
        // All present fields share one watcher, so an edit in any of them runs the same button and
        // error update.
        if (phoneInput != null) {
            phoneInput.addTextChangedListener(textWatcher);
        }

        if (passwordInput != null) {
            passwordInput.addTextChangedListener(textWatcher);
        }


        if (codeInput != null) {
            codeInput.addTextChangedListener(textWatcher);
        }
    }

    private void detachInput(EditText editText) {
        if (editText != null) {
            editText.clearAnimation();
            editText.clearFocus();
            editText.removeTextChangedListener(textWatcher);
        }
    }

    public void release() {
        // Order: unhook watchers, drop the activity, then let the presenter cancel the countdown
        // and clear its view before the presenter itself is dropped.
        detachInput(passwordInput);
        detachInput(phoneInput);
        detachInput(codeInput);
        activity = null;
        presenter.detachView();
        presenter = null;
    }

    /**
     * 显示腾讯 验证码
     */
    private void showCaptcha() {
        // An invalid account shows its error and no captcha opens.
        if (!checkAccountValid()) {
            return;
        }

        // A new dialog is built on each tap. It cannot be cancelled, so it closes only through
        // dismissCaptcha or showError.
        captchaDialog = new TCaptchaDialog(activity, "YOUR_CAPTCHA_APP_ID", captchaListener, null);
        captchaDialog.setCancelable(false);
        captchaDialog.show();
    }

    public void dismissCaptcha() {
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }

        if (codeInput != null) {
            // Focus moves to the code field so the code can be typed right after the SMS is sent.
            codeInput.requestFocus();
        }
    }

    private int getColor(int colorRes) {
        return ZiApp.getInstance().getResources().getColor(colorRes);
    }

    void updateCountDown(final String time) {
        // Same thread rule as resetCountDownView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getMainLooper().isCurrentThread()) {
            setCountDownText(time);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setCountDownText(time);
                }
            });
        }
    }


    private void bindViews() {
        phoneInput = activity.findViewById(R.id.etFuckLoginPhoneNum);
        codeInput = activity.findViewById(R.id.etFuckLoginVerifyCode);
        countDownView = activity.findViewById(R.id.tvFuckLoginCountDown);

        if (countDownView == null) {
            // Some layouts have no countdown text in the form, so the toolbar's re-fetch view is
            // used instead.
            countDownView = activity.findViewById(R.id.tvToolbarReFetchCode);
        }

        passwordInput = activity.findViewById(R.id.etFuckLoginPassword);
        passwordToggle = activity.findViewById(R.id.btnDisplayPassword);

        loginButton = activity.findViewById(R.id.btnFuckLoginOk);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time; a field missing from the layout gives null, e.g.
                // a layout without a password field yields a null password.
                String account = getAccount();
                String verifyCode = getCode();
                String password = getPassword();
                LoginParams loginParams = new LoginParams(account, verifyCode, password);
                onLogin(loginParams);
            }
        });

        errorTip = activity.findViewById(R.id.tvErrorTipLogin);


        if (countDownView != null) {
            // Starts enabled so the first code can be requested.
            countDownView.setEnabled(true);
            countDownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearError();
                    showCaptcha();
                }
            });
        }

        if (passwordToggle != null) {
            // With passwordVisible false, this marks the toggle selected and
            // setPasswordVisible(false) then clears it again, so the field starts masked and the
            // toggle unselected.
            passwordToggle.setSelected(!passwordVisible);
            setPasswordVisible(passwordVisible);
            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearError();

                    // The new visibility is the opposite of the toggle's current selected state,
                    // which setPasswordVisible keeps in step.
                    passwordVisible = !passwordToggle.isSelected();
                    setPasswordVisible(passwordVisible);
                }
            });
        }

    }

    private String getStringRes(int stringRes) {
        return ZiApp.getInstance().getResources().getString(stringRes);
    }

    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    public void setAccount(String account) {
        savedAccount = account;
    }

    /**
     * Holds the values read at click time; the constructor takes them as account, code, password.
     */
    public static class LoginParams {
        private String account;
        private String password;
        private String code;

        public LoginParams(String account, String code, String password) {
            this.account = account;
            this.code = code;
            this.password = password;
        }

        public String getAccount() {
            return account;
        }

        public String getPassword() {
            return password;
        }

        public String getCode() {
            return code;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
