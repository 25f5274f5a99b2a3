/*
 * A TextView that widens the gaps between characters by putting a horizontally scaled non-breaking
 * space between each pair. setText and setSpacing store their input and rebuild the displayed
 * spannable through applySpacing, while getText returns the text as given rather than what is
 * shown.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LetterSpacingTextView extends TextView {

    private float spacing = Defaults.DEFAULT_SPACING;
    private CharSequence text = "";

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        this.applySpacing();
    }

    @Override
    public CharSequence getText() {
        return this.text;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        this.text = text;
        this.applySpacing();
    }

    /**
     * For "ABC" the built string is A, space, B, space, C, with the spaces at every odd index,
     * each scaled by (spacing + 1) / 10: spacing 0 gives 0.1 of a space and spacing 9 a full one.
     * Null text leaves the display unchanged.
     */
    private void applySpacing() {
        if (this.text == null) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < this.text.length(); i++) {
            builder.append(this.text.charAt(i));
            if (i + 1 < this.text.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    public LetterSpacingTextView(Context context) {
        super(context);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class Defaults {
        public static final float DEFAULT_SPACING = 0f;
    }
}
