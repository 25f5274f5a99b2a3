/*
 * Shows a bottom share dialog built from the share layout, and gives every item, including cancel,
 * the same click listener. A click always hides the dialog first and then passes the clicked view
 * to the dialog's listener. When AppConfig reports WeChat as not configured, the two WeChat items
 * show a toast instead of forwarding the click.
 */
package com.cydanix.watch.bottommenu2;

import android.app.Activity;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.dialog.ContentDialog;
import com.cydanix.watch.debug.AppConfig;
import com.cydanix.zilib.ui.ToastUtils;

/**
 *  分享菜单
 */
public class ShareMenu extends ContentDialog{

    private int[] menuIds = {
            R.id.menuItemShareWechatCircle, R.id.menuItemShareWechat,
            R.id.menuItemShareQQ,R.id.menuItemShareQQZone,
            R.id.menuItemShareSinaWeibo, R.id.menuItemShareCopyUrl,
            R.id.menuItemTipOff, R.id.tvBottomCancel};

    /**
     * If no listener is set, the click only hides the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hide();
            if (getListener() != null) {
                if (AppConfig.isWxConfigured()) {
                    getListener().onMenuClick(view);
                } else {
                    if (view.getId() == R.id.menuItemShareWechatCircle ||
                            view.getId() == R.id.menuItemShareWechat) {
                        ToastUtils.showToast(ZiApp.getInstance(), "微信/朋友圈分享功能正在审核中...");
                    } else {
                        getListener().onMenuClick(view);
                    }
                }
            }
        }
    };

    /**
     * Listeners are bound only here, after super has inflated the share layout, so the
     * two-argument constructor alone leaves items unwired.
     */
    public ShareMenu(Activity activity) {
        this(activity, R.layout.bottom_menu_share);
        bindClickListeners();
    }

    private void bindClickListeners() {
        for (int id : menuIds) {
            contentView.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * GONE, not INVISIBLE, so the removed tip-off row takes no space in the menu.
     */
    public void hideTipOffItem() {
        contentView.findViewById(R.id.menuItemTipOff).setVisibility(View.GONE);
    }

    public ShareMenu(Activity activity, int layoutId) {
        super(activity, layoutId);
    }
}
