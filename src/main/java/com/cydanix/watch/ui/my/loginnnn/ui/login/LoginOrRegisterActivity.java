/*
 * Login screen offering phone login and WeChat login. onInitData builds a PhoneLoginView with its
 * PhoneLoginPresenter and subscribes to WeChat auth codes on the event bus. A tap on the WeChat
 * button sends an auth request; each code that arrives goes to the presenter, which either logs in
 * or, on one specific error code, calls openRegister. A successful login stores the user and
 * session and finishes with RESULT_OK, and any started activity that returns RESULT_OK closes this
 * one the same way.
 */
package com.cydanix.watch.ui.my.loginnnn.ui.login;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.RedPointManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.ui.my.phonelogin.PhoneLoginPresenter;
import com.cydanix.watch.ui.my.phonelogin.PhoneLoginView;
import com.cydanix.watch.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginOrRegisterActivity extends BaseMvpActivity<LoginOrRegisterPresenter> {
    private PhoneLoginView loginView;
    private CardView countyLayout;
    /**
     * Holds the hex extra from the launching intent; when it is present, this instance starts in
     * register mode with that value.
     */
    private String hexExtra;

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_register;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // A non-null hex extra switches the phone view out of login mode with that value, which is
        // how the instance started by openRegister opens.
        hexExtra = getIntent().getStringExtra("hex");
        countyLayout = (CardView) findViewById(R.id.layout_county);
        loginView = new PhoneLoginView(this);
        PhoneLoginPresenter phoneLoginPresenter = new PhoneLoginPresenter(loginView);
        loginView.setPresenter(phoneLoginPresenter);
        observeWechatCode();
        if (hexExtra != null) {
            loginView.setLoginMode(false);
            loginView.setExtraInfo(hexExtra);
        }

    }

    private void requestWechatAuth() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId, true);
        api.registerApp(WXEntryActivity.appId);
        if (api != null && api.isWXAppInstalled()) {
            // Send auth request to get WeChat authorization
            SendAuth.Req req = new SendAuth.Req();
            // The authorization code is not read here; this activity receives codes only through
            // the WX_CODE event observed in observeWechatCode.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }


    }


    public void onBindResult(UserInfo userInfo) {
    }

    private void observeWechatCode() {
        LiveEventBus
                .get()
                .with("com.cydanix.watch.event.WX_CODE", String.class)
                .observe(this, wxCodeObserver);
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public LoginOrRegisterPresenter createPresenter() {
        return new LoginOrRegisterPresenter();
    }

    /**
     * Each code posted on the WX_CODE event starts a WeChat login; a null code is passed on
     * unchanged.
     */
    private Observer<String> wxCodeObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String code) {
            getPresenter().loginWithWx(code);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获取当前手指触摸的坐标
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInside(countyLayout, ev)) {
                countyLayout.setVisibility(View.GONE);
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the view's window position with the event's getX and getY, which at the activity's
     * dispatchTouchEvent are measured from the window's top-left corner. For example, a 200×100
     * view at (40, 300) contains a touch at (100, 350) but not one at (100, 420), since
     * Rect.contains excludes the bottom edge at 400.
     */
    private boolean isTouchInside(View mView, MotionEvent ev) {
        int location[] = {0, 0};
        mView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标

        int left = location[0], //获取控件左上角的横坐标
                top = location[1],  //获取控件左上角的纵坐标
                bottom = top + mView.getHeight(), //获取控件下边的纵坐标
                right = left + mView.getWidth();  //获取控件右边的横坐标

        float mX = ev.getX(); //获取手指触摸点的横坐标
        float mY = ev.getY(); //获取手指触摸点的纵坐标

        Rect frame = new Rect(left, top, right, bottom);//根据四个点生成一个矩形框
        return frame.contains((int) mX, (int) mY); //判断这个矩形是否包含了手指触摸的坐标
    }


    private String formatServerUrl(String url) {
        return String.format(url, RemoteSource.getServerName());
    }

    /**
     * Opens the disclaimer screen on the privacy target, with H5UrlManager resolving the URL
     * template; goToDisclaimer2 does the same for the agreement target.
     */
    public void goToDisclaimer(View view) {
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer), H5UrlManager.getUrl("https://appweb%swatchapp.example/#/faq/Clause?target=privacy"));
    }

    public void goToDisclaimer2(View view) {
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer), H5UrlManager.getUrl("https://appweb%swatchapp.example/#/faq/Clause?target=agreement"));
    }

    /**
     * Switches the current phone view to register mode and also launches a new instance of this
     * activity with the hex extra under request code 11. When that instance finishes with
     * RESULT_OK, onActivityResult closes this one too.
     */
    public void openRegister(String hex) {
        loginView.setLoginMode(false);
        loginView.setExtraInfo(hex);
        Intent intent = new Intent(this, LoginOrRegisterActivity.class);
        intent.putExtra("hex", hex);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        loginView.release();
        super.onDestroy();
    }

    public void onPhoneError(String message) {

    }

    public void toFinish(View view) {
        finish();
    }


    /**
     * Called by the presenter after a WeChat login returns a user; it stores the session, then
     * closes with RESULT_OK.
     */
    public void onLoginResult(UserInfo userInfo) {
        onLoginSuccess(userInfo);
        setResult(RESULT_OK);
        finish();
    }


    public void toWXLogin(View view) {
        requestWechatAuth();
    }


    /**
     * A null user returns before anything is stored. Otherwise the token and user are cached
     * first, so every later step runs with the user already in UserInfoManager: binding the push
     * alias, resetting red-point counts, starting the SSE stream for the user id, publishing the
     * login-success event, and finally openAppInMarket.
     */
    protected void onLoginSuccess(UserInfo userInfo) {
        // login success
        if (userInfo == null) {
            return;
        }

        UserInfoManager.getInstance().loginByVerifyCode(userInfo.getToken());
        UserInfoManager.getInstance().setUserInfo(userInfo);
        PushHelper.bindAlias(userInfo);

        RedPointManager.getInstance().resetCounts();

        SSEHeres.getInstance().start(userInfo.getUserId());
        HighBusEvent.publishLoginSuccess();

        ActivityNavigator2.openAppInMarket(this);
    }

}
