/*
 * Hosts the fast-login form: it connects a FastLoginView to a FastLoginPresenter and links the
 * declaration text to a disclaimer page. Submitting the form opens the code-input screen. When
 * that screen returns RESULT_OK, this activity passes RESULT_OK to its own caller and finishes.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;

/**
 * 快捷登录页面
 */

public class FuckLoginFastActivity extends BaseMvpActivity<BasePresenter> {

    private FastLoginView loginView;

    private void openPrivacyStatement() {// 点击弹出隐私声明
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer),
                buildDisclaimerUrl(getString(R.string.url_faq_disclaimer)));
    }

    @Override
    protected void onRefresh() {

    }

    private void initLoginView() {
        loginView = new FastLoginView(this);
        FastLoginPresenter fastLoginPresenter = new FastLoginPresenter(loginView);
        loginView.setPresenter(fastLoginPresenter);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initLoginView();
        setToolbarTitleRes(R.string.title_fast_login);
        hideTitleShadow();
        TextView tvLoginDeclare = (TextView) findViewById(R.id.tvLoginDeclare);
        tvLoginDeclare.setOnClickListener(new View.OnClickListener() {// 点击弹出隐私声明
            @Override
            public void onClick(View v) {
                openPrivacyStatement();
            }
        });
    }

    @Override
    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result, whatever its request code, is passed on as success; other results
        // keep the form open so the user can try again.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Fills the format specifiers in the disclaimer URL resource with
     * RemoteSource.getServerName(), so the page matches the server the app is using.
     */
    private String buildDisclaimerUrl(String url) {
        return String.format(url, RemoteSource.getServerName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_login_fast;
    }

    @Override
    protected void onDestroy() {
        // loginView is only set in onInitData, so it is checked before release.
        if (loginView != null) {
            loginView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoadMore() {

    }
}
