/*
 * Builds a static map image URL on the AMap REST host from a parameter map and hands it to the
 * image loader, which draws the image into the given ImageView.
 */
package com.cydanix.watch.data.remote;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.zilib.log.XLog;

import java.util.Map;
import java.util.Set;

public class GaodeSource {

    public static final String MAP_KEY = "YOUR_AMAP_KEY";
    public static final String URL_GAODE_MAP = "https://restapi.amap.com/";
    public static final String MAP_SIZE_NORM = "375*184";//地图尺寸
    public static final String MAP_ZOOM = "17";//地图缩放等级
    public static final String MAP_MARKERS = "mid,0x000000,A:";
    public static final String MAP_SCALE = "2";   //指定输出图像的比例尺

    private static final String TAG = "GaodeSource";

    public static void getMap(@NonNull RequestParams params,ImageView imageView){
        StringBuffer sb = new StringBuffer();
        sb.append(URL_GAODE_MAP);
        sb.append("v3/staticmap?");
        Set<Map.Entry<String, String>> pareset = params.toStringMap().entrySet();
        for (Map.Entry<String,String> p: pareset) {
            sb.append(p.getKey());
            sb.append("=");
            sb.append(p.getValue());
            sb.append("&");
        }
        XLog.debugTagged(TAG, "getMap:"+sb);
        // The view's own context is used to load the image, so imageView must not be null.
        ImageLoader2.loadFixedSize(imageView.getContext(),sb.toString(), R.drawable.bg_loading_dialog, R.drawable.test_map,imageView);
    }

}
