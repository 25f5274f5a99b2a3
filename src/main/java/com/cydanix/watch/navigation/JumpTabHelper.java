/*
 * Brings the main screen forward in a new task and then selects a tab on it. After each launch the
 * methods ask ActivityTracker for the previous activity. When that is a MarchMainActivity they
 * call its tab method; any other result is only logged.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;

import com.cydanix.watch.base.component.ActivityTracker;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.StringUtils;

public class JumpTabHelper {

    private static final String TAG = "JumpTabHelp";


    /**
     * Launches main, then selects its home tab.
     */
    public static void jumpToHome(Activity link) {
        ActivityNavigator2.openMainNewTask(link);
        Activity mainActivity = ActivityTracker.getInstance().getPreviousActivity();

        if(mainActivity instanceof MarchMainActivity) {
            ((MarchMainActivity) mainActivity).selectHomeTab();
        } else {
            XLog.warnTagged(TAG, "mainActivity异常:"+mainActivity);
        }
    }

    public static void jumpToTab(Activity link, String type) {
        // Runs jumpToHome first, so the home tab is selected before moveHomePage switches to the
        // requested page; main is launched only once.
        jumpToHome(link);

        Activity mainActivity = ActivityTracker.getInstance().getPreviousActivity();

        if (mainActivity instanceof MarchMainActivity) {
            ((MarchMainActivity) mainActivity).moveHomePage(type);
        } else {
            XLog.warnTagged(TAG, "mainActivity异常:" + mainActivity);
        }
    }

    public static void jumpToTabByAction(Activity link, String action) {
        // An empty action returns before anything is launched. An unrecognised action still
        // launches main but selects no tab.
        if (StringUtils.isEmpty(action)) {
            XLog.warnTagged(TAG, "jumpMainTab action is empty:"+action);
            return;
        }

        ActivityNavigator2.openMainNewTask(link);
        Activity mainActivity = ActivityTracker.getInstance().getPreviousActivity();

        if(mainActivity instanceof MarchMainActivity) {
            if (action.equals("FORUM")) {
                ((MarchMainActivity) mainActivity).selectCommunityTab();
            } else if (action.equals("AI_PAGE")) {
                ((MarchMainActivity) mainActivity).selectSearchTab();
            } else if (action.equals("MINE")) {
                ((MarchMainActivity) mainActivity).selectUserTab();
            } else {
                XLog.warnTagged("JumpTabHelp", "无法识别action:" + action);
            }
        } else {
            XLog.warnTagged(TAG, "mainActivity异常:" + mainActivity);
        }
    }
}
