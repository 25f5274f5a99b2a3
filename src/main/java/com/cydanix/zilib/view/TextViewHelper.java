/*
 * Helpers for TextViews: paint flags for strike-through and fake bold, text chosen by a condition,
 * and text that hides its view when empty or zero. Each method returns early when the target is
 * null.
 */
package com.cydanix.zilib.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydanix.zilib.log.XLog;

import java.util.Locale;

public class TextViewHelper {
    public static void setStrikeThrough(TextView target) {
        if (target == null) {
            return;
        }
        // setFlags replaces every paint flag with strike-through plus anti-alias, so flags such as
        // underline are cleared.
        target.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static void strikeThrough(TextView target) {
        setStrikeThrough(target);
    }

    public static void clearStrikeThrough(TextView target) {
        if (target == null) {
            return;
        }
        // Zero clears all paint flags, anti-alias included, not only strike-through.
        target.getPaint().setFlags(0);
    }

    public static void setFakeBold(TextView target) {
        if (target == null) {
            return;
        }
        target.getPaint().setFakeBoldText(true);
    }

    public static void clearFakeBold(TextView target) {
        if (target == null) {
            return;
        }
        target.getPaint().setFakeBoldText(false);
    }

    /**
     * Replace the setText method , quickly determine the text is null
     */
    public static void setText(TextView target, String text) {
        if (target == null) {
            // The warning appears only when XLog.enabled is true.
            XLog.warnTagged("TextViewHelper", "TextView is null");
            return;
        }
        if (text == null) {
            // A null string is shown as the literal "text is null" instead of keeping the old
            // text.
            target.setText("text is null");
            return;
        }
        target.setText(text);
    }

    public static void setTextByCondition(TextView target,
                                          boolean condition,
                                          String trueText, String falseText) {
        if (target == null) {
            return;
        }
        if (condition) {
            target.setText(trueText);
        } else {
            target.setText(falseText);
        }
    }

    public static void setTextResByCondition(TextView target,
                                             boolean condition,
                                             int trueRes,
                                             int falseRes) {
        if (target == null) {
            return;
        }
        if (condition) {
            // The ints are string resource ids, which TextView.setText resolves.
            target.setText(trueRes);
        } else {
            target.setText(falseRes);
        }
    }

    /**
     * 设置Text为空时隐藏Text
     *
     * @param gone   隐藏时设置GONE/INVISIBLE
     */
    public static void setTextOrHide(TextView target, String text, boolean gone) {
        if (target == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty; whitespace counts as text.
        if (!TextUtils.isEmpty(text)) {
            target.setText(text);
            target.setVisibility(View.VISIBLE);
        } else {
            // On empty text the old text stays in place; only the visibility changes.
            target.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }

    public static void setNumberOrHide(TextView target, int value, boolean gone) {
        if (target == null) {
            return;
        }
        // Only zero hides the view; negative numbers are shown. The default locale decides which
        // digits are used.
        if (value != 0) {
            target.setText(String.format(Locale.getDefault(),"%d", value));
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(gone ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * 设置text为空时隐藏TextView，同时隐藏 hideViews；不为空时显示 hideViews
     */
    public static void setTextOrHideWithViews(TextView target,
                                              String text,
                                              boolean gone,
                                              View... hideViews) {
        if (target == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            target.setText(text);
            target.setVisibility(View.VISIBLE);
            ViewUtils2.visible(hideViews);
        } else {
            target.setVisibility(gone ? View.GONE : View.INVISIBLE);
            // The extra views get the same GONE or INVISIBLE choice as the target.
            if (gone) {
                ViewUtils2.gone(hideViews);
            } else {
                ViewUtils2.invisible(hideViews);
            }
        }
    }
}
