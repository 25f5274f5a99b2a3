/*
 * Pairs the image-select screen with its presenter: the view calls ImagePresenter when the shutter
 * is pressed or a photo is ready, and the presenter reports captures, loading, errors and the
 * uploaded URL back through ImageSelectView.
 */
package com.cydanix.watch.module.community.generate.image;

import java.io.File;

public interface PublishImageContract {

    interface ImageSelectView {

        /**
         * 显示拍照图片，并上传
         */
        void showCapturedPhoto(File photoFile);

        /**
         * 拍照上传过程的提示
         */
        void showError(String msg);

        /**
         * 图片上传成功，获取url
         */
        void onUploadSuccess(String imageUrl);

        /**
         * 加载中状态
         */
        void showLoading();

        /**
         * 非加载中状态
         */
        void hideLoading();

        /**
         * Shows the shutter again and restarts the live preview.
         */
        void resetCamera();
    }

    interface ImagePresenter {

        /**
         * 拍照
         */
        void takePhoto();

        /**
         * 开始压缩照片
         */
        void onPhotoCaptured(File photoFile);

        void onCameraStarted();
    }
}
