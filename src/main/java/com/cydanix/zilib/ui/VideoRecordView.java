/*
 * Shows the back-facing camera preview on this surface and records it to an MP4 file. The surface
 * callbacks own the camera: surfaceCreated opens it and starts the preview, and surfaceDestroyed
 * stops any recording and releases it. Callers then go in order: startRecording builds and
 * configures the recorder, prepareVideo prepares and starts it, and stopRecording or resetRecorder
 * releases it and locks the camera again. Each of those first three steps returns early when the
 * step before it has not happened.
 */
package com.cydanix.zilib.ui;

import android.content.Context;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cydanix.zilib.log.XLog;

import java.io.File;
import java.io.IOException;

/**
 * 后置摄像头预览并录像：startRecording配置录像机和输出文件，prepareVideo开始录制，
 * stopRecording结束（可重复调用），录好的文件由getVideoFile取得
 */
public class VideoRecordView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "VideoRecordView";

    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * True only between a successful recorder start and the next stop or reset, so stop() is
     * called only on a recorder that actually started.
     */
    private boolean recording;

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public File getVideoFile() {
        return videoFile;
    }

    public void startRecording() {
        // Needs an open camera, and a second call while a recorder exists is ignored so a
        // configured recorder is not replaced.
        if (camera == null || recorder != null) {
            return;
        }
        File dir = getContext().getExternalFilesDir(null);
        // App-specific external storage is used when available, otherwise internal files; the
        // millisecond timestamp keeps each file name distinct.
        videoFile = new File(dir != null ? dir : getContext().getFilesDir(), "video_" + System.currentTimeMillis() + ".mp4");
        // The camera must be unlocked before MediaRecorder can take it over; releaseRecorder locks
        // it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Both sources must be set before the profile, which then supplies output format,
        // encoders, frame size and bit rates.
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_480P));
        recorder.setOrientationHint(90);
        recorder.setOutputFile(videoFile.getAbsolutePath());
        recorder.setPreviewDisplay(getHolder().getSurface());
    }

    public void prepareVideo() {
        if (recorder == null || recording) {
            return;
        }
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
        } catch (IOException | RuntimeException e) {
            XLog.errorTagged(TAG, "record failed: " + e.getMessage());
            resetRecorder();
        }
    }

    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        if (recording) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                XLog.errorTagged(TAG, "stop failed: " + e.getMessage());
            }
            recording = false;
        }
        releaseRecorder();
    }

    public void resetRecorder() {
        recording = false;
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Gives the camera back to this view after MediaRecorder used it, even when no
            // recorder existed.
            camera.lock();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            XLog.errorTagged(TAG, "open camera failed: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Recording is stopped first so the recorder lets go of the camera before it is released.
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
