package com.cydanix.watch.ui.my.login.verify;

/**
 * 验证页面契约
 */
public interface VerifyContract {

    /**
     * methods about this view should finish
     */
    interface VerifyViewInterface {

        void showErrorTip(String error);

        void resetReFetchButton();

        void showReFetchCountdown(String text);

        void enableSubmitButton();

        void disableSubmitButton();

    }

    /**
     * methods about this presenter should finish
     */
    interface VerifyPresenterInterface {

        /**
         * Also called once when VerifyCodeActivity opens, not only from the refetch button.
         */
        void resendCode(String phone);

        /**
         * VerifyCodeActivity calls this only after checkCode returned true for the same phone and
         * code.
         */
        void submitCode(String phone, String code);

        // 校验code
        boolean checkCode(String phone, String code);

        void startCountDown();

    }
}
