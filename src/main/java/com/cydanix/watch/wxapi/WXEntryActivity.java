package com.cydanix.watch.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.zilib.ui.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's callback screen (the SDK requires it in {package}.wxapi). It has no layout: it hands
 * the authorisation code of a WeChat login to the login screens through the WX_CODE event and
 * closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The WeChat open-platform app id this app is registered under. */
    public static String appId = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, appId, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    /**
     * A successful login sends the code; a cancel or a denial shows a toast. Other responses
     * (such as a share result) only close the screen.
     */
    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                LiveEventBus.get().with("com.cydanix.watch.event.WX_CODE", String.class)
                        .setValue(((SendAuth.Resp) resp).code);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtils.showToast(ZiApp.getInstance(), "已取消微信登录");
            } else {
                ToastUtils.showToast(ZiApp.getInstance(), "微信授权失败");
            }
        }
        finish();
    }
}
