/*
 * Hosts the forgot-password and set-password form. It wires ForgetPasswordPresenter, which wraps
 * this activity, to a ForgetPasswordModel that calls back into it. The intent action picks the
 * title. "SET_PASSWORD" also fills in the logged-in user's phone number and locks that field. A
 * RESULT_OK from a child activity is passed on before finishing. forgetPresenter is released in
 * onDestroy.
 */
package com.cydanix.watch.ui.my.loginmmm.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.zilib.mvp.BasePresenter;

public class FuckForgetPasswordActivity extends BaseMvpActivity {

    private ForgetPasswordPresenter forgetPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_forget_password;
    }

    /**
     * Two-way link: the model takes the view in its constructor, and the view receives the model
     * afterwards through setPresenter.
     */
    private void initForgetPresenter() {
        forgetPresenter = new ForgetPasswordPresenter(this);
        ForgetPasswordModel forgetPasswordModel = new ForgetPasswordModel(forgetPresenter);
        forgetPresenter.setPresenter(forgetPasswordModel);
    }

    private void initTitle() {
        // A null or unrecognised action keeps the forget-password title, and "FIND_PASSWORD" sets
        // that same title.
        String action = getIntent().getAction();

        String title = getString(R.string.title_forget_psd);

        if (action != null) {
            if (action.equals("FIND_PASSWORD")) {
                title = getString(R.string.title_forget_psd);
            } else if (action.equals("SET_PASSWORD")) {
                title = getString(R.string.title_set_password);

                // The phone is prefilled only for "SET_PASSWORD"; with no stored user, the field
                // stays empty and editable.
                prefillPhoneNumber();
            }
        }
        setToolbarTitle(title);
    }

    // Pre-fills the logged-in user's phone number and locks the field
    private void prefillPhoneNumber() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            EditText editAccount = (EditText) findViewById(R.id.etFuckLoginPhoneNum);
            editAccount.setText(userInfo.getPhone());
            editAccount.setEnabled(false);
            editAccount.setFocusable(false);
            // Removing the key listener, along with disabling the field and clearing focusability,
            // blocks typing into the field.
            editAccount.setKeyListener(null);
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initForgetPresenter();
        initTitle();
        hideTitleShadow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * No base presenter is supplied; the screen's logic runs through forgetPresenter, built in
     * onInitData.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy.
        forgetPresenter.release();
        super.onDestroy();
    }

}
