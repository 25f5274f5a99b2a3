/*
 * Drives the app under Robolectric from its launcher screen through the screens it opens itself,
 * then saves the last one as an image and as a text tree. run does its setup in a fixed order
 * (output folder, permission, backend, launcher check), then alternates AppStart.start and
 * AppStart.nextScreen until the next intent is null or MAX_HOPS is reached. The final activity's
 * decor view is measured, laid out and drawn at a fixed size. dump then walks that same view tree,
 * and safeName turns a view's id into its resource name when it has one.
 */
package com.cydanix.watch.run;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.List;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.TestBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start with Robolectric as its host (README: `mvn -Prun test`): starts the
 * application and the backend stand-in (stubs/backend) on loopback, sets it as the app's server
 * (RemoteServerSetting), launches the manifest's launcher activity, follows the activities that the
 * program starts itself, and writes what the last one shows to target/run/screen.png and
 * target/run/views.txt. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunProgram {

    /**
     * Caps the loop so screens that keep opening each other still end. With 5, at most five
     * activities start, and the fifth is captured even if it asks for another.
     */
    private static final int MAX_HOPS = 5;

    @Test
    public void run() throws Exception {
        File out = new File("target/run");
        out.mkdirs();
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // Granted up front, so a permission check for phone state passes without any prompt.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        TestBackend.start();
        System.out.println("Backend stand-in on " + stubs.backend.BackendServer.baseUrl() + ", set as the app's server");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Returning here writes nothing to target/run.
        if (launchers.isEmpty()) {
            System.out.println("The manifest has no launcher activity in the build yet: the start stops at the Application.");
            return;
        }
        Intent intent = AppStart.launcherIntent();
        Activity activity = null;
        for (int hop = 0; intent != null && hop < MAX_HOPS; hop++) {
            System.out.println("Starting " + intent.getComponent().getClassName());
            activity = AppStart.start(intent);
            intent = AppStart.nextScreen(activity);
        }
        // The decor view is used so the whole window is captured, not just the content layout.
        View root = activity.getWindow().getDecorView();
        // There is no real screen, so an exact 1080×1920 is forced. Layout and bitmap use the same
        // size so the drawing fills the image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter views = new PrintWriter(new File(out, "views.txt"), "UTF-8")) {
            views.println(activity.getClass().getName());
            dump(root, "", views);
        }
        System.out.println("Shown: " + activity.getClass().getName() + "; wrote target/run/screen.png and target/run/views.txt");
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up; NO_ID (-1), 0 and negative ids get no name.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level adds two spaces, so the indentation shows nesting depth.
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String safeName(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
