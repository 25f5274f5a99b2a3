/*
 * Backs MainUGCFragment: it fetches the failed-publish count from FailTaskService and turns it
 * into the tip's visibility. It also sends the publish action to login or to PublishActivity
 * depending on whether a user token exists. It stores a seen flag in PrefsStore that controls the
 * find-news label. The asynchronous callbacks check isViewAttached before touching the fragment,
 * because the fragment may be gone by then.
 */
package com.cydanix.watch.module.community;

import android.content.Intent;
import android.view.View;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.watch.failtask.FailTaskService;
import com.cydanix.watch.module.community.generate.PublishActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.prefs.PrefsStore;

public class MainUGCPresenter extends BasePresenter<MainUGCFragment> {
    /**
     * Preference file and key for the label flag, which becomes true after the first tap on the
     * find-news entry.
     */
    private static final String PREFS_NAME = "NEW_INDICATOR_STATE";
    private static final String PREF_KEY_INDICATOR = "KEY_NEW_INDICATOR_STATE";

    private void refreshUserState() {
        UserInfoManager.getInstance().isTokenEmpty();
        isViewAttached();
    }

    /**
     * Needs an attached view at call time, because the context comes from getView().
     */
    void loadUnreadCount(){
        FailTaskService.getCount(getView().getContext(), new FailTaskCallback<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                if (!isViewAttached()) {
                    return;
                }

                // For example, a count of 3 shows the tip and a count of 0 hides it.
                getView().setPublishFailVisible(obj > 0);
            }

            @Override
            public void onError(String message) {
                if (!isViewAttached()) {
                    return;
                }

                getView().setPublishFailVisible(false);
            }
        });

    }

    public void startPublish() {
        if (!isViewAttached()) {
            return;
        }

        // Not logged in: ask the host to show the login flow
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            getView().requestLogin();
        } else {
            getView().startActivity(new Intent(getView().getActivity(), PublishActivity.class));
        }
    }

    void markIndicatorSeen(View view) {
        // The flag is persisted, so updateIndicatorVisibility keeps the label hidden on later
        // screens. INVISIBLE keeps the label's layout space.
        new PrefsStore(ZiApp.getAppContext(), PREFS_NAME, 0).put(PREF_KEY_INDICATOR, Boolean.valueOf(true));
        view.setVisibility(View.INVISIBLE);
    }

    void updateIndicatorVisibility(View view) {
        // The default is false, so the label is visible until the flag has been written once.
        view.setVisibility(new PrefsStore(ZiApp.getAppContext(), PREFS_NAME, 0)
                .getBoolean(PREF_KEY_INDICATOR, false) ? View.INVISIBLE : View.VISIBLE);
    }
}
