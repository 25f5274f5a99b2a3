/*
 * Decides whether the device shows an on-screen navigation bar: it reads the platform's
 * config_showNavigationBar boolean, then lets the qemu.hw.mainkeys system property override it,
 * read through reflection because SystemProperties is not in the public SDK.
 */
package com.cydanix.watch.ui.search.screen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 判断虚拟导航键是否显示
 */
public class NavBarUtils {

    public static boolean isHuawei() {
        // Exact, case-sensitive comparison of the manufacturer string.
        return Build.MANUFACTURER.equals("HUAWEI");
    }

    public static boolean hasNavigationBar(Context context) {
        try {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("config_showNavigationBar",
                    "bool", "android");
            boolean hasNavigationBar = false;
            // An id of 0 means the resource was not found, so the result stays false unless the
            // property overrides it.
            if (id > 0) {
                hasNavigationBar = resources.getBoolean(id);
            }

            // 通过反射读取 qemu.hw.mainkeys：为1时没有虚拟按键，为0时有虚拟按键
            try {
                Class<?> systemPropertiesClass = Class
                        .forName("android.os.SystemProperties");
                Method method = systemPropertiesClass
                        .getMethod("get", String.class);
                String navBarOverride = (String) method.invoke(
                        systemPropertiesClass, "qemu.hw.mainkeys");
                if ("1".equals(navBarOverride)) {
                    return false;
                } else if ("0".equals(navBarOverride)) {
                    return true;
                }
            } catch (Exception e) {
                // 读取失败时沿用系统资源中的配置
            }

            return hasNavigationBar;
        } catch (Exception e) {
            return false;
        }
    }
}
