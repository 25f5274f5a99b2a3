/*
 * Picks a camera preview or picture size from the sizes a camera supports, through one shared
 * instance. Both choose methods sort the given list by ascending width. They then take the first
 * entry wider than minWidth whose width-to-height ratio lies within 0.2 of 1.33.
 */
package com.cydanix.watch.util.ui;

import android.hardware.Camera;
import android.util.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraSizeHelper {
    private static final String TAG = "yan";
    private static CameraSizeHelper instance;

    private SizeComparator sizeComparator = new SizeComparator();

    private CameraSizeHelper(){
    }

    public static CameraSizeHelper getInstance(){
        if (instance==null){
             instance = new CameraSizeHelper();
        }
        return instance;
    }

    public Camera.Size choosePreviewSize(List<Camera.Size> sizes, int minWidth){
        List<Camera.Size> sizeList = sizes;
        // The sort reorders the caller's own list, because sizeList is the same reference, so the
        // later indexes into sizes follow this sorted order.
        Collections.sort(sizeList,sizeComparator);
        int index=0;
        for (Camera.Size size:sizeList){
            // Width must be strictly greater, so a minWidth of 1280 skips 1280x960. A 1440x810
            // size has a ratio near 1.78 and is skipped, while 1440x1080 gives 1.333 and is taken.
            if (size.width > minWidth && isAspectRatioClose(size,1.33f)){
                Log.i(TAG,"最终设置预览尺寸:w = " + size.width + "h = " + size.height);
                break;
            }
            index++;
        }
        // If nothing qualifies, the widest size is used; an empty list yields null.
        if (index >= sizes.size()) {
            return sizes.isEmpty() ? null : sizes.get(sizes.size() - 1);
        }
        return sizes.get(index);
    }

    /**
     * Same steps as choosePreviewSize; only the logged text differs.
     */
    public Camera.Size choosePictureSize(List<Camera.Size> sizes, int minWidth){
        List<Camera.Size> sizeList = sizes;
        Collections.sort(sizeList,sizeComparator);
        int index=0;
        for (Camera.Size size:sizeList){
            if (size.width > minWidth && isAspectRatioClose(size,1.33f)){
                Log.i(TAG,"最终设置图片尺寸:w = " + size.width + "h = " + size.height);
                break;
            }
            index++;
        }
        if (index >= sizes.size()) {
            return sizes.isEmpty() ? null : sizes.get(sizes.size() - 1);
        }
        return sizes.get(index);
    }


    public  class SizeComparator implements Comparator<Camera.Size>{

        @Override
        public int compare(Camera.Size size1, Camera.Size size2) {
            // Only widths are compared, so sizes of equal width count as equal and keep their
            // input order, since Collections.sort is stable.
            if(size1.width==size2.width){
                return 0;
            }else if(size1.width>size2.width){
                return 1;
            }else{
                return -1;
            }
        }

    }

    public boolean isAspectRatioClose(Camera.Size size, float targetRatio){
        return Math.abs((float)size.width/size.height - targetRatio)<=0.2;
    }

}
