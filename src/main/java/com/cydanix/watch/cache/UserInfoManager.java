package com.cydanix.watch.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.UserInfo;
import com.google.gson.Gson;

/**
 * The session of the signed-in user: the token that RemoteSource sends, the user info and the
 * shop certificate, kept in SharedPreferences so that they outlive the process. An empty token
 * means nobody is signed in.
 */
public class UserInfoManager {

    private static final String PREFS_NAME = "user_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_MALL_CERTIFICATE = "mall_certificate";

    private static UserInfoManager instance;

    private final SharedPreferences prefs;
    private String token;
    private UserInfo userInfo;
    private String mallCertificate;
    private String appName;
    private String watchCommunity;
    private String handCommunity;

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager(ZiApp.getInstance());
        }
        return instance;
    }

    private UserInfoManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        token = prefs.getString(KEY_TOKEN, "");
        userInfo = new Gson().fromJson(prefs.getString(KEY_USER_INFO, null), UserInfo.class);
        mallCertificate = prefs.getString(KEY_MALL_CERTIFICATE, "");
    }

    public void saveToken(String token) {
        this.token = token == null ? "" : token;
        prefs.edit().putString(KEY_TOKEN, this.token).apply();
    }

    /**
     * Signs in with the token a login by SMS code returned.
     */
    public void loginByVerifyCode(String token) {
        saveToken(token);
    }

    public void loginWithToken(String token) {
        saveToken(token);
    }

    /**
     * Reads the token again from storage.
     */
    public String reloadToken() {
        token = prefs.getString(KEY_TOKEN, "");
        return token;
    }

    /**
     * The token as the Authorization header carries it.
     */
    public String getAuthToken() {
        return token;
    }

    public boolean isTokenEmpty() {
        return TextUtils.isEmpty(token);
    }

    public boolean isLoggedOut() {
        return isTokenEmpty();
    }

    /**
     * Null while no user info was stored.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        saveUserInfoToLocal();
    }

    /**
     * Stores the current user info, after a caller changed it in place.
     */
    public void saveUserInfoToLocal() {
        prefs.edit().putString(KEY_USER_INFO, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    public boolean isCurrentUser(String userId) {
        return userInfo != null && userId != null && userId.equals(userInfo.getUserId());
    }

    /**
     * Drops the local session: token, user info and shop certificate.
     */
    public void logout() {
        token = "";
        userInfo = null;
        mallCertificate = "";
        prefs.edit().remove(KEY_TOKEN).remove(KEY_USER_INFO).remove(KEY_MALL_CERTIFICATE).apply();
    }

    public void saveMallCertificate(String certificate) {
        this.mallCertificate = certificate == null ? "" : certificate;
        prefs.edit().putString(KEY_MALL_CERTIFICATE, this.mallCertificate).apply();
    }

    public String getMallCertificate() {
        return mallCertificate;
    }

    /**
     * The shop certificate, which saveMallCertificate stores.
     */
    public String getShopCertificate() {
        return mallCertificate;
    }

    /**
     * Latest version name, from the system parameters.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Latest version code, from the system parameters.
     */
    public void setWatchCommunity(String watchCommunity) {
        this.watchCommunity = watchCommunity;
    }

    /**
     * Download address of the app, from the system parameters.
     */
    public void setHandCommunity(String handCommunity) {
        this.handCommunity = handCommunity;
    }

    public String getHandCommunity() {
        return handCommunity;
    }
}
