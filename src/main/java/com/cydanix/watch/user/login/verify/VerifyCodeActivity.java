/*
 * Runs the screen where the user types a verification code sent to the phone number from the
 * launching intent. During setup it asks VerifyCodePresenter to init and then to send a code. The
 * presenter calls back into the public show, enable and verify methods. A CodeInputHelper reports
 * through setFinishEnabled whether the finish button may be enabled. A code that passes
 * isCodeValid is sent to verifyCode, and onVerifySuccess closes the screen with RESULT_OK. Leaving
 * with the back key needs two presses within two seconds.
 */
package com.cydanix.watch.user.login.verify;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.util.DrawableUtil;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class VerifyCodeActivity extends BaseMvpActivity implements CodeInputHelper.InputListener {

    /**
     * Intent extra key read in initViews. If the extra is absent, phoneNum stays null and is
     * passed on as is.
     */
    public static final String EXTRA_PHONE_NUM = "PHONE_NUM";
    private static final String TAG = "VerifyCodeActivity";

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    TextView errorTipView;
    AppCompatButton finishButton;

    private View editContainer;
    private TextView reFetchCodeView;
    private TextView declareView;
    TextView titleView;

    private CodeInputHelper codeInput;
    private String phoneNum;

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        super.initWindow();
        reFetchCodeView = (TextView) findViewById(R.id.tvToolbarReFetchCode);
        finishButton = (AppCompatButton) findViewById(R.id.btnFinishLogin);
        errorTipView = (TextView) findViewById(R.id.tvErrorCodeTipLogin);
        reFetchCodeView = (TextView) findViewById(R.id.tvToolbarReFetchCode);

        titleView = (TextView) findViewById(R.id.tvToolbarTitle);
        titleView.setText(R.string.login_input_msg_code);

        editContainer = findViewById(R.id.layoutEditContainer);
        declareView = (TextView) findViewById(R.id.tvLoginDeclare);
        // The number is read once here and reused by every code fetch, validity check and verify
        // call.
        phoneNum = getIntent().getStringExtra(EXTRA_PHONE_NUM);

        declareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisclaimer();
            }
        });

        // The finish button starts disabled and stays so until the code input or the presenter
        // enables it.
        finishButton.setBackground(DrawableUtil.createStateBackground(this, 1008));
        disableFinishButton();

        // Each tap asks the presenter for another code for the same number. showReFetchText and
        // showReFetchButton later switch this label's text and colour.
        reFetchCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VerifyCodePresenter) getPresenter()).fetchCode(phoneNum);
            }
        });
        // The listener is attached right after construction so that input changes reach
        // setFinishEnabled.
        codeInput = new CodeInputHelper(this);
        codeInput.setInputListener(this);

        // With no presenter, no code is requested at all. init runs before the first fetchCode.
        if (getPresenter() != null) {
            ((VerifyCodePresenter) getPresenter()).init();
            ((VerifyCodePresenter) getPresenter()).fetchCode(phoneNum);
        }

        // The loading dialog appears 200 ms after setup, through a Handler on the thread running
        // initViews. onVerifySuccess or the second back press dismisses it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LoadingDialog.show(VerifyCodeActivity.this);
            }
        }, 200);
    }

    private void showDisclaimer() {
        ActivityNavigator.openWebPage(this, getString(R.string.title_faq_disclaimer), getString(R.string
                .url_faq_disclaimer));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code_new;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void loadData() {

    }

    public VerifyCodePresenter newPresenter() {
        return new VerifyCodePresenter();
    }

    public void showErrorTip(String errorTip) {
        errorTipView.setText(errorTip);
        errorTipView.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog is dismissed before finish so that it does not outlive the activity.
     */
    public void onVerifySuccess() {
        LoadingDialog.dismiss(this);
        setResult(RESULT_OK);
        finish();
    }


    public void showReFetchText(String reFetchText) {
        reFetchCodeView.setText(reFetchText);
        reFetchCodeView.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }

    public void enableFinishButton() {
        finishButton.setEnabled(true);
        finishButton.setTextColor(ThemeManager.getInstance().getTheme().getMainColor());
    }

    void showReFetchButton() {
        reFetchCodeView.setText(R.string.btn_refetch_code);
        reFetchCodeView.setTextColor(ThemeManager.getInstance().getTheme().getMainColor());
    }

    public void disableFinishButton() {
        finishButton.setEnabled(false);
        finishButton.setTextColor(getResources().getColor(R.color.text_gray_medium));
    }


    /**
     * Unlike enableFinishButton and disableFinishButton, this only toggles the enabled flag and
     * leaves the text colour as it was.
     */
    public void updateFinishButton() {
        String code = getInputCode();
        boolean canFinish = false;
        if (getPresenter() != null) {
            canFinish = ((VerifyCodePresenter) getPresenter()).isCodeValid(phoneNum, code);
        }
        finishButton.setEnabled(canFinish);
    }

    public String getInputCode() {
        return codeInput.getCode();
    }


    /**
     * Validity is checked again at tap time. A failing code shows the error tip instead of being
     * sent.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFinishLogin:
                errorTipView.setVisibility(View.GONE);
                if (getPresenter() != null) {
                    String code = getInputCode();
                    if (((VerifyCodePresenter) getPresenter()).isCodeValid(phoneNum, code)) {
                        ((VerifyCodePresenter) getPresenter()).verifyCode(phoneNum, code);
                    } else {
                        showErrorTip(getResources().getString(R.string.verify_code_error_tip));
                    }
                }
                break;
            // Tapping the error tip hides it.
            case R.id.tvErrorCodeTipLogin:
                errorTipView.setVisibility(View.GONE);
                break;
            case R.id.btnReGetCodeLogin:
                getPresenter();
                break;
        }
    }


    /**
     * Called by CodeInputHelper. Each call also empties the error text, but its visibility is left
     * unchanged.
     */
    @Override
    public void setFinishEnabled(boolean enable) {
        if (enable) {
            enableFinishButton();
        } else {
            disableFinishButton();
        }
        errorTipView.setText("");
    }

    /**
     * Time of the last counted back press in milliseconds. Starting at 0 makes the first press
     * always show the toast.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Example: a press at 10000 ms shows the toast, and a press at 11500 ms (1500 apart)
        // closes the screen. If the second press comes at 13000 ms instead (3000 apart), the toast
        // shows again and the timer restarts.
        if (nowTime - lastBackTime > 2000) {
            ToastUtils.showTextRes(this, R.string.msg_press_again_back);
            lastBackTime = nowTime;
        } else {
            LoadingDialog.dismiss(this);
            super.onBackPressed();
        }

    }
}
