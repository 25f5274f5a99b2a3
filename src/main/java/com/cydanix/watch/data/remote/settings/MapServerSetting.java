/*
 * Stores the reverse-geocoder URL under one key of the "remoteConfig" preference file and reads it
 * back. When nothing was saved, a string resource is the fallback. Each read and each save opens a
 * fresh PrefsStore on the application instance, so no store object is held between calls.
 */
package com.cydanix.watch.data.remote.settings;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.prefs.PrefsStore;

/**
 * Address of the map service beside RemoteServerSetting: the reverse geocoder that
 * util.ui.LocationHelper asks.
 */
public class MapServerSetting {
    private static final String PREFS_NAME = "remoteConfig";
    private static final String KEY_GEOCODER_URL = "KEY_GEOCODER_URL";

    /**
     * Returns the URL saveGeocoderUrl stored, else R.string.default_geocoder_url.
     */
    public static String readGeocoderUrl() {
        return read(KEY_GEOCODER_URL, R.string.default_geocoder_url);
    }

    public static void saveGeocoderUrl(String url) {
        save(KEY_GEOCODER_URL, url);
    }

    private static String read(String key, int defaultRes) {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        // The resource is resolved on every read, but it is used only when the key is absent.
        return store.getString(key, ZiApp.getInstance().getString(defaultRes));
    }

    private static void save(String key, String url) {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        store.putString(key, url);
        // The put and the apply run on the same store object that this call created.
        store.apply();
    }
}
