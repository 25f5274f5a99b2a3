/*
 * ImageView that takes its width from the measure spec and sets its height from the drawable's
 * aspect ratio, rounded up; with no drawable it measures like a plain ImageView.
 */
package com.cydanix.watch.ui.my.loginnnn.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FitImageView extends ImageView {

    public FitImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (drawable != null) {
            // 宽度取测量宽度，高度按图片比例计算
            int drawableWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 with a 750×1334 drawable gives 1080 × 1334 / 750 = 1920.96, and
            // the ceiling makes 1921.
            int measuredHeight = (int) Math.ceil(((float) drawableWidth) * ((float) drawable.getIntrinsicHeight()) / drawable.getIntrinsicWidth());
            setMeasuredDimension(drawableWidth, measuredHeight);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
