/*
 * Lays out a row of single-character EditText boxes for entering a code. It builds and styles the
 * boxes from layout attributes in the constructor. It then moves an active index forward as
 * characters arrive and back on delete, swapping focused and normal backgrounds as it goes. Once
 * every box holds a character, it passes the joined code to the completion listener and disables
 * the boxes. The whole control is measured and placed as one fixed-height row.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cydanix.watch.R;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class VerificationCodeInput extends LinearLayout implements TextWatcher, View.OnKeyListener {

    /**
     * Number of boxes to create; it also sets the width computed in onMeasure.
     */
    private int codeLength = 4;

    private static final String NUMBER_TYPE = "number";
    private static final String TEXT_TYPE = "text";
    private static final String PASSWORD_TYPE = "password";
    private static final String PHONE_TYPE = "phone";

    private static final String TAG = "VerificationCodeInput";


    private int itemWidth = 80;
    private int itemHeight = 80;
    private int horizontalSpacing = 14;
    private int verticalSpacing = 14;

    private String inputType = NUMBER_TYPE;

    private Drawable normalBackground;

    private Drawable focusedBackground = null;

    private boolean highlighted = false;

    private List<EditText> editTexts = new ArrayList<EditText>();

    private OnCompleteListener onCompleteListener;

    /**
     * Index of the box treated as active; onTextChanged and moveToPrevious keep it within
     * 0..editTexts.size()-1.
     */
    private int currentIndex = 0;

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Spacings fall back to 0 here, not to the field defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeInput);

        // Every attribute is read before createEditTexts runs, because that method uses
        // codeLength, sizes, drawables and inputType.
        codeLength = ta.getInt(R.styleable.vericationCodeInput_box, 4);
        horizontalSpacing = (int) ta.getDimension(R.styleable.vericationCodeInput_child_h_padding, 0);
        verticalSpacing = (int) ta.getDimension(R.styleable.vericationCodeInput_child_v_padding, 0);
        focusedBackground = ta.getDrawable(R.styleable.vericationCodeInput_box_bg_focus);
        normalBackground = ta.getDrawable(R.styleable.vericationCodeInput_box_bg_normal);
        // This is null when the attribute is absent; createEditTexts then keeps the number input
        // class it sets first.
        inputType = ta.getString(R.styleable.vericationCodeInput_inputType);

        itemWidth = (int) ta.getDimension(R.styleable.vericationCodeInput_child_width, itemWidth);
        itemHeight = (int) ta.getDimension(R.styleable.vericationCodeInput_child_height, itemHeight);

        createEditTexts();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves every box, so it cannot tell which box changed and relies on
        // currentIndex instead.
        XLog.debugTagged(TAG, "onTextChanged：" + currentIndex + "  launchSkuDetail:" + start, new Object[0]);
        // start 0 with count of 1 or more means a character landed in an empty box, since each box
        // holds one character. With 4 boxes and currentIndex 1, the index becomes 2, box 2 takes
        // the focused background and box 1 the normal one; at index 3 nothing moves.
        if (start == 0 && count >= 1) {
            if (currentIndex != editTexts.size() - 1) {
                currentIndex += 1;
                editTexts.get(currentIndex).requestFocus();
                setItemBackground(editTexts.get(currentIndex), true);
                setItemBackground(editTexts.get(currentIndex - 1), false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        XLog.debugTagged(TAG, "afterTextChanged：" + currentIndex + "  editable:" + s, new Object[0]);
        // Clearing a box, as handleBackspace does, reaches here with length 0 and is skipped, so a
        // delete never pulls focus forward again.
        if (s.length() != 0) {
            focusFirstEmpty();
            notifyIfComplete();
        }
    }

    public EditText getFocusEdit() {
        XLog.debugTagged(TAG, "getFocusEdit：" + currentIndex, new Object[0]);
        // Falls back to the first box whenever the index is out of range.
        if (currentIndex >= 0 && currentIndex < editTexts.size()) {
            return editTexts.get(currentIndex);
        } else {
            return editTexts.get(0);
        }
    }

    /**
     * Joins whatever the boxes hold, so a partly filled code comes back shorter than codeLength.
     */
    public String getText() {
        StringBuffer txt = new StringBuffer();
        for (EditText item : editTexts) {
            txt.append(item.getText().toString());
        }
        return txt.toString();
    }

    /**
     * Notifies the completion listener, if there is one, if the {@link #codeLength}
     * digits have been input.
     */
    private void notifyIfComplete() {
        StringBuilder sb = new StringBuilder();

        boolean complete = true;

        for (int i = 0; i < codeLength; i++) {
            // Children are read by position, which matches editTexts because createEditTexts adds
            // each box at index i.
            String text = ((EditText) getChildAt(i)).getText().toString();

            if (text.length() == 0) {
                complete = false;
                break;
            }

            sb.append(text);
        }

        if (complete && onCompleteListener != null) {
            onCompleteListener.onComplete(sb.toString());

            // Runs only when a listener was notified; the overridden setEnabled disables every box
            // so the code cannot be edited further.
            setEnabled(false);
        }
    }




    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        XLog.debugTagged(TAG, "onKey：" + keyCode + "  event:" + event.getAction(), new Object[0]);
        EditText editText = (EditText) v;
        // Acts only on the key-down event of a delete in an empty box, so the matching key-up does
        // not clear a second box. Returning false lets the EditText still handle the key.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (editText.getText().length() == 0) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (currentIndex != 0) {

                        handleBackspace();
                    }
                }
            }
        }
        return false;
    }


    /**
     * Places the children in a single row; each child is offset by the
     * horizontal spacing and all of them start at the vertical spacing.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            child.setVisibility(View.VISIBLE);

            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();

            // With spacing 14 and a child width of 80, child 2 spans 188 to 268; the first child
            // starts at 0.
            int left = i * (horizontalSpacing + childWidth);
            int top = verticalSpacing;
            int right = left + childWidth;
            int bottom = top + childHeight;

            child.layout(left, top, right, bottom);
        }
    }

    /**
     * Overridden to ensure that the layout's height remains fixed. The height
     * and vertical padding for the EditText child views are added together to
     * give the layout height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();

        // Measure each child's width and height.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }

        if (childCount > 0) {
            View firstChild = getChildAt(0);
            // Every child is assumed to be as large as the first. A child height of 80 with
            // spacing 14 gives 108.
            int childHeight = firstChild.getMeasuredHeight() + verticalSpacing * 2;
            int childWidth = firstChild.getMeasuredWidth();
            // Width counts codeLength boxes plus one extra spacing: (80 + 14) * 4 + 14 = 390.
            // resolveSize then fits this to the parent's spec.
            int desiredWidth = (childWidth + horizontalSpacing) * codeLength + horizontalSpacing;

            setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                    resolveSize(childHeight, heightMeasureSpec));
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            child.setEnabled(enabled);
        }
    }

    /**
     * Sets a completion listener that is notified when the last digit of the
     * PIN has been input.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        this.onCompleteListener = listener;
    }

    /**
     * Defines the callback that is invoked when a PIN is fully input (all
     * digits).
     */
    public interface OnCompleteListener {
        public void onComplete(String code);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Unqualified LayoutParams here resolves to LinearLayout.LayoutParams.
        return new LayoutParams(getContext(), attrs);
    }


    /**
     * Handles a delete coming from a soft keyboard code rather than a KeyEvent, and always returns
     * false. If the given box is empty and not the first, it steps back and deletes from the
     * previous box. For example, with boxes "1","2","" and currentIndex 2, it targets box 1, sets
     * currentIndex to 1 and removes the "2" when the cursor sits after it.
     */
    public boolean handleDeleteKey(View v, int keyCode) {
        XLog.debugTagged(TAG, "onKey：" + keyCode + " position:" + currentIndex, new Object[0]);
        EditText editText = (EditText) v;

        if (keyCode == Keyboard.KEYCODE_DELETE) {
            boolean shouldMove = editText.getText().length() == 0;

            if (currentIndex != 0 && shouldMove) {
                editText = editTexts.get(currentIndex - 1);

                moveToPrevious();
            }

            int selStartPos = editText.getSelectionStart();
            Editable editableText = editText.getText();

            // Nothing is deleted when the cursor is at position 0 or the box is empty.
            if (editableText != null && editableText.length() > 0 && selStartPos > 0) {
                editableText.delete(selStartPos - 1, selStartPos);
            }
        }

        return false;
    }

    private void createEditTexts() {
        for (int i = 0; i < codeLength; i++) {
            EditText editText = new EditText(getContext());

            LayoutParams params = new LayoutParams(itemWidth, itemHeight);

            params.topMargin = params.bottomMargin = verticalSpacing;
            params.rightMargin = params.leftMargin = horizontalSpacing;
            params.gravity = Gravity.CENTER;
            editText.setOnKeyListener(this);

            if (i == 0) {
                setItemBackground(editText, true);
            } else {
                setItemBackground(editText, false);
            }

            editText.setTextColor(getResources().getColor(R.color.text_gray_dark));
            editText.setTextSize(getResources().getDimensionPixelOffset(R.dimen.verify_code_size));
            editText.setLayoutParams(params);
            editText.setGravity(Gravity.CENTER);

            // The number class is set first as the default. It is replaced only for text and phone
            // types; the password type adds masking on top of it.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Caps each box at one character, which the start == 0 test in onTextChanged relies
            // on.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);


            if (NUMBER_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if (PASSWORD_TYPE.equals(inputType)) {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if (TEXT_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            } else if (PHONE_TYPE.equals(inputType)) {
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
            }
            // Box ids run from 0 to codeLength-1.
            editText.setId(i);
            editText.setEms(1);
            editText.addTextChangedListener(this);
            addView(editText, i);
            editTexts.add(editText);
        }
    }


    /**
     * If the drawable for the requested state is null, the box keeps its current background.
     */
    private void setItemBackground(EditText editText, boolean isFoccus) {
        if (normalBackground != null && isFoccus == false) {
            editText.setBackground(normalBackground);
        } else if (focusedBackground != null && isFoccus == true) {
            editText.setBackground(focusedBackground);
        }
    }


    /**
     * Steps back one box and then clears it, so the character just before the empty box is
     * removed.
     */
    private void handleBackspace() {

        if (currentIndex != 0) {
            moveToPrevious();
            editTexts.get(currentIndex).setText("");
        }
    }


    /**
     * Scans from the last box and focuses the last one holding a character, with the cursor after
     * it; currentIndex is not changed.
     */
    private void focusLastFilled() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            EditText editText = (EditText) getChildAt(i);
            if (editText.getText().length() == 1) {
                editText.requestFocus();
                setItemBackground(editTexts.get(i), true);
                editText.setSelection(1);
                break;
            }
        }

    }

    /**
     * Focuses the leftmost empty box without updating currentIndex or backgrounds.
     */
    private void focusFirstEmpty() {
        for (int i = 0; i < getChildCount(); i++) {
            EditText editText = (EditText) getChildAt(i);
            if (editText.getText().length() < 1) {
                editText.requestFocus();
                break;
            }
        }
    }

    /**
     * Keeps currentIndex at or above 0, and moves the focused background from the old box to the
     * new one.
     */
    private void moveToPrevious() {
        if (currentIndex != 0) {
            currentIndex -= 1;
            editTexts.get(currentIndex).requestFocus();
            setItemBackground(editTexts.get(currentIndex), true);
            setItemBackground(editTexts.get(currentIndex + 1), false);
        }
    }

    /**
     * Gives every box the same background, chosen by the highlighted flag rather than by which box
     * is active.
     */
    private void updateBackgrounds() {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) getChildAt(i);

            if (normalBackground != null && highlighted == false) {
                editText.setBackground(normalBackground);
            } else if (focusedBackground != null && highlighted == true) {
                editText.setBackground(focusedBackground);
            }
        }
    }
}
