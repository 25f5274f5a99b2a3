/*
 * Gives a SmartRefreshLayout a new classic header and footer and colours both from the secondary
 * palette's gradientStart and text colour; a null layout is ignored.
 */
package com.cydanix.watch.theme;

import android.content.Context;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshStyler {

    public static void applyRefreshTheme(SmartRefreshLayout layout, boolean downPull) {
        if (layout == null) {
            return;
        }
        Context context = layout.getContext();
        layout.setRefreshHeader(new ClassicsHeader(context));
        layout.setRefreshFooter(new ClassicsFooter(context));
        int titleColor = ThemeManager.getInstance().getSecondaryTheme().getGradientStart();
        int contentColor = ThemeManager.getInstance().getSecondaryTheme().getTextColor();
        // The flag only swaps the order of the two colours: true passes the theme colour first,
        // false the text colour first, to the layout and the footer alike.
        if (downPull) {
            layout.setPrimaryColors(titleColor, contentColor);
            layout.getRefreshFooter().setPrimaryColors(titleColor, contentColor);
        } else {
            layout.setPrimaryColors(contentColor, titleColor);
            layout.getRefreshFooter().setPrimaryColors(contentColor, titleColor);
        }
    }

}
