/*
 * Runs the sign-in start screen, with two routes to a session. The login button and register text
 * both open LoginOrRegisterActivity for request code 11. The Wechat icon sends a Wechat auth
 * request, and the code comes back later as a WX_CODE event on LiveEventBus. loginCodeObserver
 * hands that code to StartLoginPresenter, which calls back onLoginSuccess or openLoginWithCode.
 * Either a RESULT_OK from the child screen or a Wechat login success sets RESULT_OK and finishes
 * this screen. Each clicked view is disabled at once, and onResume enables all four again.
 */
package com.cydanix.watch.ui.my.loginnnn.ui.start;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.PushHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.my.countrypicker.StartBgAdapter;
import com.cydanix.watch.ui.my.loginnnn.manger.ScollLinearLayoutManager;
import com.cydanix.watch.ui.my.loginnnn.ui.login.LoginOrRegisterActivity;
import com.cydanix.watch.wxapi.WXEntryActivity;
import com.cydanix.zilib.view.ViewUtils2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class StartLoginActivity extends BaseMvpActivity<StartLoginPresenter> implements View.OnClickListener {

    private Button loginButton;
    private ImageView wechatImage;
    private TextView registerText;
    private ImageView closeImage;
    private RecyclerView recyclerView;

    // 收到微信授权码后，未登录时发起登录
    private Observer<String> loginCodeObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            // Only exchanges the code while no token is stored, so code events that arrive once a
            // session exists are ignored.
            if (UserInfoManager.getInstance().isTokenEmpty()) {
                getPresenter().loginWithWechatCode(s);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_start;
    }

    /**
     * 初始化背景滚动列表
     */
    private void initBackgroundList() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(new StartBgAdapter(this));
        ScollLinearLayoutManager linearLayoutManager = new ScollLinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The target is Integer.MAX_VALUE / 2 = 1073741823, a very distant position, so the
        // background keeps scrolling; how far it really gets depends on StartBgAdapter's item
        // count.
        recyclerView.smoothScrollToPosition(Integer.MAX_VALUE / 2);
    }

    @Override
    protected void onRefresh() {

    }

    private void requestWechatAuth() {
        // Wechat login sends an auth request for the snsapi_userinfo scope. The code does not come
        // back here; it arrives through the WX_CODE event observed in observeWechatCode.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.appId, true);

        // The app is registered with Wechat before the install check, so registration happens even
        // when Wechat is missing.
        api.registerApp(WXEntryActivity.appId);

        if (api != null && api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            api.sendReq(req);
        } else {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    private void observeWechatCode() {
        // Uses this activity as the lifecycle owner, so delivery of the code follows this screen's
        // lifecycle.
        LiveEventBus.
                get()
                .with("com.cydanix.watch.event.WX_CODE", String.class)
                .observe(this, loginCodeObserver);
    }

    private void initViews() {
        loginButton = (Button) findViewById(R.id.btn_login);
        wechatImage = (ImageView) findViewById(R.id.img_wechat);
        registerText = (TextView) findViewById(R.id.txt_register);
        closeImage = (ImageView) findViewById(R.id.img_close);

        loginButton.setOnClickListener(this);
        wechatImage.setOnClickListener(this);
        registerText.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        initBackgroundList();

        // debug工具
        ViewUtils2.setOnClick(findViewById(R.id.img_debug), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartLoginActivity.this, DebugActivity.class));
            }
        });
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The code observer is registered before the views, so it is already listening before the
        // Wechat icon can be tapped.
        observeWechatCode();
        initViews();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Called by the presenter after a Wechat login returns non-null user info; it stores the
     * session and reports success to the caller.
     */
    public void onLoginSuccess(UserInfo userInfo) {
        saveUserSession(userInfo);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called when the Wechat login fails with code E10003; the server's error message travels as
     * the "hex" extra, under the same request code 11 the buttons use.
     */
    public void openLoginWithCode(String hex) {
        Intent intent = new Intent(this, LoginOrRegisterActivity.class);
        intent.putExtra("hex", hex);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any RESULT_OK closes this screen and passes RESULT_OK
        // upward.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Disabling the tapped view blocks double taps that would open the next screen twice;
        // onResume turns it back on.
        view.setEnabled(false);
        switch (view.getId()) {
            case R.id.btn_login:
                // Login and register both open the same activity with no extras.
                startActivityForResult(new Intent(this, LoginOrRegisterActivity.class), 11);
                break;
            case R.id.img_wechat:
                requestWechatAuth();
                break;
            case R.id.txt_register:
                startActivityForResult(new Intent(this, LoginOrRegisterActivity.class), 11);
                break;
            case R.id.img_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils2.setEnabled(findViewById(R.id.btn_login), true);
        ViewUtils2.setEnabled(findViewById(R.id.img_wechat), true);
        ViewUtils2.setEnabled(findViewById(R.id.txt_register), true);
        ViewUtils2.setEnabled(findViewById(R.id.img_close), true);
    }

    @Override
    public StartLoginPresenter createPresenter() {
        return new StartLoginPresenter();
    }

    /**
     * 保存用户登录信息
     */
    protected void saveUserSession(UserInfo userInfo) {
        // A null userInfo saves nothing. The order of steps is: store the token, store the user
        // info, bind the push alias, publish the login event, then open the app market.
        if (userInfo != null) {
            UserInfoManager.getInstance().loginByVerifyCode(userInfo.getToken());
            UserInfoManager.getInstance().setUserInfo(userInfo);
            PushHelper.bindAlias(userInfo);
            HighBusEvent.publishLoginSuccess();
            ActivityNavigator2.openAppInMarket(this);
        }
    }
}
