/*
 * Wraps runtime permission checks and requests for activities and fragments, tagging each request
 * with a static counter shared by both.
 */
package com.cydanix.watch.base.kit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.cydanix.zilib.log.XLog;

/**
 * android 系统权限请求工具类
 */

public class PermissionUtil {
    private static final String TAG = "PermissionUtil";

    /**
     * Incremented before each request, so the first request uses 1 and getRequestCode returns the
     * code of the most recent one, for matching in onRequestPermissionsResult.
     */
    private static int requestCode = 0;

    /**
     * 用于检查权限
     *
     * @param activity   Context
     * @param permission Permission
     * @return true 已经赋予此权限
     */
    public static boolean hasPermission(Activity activity, String permission) {
        // A null permission logs an error and reports not granted instead of passing null to
        // ContextCompat.
        if (permission == null) {
            XLog.errorTagged(TAG, "permission is null");
            return false;
        }

        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 用于请求一个权限
     *
     * @param activity   请求权限的Context对象
     * @param permission Manifest.Permission
     */
    public static void requestPermission(Activity activity, String permission) {
        if (activity == null) {
            return;
        }

        // Before Android M permissions are granted at install, so nothing is requested and the
        // counter stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, ++requestCode);
        }

    }

    /**
     * 用于请求一个权限
     *
     * @param fragment   请求权限的Context对象
     * @param permission Manifest.Permission
     */
    public static void requestPermissionFromFragment(Fragment fragment, String permission) {
        if (fragment == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(new String[]{permission}, ++requestCode);
        }

    }

    public static int getRequestCode() {
        return requestCode;
    }

}
