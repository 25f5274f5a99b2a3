/*
 * Defines the two sides of the photo screen: View2 lists what the presenter calls on the screen,
 * and Presenter lists what the screen calls on the presenter.
 */
package com.cydanix.watch.ui.common.sell.publish.image;

import java.io.File;

public interface SelectImageContract {

    interface View2 {

        void showPhoto(File mPhotoFile);

        void showError(String msg);

        void onUploadSuccess(String accessUrl);

        void restartPreview();

        void showProgress();

        void hideProgress();

    }

    interface Presenter {

        void takePhoto();

        void onPhotoSelected(File imagePath);

        void release();
    }
}
