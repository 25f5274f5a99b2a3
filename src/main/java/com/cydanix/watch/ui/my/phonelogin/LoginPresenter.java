/*
 * Holds the shared logic of the phone login screen: input checks, loading the area-code list,
 * requesting an SMS code and storing the session after login. A LoginView is passed in, and the
 * network callbacks check that it is still set, because detach clears it and cancels the shared
 * countdown when the screen goes away. A successful code request starts the singleton countdown,
 * whose ticks are forwarded to the view as labels such as "59S". Subclasses supply the actual
 * login and bind requests.
 */
package com.cydanix.watch.ui.my.phonelogin;

import android.os.Handler;
import android.util.Log;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.RedPointManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.CountryCode;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.my.login.CountDownManager;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteEmptyResponse;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public abstract class LoginPresenter {

    protected LoginView view;
    private CountDownManager.CountDownCallback countDownListener;

    private static final int PASSWORD_MIN_LENGTH = 6; //最短密码长度
    /**
     * A verification code must be exactly this many characters; see isVerifyCodeValid.
     */
    private static final int VERIFY_CODE_LENGTH = 4; //验证码长度

    public LoginPresenter(LoginView view) {
        this.view = view;
        // Built once here; if the view passed in is null the listener stays null.
        createCountDownListener();
    }

    /**
     * 点击登录按钮
     */
    public abstract void loginWithCode(LoginView.LoginParams params);

    /**
     * 绑定手机号码
     */
    public abstract void bindWithCode(LoginView.LoginParams params);

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        XLog.warnTagged("WatchDa", "beginCountDown");
        CountDownManager manager = CountDownManager.getInstance();
        // The callback is registered on the singleton before starting, so the first tick already
        // reaches this presenter.
        manager.addCallback(countDownListener);
        manager.startCountDown();
    }

    /**
     * 创建获取验证码的倒计时监听器
     */
    private void createCountDownListener() {
        if (!isViewAttached()) {
            return;
        }

        // Ticks are shown as the seconds followed by "S", e.g. 59 becomes "59S", and finishing
        // restores the fetch button; both check the view because ticks can arrive after detach.
        countDownListener = new CountDownManager.CountDownCallback() {
            @Override
            public void onTick(int seconds) {
                if (isViewAttached()) {
                    view.showCountDownSafely(seconds + "S");
                }
            }

            @Override
            public void onFinish() {
                if (isViewAttached()) {
                    view.resetCountDownButton();
                }
                XLog.debugTagged("LoginProcess", "CountDownTask: finished");
            }
        };
    }

    /**
     * 验证帐号是否合法，手机号码或邮箱地址，基于正则表达式
     *
     * @param account 待校验的手机号码/邮箱地址
     * @return 是否合法
     */
    public boolean isValidAccount(String account) {
        // Accepts the account if either the phone pattern or the email pattern matches.
        return StringUtils.isMobileNumber(account) || StringUtils.isEmail(account);
    }

    /**
     * 验证验证码的是否合法
     */
    public boolean isVerifyCodeValid(String verifyCode) {
        // Null is rejected; "1234" passes, while "123" and "12345" fail.
        return verifyCode != null && verifyCode.length() == VERIFY_CODE_LENGTH;
    }

    /**
     * 验证密码是否合法
     *
     * @param password 待验证的密码
     * @return 验证结果
     */
    public boolean isPasswordValid(String password) {
        // Letters and digits only, 6 to 12 of them: "abc123" passes, while "abc12" and "abc_123"
        // fail.
        return password != null && password.matches("^[0-9A-Za-z]{6,12}$");
    }


    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    /**
     * Starts as "11" and is replaced by the length value of whichever country the user picks in
     * LoginView.
     */
    private String areaType = "11";

    /**
     * 按规则校验手机号
     * @param phone 手机号
     * @param areatype 手机号规则（正则表达式）
     * @return 是否合法
     */
    public boolean isSameText(String phone, String areatype) {
        // The second argument is used as the pattern; LoginView passes the selected country's
        // rule.
        return StringUtils.matchesPattern(phone, areatype);
    }


    /**
     * 获取地区码
     */
    protected void loadAreaList() {
        Log.e("getAreaList", "--getAreaList");
        OnDataFetch onDataFetch = new OnDataFetch<RemoteListResponse<CountryCode>>() {
            @Override
            public void onSuccess(RemoteListResponse<CountryCode> coutryCodeResponse) {
                // Logs the number of entries received, or 0 when the data is null.
                Log.e("getAreaList", "--" + (coutryCodeResponse.getData() == null ? 0 : coutryCodeResponse.getData().size()));

                List<CountryCode> splashData = coutryCodeResponse.getData();
                if (!isViewAttached()) {
                    return;
                }
                // Null data leaves the view's current list unchanged.
                if (splashData != null) {
                    view.setCountryCodes(splashData);
                }
            }

            @Override
            public void onFail(NetError error) {
                Log.e("getAreaList", "--" + error.getMessage());
                if (!isViewAttached()) {
                    return;
                }
            }
        };

        // The request goes out 200 ms later through a Handler bound to the calling thread, which
        // therefore needs a Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EliService.getAreaList(onDataFetch, view.getLifecycleProvider());
            }
        }, 200);
    }

    /**
     * View是否仍然关联
     */
    protected boolean isViewAttached() {
        // Only a null check; detach sets the view to null.
        return view != null;
    }

    /**
     * 获取短信验证码
     */
    protected void sendVerifyCode(String account, String ticket, String randStr) {
        OnDataFetch<RemoteEmptyResponse> dataFetch = new OnDataFetch<RemoteEmptyResponse>() {
            @Override
            public void onSuccess(RemoteEmptyResponse response) {
                if (!LoginPresenter.this.isViewAttached()) {
                    return;
                }
                // A success response starts the countdown, shows a toast and closes the captcha
                // dialog; any other response only shows the failure text.
                if (response.isSuccess()) {
                    LoginPresenter.this.startCountDown();
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_fetch_code_success);
                    view.dismissCaptchaDialog();
                } else {
                    LoginPresenter.this.view.showError(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                view.showError(ZiApp.getInstance().getString(R.string.msg_fetch_code_fail));
            }
        };

        // The principal is the country code and phone joined by a hyphen, as built by LoginView,
        // e.g. "86-" followed by the typed digits.
        RequestParams params = new RequestParams()
                .putString("principal",account)
                .putString("ticket",ticket)
                .putString("randstr",randStr);
        RemoteSource.sendMessageCodeV2(params, dataFetch,view.getLifecycleProvider());
    }


    /**
     * 登录成功后保持登录状态
     */
    protected void saveLoginState(UserInfo userInfo) {
        // Null user info returns without touching any stored state or navigating.
        if (userInfo == null) {
            return;
        }
        // 登录成功
        UserInfoManager.getInstance().loginByVerifyCode(userInfo.getToken());
        UserInfoManager.getInstance().setUserInfo(userInfo);

        // 绑定推送别名
        PushHelper.bindAlias(userInfo);

        //重置红点状态数据
        RedPointManager.getInstance().resetCounts();

        // 开启消息服务
        SSEHeres.getInstance().start(userInfo.getUserId());

        HighBusEvent.publishLoginSuccess();

        // 登录成功后跳转到指定的页面
        ActivityNavigator2.openCustomerServiceOther(view.activity);
    }


    void detach() {
        // Stops the shared countdown first, then clears the view so that later callbacks return
        // early.
        CountDownManager.getInstance().cancelCountDown();
        view = null;
    }

}
