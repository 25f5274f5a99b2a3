/*
 * Shrinks an activity's content view while the soft keyboard covers part of the window, and
 * restores it afterwards. assistActivity hooks a global-layout listener onto the first child of
 * android.R.id.content. Every layout compares the visible window frame with the root view height
 * to choose a new height for that child. The registered listener keeps the instance reachable, so
 * the caller need not hold it.
 */
package com.cydanix.watch.base.kit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 监听键盘，控制键盘弹出键盘布局
 *
 */
public class SoftKeyboardResizer {

    private View contentView;

    private int statusBarHeight;

    // 首次布局时记录内容高度
    private boolean firstLayout = true;
    /**
     * Height restored when the keyboard is gone. This differs from the local fullHeight in
     * resizeContent, which is the root view's height.
     */
    private int fullHeight;
    /**
     * Starts at 0, so the first layout pass always resizes.
     */
    private int lastVisibleHeight;

    private FrameLayout.LayoutParams contentParams;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(firstLayout) {
                    firstLayout = false;
                    fullHeight = contentView.getHeight();
                }
                resizeContent();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int visibleHeight = getVisibleHeight();
        if(visibleHeight != lastVisibleHeight) {
            int fullHeight = contentView.getRootView().getHeight();
            int heightDifference = fullHeight - visibleHeight;
            // More than a quarter of the root hidden counts as the keyboard showing. With a 2000
            // px root and an 1100 px visible frame, the difference 900 exceeds 500 and the height
            // becomes 1100, plus statusBarHeight on KitKat and later. A 1900 px frame restores the
            // recorded height.
            if (heightDifference > (fullHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    contentParams.height = fullHeight - heightDifference + statusBarHeight;
                }else {
                    contentParams.height = fullHeight - heightDifference;
                }

            } else {
                contentParams.height = this.fullHeight;
            }
            // requestLayout triggers another layout pass, and the lastVisibleHeight check stops a
            // second resize while the visible height is unchanged.
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
