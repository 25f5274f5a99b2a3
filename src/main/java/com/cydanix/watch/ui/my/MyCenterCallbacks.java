/*
 * Groups the callback interfaces used by the my-center screen: one receives an avatar drawable and
 * a nickname to display, and the other receives a loaded UserInfo.
 */
package com.cydanix.watch.ui.my;

import android.graphics.drawable.Drawable;

import com.cydanix.watch.data.model.UserInfo;

/**
 * 回调类
 *
 */
public interface MyCenterCallbacks {

    /**
     * 显示图片和文字信息
     */
    interface ImageTextListener {
        void setAvatar(Drawable background);

        void setNickname(String nickname);
    }

    /**
     * 接收用户信息的监听函数
     */
    interface UserInfoListener {
        void onUserInfo(UserInfo userInfo);
    }
}
