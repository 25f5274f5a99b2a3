package com.cydanix.watch;

import android.app.Application;
import android.content.Context;

import com.cydanix.watch.module.ad.toutiao.TTAdInitializer;

/**
 * The application: holds the process-wide context that the rest of the app reaches
 * through {@link #getInstance()}, {@link #getContext()} and {@link #getAppContext()}.
 */
public class ZiApp extends Application {

    private static ZiApp instance;

    public static ZiApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the ad screens and helpers read the ad manager, which needs the SDK set up at start
        TTAdInitializer.init(this);
    }
}
