/*
 * Detects the soft keyboard after each global layout of the activity's decor view, by measuring
 * how far the visible window frame falls short of the screen height. The check is posted to the
 * view's queue so that it runs after the layout pass. Each result goes to a KeyboardListener as
 * either a hidden event or a height difference.
 */
package com.cydanix.watch.util.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    /**
     * Set only when the keyboard is judged hidden, so it keeps the last small gap, and heightDiff
     * is measured from it.
     */
    int keyboardHeight;
    View decorView;
    Activity activity;
    int screenHeight;
    int keyboardThreshold;

    /**
     * 键盘高度变化监听
     */
    public interface KeyboardListener {
        /**
         * 键盘高度变化
         * @param diff int 高度差
         */
        void onKeyboardHeightChanged(int diff);
        void onKeyboardHidden();
    }

    public KeyboardVisibilityHelper(Activity activity) {
        this.activity = activity;

        //screen height
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        //threshold for keyboard height, 1/6 screen size
        keyboardThreshold = screenHeight / 6;

        //decorView to compute metrics
        decorView = activity.getWindow().getDecorView();
    }

    /**
     * Each call registers a separate layout listener on the decor view's tree.
     */
    public void addKeyboardListener(KeyboardListener listener) {
        //register updates
        ViewTreeObserver.OnGlobalLayoutListener l = new KeyboardLayoutListener(this, listener);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        final KeyboardListener listener;
        final KeyboardVisibilityHelper helper;

        KeyboardLayoutListener(KeyboardVisibilityHelper helper, KeyboardListener listener){
            this.helper=helper;
            this.listener=listener;
        }
        @Override
        public void onGlobalLayout() {
            helper.decorView.post(new KeyboardLayoutRunnable(this));
        }

        class KeyboardLayoutRunnable implements Runnable{
            final KeyboardLayoutListener layoutListener;

            KeyboardLayoutRunnable(KeyboardLayoutListener layoutListener) {
                this.layoutListener=layoutListener;
            }

            @Override
            public void run() {
                //visible size
                Rect r = new Rect();
                layoutListener.helper.decorView.getWindowVisibleDisplayFrame(r);

                //keyboard size = screen size - visible size
                int keyboardSize = helper.screenHeight - r.bottom;

                // On a 1920-pixel screen the threshold is 320. A frame bottom of 1800 leaves 120,
                // which counts as hidden and stores 120. A later bottom of 1100 leaves 820 and
                // reports a difference of 700.
                if (keyboardSize < helper.keyboardThreshold) {
                    //keyboard hidden
                    helper.keyboardHeight = keyboardSize;
                    if (layoutListener.listener != null) {
                        layoutListener.listener.onKeyboardHidden();
                    }
                } else {
                    if (layoutListener.listener != null) {
                        int heightDiff = keyboardSize - helper.keyboardHeight;
                        layoutListener.listener.onKeyboardHeightChanged(heightDiff);
                    }
                }
            }
        }
    }
}
