/*
 * Applies a color tint to an ImageView's drawable, doing nothing when the view or its drawable is
 * null.
 */
package com.cydanix.zilib.view;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

public class ImageTintHelper {
    public static void tintImage(ImageView imageView, int color) {
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // views sharing the same resource.
        drawable = drawable.mutate();
        DrawableCompat.setTint(drawable, color);
        imageView.setImageDrawable(drawable);
    }
}
