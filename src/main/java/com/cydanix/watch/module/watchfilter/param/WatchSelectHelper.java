/*
 * Supports a watch-picking mode in which a screen started with the SELECT_WATCH action returns the
 * chosen watch to its caller. returnSelectedGood puts the choice into a result Intent and finishes
 * the activity. handleResult passes a successful result from a nested screen, started with
 * REQUEST_CODE, up to the next caller.
 */
package com.cydanix.watch.module.watchfilter.param;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.zilib.log.XLog;

/**
 * 手表选择模式的工具类
 */

public class WatchSelectHelper {

    public static final String SELECT_WATCH_ACTION = "SELECT_WATCH";
    public static final int REQUEST_CODE = 5001;

    /**
     * A null intent or a missing action gives false; otherwise the action must equal SELECT_WATCH
     * exactly. The action is logged on every call.
     */
    public static boolean isSelectMode(Intent intent) {
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        XLog.infoTagged("WatchDa", "isSelectMode action:" + action);
        return (action != null && action.equals(SELECT_WATCH_ACTION));
    }

    /**
     * 如果当前界面需要返回手表对象, 需要进行相关处理
     *
     * @param activity     activityForResult ,传送activity
     * @param requestCode  from onActivityResult
     * @param resultCode   from onActivityResult
     * @param data, from onActivityResult
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Other request codes and non-OK results are ignored, so the activity stays open. A
        // matching result's data intent is passed on unchanged.
        if (requestCode == WatchSelectHelper.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    public static void returnSelectedGood(Activity activity, SearchResult.GoodVOsBean mGoodVOsBean) {
        Intent intent = new Intent();
        // The name is the brand, series and model native names joined with no separator between
        // them.
        String goodName = mGoodVOsBean.getGoodInfo().getBrandInfo().getBrandNameNative()
                + mGoodVOsBean.getGoodInfo().getSeriesInfo().getSeriesNameNative()
                + mGoodVOsBean.getGoodInfo().getGoodNameNative();
        intent.putExtra("URL", mGoodVOsBean.getGoodInfo().getImageDefault());
        intent.putExtra("GOODS_NAME", goodName);
        intent.putExtra("GOODS_ID", mGoodVOsBean.getGoodInfo().getId());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
