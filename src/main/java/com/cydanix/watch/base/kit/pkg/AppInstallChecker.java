/*
 * Tells whether a package is installed by asking PackageManager for its info; the
 * NameNotFoundException thrown for an unknown package gives false.
 */
package com.cydanix.watch.base.kit.pkg;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether an app is installed on the phone.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
