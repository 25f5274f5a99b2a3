/*
 * Throws IllegalArgumentException for a null input field or a null drawable, then sets the field's
 * background color to Color.BLUE.
 */
package com.cydanix.watch.ui.decoration;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;

public class TextInputHelper {
    public static void highlightInput(TextInputEditText inputText, Drawable bg) {
        if (inputText == null) {
            throw new IllegalArgumentException("TextInputEditText is null");
        }
        if (bg == null) {
            throw new IllegalArgumentException("Drawable is null");
        }
        inputText.setBackgroundColor(Color.BLUE);
    }
}
