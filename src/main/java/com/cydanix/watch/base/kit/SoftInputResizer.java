/*
 * Shrinks the Activity's root content view to the visible window height when the soft keyboard
 * appears and restores it when the keyboard hides, by checking the visible frame on every global
 * layout pass.
 */
package com.cydanix.watch.base.kit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 软键盘弹出或收起时调整内容视图的高度，
 * 在 Activity.setContentView(view) 之后调用 assist(activity)
 */
public class SoftInputResizer {
    private View contentView;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams contentLayoutParams;

    private SoftInputResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        this.contentView = content.getChildAt(0);
        // The listener holds the helper, so assist keeps no reference and the helper lives as long
        // as the listener stays registered.
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeContent();
                    }
                });
        this.contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always sets the height.
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDiff = rootViewHeight - usableHeightNow;
            // A loss of more than a quarter of the root height counts as a keyboard; with a root
            // of 1920 and 1100 visible, the 820 difference is over 480, so the height becomes
            // 1100.
            if (heightDiff > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                contentLayoutParams.height = rootViewHeight - heightDiff;
            } else {
                // keyboard probably just became hidden
                contentLayoutParams.height = rootViewHeight;
            }
            contentView.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    public static void assist(Activity activity) {
        new SoftInputResizer(activity);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
