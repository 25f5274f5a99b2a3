/*
 * Umeng share listener that logs when sharing starts and shows a toast for success, failure or
 * cancellation, using the application context from ZiApp rather than any one screen.
 */
package com.cydanix.watch.base.kit.share;

import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Share results, told to the user by a toast.
 */
public class ShareCallback {

    public static class Listener implements UMShareListener {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            XLog.debugTagged("ShareCallback", "share start: " + platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showToast(ZiApp.getInstance(), "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The Throwable is neither logged nor shown; only the general failure toast appears.
            ToastUtils.showToast(ZiApp.getInstance(), "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showToast(ZiApp.getInstance(), "分享已取消");
        }
    }
}
