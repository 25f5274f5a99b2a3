/*
 * Defines the two-way contract for photo search: what the presenter asks the screen to do, and
 * which events the screen reports back.
 */
package com.cydanix.watch.ui.search.condition.photo;

import java.io.File;

public interface PhotoContract {

    interface PhotoView {

        void compressPhoto(File file);

        void showError(String message);

        void cancelRecognition();

        void showResultUrl(String url);

        void finishRecognition();
    }

    interface PhotoPresenter {

        void onCancel();

        void onPhotoCaptured(File pic);

        void requestCompress();
    }
}
