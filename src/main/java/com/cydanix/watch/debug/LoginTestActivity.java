/*
 * Debug login screen with a phone field and a login button that calls ApiTestUtil.login8888 with
 * the number prefixed by "86-", plus a handler that returns to the main screen.
 */
package com.cydanix.watch.debug;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseActivity;
import com.cydanix.watch.data.remote.ApiTestUtil;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;

public class LoginTestActivity extends BaseActivity {

    private EditText phoneEdit;

    private void initPhoneEdit() {
        phoneEdit = (EditText) findViewById(R.id.editLogin);
    }

    private void bindLoginButton() {
        final Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the hint's number
                if (phoneEdit.getText().toString().isEmpty()) {
                    // The prefix is added to whichever text is used, so typing 123 sends "86-123".
                    ApiTestUtil.login8888(LoginTestActivity.this, "86-" + phoneEdit.getHint().toString());
                } else {
                    ApiTestUtil.login8888(LoginTestActivity.this, "86-" + phoneEdit.getText().toString());
                }
            }
        });
    }

    public void onTestGoMain(View view) {
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing main activity and reuses
        // that instance instead of creating a new one.
        ActivityNavigator2.openMainWithFlags(this, Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The edit must be found before the button is bound, because the click handler reads
        // phoneEdit.
        initPhoneEdit();
        bindLoginButton();
    }


    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {

    }

    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_test;
    }
}
