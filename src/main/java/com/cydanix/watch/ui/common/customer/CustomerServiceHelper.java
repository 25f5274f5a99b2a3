/*
 * Connects the app's signed-in user to the customer-service chat and opens the chat screen.
 * openChatOrLogin sends users without a token to the login page. Otherwise it asks the presenter
 * for user info, which comes back through initChatSession. That method opens the chat if the chat
 * client is logged in and connected, logs out and back in if it is logged in but disconnected, and
 * logs in fresh otherwise. refreshUserInfo goes through setUserAndCheckLogin instead, which only
 * logs out an earlier chat login. The fields userInfo, userId and password are set before any chat
 * call, and the login callbacks read them.
 */
package com.cydanix.watch.ui.common.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.zilib.util.prefs.PrefsStore;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 聊天帮助类
 */
public class CustomerServiceHelper {

    private CustomerServiceHelperPresenter presenter;
    private RxAppCompatActivity activity;
    private PrefsStore preferences;
    /**
     * Preference key reset to 0 after logoutChat succeeds.
     */
    final String firstLaunchKey = "int_first";
    private UserInfo userInfo;
    private String password;
    private String userId;

    /**
     * The presenter and the preference store are both created against the given activity.
     */
    public CustomerServiceHelper(@NonNull RxAppCompatActivity activity) {
        this.activity = activity;
        this.presenter = new CustomerServiceHelperPresenter(this.activity, this);
        preferences = new PrefsStore(this.activity, "ease", 0);

    }

    /**
     * Used when the chat client has a past login but no connection: logs out, then logs in again
     * with the stored userId and password and opens the chat. Nothing more happens if the password
     * is empty or the logout fails.
     */
    private void logoutThenLogin() {
        ChatClient.getInstance().logout(false, new Callback() {
            @Override
            public void onSuccess() {
                Log.e("CustomerServiceHelper", "退出成功！！");
                if (password != null && password.length() > 0)
                    loginChatAndOpen(userId, password);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("CustomerServiceHelper", "退出失败--" + s);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    private void openChat() {
        openChatView();
    }

    /**
     * The bundle keys are the ones CustomerServiceActivity reads in onCreate; the resolved avatar
     * is sent as both avatar and from_avatar, so userInfo must already be set.
     */
    private void openChatView() {
        Log.e("CustomerServiceHelper", "openChatView--");
        String avatar = ImageLoader2.resolveUrl(userInfo.getAvatar(), true);
        String nickName = userInfo.getNickName();
        Intent intent = new Intent(activity, CustomerServiceActivity.class);
        Bundle b = new Bundle();
        //客服 IM 号，必填字段
        b.putString("userId", "KEFU_IM_SERVICE_ID");
        b.putString("avatar", avatar);
        b.putString("from_avatar", avatar);
        b.putString("userNickName", nickName);
        intent.putExtras(b);
        activity.startActivity(intent);

    }

    private void buildVisitorInfo() {
        Log.e("CustomerServiceHelper", "openChatView--");
        String nickName = userInfo.getNickName();
        ContentFactory.createVisitorInfo(null).nickName(nickName).name(userInfo.getUserName()).companyName("环信").description("");
    }

    /**
     * Lets the presenter tie its user-info request to the host activity's lifecycle.
     */
    public LifecycleTransformer getLifecycleProvider() {
        return activity.bindToLifecycle();
    }


    /**
     * An empty token means no one is signed in, so the login page opens; otherwise fetching with
     * flag false ends in initChatSession, which opens the chat.
     */
    public void openChatOrLogin() {

        if (UserInfoManager.getInstance().isTokenEmpty()) {
            openLoginPage();
        } else {
            presenter.fetchUserInfo(false);
        }
    }

    public void openLoginPage() {
        Intent intent = new Intent(activity, StartLoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Flag true routes the fetched user to setUserAndCheckLogin, which does not open the chat.
     */
    public void refreshUserInfo() {
        presenter.fetchUserInfo(true);
    }

    /**
     * The first-launch preference is reset to 0 only when the logout succeeds.
     */
    public void logoutChat() {
        ChatClient.getInstance().logout(false, new Callback() {
            @Override
            public void onSuccess() {
                Log.e("CustomerServiceHelper", "退出成功！！");
                preferences.put(firstLaunchKey, 0);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("CustomerServiceHelper", "退出失败--" + s);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    public void loginChat(String userName, String pwd) {
        Log.e("CustomerServiceHelper", "login--" + userName);
        ChatClient.getInstance().login(userName, pwd,
                new Callback() {//回调
                    @Override
                    public void onSuccess() {
                        Log.e("CustomerServiceHelper", "登录成功！！");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("CustomerServiceHelper", "登录失败--" + code + "--" + message);
                    }
                });
    }

    /**
     * Stores the user and credentials; if the chat client has an earlier login, it is logged out.
     * needLogin is not read.
     */
    public void setUserAndCheckLogin(UserInfo userInfo, boolean needLogin) {
        this.userInfo = userInfo;
        this.userId = userInfo.getUserId();
        this.password = userInfo.getEasemobUserPassword();
        Log.e("CustomerServiceHelper", "isLoggedInBefore--" + ChatClient.getInstance().isLoggedInBefore());
        if (ChatClient.getInstance().isLoggedInBefore()) {
            logoutChat();
        } else {
            if (password != null && password.length() > 0) {
            }
        }
    }

    /**
     * On success the push nickname is set from userInfo and then the chat opens, so userInfo must
     * be stored before this is called.
     */
    public void loginChatAndOpen(String userName, String pwd) {
        Log.e("CustomerServiceHelper", "login--" + userName);
        ChatClient.getInstance().login(userName, pwd,
                new Callback() {//回调
                    @Override
                    public void onSuccess() {
                        Log.e("CustomerServiceHelper", "登录成功！！");
                        ChatClient.getInstance().setPushNickname(userInfo.getNickName());
                        openChat();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.e("CustomerServiceHelper", "登录失败--" + code + "--" + message);
                    }
                });
    }


    /**
     * 创建客服通信
     *
     * @param userInfo 用户信息
     */
    public void initChatSession(UserInfo userInfo) {
        // Fields are stored first because the logout and login callbacks below read them later.
        this.userInfo = userInfo;
        this.userId = userInfo.getUserId();
        this.password = userInfo.getEasemobUserPassword();
        Log.e("CustomerServiceHelper", "isLoggedInBefore--" + ChatClient.getInstance().isLoggedInBefore());
        Log.e("CustomerServiceHelper", "userid--" + userId);
        Log.e("CustomerServiceHelper", "getCurrentUserName--" + ChatClient.getInstance().getCurrentUserName());
        Log.e("CustomerServiceHelper", "isConnected--" + EMClient.getInstance().isConnected());
        // Logged in and connected opens the chat at once; logged in but disconnected goes through
        // logoutThenLogin; never logged in needs a non-empty password, otherwise nothing opens.
        if (ChatClient.getInstance().isLoggedInBefore()) { //判断是否登录过
            if (ChatClient.getInstance().isConnected()) {
                openChat();
            } else {
                logoutThenLogin();
            }
        } else {
            if (password != null && password.length() > 0) {
                loginChatAndOpen(userId, password);
            }
        }
    }
}
