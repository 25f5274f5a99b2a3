/* Stand-in for the Pangle ad SDK's TTFeedAd: a feed ad (never served by this stand-in). */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

public interface TTFeedAd {
    Bitmap getAdLogo();

    String getTitle();

    int getAppScore();
}
