package com.cydanix.watch.ui.search.video.camera;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.VideoRecordView;

import java.io.File;

/**
 * Records a short watch video (press and hold, at most 10 s), plays it back in a loop, and uploads
 * it for the brand chosen before (extras BRAND_ID, BRAND_NAME, URL, COMMON_TYPE, VIDEO_ID). After
 * the upload the commit-finished page opens.
 */
public class TakeVideoActivity extends BaseMvpActivity<TakeVideoPresenter> {

    /** 视频总长 */
    private static final int RECORD_DURATION = 10000;

    private VideoRecordView videoRecordView;
    private ProgressBar recordProgress;
    private VideoView videoView;
    private CountDownTimer recordTimer;

    @Override
    public TakeVideoPresenter createPresenter() {
        return new TakeVideoPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_video;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        getPresenter().setBrand(getIntent().getStringExtra("BRAND_ID"), getIntent().getStringExtra("BRAND_NAME"));
        getPresenter().setSource(getIntent().getStringExtra("URL"), getIntent().getStringExtra("COMMON_TYPE"),
                getIntent().getStringExtra("VIDEO_ID"));
        videoRecordView = findViewById(R.id.cameraSurfaceView);
        recordProgress = findViewById(R.id.progressBarHorizontal);
        videoView = findViewById(R.id.videoView);
        recordProgress.setMax(RECORD_DURATION);
        showRecordingView();
        initTouchListener();
        findViewById(R.id.btnCloseTakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnReTake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reTake();
            }
        });
        findViewById(R.id.btnCommitVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(ZiApp.getInstance(), "正在上传视频");
                getPresenter().uploadVideo();
            }
        });
    }

    /**
     * Holding the record button records; lifting the finger, or the end of the 10 s countdown,
     * stops it and plays the video back.
     */
    private void initTouchListener() {
        findViewById(R.id.btnCircleTakePhoto).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    videoRecordView.startRecording();
                    videoRecordView.prepareVideo();
                    recordTimer = new CountDownTimer(RECORD_DURATION, 100) {
                        @Override
                        public void onTick(long remaining) {
                            recordProgress.setProgress((int) (RECORD_DURATION - remaining));
                        }

                        @Override
                        public void onFinish() {
                            recordProgress.setProgress(RECORD_DURATION);
                            finishRecording();
                        }
                    }.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    finishRecording();
                }
                // Returning true on ACTION_DOWN is what makes the view receive the ACTION_UP.
                return true;
            }
        });
    }

    private void finishRecording() {
        if (recordTimer == null) {
            return;
        }
        recordTimer.cancel();
        recordTimer = null;
        videoRecordView.stopRecording();
        playRecordedVideo();
    }

    /** 播放录制的视频，循环播放 */
    private void playRecordedVideo() {
        File file = videoRecordView.getVideoFile();
        if (file == null || !file.exists()) {
            ToastUtils.showToast(ZiApp.getInstance(), "录制视频失败");
            reTake();
            return;
        }
        getPresenter().setVideoPath(file.getAbsolutePath());
        showVideoResultLayout();
        videoView.setVideoPath(file.getPath());
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.start();
    }

    private void showVideoResultLayout() {
        findViewById(R.id.layoutVideoResult).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutRecordMenu).setVisibility(View.GONE);
        videoRecordView.setVisibility(View.GONE);
    }

    private void showRecordingView() {
        findViewById(R.id.layoutVideoResult).setVisibility(View.GONE);
        findViewById(R.id.layoutRecordMenu).setVisibility(View.VISIBLE);
        videoRecordView.setVisibility(View.VISIBLE);
    }

    /** 重新录制视频 */
    private void reTake() {
        // The listener is cleared first so that stopping playback cannot trigger a restart.
        videoView.setOnCompletionListener(null);
        videoView.stopPlayback();
        recordProgress.setProgress(0);
        showRecordingView();
        videoRecordView.resetRecorder();
    }

    void showUploading() {
        showLoadingDialogWithText(getString(R.string.tip_up_loading));
    }

    public void onUploadFinished(String watchVideoId) {
        dismissLoadingDialog();
        ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.tip_finished));
        ActivityNavigator.openCommitFinish(this, watchVideoId);
        finish();
    }

    /** The user stays on this screen to retake or retry. */
    public void onUploadFailed(String msg) {
        dismissLoadingDialog();
        ToastUtils.showToast(ZiApp.getInstance(), msg == null || msg.isEmpty() ? getString(R.string.tip_up_load_error) : msg);
    }

    @Override
    protected void onDestroy() {
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onLoadMore() {
    }
}
