package com.cydanix.watch.module.jingdong;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cydanix.watch.base.kit.pkg.AppInstallChecker;
import com.cydanix.watch.navigation.ActivityNavigator2;

/**
 * Opens the JD (京东) link of an online-shopping item: in the JD app when it is installed and takes
 * the link, otherwise in the in-app web page.
 */
public class JdJumper {

    private static final String JD_PACKAGE = "com.jingdong.app.mall";

    private final Activity activity;

    public JdJumper(Activity activity) {
        this.activity = activity;
    }

    public void jump(String jdUrl) {
        if (AppInstallChecker.isAppInstalled(activity, JD_PACKAGE)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jdUrl));
            intent.setPackage(JD_PACKAGE);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
        }
        ActivityNavigator2.openWeb(activity, jdUrl, "", "#FFFFFF", false);
    }
}
