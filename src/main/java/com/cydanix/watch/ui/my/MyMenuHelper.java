/*
 * Builds the entries of the my-center bottom menu and turns a selected entry's tag into
 * navigation. buildMenuItems creates four items once, in the order create, follow, laud and track,
 * and returns that same cached list on later calls. createMenuListener maps each tag back to an
 * ActivityNavigator2 screen. The browse tag has a branch in the listener but no menu item, and
 * selecting it only shows a toast.
 */
package com.cydanix.watch.ui.my;

import android.app.Activity;
import android.content.res.Resources;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;

public class MyMenuHelper {
    /**
     * Tags double as the menu item ids passed back to onMenuItemSelected, so each one must match a
     * branch in createMenuListener.
     */
    public static final String TAG_CREATE = "MY_CREATE";
    public static final String TAG_FOLLOW = "MY_FOLLOW";
    public static final String TAG_LAUD = "MY_LAUD";
    public static final String TAG_BROWSE = "MY_BROWSE";
    public static final String TAG_TRACK = "MY_TRACK";

    private LinkedList<BottomMenuItem> menuItems;

    private void openTrack(Activity activity){
        ActivityNavigator2.openTrackWatch(activity);
    }

    /**
     * Needs a cached UserInfo, since the user id is read from it without a null check.
     */
    private void openCreated(Activity activity) {
        ActivityNavigator2.openUserHome(activity, UserInfoManager.getInstance().getUserInfo().getUserId());
    }
    private void openFollow(Activity activity){
        ActivityNavigator2.openMyFollow(activity);
    }

    private void openLaud(Activity activity){
        ActivityNavigator2.openMyLike(activity);
    }
    /**
     * The list is built only on the first call, so res is used once; later calls ignore it and
     * return the same mutable list.
     */
    public LinkedList<BottomMenuItem> buildMenuItems(Resources res) {


        if (menuItems == null) {
            menuItems = new LinkedList<>();
            menuItems.add(new BottomMenuItem(res.getString(R.string.menul_item_my_create), res.getDrawable(R.drawable.icon_menu_item_my_create),
                    TAG_CREATE));
            menuItems.add(new BottomMenuItem(res.getString(R.string.menu_item_my_follow), res.getDrawable(R.drawable.icon_menu_item_my_follow),
                    TAG_FOLLOW));
            menuItems.add(new BottomMenuItem(res.getString(R.string.menu_item_my_laud), res.getDrawable(R.drawable.icon_menu_item_my_laud),
                    TAG_LAUD));
            menuItems.add(new BottomMenuItem(res.getString(R.string.menu_item_my_tracking), res.getDrawable(R.drawable.icon_menu_item_my_track),
                    TAG_TRACK));
        }

        return menuItems;
    }

    MenuItemSelectListener createMenuListener(final Activity activity){
        return new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String id) {
                // Null ids, null activities and unrecognised tags are all ignored without any
                // feedback.
                if (id == null) return;

                if (activity == null) return;

                if (id.equals(MyMenuHelper.TAG_CREATE)) {
                    // 我的创作
                    openCreated(activity);
                } else if (id.equals(MyMenuHelper.TAG_FOLLOW)) {
                    // 我的关注
                    openFollow(activity);
                } else if (id.equals(MyMenuHelper.TAG_BROWSE)) {
                    // 浏览记录
                    ToastUtils.showToast(ZiApp.getInstance(), "实现中...");
                }else if(id.equals(MyMenuHelper.TAG_TRACK)){
                    // 腕表追踪
                    openTrack(activity);
                }else if(id.equals(MyMenuHelper.TAG_LAUD)){
                    // 我的赞
                    openLaud(activity);
                }
            }
        };
    }
}
