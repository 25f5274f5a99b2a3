/*
 * Hosts the chat fragment for one customer-service conversation and keeps the chat alive by
 * polling. onCreate reads the user, nickname and avatars from the intent extras, hands the same
 * extras to the fragment and starts a background thread. That thread sends the create-chat request
 * every three seconds while the screen is in the foreground. onPause and onResume switch the
 * polling off and on, and onDestroy interrupts the thread to end it. A static field exposes the
 * live instance between onCreate and onDestroy.
 */
package com.cydanix.watch.ui.common.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.watch.R;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class CustomerServiceActivity extends EaseBaseActivity {

    private static final String TAG = "CustomerServiceTAG";
    /**
     * Static handle to the running screen, set in onCreate and cleared in onDestroy.
     */
    public static CustomerServiceActivity current = null;

    private EaseChatFragment chatFragment;
    protected String fromAvatar;
    private String userId;
    private String nickName;
    private String avatar;

    public String getChatUserId() {
        return this.userId;
    }

    /**
     * Written by onPause/onResume on the main thread and read by the poll thread to skip requests
     * while the screen is not in front.
     */
    private boolean paused = false;
    private Thread pollThread;


    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }


    /**
     * Sends the create-chat request with no lifecycle binding and ignores both outcomes; the poll
     * thread calls it every three seconds.
     */
    void createChat() {

        OnDataFetch<RemoteResponse> fetch = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(RemoteResponse response) {


            }

            @Override
            public void onFail(NetError error) {
            }
        };
        EliService.myCreatChat(fetch, null);


    }


    void exitChat() {

        OnDataFetch<RemoteResponse> fetch = new OnDataFetch<RemoteResponse>() {

            @Override
            public void onSuccess(RemoteResponse response) {


            }

            @Override
            public void onFail(NetError error) {
            }
        };
        EliService.myExitChat(fetch, null);

    }

    @Override
    public void onBackPressed() {
        // Back is handed to the chat fragment instead of the activity's default handling.
        chatFragment.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_customer_service);
        initStatusBar();
        current = this;
        // These keys match the ones CustomerServiceHelper puts into the bundle in openChatView.
        userId = getIntent().getExtras().getString("userId");
        nickName = getIntent().getExtras().getString("userNickName");
        avatar = getIntent().getExtras().getString("avatar");
        fromAvatar = getIntent().getExtras().getString("from_avatar");

        this.chatFragment = new EaseChatFragment();

        // The fragment gets the whole extras bundle, so it sees the same keys as this activity.
        this.chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, this.chatFragment).commit();
        XLog.debugTagged(TAG, "toChatUsername:" + userId);
        //创建轮询
        pollThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs until interrupted; an interrupt that arrives during createChat leaves the
                // flag set, so the next sleep throws at once and the loop still ends.
                while (true) {
                    if (!paused) {
                        createChat();
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // 页面销毁时结束轮询
                        return;
                    }
                }
            }
        });
        pollThread.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        current = null;
        if (pollThread != null) {
            pollThread.interrupt();
            pollThread = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String newId = intent.getStringExtra("userId");
        // Same user: the intent is passed on to this screen. Different or missing user: this
        // screen closes and a fresh one starts with the new intent.
        if (userId.equals(newId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }
}
