/*
 * Watches the activity's decor view through a global layout listener and, after each layout,
 * compares the visible window height with the last height it recorded. The first reading only sets
 * that baseline. A change of more than 200 pixels in either direction calls the callback with the
 * size of the change and moves the baseline; smaller changes are ignored. watch builds a watcher
 * and sets its callback after the listener is registered.
 */
package com.cydanix.watch.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A helper class for watching the soft keyboard hide/show
 */
public class SoftKeyboardWatcher {

    private View rootView;
    private KeyboardCallback callback;

    /**
     * Last recorded visible height; 0 means no baseline has been taken yet.
     */
    int previousHeight;

    public interface KeyboardCallback {
        void onKeyboardShown(int offset);

        void onKeyboardHidden(int offset);
    }

    public SoftKeyboardWatcher(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = r.height();

                System.out.println("" + screenHeight);

                if(previousHeight == 0){
                    previousHeight = screenHeight;
                    return;
                }

                if(previousHeight == screenHeight){
                    return;
                }

                // Example: with a baseline of 1800 and a new height of 1000, the difference is
                // 800, so onKeyboardHidden(800) is called and 1000 becomes the baseline. Small
                // changes keep the old baseline, so two steps of 150 and 100 add up to 250 and do
                // reach this branch.
                if( (previousHeight - screenHeight) > 200){
                    // Got smaller, shrinking, keyboard is shown
                    if(callback != null){
                        callback.onKeyboardHidden(previousHeight - screenHeight);
                    }
                    previousHeight = screenHeight;
                    return;
                }

                if((screenHeight - previousHeight) > 200){
                    if(callback != null){
                        callback.onKeyboardShown(screenHeight - previousHeight);
                    }
                    previousHeight = screenHeight;
                }
            }
        });
    }

    private void setCallback(KeyboardCallback c) {
        callback = c;
    }

    public static void watch(Activity activity, KeyboardCallback callback) {
        new SoftKeyboardWatcher(activity).setCallback(callback);
    }
}
