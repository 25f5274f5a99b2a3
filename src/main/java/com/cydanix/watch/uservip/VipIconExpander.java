/*
 * Holds one VIP type's collapsed and expanded drawable ids and whether that type is currently
 * expanded. bindImageView derives both widths from the parent's height and resets the view to
 * collapsed. collapse and expand then swap the drawable and width, and toggle flips between them.
 * The widths are 0 until bindImageView has run.
 */
package com.cydanix.watch.uservip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.zilib.log.XLog;

public class VipIconExpander {

    private int type;
    private int collapsedResId;
    private int expandedResId;
    /**
     * State is per expander, so each icon expands or collapses independently.
     */
    private boolean expanded = false;
    private int collapsedWidth;
    private int expandedWidth;

    /**
     * 保存用户图标展开和收缩状态
     */
    public VipIconExpander(int type, int collapsedResId, int expandedResId) {
        this.type = type;
        this.collapsedResId = collapsedResId;
        this.expandedResId = expandedResId;
    }

    public int getType() {
        return type;
    }

    public int getCollapsedResId() {
        return collapsedResId;
    }

    public int getExpandedResId() {
        return expandedResId;
    }

    /**
     * A null view or a view without a parent leaves the widths unchanged.
     */
    public void bindImageView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        View containerView = (View) imageView.getParent();
        if (containerView == null) {
            return;
        }
        // widths derive from the container's height
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        collapsedWidth = params.height;
        // Integer arithmetic keeps a 192:78 ratio; a height of 78 gives 192, and a height of 39
        // gives 96.
        expandedWidth = collapsedWidth * 192 / 78;

        XLog.debugTagged("WatchDa", "bindImageView, width:" + collapsedWidth + "  , expandWidth:" + expandedWidth);

        collapse(imageView); // Reset to the collapsed state.
    }

    public void collapse(View imageView) {
        XLog.debugTagged("WatchDa", "" + type + "  collapse , isExpand:" + expanded);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(getCollapsedResId());
        }
        expanded = false;
        // The width is set on the icon view itself, not on the container that the height came
        // from.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = collapsedWidth;
        imageView.setLayoutParams(params);
    }

    public void expand(View imageView) {
        XLog.debugTagged("WatchDa", "" + type + "  expand , isExpand:" + expanded);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageResource(getExpandedResId());
        }
        expanded = true;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = expandedWidth;
        imageView.setLayoutParams(params);
    }

    public void toggle(View imageView) {
        // Views that are not ImageViews are ignored, so neither the state nor the width changes.
        if (imageView instanceof ImageView) {
            if (expanded) {
                collapse(imageView);
            } else {
                expand(imageView);
            }
        }
    }

}
