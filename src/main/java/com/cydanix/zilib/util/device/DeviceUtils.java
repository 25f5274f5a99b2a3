/*
 * Derives a device identifier from build properties and tells tablets from phones by screen size
 * class.
 */
package com.cydanix.zilib.util.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.UUID;

/**
 * 设备标识与设备类型
 */
public class DeviceUtils {

    /**
     * 由设备硬件信息生成的标识，同一设备上不变
     */
    public static String getDeviceId() {
        String hardware = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes gives a name-based MD5 UUID, so devices reporting identical build
        // fields get the same id.
        return UUID.nameUUIDFromBytes(hardware.getBytes()).toString();
    }

    public static boolean isTablet(Context context) {
        // LARGE and XLARGE size classes both count as tablet because the masked value is compared
        // with >=.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
