/*
 * Turns four single-digit EditTexts into one code field. A shared TextWatcher and OnKeyListener
 * are attached to every box, and currentIndex tracks which box has focus. Typing one character
 * moves focus forward, and releasing the delete key steps back and clears the previous box. After
 * each change the listener learns whether all boxes are filled, and getCode joins the boxes' text.
 * setListener must be called before the user types or deletes, because both handlers call the
 * listener directly; release drops it.
 */
package com.cydanix.watch.ui.my.login.verify;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.cydanix.watch.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Code input helper class.<br>
 * Drives a row of single-character code inputs:
 * typing moves focus forward, delete moves focus backward.
 */
public class CodeInputHelper {

    private boolean codeFull;
    private int codeLength;
    List<EditText> codeInputs = new LinkedList<>();
    private CodeCompleteListener listener;
    private Activity activity;
    private int currentIndex;

    public CodeInputHelper(Activity activity) {
        this.activity = activity;
        codeInputs.add((EditText) activity.findViewById(R.id.etCode1));
        codeInputs.add((EditText) activity.findViewById(R.id.etCode2));
        codeInputs.add((EditText) activity.findViewById(R.id.etCode3));
        codeInputs.add((EditText) activity.findViewById(R.id.etCode4));
        setNumericInput();
        // codeLength is 4 here, the number of boxes added above, and full means the joined code
        // has exactly that many characters.
        codeLength = codeInputs.size();
        bindInputs();
    }

    // 当前输入框
    private void getCurrentInput() {
    }

    private void bindInputs() {
        for (EditText input : codeInputs) {
            input.addTextChangedListener(textWatcher);
            input.setOnKeyListener(keyListener);
        }
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Handled only on key release, so each press acts once.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {

                System.out.println("OnKeyListener:delete, " + ignoreNextDelete);
                // When a full code just lost its last character through this same delete, the text
                // change already did the work, so this press is swallowed instead of also stepping
                // back. Example: with boxes 1234 and focus on box 4, delete removes the 4 and sets
                // the flag. The key release only resets the flag, and the next delete moves to box
                // 3 and clears it.
                if (!ignoreNextDelete) {
                    moveBackward();
                    clearCurrentCode();
                } else {
                    ignoreNextDelete = false;
                }

                // Every delete reports not-full, including a swallowed one.
                listener.onCodeFilledChanged(false);
                return true;
            }

            return false;
        }
    };

    private boolean ignoreNextDelete = false;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println("beforeTextChanged:" + s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            System.out.println("onTextChanged:" + s);
            // codeFull still holds the state from before this edit, so this is true only when a
            // full code just lost a character.
            ignoreNextDelete = codeFull && s.length() == 0;
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println("afterTextChanged:" + s);
            updateFullState();
            // Only exactly one character moves focus forward; clearing a box leaves currentIndex
            // where it is.
            if (isSingleChar(s)) {
                moveForward();
                listener.onCodeFilledChanged(codeFull);
            }
        }
    };

    private void updateFullState() {
        String code = getCode();
        codeFull = code.length() == codeLength;
    }

    private void clearCurrentCode() {
        codeInputs.get(currentIndex).setText("");
    }

    private void setNumericInput() {
        for (EditText input : codeInputs) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void moveForward() {
        // Clamped at index 3, so typing the last digit keeps focus on the last box.
        if (currentIndex < codeLength - 1) {
            currentIndex++;
        }
        EditText currentInput = codeInputs.get(currentIndex);
        currentInput.requestFocus();
    }

    private void moveBackward() {
        if (currentIndex > 0) {
            currentIndex--;
        }
        EditText currentInput = codeInputs.get(currentIndex);
        currentInput.requestFocus();
    }

    // 释放资源
    public void release() {
        for (EditText input : codeInputs) {
            input.clearAnimation();
            input.clearFocus();
            input.removeTextChangedListener(textWatcher);
        }
        codeInputs.clear();
        listener = null;
    }

    private boolean isSingleChar(CharSequence s) {
        return s.length() == 1;
    }

    public void setListener(CodeCompleteListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        StringBuffer code = new StringBuffer();
        for (EditText input : codeInputs) {
            code.append(input.getText());
        }
        return code.toString();
    }

    public interface CodeCompleteListener {
        void onCodeFilledChanged(boolean full);
    }
}
