/*
 * Implements the user-info callback with a handler that takes no action when user data arrives,
 * and holds a lifecycle-event field.
 */
package com.cydanix.watch.ui.my;

import com.cydanix.watch.data.model.UserInfo;

public class UserInfoListenerImpl implements MyCenterCallbacks.UserInfoListener {


    private com.trello.rxlifecycle2.android.FragmentEvent lifecycle;

    @Override
    public void onUserInfo(UserInfo userInfo) {
    }


}
