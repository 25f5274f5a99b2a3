/*
 * A ConstraintLayout subclass with no behaviour of its own; its three constructors pass the
 * context, attributes and default style straight to ConstraintLayout.
 */
package com.cydanix.watch.main.search.myEnquiry;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

public class LoadingMoreFooter extends ConstraintLayout {
    public LoadingMoreFooter(Context context) {
        super(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
