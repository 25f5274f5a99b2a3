/*
 * Older version of the finish screen. It plays the video from the "URL" intent extra on a loop
 * with TXVodPlayer, or shows a placeholder image when the extra is absent. The OK button, the
 * close action and the back key all open the main page as a new task. It uses no presenter, and
 * onDestroy stops the player and releases its view. CountDownHelper and formatCountDown support a
 * countdown label whose timer finishes the activity when it runs out.
 */
package com.cydanix.watch.ui.search.video.fillinfo.commit;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class CommitFinishActivityOld extends BaseMvpActivity {
    /**
     * Two days in milliseconds: 1000 × 60 × 60 × 24 × 2 = 172,800,000, which fits in int
     * arithmetic before it is widened to long.
     */
    private static final long COUNT_DOWN_MILLIS = 1000*60*60*24*2;
    /**
     * One tick per second.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private TXVodPlayer player;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_watch_finished_old;
    }

    private void openMainPage() {
        ActivityNavigator2.openMainNewTask(this);
    }

    private void bindOkButton() {
        ViewUtils2.setOnClick(findViewById(R.id.btnOK), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnOK) {
                    openMainPage();
                }
            }
        });
    }

    /**
     * Starts the two-day countdown shown in tvCountDown; when it ends, CountDownHelper finishes
     * this activity.
     */
    private void startCountDown() {
        TextView textView = (TextView) findViewById(R.id.tvCountDown);
        CountDownHelper countDownHelper = new CountDownHelper(this, COUNT_DOWN_MILLIS,
                COUNT_DOWN_INTERVAL, textView);
        countDownHelper.start();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("完善图库");

        String url = getIntent().getStringExtra("URL");

        // Only null counts as missing, so an empty string is still handed to the player.
        if (hasUrl(url)) {
            playWithTxPlayer(url);
        } else {
            // Without a video, the placeholder image takes the player's place.
            ViewUtils2.hide(findViewById(R.id.videoView));
            ViewUtils2.show(findViewById(R.id.ivTemp1));
        }

        bindOkButton();
    }

    public void closeActivity(View view) {
        openMainPage();
    }

    @Override
    protected void closePage() {
        openMainPage();
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Attaches a new player to the videoView, sets it to loop and starts playback at once.
     */
    private void playWithTxPlayer(String url) {
        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.videoView);
        player = new TXVodPlayer(this);
        player.setPlayerView(videoView);
        player.setLoop(true);
        videoView.setUseBeautyView(true);

        player.startPlay(url);
    }

    /**
     * Plays a local path with the platform VideoView and a media controller, making the view
     * visible first.
     */
    private void playWithVideoView(String path) {
        final VideoView videoView = (VideoView) findViewById(R.id.videoView);
        ViewUtils2.show(videoView);

        videoView.setVideoPath(path);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restart playback to loop the video
                videoView.start();
            }
        });
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        openMainPage();
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();

        TXCloudVideoView videoView = (TXCloudVideoView) findViewById(R.id.superPlayerView);

        // Any exception while stopping the player or destroying the view is logged and ignored, so
        // destruction carries on; this includes the case where no player was created.
        try {
            player.stopPlay(true);
            videoView.onDestroy();
        } catch (Exception e) {
            XLog.infoTagged("WatchDa", "TX播放器报错,先不管了.(也管不了)");
        }
    }

    /**
     * Takes seconds, not milliseconds; CountDownTextUpdater does the division.
     */
    String formatCountDown(long second) {
        return NumberUtils.DateFormatter.formatSeconds(second);
    }

    private boolean hasUrl(String url) {
        if (url != null) return true;
        else return false;
    }
}
