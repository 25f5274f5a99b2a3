package com.cydanix.watch.ui.my.login;

/**
 * View and presenter contracts for the phone login step. LoginPresenter implements the presenter
 * side.
 */
public interface LoginContract {


    /**
     * methods about this view should finish
     */
    interface LoginViewInterface {

        void navigateToVerify(String phone);

        void showPhoneError(String error);

        void setCodeButtonDisabled();

        void setCodeButtonEnabled();

        void resetCodeButton();

        void showErrorMessage(String msg);

    }

    /**
     * methods about this presenter should finish
     */
    interface LoginPresenterInterface {

        void verifyPhone(String phone);

        void resumeCountDown();

    }
}
