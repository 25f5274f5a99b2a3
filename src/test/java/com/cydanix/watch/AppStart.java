package com.cydanix.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import com.cydanix.zilib.util.click.ClickFilter;
import java.time.Duration;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the program's start as Android would: the manifest's launcher activity, then each activity
 * that the program itself starts, until the wanted screen is shown.
 */
public final class AppStart {

    private AppStart() {
    }

    /** The launcher's intent, from the manifest. */
    public static Intent launcherIntent() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            fail("no launcher activity in the manifest");
        }
        return launch.setClassName(app, found.get(0).activityInfo.name);
    }

    /** Starts an activity from an intent and runs its start-up, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            controller.setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper and lets background calls (the backend stand-in) answer. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that this one started (skipping intents that name no screen), or null. */
    public static Intent nextScreen(Activity from) {
        for (int i = 0; i < 50; i++) {
            Intent next = Shadows.shadowOf(from).getNextStartedActivity();
            if (next == null) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                idle();
                continue;
            }
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** The next screen must be of this class; it is started. */
    public static Activity next(Activity from, Class<?> expected) {
        Intent intent = nextScreen(from);
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /**
     * Each test's clock starts again near zero while loaded classes keep their statics; a new
     * process has had no tap yet.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(ClickFilter.class, "lastClickTime", 0L);
    }

    /** From the launcher to the screen of the given class, following the program's own starts. */
    public static <T extends Activity> T startTo(Class<T> target) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_PHONE_STATE);
        newProcess();
        TestBackend.start();
        Intent intent = launcherIntent();
        for (int hop = 0; hop < 6 && intent != null; hop++) {
            Activity activity = start(intent);
            if (target.isInstance(activity)) {
                return target.cast(activity);
            }
            intent = nextScreen(activity);
        }
        throw new AssertionError("the start did not reach " + target.getSimpleName());
    }
}
