package com.cydanix.watch.base.bugfix;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Constructors only forward to AppCompatEditText, and the input connection below is the one
 * AppCompatEditText makes, so input methods can edit the text through it.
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

    // The input method gets the usual connection, so the keyboard can enter text.
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return super.onCreateInputConnection(outAttrs);
    }
}
