/*
 * Stand-in for QMUI's QMUITipDialog: a small dark rounded dialog with an icon (a spinner for
 * ICON_TYPE_LOADING, a mark for success / fail / info) above an optional tip text.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static class Builder {
        public static final int ICON_TYPE_NOTHING = 0;
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;
        public static final int ICON_TYPE_INFO = 4;

        private final Context context;
        private int iconType = ICON_TYPE_NOTHING;
        private CharSequence tipWord;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * d);
            box.setPadding(pad, pad, pad, pad);
            box.setMinimumWidth((int) (120 * d));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xE6000000);
            bg.setCornerRadius(12 * d);
            box.setBackground(bg);
            View icon = null;
            if (iconType == ICON_TYPE_LOADING) {
                // QMUI shows its own loading view for this icon type, while this stub uses a plain
                // platform ProgressBar.
                icon = new ProgressBar(context);
            } else if (iconType != ICON_TYPE_NOTHING) {
                TextView mark = new TextView(context);
                mark.setTextColor(Color.WHITE);
                mark.setTextSize(28);
                // These marks are text characters in this stub, while QMUI shows icon images for
                // the success, fail and info types.
                mark.setText(iconType == ICON_TYPE_SUCCESS ? "\u2714" : iconType == ICON_TYPE_FAIL ? "\u2716" : "!");
                icon = mark;
            }
            if (icon != null) {
                box.addView(icon, new LinearLayout.LayoutParams((int) (32 * d), (int) (32 * d)));
            }
            if (!TextUtils.isEmpty(tipWord)) {
                TextView text = new TextView(context);
                text.setTextColor(Color.WHITE);
                text.setTextSize(14);
                text.setGravity(Gravity.CENTER);
                text.setText(tipWord);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                if (icon != null) {
                    lp.topMargin = (int) (12 * d);
                }
                box.addView(text, lp);
            }
            dialog.setContentView(box);
            return dialog;
        }
    }
}
