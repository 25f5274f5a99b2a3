/*
 * Runs the back camera's preview on this surface and saves square JPEG photos from it. Start and
 * stop requests, the surface callbacks and the camera handle are guarded by the view's own lock. A
 * start made before the surface exists is remembered and carried out in surfaceCreated, and the
 * camera is released whenever the preview stops or the surface is destroyed. takePicture hands the
 * JPEG bytes to a new thread that crops, saves and then calls both listeners, so the listeners run
 * on that thread, not the main one.
 */
package com.cydanix.zilib.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 后置摄像头预览。takePicture拍照后，以画面宽度为边长、竖直中心在centerYBias处裁成正方形，
 * 保存为JPEG，再在保存线程里回调两个监听
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraSurfaceView";

    public interface OnPictureTakenListener {
        void onPictureTaken(File file);
    }

    public interface PhotoSavedListener {
        void onPhotoSaved(File file);
    }

    private Camera camera;
    /**
     * Set and cleared only by the surface callbacks; the camera opens only while this is true.
     */
    private boolean surfaceReady;
    /**
     * Remembers a start request, so a start made before the surface exists, or one active when the
     * surface was destroyed, is carried out in surfaceCreated.
     */
    private boolean previewRequested;
    private float centerYBias = 0.5f;
    private OnPictureTakenListener onPictureTakenListener;
    private PhotoSavedListener photoSavedListener;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCenterYBias(float bias) {
        // The bias is clamped to 0..1, so 1.4 is stored as 1 and -0.2 as 0.
        centerYBias = Math.max(0f, Math.min(1f, bias));
    }

    public void setOnPictureTakenListener(OnPictureTakenListener listener) {
        onPictureTakenListener = listener;
    }

    public void setPhotoSavedListener(PhotoSavedListener listener) {
        photoSavedListener = listener;
    }

    public synchronized void startPreview() {
        previewRequested = true;
        // Until the surface exists, only the request is recorded.
        if (!surfaceReady) {
            return;
        }
        try {
            // The camera is opened once and reused by later starts, until stopPreview or
            // surfaceDestroyed releases it.
            if (camera == null) {
                camera = Camera.open();
                // Rotates the preview by 90 degrees so it shows upright in portrait.
                camera.setDisplayOrientation(90);
                Camera.Parameters params = camera.getParameters();
                // Continuous-picture focus is set only on cameras that list it; other cameras keep
                // their default mode.
                if (params.getSupportedFocusModes() != null
                        && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(params);
                }
            }
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            XLog.errorTagged(TAG, "start preview failed: " + e.getMessage());
        }
    }

    /**
     * Releases the camera entirely, so the next start opens it again.
     */
    public synchronized void stopPreview() {
        previewRequested = false;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void takePicture(final String path) {
        // With no open camera, nothing is captured and no listener is called.
        if (camera == null) {
            XLog.warnTagged(TAG, "takePicture without camera");
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {
                // Decoding and saving run off the camera callback thread, so a large JPEG does not
                // stall the UI.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = savePicture(data, path);
                        // A failed decode or save calls neither listener.
                        if (file == null) {
                            return;
                        }
                        if (onPictureTakenListener != null) {
                            onPictureTakenListener.onPictureTaken(file);
                        }
                        if (photoSavedListener != null) {
                            photoSavedListener.onPhotoSaved(file);
                        }
                    }
                }).start();
            }
        });
    }

    private File savePicture(byte[] data, String path) {
        Bitmap source = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (source == null) {
            return null;
        }
        int side = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - side) / 2;
        // For a 3000x4000 portrait image, side is 3000, x is 0 and y is round(4000 × 0.5 − 1500) =
        // 500; a bias of 0.1 gives −1100, which is clamped to 0.
        int y = Math.round(source.getHeight() * centerYBias - side / 2f);
        // The clamp keeps the square inside the image: y stays between 0 and height − side.
        y = Math.max(0, Math.min(source.getHeight() - side, y));
        if (source.getWidth() > source.getHeight()) {
            // 未旋转的横向JPEG：预览顺时针转90度显示，画面竖直方向对应图像x轴
            x = Math.round(source.getWidth() * centerYBias - side / 2f);
            // For a 4000x3000 image with bias 0.5, x = round(2000 − 1500) = 500, and y is clamped
            // to 0 because height equals side.
            x = Math.max(0, Math.min(source.getWidth() - side, x));
        }
        Bitmap square = Bitmap.createBitmap(source, x, y, side, side);
        File file = new File(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The square is saved at JPEG quality 90, overwriting any file at path.
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            XLog.errorTagged(TAG, "save picture failed: " + e.getMessage());
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path.
            IoUtils.closeQuietly(out);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (this) {
            surfaceReady = true;
        }
        // Completes a pending start request once the surface exists.
        if (previewRequested) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            // The camera is released, but previewRequested is kept, so the preview restarts when
            // the surface is created again.
            surfaceReady = false;
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }
}
