/*
 * Plays one video in a Tencent SuperPlayerView, with static launchers that pick this activity or
 * MyVideoPlayActivity from AppConfig. On init it binds views, shows or hides the no-wifi overlay
 * for the current network, then hands the launching intent to PgcVideoPresenter. startPlayer
 * builds playerModel from a URL and, on Wi-Fi, starts playback after 200 ms; otherwise playback
 * waits for the play button, which calls playVideo. Lifecycle methods pause, resume and release
 * the player and report page time to MobclickAgent, while the SuperPlayerView callbacks decide on
 * quit whether to finish or go to the home screen.
 */
package com.cydanix.watch.module.community.pgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.debug.AppConfig;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.zilib.util.network.NetworkUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;

/**
 * playerView and playerModel stay null until initPlayer runs, which is why the lifecycle methods
 * check playerView for null before touching it.
 */
public class VideoPlayActivity extends BaseMvpActivity<PgcVideoPresenter> implements SuperPlayerView.PlayerViewCallback {
    private static final String TAG = "VideoPlayActivity"; // as log tag
    private ImageView playButton, closeButton;
    private SuperPlayerView playerView;
    private String videoUrl;
    private SuperPlayerModel playerModel;
    private TextView noWifiWarn;
    private View noWifiLayout;

    @Override
    protected void applyTheme() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        playButton = (ImageView) findViewById(R.id.ivVideoPlayBtn);
        closeButton = (ImageView) findViewById(R.id.ivVideoPlayCloseBtn);
        noWifiLayout = findViewById(R.id.ivNoWifiVideoPlayLayout);
        noWifiWarn = (TextView) findViewById(R.id.tvNoWifiWarn);
        initNoWifiLayout();
        // The intent goes to the presenter only after every view is bound, because the playback
        // path uses playButton, noWifiLayout and closeButton.
        getPresenter().handleIntent(getIntent());
    }

    /**
     * Shows or hides the no-wifi warning overlay depending on the network.
     */
    private void initNoWifiLayout() {
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        if (isWifi) {
            noWifiWarn.setVisibility(View.GONE);
            // On Wi-Fi: no warning text and no rounded black background behind the play button.
            noWifiLayout.setBackground(null);
        } else {
            noWifiWarn.setVisibility(View.VISIBLE);
            noWifiLayout.setBackgroundResource(R.drawable.bg_black_round);
        }
    }

    /**
     * 通过 PGC ID 启动视频播放页
     *
     * @param act activity
     * @param id pgc id
     */
    public static void startForPgc(Activity act, String id) {
        Intent intent;
        // The flag is read on each call, so the chosen class follows the current AppConfig setting
        // rather than one fixed when the app started.
        if (AppConfig.isUseQqPlayer()) {
            intent = new Intent(act, VideoPlayActivity.class);
        } else {
            intent = new Intent(act, MyVideoPlayActivity.class);
        }
        // A PGC launch carries only the "PGC_ID" extra, and startWithUrl carries only "URL".
        intent.putExtra("PGC_ID", id);
        act.startActivity(intent);
    }

    /**
     * 通过 video url 启动视频播放页
     *
     * @param act activity
     * @param url video url
     */
    public static void startWithUrl(Activity act, String url) {
        Intent intent;
        if (AppConfig.isUseQqPlayer()) {
            intent = new Intent(act, VideoPlayActivity.class);
        } else {
            intent = new Intent(act, MyVideoPlayActivity.class);
        }
        intent.putExtra("URL", url);
        act.startActivity(intent);
    }

    void startPlayer(String url) {
        initPlayer(url);
        // 连着WiFi时直接自动播放
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        if (isWifi) {
            // On Wi-Fi playing starts on its own after 200 ms. playVideo uses playerView and
            // playerModel, so initPlayer above must run first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo(playButton);
                }
            }, 200);
        }

        //非DEBUG状态下 重置窗口亮度
        if (!DebugActivity.debugEnabled) {
            // Outside debug mode the window brightness override is cleared so the player follows
            // the system brightness.
            resetWindowBrightness();
        }
    }

    private void resetWindowBrightness() {
        try {
            int value = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Window mWindow = getWindow();
            WindowManager.LayoutParams mWindowLayoutParams = mWindow.getAttributes();
            // Both branches set BRIGHTNESS_OVERRIDE_NONE, so the window follows the system
            // brightness whatever the stored value is. If the setting cannot be read, the
            // exception skips setAttributes and the window keeps its current brightness.
            if (value == -1) {
                mWindowLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            } else {
                mWindowLayoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            }
            mWindow.setAttributes(mWindowLayoutParams);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void initPlayer(String url) {

        // The player view is looked up here rather than in onInitData, so it stays null until a
        // URL arrives.
        playerView = (SuperPlayerView) findViewById(R.id.superPlayerView);
        playerModel = new SuperPlayerModel();
        playerModel.videoURL = url;
        playerModel.title = "";
    }

    public void showLoadFailAndFinish() {
        ToastUtils.showToast(ZiApp.getInstance(), "加载视频失败");
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // for statistics
        MobclickAgent.onPageEnd(VideoPlayActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
        if (playerView != null) {
            XLog.infoTagged(TAG, "onPause state :" + playerView.getPlayState());
            // The player keeps running through onPause when it is in play mode 3; in every other
            // mode it is paused.
            if (playerView.getPlayMode() != 3) {
                playerView.onPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // for statistics
        MobclickAgent.onPageStart(VideoPlayActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
        // The player resumes only when its play state is 1. If it is in mode 3, it is then
        // switched back to mode 1.
        if(playerView != null&&playerView.getPlayState() == 1) {
            XLog.infoTagged(TAG, "onResume state :" + playerView.getPlayState());
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // release player
            if (playerView != null) {
                // release is always called, but resetPlayer is skipped in mode 3, matching
                // onPause, which also leaves mode 3 alone.
                playerView.release();
                if (playerView.getPlayMode() != 3) {
                    playerView.resetPlayer();
                }
            }
        } catch (Exception ex) {
            XLog.infoTagged("WatchDa", "TX播放器报错,先不管了.(也管不了)");
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public PgcVideoPresenter createPresenter() {
        return new PgcVideoPresenter();
    }

    ///////////////////////////////////////////////////////////////////////////
    // SuperPlayerView CALLBACK
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onQuit(int playMode) {
        XLog.debugTagged(TAG, "onQuit", new Object[0]);
        // In mode 3 the player is reset and the activity closes. In mode 1 with play state 1, the
        // user is sent to the home screen and this activity stays alive. In mode 1 with any other
        // state, it resets and closes. Any other mode does nothing.
        if (playMode == 3) {
            playerView.resetPlayer();
            finish();
        } else if (playMode == 1) {
            if (playerView.getPlayState() == 1) {
                // 回到桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                // The home intent needs FLAG_ACTIVITY_NEW_TASK to start the launcher in its own
                // task.
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            } else {
                playerView.resetPlayer();
                finish();
            }
        }
    }

    @Override
    public void hideViews() {
        XLog.debugTagged(TAG, "hideViews", new Object[0]);
        // The close button hides and shows together with the player's own controls, through these
        // callbacks.
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void showViews() {
        XLog.debugTagged(TAG, "showViews", new Object[0]);
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * 事件: 播放按钮点击
     *
     * @param v v
     */
    public void playVideo(View v) {
        // 隐藏无wifi层
        noWifiLayout.setVisibility(View.GONE);
        // start play
        playerView.setPlayerViewCallback(this);
        playerView.playWithMode(playerModel);
    }

    /**
     * 事件: 退出按钮点击
     *
     * @param v v
     */
    public void close(View v) {
        // finish() leads to onDestroy, which releases the player.
        finish();
    }


}
