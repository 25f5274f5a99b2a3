/*
 * Plays one video whose URL arrives as the intent extra "URL", which launch sets and readVideoUrl
 * reads into a SuperPlayerModel during onCreate. Playback starts through playVideo, either from
 * playButton or automatically after 200 ms when Wi-Fi is already connected; a warning overlay is
 * shown otherwise. The lifecycle methods forward resume, pause and release to the SuperPlayerView,
 * with play mode 3 and play state 1 changing what they do. The player's callbacks toggle the close
 * button and decide on quit whether to finish or go to the home screen, while MobclickAgent
 * records page analytics.
 */
package com.cydanix.watch.community.pgc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.debug.DebugActivity;
import com.cydanix.zilib.util.network.NetworkUtils;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends AppCompatActivity implements SuperPlayerView.PlayerViewCallback{

    private static final String LOG_TAG = "VideoPlayActivity";
    private SuperPlayerView playerView;
    private SuperPlayerModel playerModel;

    private ImageView playButton;
    private ImageView closeButton;
    private TextView noWifiWarn;
    private View noWifiLayout;

    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        playButton = (ImageView) findViewById(R.id.ivVideoPlayBtn);
        closeButton = (ImageView) findViewById(R.id.ivVideoPlayCloseBtn);
        noWifiLayout = findViewById(R.id.ivNoWifiVideoPlayLayout);
        noWifiWarn = (TextView) findViewById(R.id.tvNoWifiWarn);

        // This needs only the views found above, so it can run before the player is set up.
        updateNoWifiViews();

        // Order matters: initPlayer copies videoUrl into the model, so calling it first would
        // leave the model's URL null.
        readVideoUrl();
        initPlayer();

        if (NetworkUtils.isWifiConnected(this)) {
            // 如果原来就是WIFI状态,稍作延迟后自动播放
            new Handler().postDelayed(new Runnable() {@Override public void run() { playVideo(playButton); }}, 200);
        }
        Log.i(LOG_TAG, "onCreate");

        // The static DebugActivity.debugMode flag skips the window brightness change.
        if (!DebugActivity.debugMode) {
            adjustScreenBrightness();
        }
    }

    /**
     * A missing brightness setting raises SettingNotFoundException, which is printed and leaves
     * the window attributes unchanged.
     */
    private void adjustScreenBrightness() {
        try {
            int systemBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
            Window window = getWindow();
            //Get the current window attributes
            WindowManager.LayoutParams layoutpars = window.getAttributes();
            //Set the brightness of this window
            if (systemBrightness == -1) {
                layoutpars.screenBrightness = -1f;
            } else {
                layoutpars.screenBrightness = -1f;
            }
            //Apply attribute changes to this window
            window.setAttributes(layoutpars);
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Wi-Fi check happens only here, called once from onCreate, so later network changes do
     * not update the overlay.
     */
    private void updateNoWifiViews() {
        if (NetworkUtils.isWifiConnected(this)) {
            noWifiWarn.setVisibility(View.GONE);
            noWifiLayout.setBackground(null);
        } else {
            noWifiWarn.setVisibility(View.VISIBLE);
            noWifiLayout.setBackgroundResource(R.drawable.bg_black_round);
        }
    }

    private void readVideoUrl() {
        Intent intent = getIntent();
        // This is null if the extra is absent; launch always supplies it.
        videoUrl =  intent.getStringExtra("URL");
    }

    private void initPlayer() {
        playerView = (SuperPlayerView)findViewById(R.id.superPlayerView);

        playerModel = new SuperPlayerModel();
        playerModel.videoURL = videoUrl;
        playerModel.title = "";

    }

    /**
     * The callback is registered here rather than in initPlayer, so hideViews, showViews and
     * onQuit can only arrive after the first play. The overlay is hidden whether or not Wi-Fi is
     * connected.
     */
    public void playVideo(View view) {
        noWifiLayout.setVisibility(View.GONE);
        playerView.setPlayerViewCallback(this);
        playerView.playWithMode(playerModel);
    }

    public void close(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls are paired across onResume and onPause and keyed by the
        // simple class name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);
        // The player resumes only when its state is 1, and a mode of 3 is then requested back to
        // mode 1.
        if (playerView.getPlayState() == 1) {
            Log.i(LOG_TAG, "onResume state :" + playerView.getPlayState());
            playerView.onResume();
            if (playerView.getPlayMode() == 3) {
                playerView.requestPlayMode(1);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        Log.i(LOG_TAG, "onPause state :" + playerView.getPlayState());
        // In mode 3 the player is not paused, so playback continues while the activity is paused.
        if (playerView.getPlayMode() != 3) {
            playerView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Release comes before the mode check; any exception from either step is swallowed and
            // logged under a different tag.
            playerView.release();
            if (playerView.getPlayMode() != 3) {
                playerView.resetPlayer();
            }
        }catch (Exception e) {
            Log.i("WatchDa", "TX播放器报错,先不管了.(也管不了)");
        }
    }

    /**
     * The extra key "URL" must match the one readVideoUrl reads.
     */
    public static void launch(Activity activity, String videoURLStr) {

        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("URL", videoURLStr);
        activity.startActivity(intent);
    }


    @Override
    public void hideViews() {
        Log.d(LOG_TAG, "hideViews");
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void showViews() {
        Log.d(LOG_TAG, "showViews");
        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onQuit(int type) {
        Log.d(LOG_TAG, "onQuit");
        // Type 3 resets and finishes; type 1 with play state 1 sends the user home and keeps this
        // activity alive, and otherwise resets and finishes; any other type does nothing.
        if (type == 3) {
            playerView.resetPlayer();
            finish();
        } else if (type == 1) {
            if (playerView.getPlayState() == 1) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            } else {
                playerView.resetPlayer();
                finish();
            }
        }
    }
}
