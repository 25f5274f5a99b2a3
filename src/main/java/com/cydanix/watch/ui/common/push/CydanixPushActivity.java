/*
 * Turns a tapped push notification into navigation. onMessage reads the JSON "body" extra into a
 * MessageBody with Gson. If that parse throws, it decodes the text with
 * AgooFactory.parseEncryptedMsg and parses it again. dispatchMessage and handleMessageBody then
 * match the message's activity string against known screen class simple names and open that screen
 * with IDs, URL or title taken from the message's extra block. Anything unmatched opens the splash
 * screen.
 */
package com.cydanix.watch.ui.common.push;

import android.content.Intent;
import android.os.Bundle;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.MessageBody;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.module.community.ugc.UGCDetailActivity;
import com.cydanix.watch.ui.my.active.SimpleWebActivity;
import com.cydanix.watch.ui.my.active.SimpleWebFullActivity;
import com.cydanix.watch.ui.my.coin.MyCoinActivity;
import com.cydanix.watch.ui.transaction.hk.market.FengHKGoodListActivity;
import com.cydanix.zilib.util.common.StringUtils;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;

import org.android.agoo.control.AgooFactory;

public class CydanixPushActivity extends UmengNotifyClickActivity {

    private static String TAG = CydanixPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This only shows a layout; the routing work starts from onMessage, which the base class
        // calls for the clicked notification.
        setContentView(R.layout.activity_mipush);
    }

    @Override
    public void onMessage(Intent intent) {
        // The base class handles the click first, before any routing here starts.
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        MessageBody messageBody;
        try {
            // A malformed body makes Gson throw. The fallback treats the text as an encrypted
            // payload, so a second parse failure propagates out of onMessage.
            messageBody = new Gson().fromJson(body, MessageBody.class);
        } catch (Exception e) {
            e.printStackTrace();
            body = AgooFactory.parseEncryptedMsg(body);
            messageBody = new Gson().fromJson(body, MessageBody.class);
        }

        // Gson returns null for a null or empty body, so a notification without usable content
        // opens nothing.
        if (messageBody == null) {
            return;
        }

        dispatchMessage(messageBody);
    }

    private void dispatchMessage(MessageBody body) {
        if (body == null) {
            return;
        }
        // Only messages that name a target activity are routed by name; the rest go to the splash
        // screen.
        if(body.getBody().getActivity() != null){
            handleMessageBody(body);
        }else{
            ActivityNavigator2.openSplash(this);
        }
    }

    //mipush重写跳转规则
    private void handleMessageBody(MessageBody body){
        String act = body.getBody().getActivity();
        // Repeats the dispatchMessage check so the method also holds up when reached another way.
        if(act == null) {
            ActivityNavigator2.openSplash(this);   //打开默认页面
            return;
        }
        // contains() on the simple name lets a fully qualified name such as
        // "com.x.PGCDetailActivity" match as well as the bare name.
        if(act.contains(PGCDetailActivity.class.getSimpleName())){
            PGCDetailActivity.startPgcDetail(this,body.getExtra().getPGC_ID());
            finish();
        }
        else if(act.contains(UGCDetailActivity.class.getSimpleName())){
            ActivityNavigator2.openUgcDetailAt(this,body.getExtra().getUgcId(),0);
            finish();
        }
        else if(act.contains(FengHKGoodListActivity.class.getSimpleName())){
            final String tab_id = body.getExtra().getID_COMMON();
            final String brand_id= body.getExtra().getBRAND_ID();
            // With no brand ID the list opens on the tab alone; with one it is also filtered by
            // that brand.
            if(StringUtils.isEmpty(brand_id)){
                ActivityNavigator2.openFengHkGoodList(this, tab_id);
            }else {
                ActivityNavigator2.openFengHkGoodListByBrand(this,tab_id,brand_id);
            }
            finish();
        }
        else if(act.contains(SimpleWebFullActivity.class.getSimpleName()) || act.contains(SimpleWebActivity.class.getSimpleName())){
            final String url = body.getExtra().getURL();
            String title = body.getExtra().getTITLE();
            // Both web names share this branch. For example, "...SimpleWebFullActivity" gives true
            // and "...SimpleWebActivity" gives false.
            boolean fullScreen = act.contains(SimpleWebFullActivity.class.getSimpleName());
            ActivityNavigator2.openWeb(this, url, title, null, fullScreen);
            finish();
        }
        else if(act.contains(MyCoinActivity.class.getSimpleName())){
            PageLauncher.openMyCoin(this);
        }
        else {
            // Any activity string that matches no known screen class ends up here.
            ActivityNavigator2.openSplash(this);
        }
    }
}
