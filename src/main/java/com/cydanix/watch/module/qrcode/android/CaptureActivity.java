/*
 * Scans a QR code from the camera preview and returns its text. The surface callbacks open and
 * release the camera, and onResume and onPause start and stop a decode thread. onPreviewFrame
 * hands one frame at a time to that thread. decode turns the frame, runs ZXing and, on a hit,
 * posts onCodeFound to the main thread, which sets the result and finishes. The decoding flag is
 * shared between the main thread and the decode thread. The finished flag keeps a second result
 * from being set.
 */
package com.cydanix.watch.module.qrcode.android;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.module.qrcode.view.ViewfinderResultPointListener;
import com.cydanix.watch.module.qrcode.view.ViewfinderView;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR code scanner. Shows the camera preview under a viewfinder and decodes preview frames with
 * ZXing; the first code found is returned to the caller as the extra "codedContent" with
 * RESULT_OK. Leaving without a code gives RESULT_CANCELED.
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CaptureActivity";

    private Camera camera;
    private ViewfinderView viewfinderView;
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Created during construction on the main thread, so the runnables posted to it run
     * onCodeFound there.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Set in onPreviewFrame and cleared by the decode thread after a frame with no code. volatile
     * makes the clear visible to the next preview frame. After a hit it stays set, so no further
     * frame is queued.
     */
    private volatile boolean decoding;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        viewfinderView = findViewById(R.id.viewfinderView);
        findViewById(R.id.btnCaptureBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // NEED_RESULT_POINT_CALLBACK makes ZXing report candidate points to the overlay while
        // decoding. Those calls happen on the decode thread.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ViewfinderResultPointListener(viewfinderView));
        reader = new MultiFormatReader();
        reader.setHints(hints);

        SurfaceView surfaceView = findViewById(R.id.previewView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is made on every resume, because onPause quits the previous one and a
        // HandlerThread cannot be started again.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
    }

    @Override
    protected void onPause() {
        decodeThread.quit();
        // With the handler null, onPreviewFrame drops frames until the next onResume. A decode
        // that is already running still finishes.
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only when the camera lists it; otherwise the camera keeps
            // its default focus mode.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            XLog.errorTagged(TAG, "open camera failed: " + e.getMessage());
            ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.msg_camera_open_fail));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame is delivered for a camera about
            // to be released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * One frame is decoded at a time; frames that arrive meanwhile are skipped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The frame is dropped when another is queued or being decoded, when a code was already
        // found, or between onPause and the next onResume.
        if (decoding || finished || decodeHandler == null) {
            return;
        }
        // The size is read for each frame. In the default NV21 preview format, the first
        // width×height bytes of data are the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Set on this thread before posting, so the next frame is dropped even before the decode
        // thread picks this one up.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                decode(data, width, height);
            }
        });
    }

    /**
     * The preview is shown turned by 90 degrees, so the luminance plane is turned the same way
     * before decoding; the result points then match the screen.
     */
    private void decode(byte[] data, int width, int height) {
        // Turns the frame 90 degrees clockwise: pixel (x, y) of a width×height frame goes to row
        // x, column height−1−y of a height×width frame. For a 4×2 frame, (0,0) lands at index
        // 0·2+2−0−1 = 1.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height swap after turning, so the overlay scales points against the turned
        // size.
        viewfinderView.setSourceSize(height, width);
        Result result = null;
        try {
            // Only the turned luminance bytes are used. The crop is the whole turned frame, with
            // no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    0, 0, height, width, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            // Clears the state that decodeWithState keeps, so each frame starts fresh. It runs
            // after hits and misses alike.
            reader.reset();
        }
        if (result == null) {
            decoding = false;
            return;
        }
        final String text = result.getText();
        // The result goes to the main thread because setResult and finish belong there, and
        // finished is only touched there.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onCodeFound(text);
            }
        });
    }

    private void onCodeFound(String text) {
        // A second posted result is ignored, so only the first text found is returned.
        if (finished) {
            return;
        }
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("codedContent", text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
