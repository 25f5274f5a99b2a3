package com.cydanix.watch;

import static org.junit.Assert.fail;

import android.os.Looper;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.tencent.cos.xml.CosXmlServiceConfig;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.Shadows;
import stubs.backend.BackendServer;

/** Starts the backend stand-in on loopback and points the app's server setting at it. */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() {
        if (!BackendServer.isRunning()) {
            BackendServer.start(0);
        }
        RemoteServerSetting.saveConfigServer(BackendServer.baseUrl());
        // the COS stand-in uploads to the backend stand-in
        CosXmlServiceConfig.setBaseUrl(BackendServer.baseUrl());
        // the setting is read once, when RemoteSource is first loaded; later tests of the same
        // sandbox read it again so that each points at the running server
        RemoteSource.API_BASE_URL = RemoteServerSetting.readDefaultServerUrl();
    }

    /** Runs the main looper until the value is set (a callback ran) or 10 s pass. */
    public static <T> T await(AtomicReference<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (value.get() == null) {
            fail("no answer from the backend stand-in");
        }
        return value.get();
    }
}
