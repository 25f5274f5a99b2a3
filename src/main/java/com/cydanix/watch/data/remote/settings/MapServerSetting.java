package com.cydanix.watch.data.remote.settings;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.prefs.PrefsStore;

/**
 * Addresses of the map services, beside RemoteServerSetting: the reverse geocoder that
 * util.ui.LocationHelper asks and the static-map images of GaodeSource.
 */
public class MapServerSetting {
    private static final String PREFS_NAME = "remoteConfig";
    private static final String KEY_GEOCODER_URL = "KEY_GEOCODER_URL";
    private static final String KEY_STATIC_MAP_URL = "KEY_STATIC_MAP_URL";

    /**
     * Returns the URL saveGeocoderUrl stored, else R.string.default_geocoder_url.
     */
    public static String readGeocoderUrl() {
        return read(KEY_GEOCODER_URL, R.string.default_geocoder_url);
    }

    /**
     * Returns the URL saveStaticMapUrl stored, else R.string.default_static_map_url.
     */
    public static String readStaticMapUrl() {
        return read(KEY_STATIC_MAP_URL, R.string.default_static_map_url);
    }

    public static void saveGeocoderUrl(String url) {
        save(KEY_GEOCODER_URL, url);
    }

    public static void saveStaticMapUrl(String url) {
        save(KEY_STATIC_MAP_URL, url);
    }

    private static String read(String key, int defaultRes) {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        return store.getString(key, ZiApp.getInstance().getString(defaultRes));
    }

    private static void save(String key, String url) {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        store.putString(key, url);
        store.apply();
    }
}
