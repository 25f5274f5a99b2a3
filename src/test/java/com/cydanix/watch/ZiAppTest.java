package com.cydanix.watch;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZiAppTest {

    @Test
    public void applicationStartsAsZiApp() {
        ZiApp app = (ZiApp) RuntimeEnvironment.getApplication();
        assertSame(app, ZiApp.getInstance());
        assertSame(app, ZiApp.getAppContext());
    }
}
