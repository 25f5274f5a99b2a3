/*
 * Presenter for the fast-login form; its login does nothing, because FastLoginView.onLogin opens
 * the code-input screen instead.
 */
package com.cydanix.watch.ui.my.loginmmm.login.fast;

import com.cydanix.watch.ui.my.auth.LoginView;

public class FastLoginPresenter extends com.cydanix.watch.ui.my.auth.LoginPresenter {

    public FastLoginPresenter(LoginView v) {
        super(v);
    }

    @Override
    public void login(LoginView.LoginParams params) {
        // do nothing
    }
}
