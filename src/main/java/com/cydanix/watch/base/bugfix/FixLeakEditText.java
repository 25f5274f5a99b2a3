package com.cydanix.watch.base.bugfix;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Constructors only forward to AppCompatEditText; the one change is the null input connection
 * below, so input methods get no connection to edit the text through.
 */
public class FixLeakEditText extends AppCompatEditText {

    public FixLeakEditText(Context context) {
        super(context);
    }

    public FixLeakEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixLeakEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // No input connection is handed to the input method, so it keeps no reference to this view.
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return null;
    }
}
