/*
 * Records a video while the user holds the circular button. It then loops playback of the
 * recording and lets the user retake, close or upload through TakeVideoPresenter. Pressing starts
 * the recorder and a countdown of recordDuration whose end stops recording. Releasing stops
 * recording, switches to the result layout and plays the file. Upload progress appears in one
 * reused loadingDialog through showProgress. onUploadFinished and onUploadFailed each hold the
 * final state for 1000 ms before hiding it, and the finished path then navigates to the commit
 * screen.
 */
package com.cydanix.watch.ui.search.video.camera;

import android.app.Dialog;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.CountDownProgressBar;
import com.cydanix.watch.base.ui.views.LoadingDialog;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.ui.VideoRecordView;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.util.common.NumberUtils.ProgressFormatter;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

import java.io.File;

public class TakeVideoActivity extends BaseMvpActivity {

    private final static String TAG = "TakeVideoActivity";
    private VideoRecordView videoRecordView;
    private CountDownProgressBar circleProgressBar;
    private View takePhotoButton;
    private QMUIProgressBar horizontalProgressBar;

    /**
     * 视频总长
     */
    private int recordDuration = 10000;

    /**
     * Created once in initLoadingDialog and reused for every upload: hideLoading only hides it,
     * and onDestroy dismisses it.
     */
    private Dialog loadingDialog;


    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_video;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();

    }

    /**
     * The casts to TakeVideoPresenter in playRecordedVideo and commitVideo depend on this
     * delegation to newPresenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    void initViews() {
        videoRecordView = (VideoRecordView) findViewById(R.id.cameraSurfaceView);
        circleProgressBar = (CountDownProgressBar) findViewById(R.id.btnCircleProgress);
        takePhotoButton = findViewById(R.id.btnCircleTakePhoto);
        horizontalProgressBar = (QMUIProgressBar) findViewById(R.id.progressBarHorizontal);

        // Has to run after videoRecordView is assigned, because showRecordingView sets its
        // visibility.
        showRecordingView();//显示buttons的界面

        // loadingDialog must exist before any showProgress, hideLoading or onDestroy call, all of
        // which use it without a null check.
        initLoadingDialog();//初始化加载转圈
        initTouchListener();//TouchListener
    }

    /**
     * 初始化Touch Listener
     */
    void initTouchListener() {
        //通过手指拿开来模拟停止拍摄视频
        circleProgressBar.setOnTouchListener(new View.OnTouchListener() {
            private float touchDownX;
            private float touchDownY;
            Rect hitRect = new Rect();
            boolean touchable = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press, startRecording is called before prepareVideo, and the
                        // countdown starts in the same step.
                        videoRecordView.startRecording();
                        videoRecordView.prepareVideo();
                        Log.d(TAG, "ACTION_DOWN");
                        // If the finger stays down for the whole countdown, onFinish stops
                        // recording first. The later ACTION_UP still calls stopRecording again and
                        // then plays the file.
                        circleProgressBar.start(recordDuration, new CountDownProgressBar.OnFinishListener() {
                            @Override
                            public void onFinish() {
                                //倒计时结束时停止拍摄
                                Log.d(TAG, "btnCircleProgress finish");
                                videoRecordView.stopRecording();
                            }
                        });
                        break;
                    // Release stops recording, plays the result and resets the circle. Any other
                    // action, such as a move, falls to default and is ignored.
                    case MotionEvent.ACTION_UP:
                        videoRecordView.stopRecording();
                        //直接把录制的视频播放出来
                        playRecordedVideo();
                        //重置小圆圈的按钮
                        circleProgressBar.stop();
                        Log.d(TAG, "ACTION_UP:finish record");
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN. Android sends the rest of a gesture,
                // including ACTION_UP, only to a view that consumed its down event.
                return true;
            }
        });

    }

    /**
     * 添加加载界面/上传界面
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        // Taps outside cannot close the dialog while an upload is shown.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(R.layout.loading_dialog_progress);
    }

    /**
     * 播放录制的视频
     */
    private void playRecordedVideo() {
        //显示播放界面
        showVideoResultLayout();
        VideoView videoView = (VideoView) findViewById(R.id.videoView);

        //播放录制的视频，循环播放
        File file = videoRecordView.getVideoFile();
        // showVideoResultLayout has already run, so a null file leaves the result layout showing
        // with nothing playing, after a toast.
        if (file == null) {
            ToastUtils.show(getApplicationContext(), "录制视频失败");
            return;
        } else {
            // The file's absolute path is stored in the presenter here, and commitVideo later
            // calls uploadVideo without passing any path.
            ToastUtils.show(getApplicationContext(), "循环播放视频");
            ((TakeVideoPresenter) getPresenter()).setVideoPath(file.getAbsolutePath());
        }
        Log.d(TAG, "Vidro: " + file.getAbsolutePath());
        videoView.setVideoPath(videoRecordView.getVideoFile().getPath());
        videoView.setMediaController(new MediaController(this));
        //循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.start();
    }

    /**
     * 显示录制好的视频结果后界面
     */
    private void showVideoResultLayout() {
        findViewById(R.id.layoutVideoResult).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutRecordMenu).setVisibility(View.GONE);
        videoRecordView.setVisibility(View.GONE);
    }

    /**
     * 显示录制视频界面
     */
    private void showRecordingView() {
        findViewById(R.id.layoutVideoResult).setVisibility(View.GONE);
        findViewById(R.id.layoutRecordMenu).setVisibility(View.VISIBLE);
        videoRecordView.setVisibility(View.VISIBLE);

        //右上角显示动态GIF
        ImageView ivGiF = (ImageView) findViewById(R.id.ivTopRightView);
        // RESOURCE caches the decoded resource on disk rather than the source data. The GIF is
        // loaded again on every showRecordingView call, including after reTake.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getApplicationContext())
                .load("file:///android_asset/test.gif")
                .apply(requestOptions)
                .into(ivGiF);
    }

    /**
     * 关闭界面
     */
    public void closeActivity(View view) {
        finish();
    }

    /**
     * 重新录制视频
     */
    public void reTake(View view) {
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // The listener is cleared before stopping so the loop set in playRecordedVideo cannot
        // start playback again.
        videoView.setOnCompletionListener(null);
        videoView.pause();
        videoView.stopPlayback();
        // Resets the horizontal bar and switches back to the recording layout before resetting the
        // recorder, so the next press starts from a cleared state.
        horizontalProgressBar.setProgress(0);
        showRecordingView();
        videoRecordView.resetRecorder();
    }

    /**
     * 确认上传分析视频
     */
    public void commitVideo(View view) {
        ToastUtils.show(getApplicationContext(), "正在上传视频");
        ((TakeVideoPresenter) getPresenter()).uploadVideo();
    }

    void showProgress(int progress) {
        loadingDialog.show();
        ((TextView) loadingDialog.findViewById(R.id.tvLoadingProgress)).setText(ProgressFormatter.format(progress));
        ((QMUIProgressBar) loadingDialog.findViewById(R.id.loadingProgressBar)).setProgress(progress);
        TextView textView = loadingDialog.findViewById(R.id.loadingTextView);
        // 0 to 99 shows the uploading tip, exactly 100 shows finished, and anything else shows the
        // error tip. For example, 42 gives uploading, 100 gives finished and -1 gives error.
        if (progress >= 0 && progress < 100) {
            textView.setText(R.string.tip_up_loading);
        } else if (progress == 100){
            textView.setText(R.string.tip_finished);
        }else {
            textView.setText(R.string.tip_up_load_error);
        }
    }

    void showProgress(int progress,String holdText) {
        loadingDialog.show();
        ((TextView) loadingDialog.findViewById(R.id.tvLoadingProgress)).setText(ProgressFormatter.format(progress));
        ((QMUIProgressBar) loadingDialog.findViewById(R.id.loadingProgressBar)).setProgress(progress);
        TextView textView = loadingDialog.findViewById(R.id.loadingTextView);
        // A non-empty holdText replaces the range-based label. onUploadFailed passes progress 0
        // with msg, so an empty msg would show the uploading tip rather than an error.
        if(!StringUtils.isEmpty(holdText)){
            textView.setText(holdText);
            return;
        }
        if (progress >= 0 && progress < 100) {
            textView.setText(R.string.tip_up_loading);
        } else if (progress == 100){
            textView.setText(R.string.tip_finished);
        }else {
            textView.setText(R.string.tip_up_load_error);
        }
    }

    void hideLoading() {
        // hide keeps the dialog for reuse. Only the bar is reset to 0; the next showProgress call
        // overwrites both text views.
        loadingDialog.hide();
        //把进度还原
        ((QMUIProgressBar) loadingDialog.findViewById(R.id.loadingProgressBar)).setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog when the activity is destroyed keeps its window from outliving the
        // activity.
        loadingDialog.dismiss();
    }

    public TakeVideoPresenter newPresenter() {
        return new TakeVideoPresenter();
    }

    public void onUploadFinished(String videoPath) {
        // Shows 100, the finished tip, then after 1000 ms hides the dialog and opens the result
        // screen with this path.
        showProgress(100);
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                //跳到结果界面
                navigateToResult(videoPath);
            }
        },1000);
    }

    public void onUploadFailed(String msg) {
        // The failure text stays up for 1000 ms, then the dialog hides and the user stays on this
        // screen with the recording, free to commit again.
        showProgress(0,msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        },1000);
    }

    void navigateToResult(String videoPath){
        ActivityNavigator.openCommitFinish(this,videoPath);
    }
}
