/*
 * Checks and requests a fixed set of three runtime permissions: missing collects the ones not yet
 * granted, checkPermission tests that none are missing, and requestPermission asks only for the
 * missing ones.
 */
package com.cydanix.watch.base.kit.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the ad SDK works with: phone state, coarse location and storage.
 */
public class PermissionHelper {

    /**
     * The answer comes back to the activity's onRequestPermissionsResult with this request code.
     */
    private static final int REQUEST_CODE = 1001;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static List<String> missing(Context context) {
        List<String> list = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Anything other than PERMISSION_GRANTED, such as a denial, counts as missing.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    /** True when all of them are granted. */
    public static boolean checkPermission(Context context) {
        return missing(context).isEmpty();
    }

    /** Asks for those not granted yet. */
    public static void requestPermission(Activity activity) {
        List<String> list = missing(activity);
        // When all are granted nothing is requested, so no system dialog appears.
        if (!list.isEmpty()) {
            ActivityCompat.requestPermissions(activity, list.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
