package com.cydanix.watch.data.remote.settings;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.zilib.util.prefs.PrefsStore;

/**
 * Remote server relative setting.
 */

public class RemoteServerSetting {
    private static final String PREFS_NAME = "remoteConfig";
    private static final String KEY_DEFAULT_SERVER_URL = "KEY_DEFAULT_SERVER_URL";

    /**
     * Returns the URL saveConfigServer stored, else R.string.default_server_url; both methods must
     * use the same prefs name and key.
     */
    public static String readDefaultServerUrl() {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        return store.getString(KEY_DEFAULT_SERVER_URL, ZiApp.getInstance().getString(R.string.default_server_url));
    }

    public static void saveConfigServer(String serverUrl) {
        PrefsStore store = new PrefsStore(ZiApp.getInstance(), PREFS_NAME, 0);
        store.putString(KEY_DEFAULT_SERVER_URL, serverUrl);
        store.apply();
    }

}
