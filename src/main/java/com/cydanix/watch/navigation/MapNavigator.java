package com.cydanix.watch.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.ui.ToastUtils;

/**
 * Shows a shop's place in the map app the user has (a geo: link with a labelled marker), from
 * which the user can start navigation.
 */
public class MapNavigator {

    public static void openMap(Context context, double latitude, double longitude, String placeName) {
        String label = placeName == null ? "" : Uri.encode(placeName);
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + label + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(ZiApp.getInstance(), "未找到可用的地图应用");
        }
    }

    public static void navigateTo(Context context, double latitude, double longitude, String placeName) {
        openMap(context, latitude, longitude, placeName);
    }

    public static void openNavigation(Context context, double latitude, double longitude, String placeName) {
        openMap(context, latitude, longitude, placeName);
    }
}
