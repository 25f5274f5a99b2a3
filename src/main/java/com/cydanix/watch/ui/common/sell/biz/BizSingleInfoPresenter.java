/*
 * Presenter for BizSingleInfoActivity. It loads the merchant quote through EliService after a 200
 * ms delay and pushes the result or error back to the view. It sends a possibly multipart SMS,
 * with toasts on the sent and delivered broadcasts. It also copies a WeChat ID to the clipboard
 * before asking the view to show its dialog. loadBizInfo and copyWechatAndShowDialog check
 * isViewAttached; sendSms relies on the view being attached.
 */
package com.cydanix.watch.ui.common.sell.biz;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.PublishBizSingleInfoBean;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;

/**
 * 商家出售卖表
 */


public class BizSingleInfoPresenter extends BasePresenter<BizSingleInfoActivity> {

    private static final String TAG = "BizSingleInfoPresenter";

    /**
     * Called only from copyWechatAndShowDialog after its attachment check, so getView() is
     * non-null here.
     */
    private void copyToClipboard(String wechat_id){
        ClipboardManager cm = (ClipboardManager)getView().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", wechat_id);
        // 把数据集设置到剪贴版
        cm.setPrimaryClip(clipData);
    }

    void loadBizInfo(final String bizId, final String prePriceId){
        // When detached, neither the loading dialog nor the request is started.
        if (!isViewAttached()) {
            return;
        }
        // The spinner is shown before the delay, so it covers both the 200 ms wait and the
        // request.
        getView().showLoading();
        final OnDataFetch<RemoteResponse<PublishBizSingleInfoBean>> callback = new OnDataFetch<RemoteResponse<PublishBizSingleInfoBean>>() {
            @Override
            public void onSuccess(RemoteResponse<PublishBizSingleInfoBean> result) {

                XLog.debugTagged(TAG, "RemoteResponse:" + result.getData());
                PublishBizSingleInfoBean bean = result.getData();
                // The view may detach while the request runs; in that case the result is dropped
                // without touching UI.
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().setBizInfo(bean);
                }
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
                if (isViewAttached()) {
                    getView().hideLoading();
                    // Failures surface only as a toast carrying the NetError message; the loading
                    // dialog is hidden first.
                    ToastUtils.showToast(getView(), error.getMessage());
                }
            }
        };
        final RequestParams params = new RequestParams();
        // Only the quote ID goes into the parameters; bizId is passed to the service call
        // separately.
        params.putString("bizPrePriceInfoId",prePriceId);

        //延迟请求网络获取报价信息
        Handler handler=new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                //execute the task
                if (!isViewAttached()) return;
                // bindToLifecycle ties the request to the activity's lifecycle.
                EliService.getBizInfoFromPublish(bizId, params, callback, getView().bindToLifecycle());
            }
        }, 200);

    }

    public void sendSms(String phone, String content){

        // Each call registers two new receivers on the activity. One is for the sent broadcast and
        // one for the delivered broadcast, and both use broadcast PendingIntents with request code
        // 0.
        SmsManager smsManager = SmsManager.getDefault();
        String sent = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(sent);

        /*Create Pending Intents*/
        PendingIntent sentPI = PendingIntent.getBroadcast(
                getView(), 0, sentIntent, 0);

        /* Register for SMS send action */
        getView().registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String result = "";

                // Only RESULT_OK produces a toast; any failure code is silent.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        result = "短信发送成功";
                        Toast.makeText(getView(), result, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }, new IntentFilter(sent));


        /* Register for Delivery event */
        String delivered = "DELIVERED_SMS_ACTION";
        Intent deliveredIntent = new Intent(delivered);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(
                getView(), 0, deliveredIntent, 0);
        getView().registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {


                // This toast is shown whenever the delivered broadcast arrives, without checking a
                // result code.
                Toast.makeText(getView(), "收信人已经成功接收",
                        Toast.LENGTH_SHORT).show();


            }
        }, new IntentFilter(delivered));

        /*Send SMS*/

        ArrayList<String> messages = smsManager.divideMessage(content);

        // divideMessage splits long text into parts. For example, a 100-character Chinese message
        // becomes two parts. Each part is sent with the same sent and delivered intents, so the
        // toasts can repeat.
        for (String message : messages) {
            smsManager.sendTextMessage(phone, null, message, sentPI, deliveredPI);
        }
    }

    /**
     * The ID is copied before the dialog appears, so it is ready to paste once WeChat opens.
     */
    void copyWechatAndShowDialog(String wechatId){
        if (!isViewAttached()) {
            return;
        }
        copyToClipboard(wechatId);
        getView().showWeChatDialog();
    }
}
