package com.cydanix.watch.ui.common.sell.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Camera preview of the sell and publish photo screens: the zilib preview under the names these
 * screens call (setPhotoListener, takePhoto, clamp).
 */
public class CameraSurfaceView extends com.cydanix.zilib.ui.CameraSurfaceView {

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhotoListener(PhotoSavedListener listener) {
        setPhotoSavedListener(listener);
    }

    public void takePhoto(String path) {
        takePicture(path);
    }

    /**
     * Centres the square crop of the next photo on the frame drawn on screen: top and height are
     * the frame's screen position and height; the side of the square is the photo's width.
     */
    public void clamp(int top, int height, int width) {
        int[] own = new int[2];
        getLocationOnScreen(own);
        if (getHeight() > 0) {
            setCenterYBias((top - own[1] + height / 2f) / getHeight());
        }
    }
}
