/*
 * Turns a home tab page key into a new fragment for that tab. Keys with no matching branch, such
 * as "TAB_COUPON", log a warning and return null, which HomeFragment.bindPages handles by skipping
 * the tab.
 */
package com.cydanix.watch.ui.home;

import android.support.v4.app.Fragment;

import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.ui.home.attention.AttentionFragment;
import com.cydanix.watch.ui.home.dongbiaodi.DongBiaoDiFragment;
import com.cydanix.watch.ui.home.sale.SaleFragment;
import com.cydanix.watch.ui.home.special.SpecialFragment;
import com.cydanix.watch.ui.home.video.VideosFragment;
import com.cydanix.zilib.log.XLog;

/** 首页各个子页面Factory */
class FragmentFactory {

    public static Fragment createPageFragment(String page) {

        BaseMvpFragment fragment = null;

        // A null key throws instead of returning null, so callers must pass a key even for tabs
        // they expect to skip.
        if (page == null) {
            throw new NullPointerException("Param pageName is null");
        }

        if (page.equals("TAB_FOLLOW")) {
            // 关注
            fragment = new AttentionFragment();
        } else if (page.equals("TAB_INDEX")) {
            // 懂表谛
            fragment = new DongBiaoDiFragment();
        } else if (page.equals("TAB_SPECIAL")) {
            fragment = new SpecialFragment();
        } else if (page.equals("TAB_SHOP")) {
            fragment = new SaleFragment();

            // 视频
        } else if (page.equals("TAB_VIDEO")) {
            fragment = new VideosFragment();
        }
        // Every matched key yields a freshly constructed fragment, so two calls with the same key
        // give two separate instances.
        if (fragment != null) {
            return fragment;
        } else {
            XLog.warnTagged("WatchDa", "FragmentFactory can not find page : " + page);
            return null;
        }
    }
}
