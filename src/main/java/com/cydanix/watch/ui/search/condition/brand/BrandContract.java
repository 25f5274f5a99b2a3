/*
 * Declares the brand screen's two interfaces: BrandView, which SearchBrandActivity implements to
 * receive follow outcomes, and PhotoCallback, which SearchBrandPresenter implements with empty
 * bodies.
 */
package com.cydanix.watch.ui.search.condition.brand;

import java.io.File;

/**
 * 品牌页面mvp契约类
 */

public class BrandContract {

    interface PhotoCallback {

        void onCancel();

        void onImageReady(File file);

        void onRetry();
    }

    interface BrandView {

        void onMessage(String msg);

        void onFollowResult(boolean isFollow);

        void onFollowFail(String msg);

        void onLoadDone();

    }
}
