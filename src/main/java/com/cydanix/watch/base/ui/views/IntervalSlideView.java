/*
 * A bare View subclass with no drawing, measuring or touch handling of its own; its three
 * constructors only pass their arguments to View.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class IntervalSlideView extends View {
    public IntervalSlideView(Context context) {
        super(context);
    }

    public IntervalSlideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IntervalSlideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
