/*
 * Screen where the user enters the SMS code for the phone number passed in EXTRA_PHONE_NUM. On
 * start it builds a CodeInputHelper over the four code boxes, registers itself as the helper's
 * listener, and asks VerifyCodePresenter to start its countdown and send a code. The helper's full
 * or not-full reports enable or disable the submit button, and submitting runs the presenter's
 * checkCode and then submitCode. finishWithResultOk returns RESULT_OK, which LoginActivity passes
 * on before closing. Back needs two presses within two seconds.
 */
package com.cydanix.watch.ui.my.login.verify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.zilib.ui.ToastUtils;

import butterknife.OnClick;

/**
 * 验证码页面
 */
public class VerifyCodeActivity extends BaseMvpActivity<VerifyCodePresenter>
        implements CodeInputHelper.CodeCompleteListener {

    private static final String LOG_TAG_VERIFY_ACTIVITY = "VerifyCodeActivity";
    /**
     * LoginActivity puts the phone number under this key, and onInitData reads it back.
     */
    public static final String EXTRA_PHONE_NUM = "PHONE_NUM";
    private TextView reFetchButton;

    AppCompatButton submitButton;

    TextView errorTip;

    private CodeInputHelper codeInputHelper;

    private String phone;
    TextView toolbarTitle;
    private TextView declareText;
    private View inputContainer;

    private long lastBackPressTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code_new;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Open service disclaimer.
     */
    private void openDisclaimer() {
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer),
                buildDisclaimerUrl(getString(R.string.url_faq_disclaimer)));
    }

    /**
     * Build the url.
     *
     * @param urlFormat url template containing %s for the server name
     * @return built url.
     */
    private String buildDisclaimerUrl(String urlFormat) {
        // replace %s in url
        String url = String.format(urlFormat, RemoteSource.getServerName());
        // String.format puts RemoteSource.getServerName() in place of %s; a template "%s/faq" with
        // server name "demo" gives "demo/faq".
        return url;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        hideTitleShadow();

        reFetchButton = (TextView) findViewById(R.id.tvToolbarReFetchCode);
        submitButton = (AppCompatButton) findViewById(R.id.btnFuckLoginOk);
        errorTip = (TextView) findViewById(R.id.tvErrorCodeTipLogin);
        reFetchButton = (TextView) findViewById(R.id.tvToolbarReFetchCode);

        toolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(R.string.login_input_msg_code);
        inputContainer = findViewById(R.id.layoutEditContainer);
        declareText = (TextView) findViewById(R.id.tvLoginDeclare);

        phone = getIntent().getStringExtra(EXTRA_PHONE_NUM);

        declareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDisclaimer();
            }
        });

        submitButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_UNDERLINED));
        // Starts disabled until the helper reports that all four boxes are filled.
        disableSubmitButton();


        reFetchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends to the phone number read from the intent extra.
                getPresenter().resendCode(phone);
            }
        });

        codeInputHelper = new CodeInputHelper(this);
        // Must come right after construction, before any input, since the helper calls its
        // listener on every edit and delete.
        codeInputHelper.setListener(this);


        if (getPresenter() != null) {
            // Entering this screen starts the presenter's countdown and calls resendCode for the
            // extra's phone number without any user action.
            getPresenter().startCountDown();
            getPresenter().resendCode(phone);
        }
    }

    @Override
    public VerifyCodePresenter createPresenter() {
        return new VerifyCodePresenter();
    }

    public String getInputCode() {
        return codeInputHelper.getCode();
    }

    public void finishWithResultOk() {
        // leave login page.
        setResult(RESULT_OK);
        finish();
    }

    public void disableSubmitButton() {
        submitButton.setEnabled(false);
        submitButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }

    public void enableSubmitButton() {
        submitButton.setEnabled(true);
        submitButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentColor());
    }

    void resetReFetchButton() {
        reFetchButton.setText(R.string.btn_refetch_code);
        reFetchButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentColor());
    }


    // 更新按钮状态
    public void updateSubmitState() {
        String code = getInputCode();
        // Unlike onCodeFilledChanged, which only checks that all boxes are filled, this asks the
        // presenter's checkCode and changes only the enabled state, not the text color.
        boolean enabled = getPresenter() != null &&
                getPresenter().checkCode(phone, code);
        submitButton.setEnabled(enabled);
    }

    public void showReFetchCountdown(String text) {
        reFetchButton.setText(text);
        reFetchButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }

    public void showErrorTip(String msg) {
        errorTip.setText(msg);
        errorTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();

        long timePass = currentTime - lastBackPressTime;
        // Trace: lastBackPressTime starts at 0, so the first press always shows the toast and
        // records its time. A second press 1500 ms later leaves the screen, while one 2500 ms
        // later shows the toast again and restarts the window.
        if (timePass > DateUtils.SECOND_IN_MILLIS * 2) {
            ToastUtils.showShortToastRes(this, R.string.msg_press_again_back);
            lastBackPressTime = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.btnFuckLoginOk, R.id.btnReGetCodeLogin, R.id.tvErrorCodeTipLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFuckLoginOk:
                // Hides any earlier error before the code is checked again.
                errorTip.setVisibility(View.GONE);
                if (getPresenter() != null) {
                    String code = getInputCode();
                    // A failing checkCode shows the error tip here without calling submitCode.
                    if (getPresenter().checkCode(phone, code)) {
                        getPresenter().submitCode(phone, code);
                    } else {
                        showErrorTip(getResources().getString(R.string.verify_code_error_tip));
                    }
                }
                return;
            case R.id.btnReGetCodeLogin:
                getPresenter();
                return;
            // Only this case falls through to hide the error tip after the switch, so tapping the
            // tip dismisses it; the other cases return first.
            case R.id.tvErrorCodeTipLogin:
                break;
            default:
                return;
        }
        errorTip.setVisibility(View.GONE);
    }

    @Override
    public void onCodeFilledChanged(boolean fullCode) {
        if (fullCode) {
            enableSubmitButton();
        } else {
            disableSubmitButton();
        }
        // Clears the tip's text but not its visibility on every change in fill state.
        errorTip.setText("");
    }
}
