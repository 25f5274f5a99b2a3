package com.cydanix.watch.util.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.zilib.ui.ToastUtils;

/**
 * Opens a place in the map app of the phone (a geo: link with the place name), to navigate there.
 */
public class MapNavigator {

    public static void openMap(Context context, double latitude, double longitude, String placeName) {
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(placeName == null ? "" : placeName) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast(context, "未找到地图应用");
            return;
        }
        context.startActivity(intent);
    }

    public static void navigateTo(Context context, double latitude, double longitude, String placeName) {
        openMap(context, latitude, longitude, placeName);
    }

    public static void openNavigation(Context context, double latitude, double longitude, String placeName) {
        openMap(context, latitude, longitude, placeName);
    }
}
