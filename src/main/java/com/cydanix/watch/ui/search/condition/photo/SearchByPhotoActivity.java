/*
 * Camera screen that takes a photo or an album image, sends the image file to the presenter for a
 * search, and opens a result page with request code 3011. Shooting sets searchPending, starts the
 * scan GIF and point waves, and asks the presenter to compress. The compressPhoto view callback
 * then captures a picture and hands the saved file to onPhotoCaptured. The album path picks an
 * image (code 12371), has it cropped, shows the crop, and after one second starts the same
 * animations and search. showResultUrl and showError end a search, and cancelRecognition restores
 * the idle preview.
 */
package com.cydanix.watch.ui.search.condition.photo;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.ImageCropHelper;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.cache.SearchResultCache;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.zilib.ui.CameraSurfaceView;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.file.FileUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ViewUtils2;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class SearchByPhotoActivity extends BaseMvpActivity<PhotoSearchPresenter> implements PhotoContract.PhotoView {


    /**
     * Log tag for the scan-line updates. Other log calls pass the same text literally.
     */
    private static final String TAG = "CameraUtils";
    CameraSurfaceView cameraSurfaceView;
    TextView identifyingText;
    ImageButton takePhotoButton;
    TextView albumButton;
    ConstraintLayout bottomLayout;
    ImageView resultPicture;
    ConstraintLayout resultLayout;
    TextView titleView;
    /**
     * Kept in a field so onDestroy can remove its listeners and cancel it if it was ever created.
     */
    ValueAnimator scanAnimator;
    /**
     * Every fade animation made by startWaveAnimation is added here so onDestroy can cancel them
     * all.
     */
    private List<AlphaAnimation> waveAnimations = new ArrayList<>();
    /**
     * Carries the staggered point-wave starts and the one-second post-crop step. onDestroy removes
     * all of its pending callbacks, so none of them run after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * A result with this code skips all other handling and just returns the screen to its idle
     * state.
     */
    private static final int REQUEST_CODE_CAMERA = 1027;
    /**
     * Written by both album stages and read by the delayed runnable at run time. A newer result
     * that arrives within that second therefore changes which file is searched.
     */
    String picturePath;
    /**
     * Set to true before each search. showResultUrl opens a result page only while it is true.
     */
    private boolean searchPending;

    /**
     * Created in onInitData and used only to hand an album pick to cropping.
     */
    private ImageCropHelper imageLoader;

    /**
     * One listener is shared by the take, album and close buttons, and it forwards every click to
     * onViewClicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchByPhotoActivity.this.onViewClicked(v);
        }
    };


    /**
     * Undoes startPointAnimation. It clears both inner wave images of each of the four point
     * views, then hides the circle and removes the points from layout.
     */
    private void stopPointAnimation() {
        View layoutCircle = findViewById(R.id.layoutCircle);
        View[] ivs = {findViewById(R.id.ivPoint1), findViewById(R.id.ivPoint2), findViewById(R.id.ivPoint3), findViewById(R.id.ivPoint4)};
        for (int i = 0; i < ivs.length; i++) {
            clearWaveAnimation(ivs[i]);
        }
        // invisible, not gone: startPointAnimation reads the circle's measured width
        ViewUtils2.invisible(layoutCircle);
        ViewUtils2.goneAll(ivs);
    }

    private void hideScan() {
        ViewUtils2.hideImage((ImageView) findViewById(R.id.ivScanAiDong));
    }

    private void bindViews() {
        cameraSurfaceView = findViewById(R.id.cameraSurfaceView);
        identifyingText = findViewById(R.id.tvIdentifyingAICamera);
        takePhotoButton = findViewById(R.id.btnAICameraTake);
        albumButton = findViewById(R.id.btnAICameraAlbum);
        bottomLayout = findViewById(R.id.rlAICameraBottom);
        resultPicture = findViewById(R.id.ivResultPicture);
        resultLayout = findViewById(R.id.rlResultPicture);
        titleView = findViewById(R.id.tvToolbarTitle);

        takePhotoButton.setOnClickListener(clickListener);
        albumButton.setOnClickListener(clickListener);
        ViewUtils2.setOnClickListener(clickListener, findViewById(R.id.btnCloseBottom));
    }

    private void startScanAnimation() {
        final View lineScan = findViewById(R.id.lineScan);
        final int lineWidth = DensityUtil.dpToPx(this, 200.0F);
        scanAnimator = ValueAnimator.ofFloat(-0.5F, 0.5F);
        scanAnimator.setDuration(1500L);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = Float.valueOf("" + animation.getAnimatedValue());
                float curY = 500F * value;
                float curWidth = lineWidth * (1.5F - Math.abs(value));

                XLog.infoTagged(TAG, "UpdateListener curY:" + curY + " ,  value:" + value + "  curWidth:" + curWidth);
                lineScan.setTranslationY(curY);
                ViewUtils2.setWidth((int) curWidth, new View[]{lineScan});
            }
        });
        scanAnimator.start();
    }

    /**
     * Requests camera and storage together. If both are granted, an image chooser opens whose
     * result returns with code 12371. If refused, the preview is restarted, because onViewClicked
     * stopped it before calling here, and a toast explains the refusal.
     */
    private void pickFromAlbum() {
        getPermissions().request(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if (b.booleanValue()) {
                    Intent getAlbum = new Intent(Intent.ACTION_PICK);
                    getAlbum.setType("image/*");
                    startActivityForResult(Intent.createChooser(getAlbum, "选择图片"), 12371);
                } else {
                    cameraSurfaceView.startPreview();
                    ToastUtils.show(ZiApp.getAppContext(), getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    /**
     * Lays out and starts the pulsing points. r is half the circle's measured width, so a circle
     * measured at 400 px gives r = 200, and 150 is passed to RandomUtil.scatterViews with the four
     * point views.
     */
    private void startPointAnimation() {

        final View layoutCircle = findViewById(R.id.layoutCircle);
        final View[] ivs = {findViewById(R.id.ivPoint1), findViewById(R.id.ivPoint2), findViewById(R.id.ivPoint3), findViewById(R.id.ivPoint4)};

        int r = layoutCircle.getMeasuredWidth() / 2;
        float x = layoutCircle.getX();

        XLog.debugTagged("WatchDa", "startPointAnimation : " + ((int) (x + r)) + " , " + (int) (layoutCircle.getY() + r) + " , r:" + r);
        for (int i = 0; i < points.length; i++) {
        }
        RandomUtil.scatterViews(ivs, r - 50);
        ViewUtils2.show(layoutCircle);
        // The four waves start 0, 400, 800 and 1200 ms apart. They are posted through the handler
        // so onDestroy can drop any that have not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaveStep(ivs[0]);
            }
        }, 0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaveStep(ivs[1]);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaveStep(ivs[2]);
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showWaveStep(ivs[3]);
            }
        }, 1200);

    }

    /**
     * The listener is attached before load so it sees the decoded GIF and can limit it to a single
     * loop.
     */
    private void loadScanImage() {
        ImageView scanImage = findViewById(R.id.ivScanAiDong);
        Glide.with(this).asGif().listener(glideListener).load(R.drawable.scan_ai_dong).into(scanImage);
        ViewUtils2.show(scanImage);
    }

    /**
     * On a GIF, it sets the loop count to 1 and shows the view. Returning false in both callbacks
     * lets Glide still put the result into the target.
     */
    private RequestListener glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).setLoopCount(1);
                ViewUtils2.show(findViewById(R.id.ivScanAiDong));
            }
            return false;
        }
    };

    private Uri fileToUri(File file) {
        if (file == null) {
            throw new NullPointerException();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getApplicationContext(), "com.cydanix.watch.fileProvider", file);
            XLog.infoTagged("startCrop: ", "getUriForFile" + imageUri.getPath());
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * The window location is only logged. The real effect is the preview's vertical bias, which is
     * the outline's constraint bias plus 0.15; for example, a bias of 0.4 becomes 0.55.
     */
    void setCameraCenterPoint() {
        View ivWatchOutline = findViewById(R.id.ivWatchOutline);
        int[] centerLocation = new int[2];
        ivWatchOutline.getLocationInWindow(centerLocation);

        int x = centerLocation[0];
        int y = centerLocation[1];
        XLog.debugTagged("CameraUtils", "setCameraPictureCenterPoint : " + centerLocation[0] + " , " + centerLocation[1]);
        XLog.warnTagged("CameraUtils", "setCameraPictureCenterPoint : " + x + " , " + y);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivWatchOutline.getLayoutParams();
        cameraSurfaceView.setCenterYBias(layoutParams.verticalBias + 0.15F);
    }

    /**
     * Starts the scan GIF and the point waves together, for both the shot and the album paths.
     */
    void startRecognitionAnimation() {
        loadScanImage();
        startPointAnimation();
    }

    @Override
    public void cancelRecognition() {
        bottomLayout.setVisibility(View.VISIBLE);
        identifyingText.setVisibility(View.GONE);
        resultPicture.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.INVISIBLE);
        ViewUtils2.show(findViewById(R.id.tvInitTip));
        titleView.setText(R.string.tip_camera_aim_frame);
        cameraSurfaceView.startPreview();
        hideScan();
        stopPointAnimation();
    }

    @Override
    public void showResultUrl(String url) {
        hideScan();
        stopPointAnimation();
        if (searchPending) {

            List<SearchResult.GoodVOsBean> originList = SearchResultCache.getInstance().getGoodsList();
            List<SearchResult.GoodVOsBean> newlist;
            // A null cached list is treated the same as an empty one, which leads to the empty
            // page.
            if (originList == null) {
                newlist = new ArrayList<>();
            } else {
                newlist = originList;
            }
            String fingerprintCaptureMd5 = SearchResultCache.getInstance().getCaptureMd5();
            if (newlist.isEmpty()) {
                ActivityNavigator.openAISearchEmpty(this, url, 3011, fingerprintCaptureMd5);
            } else {
                ActivityNavigator.openAISearchResult(this, url, 3011);
            }
        }
    }

    @Override
    public void finishRecognition() {
        ViewUtils2.invisible(new View[]{bottomLayout});
        ViewUtils2.show(identifyingText);
        ViewUtils2.gone(findViewById(R.id.tvInitTip));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XLog.infoTagged("CameraUtils", "requestCode:" + requestCode + ", resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_CAMERA) {
            cancelRecognition();
            return;
        }
        if (resultCode == RESULT_OK) {
            // Both handlers are called and each checks its own request code: 12371 album,
            // UCrop.REQUEST_CROP crop, 3011 result page.
            cameraSurfaceView.stopPreview();
            handleAlbumResult(requestCode, resultCode, data);
            handleCameraResult(requestCode, resultCode, data);
        } else {
            cancelRecognition();
        }
        // result code reported by the cropper when cropping failed
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanAnimator != null) {
            scanAnimator.removeAllUpdateListeners();
            scanAnimator.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (waveAnimations != null) {
            for (AlphaAnimation waveAnimation : waveAnimations) {
                if (waveAnimation != null) {
                    waveAnimation.cancel();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_camera;
    }

    @Override
    protected void initStatusBar() {
    }

    /**
     * The take button only acts when a presenter exists. It then marks the search pending, starts
     * the animations, and asks for compression. The album button stops the preview first;
     * pickFromAlbum restarts it if permission is refused.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAICameraAlbum:
                cameraSurfaceView.stopPreview();
                pickFromAlbum();
                break;
            case R.id.btnAICameraTake:
                if (getPresenter() != null) {
                    searchPending = true;
                    startRecognitionAnimation();
                    getPresenter().requestCompress();
                }
                break;
            case R.id.btnCloseBottom:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        bindViews();
        cancelRecognition();
        imageLoader = new ImageCropHelper();
    }

    @Override
    public PhotoSearchPresenter createPresenter() {
        return new PhotoSearchPresenter();
    }

    /**
     * A null target is ignored. The wave starts with an 800 ms fade before the view is shown,
     * because stopPointAnimation left the points gone.
     */
    private void showWaveStep(View target) {
        if (target == null) {
            return;
        }
        startWaveAnimation(target, 800);

        ViewUtils2.show(target);
    }

    /**
     * Each point view must contain iv_wave_1 and iv_wave_2; clearing them stops the scale and
     * alpha sets started by the wave methods.
     */
    private void clearWaveAnimation(View view) {
        ImageView iv_wave_1 = view.findViewById(R.id.iv_wave_1);
        ImageView iv_wave_2 = view.findViewById(R.id.iv_wave_2);
        iv_wave_1.clearAnimation();
        iv_wave_2.clearAnimation();
    }

    private void stopWaveAnimation(View view) {
        clearWaveAnimation(view);
    }

    private Point[] points = {new Point(640, 986),
            new Point(700, 1046),
            new Point(790, 936),
            new Point(690, 1036)};

    /**
     * Rotation in degrees read from MediaStore for the latest album pick. It is reset to 0 on each
     * pick and applied to the cropped bitmap.
     */
    private int orientation = 0;

    @Override
    public void showError(String photoPath) {

        hideScan();
        stopPointAnimation();
        cancelRecognition();
        ActivityNavigator.openAISearchEmpty(this, "", 3011, null);
    }

    /**
     * Handles the two album stages. 12371 resolves the picked image's path and orientation and
     * passes it to cropping. UCrop.REQUEST_CROP shows the cropped image and schedules the search.
     */
    private void handleAlbumResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12371) {
            if (data != null) {
                // 如果是直接从相册获取
                final Uri uri = data.getData();
                String[] cols = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                // If the query returns a row with the path column, the path and orientation come
                // from it. Otherwise only the path is resolved, and orientation stays 0.
                Cursor cursor = getContentResolver().query(uri, cols, null, null, null);
                orientation = 0;
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(cols[0]) >= 0) {
                    picturePath = cursor.getString(cursor.getColumnIndex(cols[0]));
                    int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                    if (orientationIndex >= 0) {
                        orientation = cursor.getInt(orientationIndex);
                    }
                } else {
                    picturePath = FileUtils.getPath(ZiApp.getAppContext(), uri);
                }
                if (cursor != null) {
                    cursor.close();
                }
                imageLoader.cropImage(this, "file://" + picturePath);
            }

        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data != null) {
                final Uri resultUri = UCrop.getOutput(data);

                if (resultUri != null) {
                    // With no output URI, picturePath keeps the path resolved at pick time.
                    picturePath = resultUri.getPath();
                }
                XLog.debugTagged("CameraUtils", "pic uri:" + resultUri + "  a:" + picturePath + " orientation:" + orientation);
                if (picturePath != null) {
                    Bitmap bm = BitmapFactory.decodeFile(picturePath);
                    if (orientation != 0) {//如果有旋转
                        Matrix m = new Matrix();
                        int w = bm.getWidth();
                        int h = bm.getHeight();
                        // For example, orientation 90 on a 400x300 bitmap yields a 300x400 copy;
                        // the filter flag smooths the result.
                        m.setRotate(orientation);
                        Bitmap bmOk = Bitmap.createBitmap(bm, 0, 0, w, h, m, true);// 生成新的Bitmap对象
                        bm = bmOk;
                    }
                    resultLayout.setVisibility(View.VISIBLE);
                    resultPicture.setImageBitmap(bm);
                    resultPicture.setVisibility(View.VISIBLE);
                }
                // The search only starts with a presenter, and the busy state is shown right away
                // while the crop stays on screen.
                if (getPresenter() != null) {
                    searchPending = true;
                    finishRecognition();
                    // The cropped image is shown for 1 s before the animations start and the file
                    // goes to the presenter. It goes through the field, so onDestroy removes it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startRecognitionAnimation();
                            getPresenter().onPhotoCaptured(new File(picturePath));
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * A null view or a negative duration is ignored. The point view fades 0 to 1 over the duration
     * and back, without end; showWaveStep passes 800, giving an 800 ms fade in and out. The view's
     * two inner rings then get their scale waves.
     */
    public void startWaveAnimation(View view, int duration) {
        if (view == null || duration < 0) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        waveAnimations.add(anim);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        view.startAnimation(anim);
        startWaveAnimations(view);
    }

    /**
     * Shared by both rings. Ring one grows from 1 to 1.8 and ring two from 1.8 to 3.0, each over
     * 1000 ms, so the outer ring picks up where the inner one ends.
     */
    float scaleFrom = 1.8f;
    float scaleTo = 3.0f;
    int waveDuration = 1000;

    /**
     * The outer ring scales about its centre from scaleFrom to scaleTo while fading from 0.6 to
     * 0.3, continuing from the inner ring's final alpha of 0.6.
     */
    private void animateWaveTwo(View v) {
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.6f, 0.3f);
        scaleAnim.setDuration(waveDuration);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);


        // The set's duration is applied to its children, so the alpha part also runs for
        // waveDuration.
        animation.setDuration(waveDuration);
        animation.addAnimation(scaleAnim);
        animation.addAnimation(alphaAnimation);
        ImageView iv2 = v.findViewById(R.id.iv_wave_2);
        iv2.startAnimation(animation);
    }

    private void startWaveAnimations(View v) {
        animateWaveOne(v);
        animateWaveTwo(v);
    }

    @Override
    public void compressPhoto(final File photoFile) {

        finishRecognition();
        setCameraCenterPoint();
        new Thread() {
            @Override
            public void run() {
                cameraSurfaceView.takePicture(photoFile.getAbsolutePath());
                final long currentTimeMillis = System.currentTimeMillis();
                XLog.debugTagged("CameraUtils", "cameraSurfaceView File:" + photoFile.getAbsolutePath() + "   exist:" + photoFile.exists());
                cameraSurfaceView.setPhotoSavedListener(new CameraSurfaceView.PhotoSavedListener() {
                    @Override
                    public void onPhotoSaved(final File file) {
                        SearchByPhotoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getPresenter() != null) {
                                    XLog.debugTagged("WatchDa", "cameraSurfaceView File cost:" + (System.currentTimeMillis() - currentTimeMillis));
                                    XLog.debugTagged("WatchDa", "cameraSurfaceView File:" + file.getAbsolutePath());
                                    XLog.debugTagged("WatchDa", "adb pull " + file.getAbsolutePath() + " e:/temp/" + file.getName());
                                    getPresenter().onPhotoCaptured(file);
                                }
                            }
                        });
                    }
                });
            }
        }.start();

    }


    private void startCrop(@NonNull Uri uri) {
        File file = new File(getExternalFilesDir(null), "pic_camera.jpg");
        XLog.infoTagged("startCrop: ", "mFile: " + file.getAbsolutePath());
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        XLog.infoTagged("startCrop: ", "startCrop: " + uri.getPath());
        UCrop cropper = UCrop.of(uri, fileToUri(file));
        UCrop.Options op = new UCrop.Options();
        op.setAllowedGestures(1, 2, 3);
        op.setHideBottomControls(true);
        op.setToolbarTitle("裁剪");
        op.setShowCropGrid(true);
        cropper.withOptions(op);
        cropper.withAspectRatio(1.0F, 1.0F);
        cropper.useSourceImageAspectRatio();
        cropper.start(this);
    }

    /**
     * The inner ring scales about its centre from 1 to scaleFrom while fading from 1 to 0.6,
     * repeating each waveDuration.
     */
    private void animateWaveOne(View v) {
        AnimationSet animation = new AnimationSet(true);
        ScaleAnimation scaleAnim = new ScaleAnimation(1f, scaleFrom, 1f, scaleFrom
                , Animation.RELATIVE_TO_SELF, 0.5F
                , Animation.RELATIVE_TO_SELF, 0.5F);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.6f);
        scaleAnim.setDuration(waveDuration);
        scaleAnim.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);


        animation.setDuration(waveDuration);
        animation.addAnimation(scaleAnim);
        animation.addAnimation(alphaAnimation);
        ImageView iv1 = v.findViewById(R.id.iv_wave_1);
        iv1.startAnimation(animation);
    }

    /**
     * Only a RESULT_OK return from the 3011 result or empty page resets the screen for a new
     * search.
     */
    private void handleCameraResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3011) {
            if (resultCode == RESULT_OK) {
                cancelRecognition();
            }
        }
    }

    /**
     * Shows the cropper's error message in a long toast. When no error is attached, it shows a
     * short generic toast.
     */
    private void showCropError(@NonNull Intent data) {
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
        }
    }

}
