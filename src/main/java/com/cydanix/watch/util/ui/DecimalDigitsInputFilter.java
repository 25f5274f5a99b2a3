package com.cydanix.watch.util.ui;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Returning null keeps the typed text unchanged, and returning "" drops it.
 */
public class DecimalDigitsInputFilter implements InputFilter{

    private final int decimalDigits;

    public DecimalDigitsInputFilter(int decimalDigits){
        this.decimalDigits=decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPos=-1;
        int len=dest.length();
        // Only the first '.' or ',' in the existing text counts; without one, no limit applies.
        for (int i = 0; i < len; i++) {
            char c=dest.charAt(i);
            if (c=='.'||c==','){
                dotPos=i;
                break;
            }
        }
        if (dotPos>=0){
            // only one separator (. or ,) is allowed
            if (source.equals(".") || source.equals(",")){
                return "";
            }
            // if cursor is before the separator, dont filter anything
            if (dend<=dotPos){
                return null;
            }
            // This length includes the separator. With decimalDigits 2: "1.5" gives 2 and is
            // accepted, while "1.55" gives 3 and is rejected.
            int digitLen=len-dotPos;
            // if digit numbers exceed our limit, reject the input
            if (digitLen>decimalDigits){
                return "";
            }
        }
        return null;
    }
}
