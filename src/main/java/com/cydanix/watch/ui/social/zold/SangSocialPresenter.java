/*
 * Asks the failed-task service how many publishes have failed and tells SangSocialFragment whether
 * to show its fail tip. The reply can arrive after the fragment is gone, so each branch first
 * checks that the view is still attached.
 */
package com.cydanix.watch.ui.social.zold;

import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.watch.failtask.FailTaskService;
import com.cydanix.zilib.mvp.BasePresenter;

public class SangSocialPresenter extends BasePresenter<SangSocialFragment> {

    void loadPublishFailCount() {
        FailTaskService.getCount(getView().getContext(), new FailTaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (!isViewAttached()) {
                    return;
                }
                // For example, a count of 3 shows the tip, while 0 hides it. An error also hides
                // it.
                if (result > 0) {
                    getView().showPublishFailTip();
                } else {
                    getView().hidePublishFailTip();
                }
            }

            @Override
            public void onError(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hidePublishFailTip();
            }
        });
    }
}
