/*
 * Hosts the registration form: onInitData wires a RegisterFormPresenter, which holds the form
 * logic, to a RegisterRequestPresenter, which sends the request. The activity closes itself with
 * RESULT_OK when an activity it started, such as the success screen, reports RESULT_OK. onDestroy
 * releases the form presenter, so onInitData must have run before the activity is destroyed.
 */
package com.cydanix.watch.ui.my.loginmmm.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.mvp.BasePresenter;

public class FuckRegisteActivity extends BaseMvpActivity<BasePresenter> {
    private RegisterFormPresenter formPresenter;
    private Button okButton;


    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Substitutes RemoteSource.getServerName() for the format specifier in the template through
     * String.format; a template with one %s gets the server name at that spot, and the rest of the
     * string is unchanged.
     */
    private String formatServerUrl(String url) {
        return String.format(url, RemoteSource.getServerName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_registe;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The two presenters point at each other. The request presenter takes the form as its
        // view, and the form gets the request presenter through setPresenter, which its onLogin
        // then calls.
        formPresenter = new RegisterFormPresenter(this);
        RegisterRequestPresenter registerPresenter = new RegisterRequestPresenter(formPresenter);
        formPresenter.setPresenter(registerPresenter);
        setToolbarTitleRes(R.string.title_fuck_register);
        hideTitleShadow();

        okButton = (Button)findViewById(R.id.btnFuckLoginOk);
        findViewById(R.id.etFuckLoginPassword);
    }

    public void goToDisclaimer(View view) {
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer), formatServerUrl(getString(R.string.url_faq_disclaimer)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success up the stack so the screen that opened registration also sees RESULT_OK;
        // any other result leaves this form open for another try.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        formPresenter.release();
        super.onDestroy();
    }
}
