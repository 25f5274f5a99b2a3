/*
 * Hosts the account-and-password login screen and finishes with RESULT_OK once a login succeeds.
 * onInitData connects a LoginView to a LoginPresenter, and after a password login the view's
 * loadData ends the activity. Results from screens this activity starts come back through
 * onActivityResult. Request 6002 goes through handleAuthResult, which may first offer to set a
 * password, 6003 is ignored, and any other successful result counts as success. The register,
 * fast-login and forgot-password taps only open other screens through ActivityNavigator2.
 */
package com.cydanix.watch.ui.my.loginmmm.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.dialog.DialogButtonListener;
import com.cydanix.watch.dialog.KeyboardUtils;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.my.loginmmm.common.SetPasswordDialog;
import com.cydanix.zilib.mvp.BasePresenter;
import com.gyf.barlibrary.ImmersionBar;

public class FuckLoginActivity extends BaseMvpActivity<BasePresenter> {

    /**
     * Created in onInitData and released in onDestroy; it holds the login presenter that does the
     * real work.
     */
    private LoginView loginView;

    @Override
    protected void onRefresh() {
    }

    /**
     * Sends both register controls to openRegister. The button in the layout is made INVISIBLE, so
     * it keeps its space but cannot be seen. The toolbar's right-hand text is relabelled and shown
     * instead, as the visible way in.
     */
    private void initRegisterButtons() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegister();
            }
        };
        View button = findViewById(R.id.tvBtnFuckLoginRegister);

        if (button != null) {
            button.setVisibility(View.INVISIBLE);
            button.setOnClickListener(listener);
        }

        TextView tvRegister = findViewById(R.id.tvToolbarRightBtn);
        if (tvRegister != null) {
            tvRegister.setText(R.string.btn_main_register);
            tvRegister.setVisibility(View.VISIBLE);
            tvRegister.setOnClickListener(listener);
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        // The view is built first because the presenter takes it in its constructor. setPresenter
        // then connects the view back to the presenter, so form submits reach it.
        loginView = new LoginView(this);
        LoginPresenter loginPresenter = new LoginPresenter(loginView);
        loginView.setPresenter(loginPresenter);
        setToolbarTitle("");
        hideTitleShadow();
        initRegisterButtons();
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar bar = ImmersionBar.with(this).statusBarDarkFont(true);
        bar.keyboardEnable(true, 51);
        bar.init();
    }

    /**
     * Only RESULT_OK ends the screen and passes RESULT_OK on to whoever opened it; any other
     * result leaves the user on the login form.
     */
    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    public void clickFastLoginByMsg(View view) {
        ActivityNavigator2.openLoginFast(FuckLoginActivity.this);
    }

    public void clickForgetBtn(View view) {
        ActivityNavigator2.openFindPassword(this);
    }

    /**
     * 打开注册页面
     */
    public void openRegister() {
        ActivityNavigator2.openRegister(FuckLoginActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 6002 is the same request code FastLoginView uses when it starts the code-input
            // screen.
            switch (requestCode) {
                case 6002:
                    handleAuthResult(requestCode, resultCode, data);
                    break;
                case 6003:
                    break;
                default:
                    onLoginResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * After a successful 6002 result, a user whose profile has no password sees SetPasswordDialog.
     * Its negative button finishes as a success; its positive button opens the set-password screen
     * and leaves this activity open. A user who already has a password finishes at once.
     */
    private void handleAuthResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6002 && resultCode == RESULT_OK) {
            KeyboardUtils.hideKeyboard(this);
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (!userInfo.hasPassword()) {
                SetPasswordDialog dialog = new SetPasswordDialog();
                dialog.setClickListener(new DialogButtonListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        onLoginResult(requestCode, resultCode, data);
                    }

                    @Override
                    public void onPositiveClick(View v) {
                        ActivityNavigator2.openSetPassword(FuckLoginActivity.this);
                    }
                });
                dialog.show(this, userInfo.getAvatar(), userInfo.getNickName(), false);
            } else {
                onLoginResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        loginView.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_login;
    }
}
