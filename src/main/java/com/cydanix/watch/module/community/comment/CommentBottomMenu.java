/*
 * Shows a dialog of comment actions (reply, tip-off, delete, cancel), and when any of them is
 * tapped it hides itself and passes the tapped view to its listener. The public constructor builds
 * the dialog from a fixed layout and then attaches one shared click listener to all four rows.
 * setMode then picks which actions appear and shows the dialog. Reply mode shows the tip-off row
 * and its divider and hides delete, and delete mode does the reverse, so those two rows never
 * appear together.
 */
package com.cydanix.watch.module.community.comment;

import android.app.Activity;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.dialog.ContentDialog;

public class CommentBottomMenu extends ContentDialog {
    /**
     * Ids of every clickable row; bindMenuClicks looks each one up in the dialog, so each id must
     * exist in the inflated layout.
     */
    private int[] menuItemIds = new int[]{
            R.id.tvMenuItemReplyComment,
            R.id.tvMenuItemTipOff,
            R.id.tvMenuItemDeleteComment,
            R.id.tvBottomCancel,
    };

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides first, so the dialog is already closed whatever the listener goes on to do
            // with the tapped view.
            hide();
            if (getListener() != null) {
                getListener().onMenuClick(view);
            }
        }
    };

    public CommentBottomMenu(Activity context) {
        // Clicks can only be bound after the layout constructor has built the dialog views, hence
        // the call order here.
        this(context, getLayoutId());
        bindMenuClicks();
    }

    /**
     * The divider and the row are toggled together so no separator line is left behind a hidden
     * delete row.
     */
    private void setDeleteVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View line = findView(R.id.lineDelete);
        View delete = findView(R.id.tvMenuItemDeleteComment);
        line.setVisibility(visibility);
        delete.setVisibility(visibility);
    }

    private void setTipOffVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        View line = findView(R.id.lineTipOff);
        View tip = findView(R.id.tvMenuItemTipOff);
        line.setVisibility(visibility);
        tip.setVisibility(visibility);
    }

    private void bindMenuClicks() {
        for (int id : menuItemIds) {
            dialog.findViewById(id).setOnClickListener(menuClickListener);
        }
    }

    private void setReplyMode() {
        setTipOffVisible(true);
        setDeleteVisible(false);
        show();
    }

    private void setDeleteMode() {
        setTipOffVisible(false);
        setDeleteVisible(true);
        show();
    }

    /**
     * true shows only delete, false shows only tip-off; both branches end by showing the dialog.
     */
    public void setMode(boolean delete) {
        if (delete) {
            setDeleteMode();
        } else {
            setReplyMode();
        }
    }

    public CommentBottomMenu(Activity context, int layoutId) {
        super(context, layoutId);
    }

    private static int getLayoutId() {
        return R.layout.bottom_menu_comment;
    }
}
