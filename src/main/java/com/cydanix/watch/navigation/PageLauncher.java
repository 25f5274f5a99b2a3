/*
 * Opens account screens, most of them gated behind a login check. Each gated launch builds an
 * IntentBuilder with the interceptor from loginInterceptor. That interceptor reads the token from
 * UserInfoManager and, when it is empty, opens the login screen and returns false.
 * openMyCoinDirect is the only launcher that skips the check and starts the screen straight from a
 * Context.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.my.black.BlackListActivity;
import com.cydanix.watch.ui.my.box.message.MyMessageActivity;
import com.cydanix.watch.ui.my.coin.MyCoinActivity;
import com.cydanix.watch.ui.my.enquiried.MyEnquiryActivity;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.ui.transaction.license.feng.MyLicensesActivity;
import com.cydanix.watch.ui.transaction.online.my.MyNetByFavorActivity;
import com.cydanix.zilib.util.click.ClickFilter;

public class PageLauncher {

    /**
     * A new interceptor is created on every call. It returns false after calling requireLogin when
     * the token is empty, and true otherwise.
     */
    public static IntentBuilder.Interceptor2 loginInterceptor() {
        return new IntentBuilder.Interceptor2() {
            @Override
            public boolean intercept(Activity activity, Intent intent) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    requireLogin(activity);
                    return false;
                }
                return true;
            }
        };
    }


    public static void requireLogin(Activity activity) {
        // The login screen is not started when ClickFilter reports a fast double click.
        boolean fastDoubleClick = ClickFilter.isFastDoubleClick();
        if (!fastDoubleClick) {
            IntentBuilder.of(activity, StartLoginActivity.class)
                    .forResult(11)
                    .start();
        }
    }

    public static void openMyCoin(Activity activity) {
        // Same login gate as the others, with the launch also made for result using request code
        // 8004.
        IntentBuilder.of(activity, MyCoinActivity.class)
                .addInterceptor(loginInterceptor())
                .forResult(8004)
                .start();
    }

    public static void openNetByFavor(Activity activity) {
        IntentBuilder.of(activity, MyNetByFavorActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    /**
     * This is an instance method, unlike the static launchers, so it needs a PageLauncher object
     * to be called.
     */
    private void openLicenses(Activity activity) {
        IntentBuilder.of(activity, MyLicensesActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    public static void openEnquiries(Activity activity) {
        IntentBuilder.of(activity, MyEnquiryActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    /**
     * Offline coupons open MyLicensesActivity behind the login interceptor.
     */
    public static void openOfflineCoupons(Activity activity) {
        IntentBuilder.of(activity, MyLicensesActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    public static void openMessages(Activity activity) {
        IntentBuilder.of(activity, MyMessageActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    public static void openBlackList(Activity activity) {
        IntentBuilder.of(activity, BlackListActivity.class)
                .addInterceptor(loginInterceptor())
                .start();
    }

    /**
     * A null context returns without doing anything, and there is no login check on this path.
     */
    public static void openMyCoinDirect(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, MyCoinActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
