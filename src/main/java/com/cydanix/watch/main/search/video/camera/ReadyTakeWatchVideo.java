/*
 * An intro screen for watch verification with no presenter. Its next handler asks for camera and
 * external-storage write permissions through RxPermissions. It opens TakeVideoActivity only when
 * the user grants them, and otherwise shows a toast and stays on this screen.
 */
package com.cydanix.watch.main.search.video.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.ActivityIntentBuilder;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import io.reactivex.functions.Consumer;

public class ReadyTakeWatchVideo extends BaseMvpActivity {

    static final int REQUEST_VIDEO_CAPTURE = 1;

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ready_take_watch_video;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        //title
        setToolbarTitle(R.string.title_wanna_verify_watch);
    }

    /**
     * Returning null means this screen has no presenter, so nothing here may call methods on
     * getPresenter().
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    //下一步
    public void next(View view) {
        // RxPermissions.request with several permissions emits one Boolean. It is true only when
        // every listed permission is granted, so a denial of either CAMERA or
        // WRITE_EXTERNAL_STORAGE lands in the else branch.
        getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    ActivityIntentBuilder.from(ReadyTakeWatchVideo.this, TakeVideoActivity.class).launch();
                } else {
                    // On denial no screen is opened. The user can tap next again, which asks for
                    // the permissions again.
                    ToastUtils.show(getApplicationContext(),getString(R.string.common_refuse_permission_msg));
                }
            }
        });

    }


    /**
     * 请求拍摄视频
     */
    private void requestVideoCapture() {
        getRxPermissions().request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
                    }
                } else {
                    ToastUtils.show(getApplicationContext(),getString(R.string.common_refuse_permission_msg));
                }
            }
        });

    }
}
