/*
 * Robolectric tests that drive the community post editor against a stub backend: opening the
 * editor from the social tab, attaching a gallery photo through the picker and cropper,
 * publishing, saving drafts, picking topics, and keeping refused posts in the FailTask SQLite
 * store, plus the article-tips screen and third-party splash ads. Helpers build on each other:
 * writePostWithPhoto runs galleryPhoto and openPublish, failedPost builds on writePostWithPhoto,
 * and answer hands a finished screen's result back to the screen that started it. The static photo
 * and photoSize are set by galleryPhoto and read later in the same test, and cleanUp logs out and
 * reseeds the backend after every test.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.module.ad.tencent.GDTSplashActivity;
import com.cydanix.watch.module.ad.toutiao.TTSplashActivity;
import com.cydanix.watch.module.community.generate.PublishTestActivity;
import com.cydanix.watch.module.community.generate.fail.PublishFailActivity;
import com.cydanix.watch.module.community.generate.pgctip.PublishPgcActivity;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.social.main.NovSocialHomeFragment;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.backend.BackendServer;

/**
 * Native graphics mode makes Bitmap.compress and BitmapFactory.decodeStream work on real pixels,
 * so the JPEG byte sizes and the decoded widths checked below are meaningful.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPostJobsTest {

    /**
     * Content Uri of the MediaStore row inserted by galleryPhoto. It is null until that runs, and
     * photoTopicNinePhotos hands it back as the system picker's answer.
     */
    static Uri photo;
    /**
     * Byte length of the JPEG written by galleryPhoto, the upper bound each compressed copy must
     * stay under.
     */
    static long photoSize;

    /**
     * Runs after each test. Logging out and reseeding the backend stop users, posts and topic
     * changes from carrying into the next test.
     */
    @After
    public void cleanUp() {
        UserInfoManager.getInstance().logout();
        BackendServer.reseed();
    }

    /**
     * Logs in, opens the main screen, switches to the bottom tab at index 4 and taps the publish
     * button of the social home fragment. The tab is clicked through the parent of its custom
     * view, and the next screen started by main is launched and cast to the editor.
     */
    static PublishTestActivity openPublish() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ((View) ((TabLayout) main.findViewById(R.id.tabLayoutBottom)).getTabAt(4).getCustomView().getParent()).performClick();
        // Idle before the fragment lookup so the tab switch has taken effect and the fragment's
        // view exists.
        AppStart.idle();
        CommunityJobsTest.fragment(main, NovSocialHomeFragment.class).getView().findViewById(R.id.ivGoPublish).performClick();
        return (PublishTestActivity) AppStart.start(AppStart.nextScreen(main));
    }

    /** A photo in the phone's gallery: MediaStore row and JPEG file. */
    static void galleryPhoto() throws Exception {
        // Both permissions are granted before the content resolver is used. The row is inserted
        // first, and the file is written at the path the resolver assigned to it.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "watch.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        photo = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        File f;
        // The DATA column gives the backing file's path. moveToFirst is not checked, so an empty
        // cursor would fail at getString.
        try (Cursor c = app.getContentResolver().query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            f = new File(c.getString(0));
        }
        // The DCIM/Camera directory need not exist yet, so it is created before the stream opens.
        f.getParentFile().mkdirs();
        // 1000 by 750 random pixels compress poorly, so the JPEG is large and the compressed
        // copies have room to be smaller. Seed 7 gives the same bytes on every run, and the width
        // 1000 is what pictureWidth later expects.
        int[] noise = new int[1000 * 750];
        Random r = new Random(7);
        // The low 24 random bits, 0 to 0xFFFFFF, are RGB. OR-ing 0xFF000000 sets alpha to 255,
        // fully opaque.
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | r.nextInt(0x1000000);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(noise, 1000, 750, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photoSize = f.length();
    }

    /** The called screen's result, delivered as Android does. */
    static void answer(Activity caller, IntentForResult request, Activity called) {
        // The caller receives the called screen's result code and data as the answer to the
        // original request intent. The called screen must already have set its result, for example
        // after its done button was clicked.
        shadowOf(caller).receiveResult(request.intent, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
        AppStart.idle();
    }

    /**
     * Clicks the first view whose text matches. get(0) throws IndexOutOfBoundsException if nothing
     * matches. Then it climbs parents until one is clickable, since text inside a list row is
     * often not clickable itself.
     */
    static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Text; add button, "from album" (camera declined), tap the photo, crop's "完成". */
    static PublishTestActivity writePostWithPhoto(String text) throws Exception {
        // galleryPhoto grants CAMERA, so the denial must come after it and before the editor
        // opens.
        galleryPhoto();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PublishTestActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.etUGCText)).setText(text);
        publish.findViewById(R.id.ivSingleAdd).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvBottomPickFromAlbum).performClick();
        // The pick and crop requests are kept so their results can later be delivered to the right
        // caller.
        IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Activity picker = AppStart.start(pick.intent);
        ((RecyclerView) picker.findViewById(R.id.rcvPickImages)).findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        Activity cropper = AppStart.start(crop.intent);
        clickText(cropper.getWindow().getDecorView(), "完成");
        // Results go back innermost first: cropper to picker, which then finishes, then picker to
        // editor.
        answer(picker, crop, cropper);
        assertTrue(picker.isFinishing());
        answer(publish, pick, picker);
        // With one photo attached, the selector grid reports two items.
        assertEquals(2, ((RecyclerView) publish.findViewById(R.id.rcvPublishImageSelector)).getAdapter().getItemCount());
        return publish;
    }

    /**
     * Returns the first ugc row whose ugcContent equals the text, or null. Tests use null to prove
     * nothing was posted.
     */
    static JsonObject post(String text) {
        return BackendServer.db().t("ugc").stream().filter(u -> CommunityJobsTest.str(u, "ugcContent").equals(text)).findFirst().orElse(null);
    }

    /**
     * Requires exactly one uploaded file, opens its URL and decodes it. A width of 1000 means the
     * picture reached the store at the original width. decodeStream returns null for data that is
     * not an image, so the getWidth call then throws.
     */
    static int pictureWidth(JsonObject post) throws Exception {
        assertEquals(1, post.getAsJsonArray("fileList").size());
        try (InputStream in = new URL(post.getAsJsonArray("fileList").get(0).getAsString()).openStream()) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    /**
     * Reads the editor's fail_task table directly and returns one "content|image_list" string per
     * row. Flag 0 is OPEN_READWRITE without create, so the open throws if FailTask.db does not
     * exist yet.
     */
    static List<String> failTasks(Context c) {
        List<String> out = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(c.getDatabasePath("FailTask.db").getPath(), null, 0);
             Cursor cur = db.rawQuery("select content_value, image_list from fail_task", null)) {
            while (cur.moveToNext()) out.add(cur.getString(0) + "|" + cur.getString(1));
        }
        return out;
    }

    /** Text and a cropped album photo: photo to the file store, post to the server. */
    @Test
    public void publishWithPhoto() throws Exception {
        PublishTestActivity publish = writePostWithPhoto("新表到手");
        // The editor finishing after the tap and idle shows it accepted the post. The backend row
        // then proves the upload.
        publish.findViewById(R.id.tv_to_publish).performClick();
        AppStart.idle();
        assertTrue(publish.isFinishing());
        assertEquals(1000, pictureWidth(post("新表到手")));
    }

    /** Leaving with a photo, "save": the editor opened again shows text and photo. */
    @Test
    public void draftWithPhotoKept() throws Exception {
        PublishTestActivity publish = writePostWithPhoto("先存草稿");
        // Back with unsent content brings up a dialog, and its OK button saves the draft and
        // closes the editor.
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        assertTrue(publish.isFinishing());
        // A fresh editor started from the old intent must restore the saved text and photo.
        PublishTestActivity again = (PublishTestActivity) AppStart.start(publish.getIntent());
        assertEquals("先存草稿", ((EditText) again.findViewById(R.id.etUGCText)).getText().toString());
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rcvPublishImageSelector)).getAdapter().getItemCount());
    }

    /** Draft: a topic picked through the topic bar is kept with the draft, and the topic list marks it. */
    @Test
    public void draftKeepsPickedTopic() {
        // No photo is needed to save a draft with a topic. The topic is shown with a leading "#".
        PublishTestActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.etUGCText)).setText("话题草稿");
        pickTopic(publish, "晒出你的第一块表");
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        PublishTestActivity again = (PublishTestActivity) AppStart.start(publish.getIntent());
        assertEquals("#晒出你的第一块表", ((TextView) again.findViewById(R.id.tvSubjectTitle)).getText().toString());
        again.findViewById(R.id.layoutSubjectChoose).performClick();
        // The topic list is opened again from the restored editor to check that the saved topic is
        // marked there.
        Activity chooser = AppStart.start(shadowOf(again).getNextStartedActivityForResult().intent);
        ArrayList<View> found = new ArrayList<>();
        chooser.findViewById(R.id.rcvCommonList).findViewsWithText(found, "#晒出你的第一块表", View.FIND_VIEWS_WITH_TEXT);
        // The picked topic's row text is drawn in the oct_green_num_1 color.
        assertEquals(chooser.getResources().getColor(R.color.oct_green_num_1), ((TextView) found.get(0)).getCurrentTextColor());
    }

    /** The topic bar: the topic list opens, the topic is tapped and the choice goes back to the editor. */
    static void pickTopic(PublishTestActivity publish, String title) {
        // The editor starts the topic list for a result. The tapped title is the choice delivered
        // back through answer.
        publish.findViewById(R.id.layoutSubjectChoose).performClick();
        IntentForResult choose = shadowOf(publish).getNextStartedActivityForResult();
        Activity chooser = AppStart.start(choose.intent);
        clickText(chooser.findViewById(R.id.rcvCommonList), title);
        answer(publish, choose, chooser);
    }

    /** Rules: text over 999 characters, or no photo: nothing is posted and the editor stays. */
    @Test
    public void tooLongOrNoPhotoNotPosted() throws Exception {
        PublishTestActivity publish = openPublish();
        EditText text = publish.findViewById(R.id.etUGCText);
        // new char[1000] holds 1000 '\0' characters, so the replace yields 1000 copies of one
        // character, one over the 999 limit.
        text.setText(new String(new char[1000]).replace('\0', '表'));
        publish.findViewById(R.id.tv_to_publish).performClick();
        assertEquals(publish.getString(R.string.tip_ugc_too_long), ShadowToast.getTextOfLatestToast());
        text.setText("只有文字");
        // the editor takes a second tap only 2 s (wall clock) after the first
        Thread.sleep(PublishTestActivity.PUBLISH_INTERVAL_MS + 100);
        // The 100 ms beyond PUBLISH_INTERVAL_MS keeps this tap clear of the interval's edge.
        publish.findViewById(R.id.tv_to_publish).performClick();
        AppStart.idle();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        // Refused input leaves the editor open and the ugc table unchanged.
        assertFalse(publish.isFinishing());
        assertNull(post("只有文字"));
    }

    /** Picture topic: nine photos from the system picker, each compressed and sent ahead; then the post. */
    @Test
    public void photoTopicNinePhotos() throws Exception {
        // The backend is started and topic 501 is given type "3" before the editor opens. Picking
        // that topic then turns the grid into nine photo slots.
        galleryPhoto();
        TestBackend.start();
        BackendServer.db().find("subjects", "501").addProperty("type", "3");
        PublishTestActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.etUGCText)).setText("晒表");
        pickTopic(publish, "晒出你的第一块表");
        RecyclerView grid = publish.findViewById(R.id.rcvPublishImageSelector);
        assertEquals(9, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppStart.idle();
        IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        Activity select = AppStart.start(pick.intent);
        // Each round taps the album button, checks that a system chooser intent was started and
        // answers it with the gallery Uri. The main looper clock is advanced 1100 ms so work
        // scheduled by the selection runs before the next round.
        for (int i = 0; i < 9; i++) {
            select.findViewById(R.id.txt_album).performClick();
            IntentForResult system = shadowOf(select).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, system.intent.getAction());
            shadowOf(select).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(photo));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            AppStart.idle();
        }
        // One compressed copy per pick is expected in the cache directory. listFiles returns null
        // if the directory was never created, and the length check then throws.
        File[] compressed = new File(select.getCacheDir(), "luban_disk_cache").listFiles();
        assertEquals(9, compressed.length);
        for (File f : compressed) {
            assertTrue(f.length() < photoSize);
        }
        select.findViewById(R.id.txt_done).performClick();
        answer(publish, pick, select);
        publish.findViewById(R.id.tv_to_publish).performClick();
        AppStart.idle();
        JsonObject post = post("晒表");
        // The post carries the picked topic's id and all nine files.
        assertEquals("501", CommunityJobsTest.str(post, "userSubjectId"));
        assertEquals(9, post.getAsJsonArray("fileList").size());
    }

    /** The server refuses the post (session gone): it is kept as a FailTask with text and photo. */
    static PublishTestActivity failedPost(String text) throws Exception {
        // Reseeding after the editor is filled drops the session on the server side, so the
        // publish tap is refused. The failure must leave one task whose text matches and whose
        // image list names an existing file.
        PublishTestActivity publish = writePostWithPhoto(text);
        BackendServer.reseed();
        publish.findViewById(R.id.tv_to_publish).performClick();
        AppStart.idle();
        assertEquals(publish.getString(R.string.msg_publish_ugc_fail), ShadowToast.getTextOfLatestToast());
        List<String> tasks = failTasks(publish);
        assertEquals(1, tasks.size());
        assertTrue(tasks.get(0).startsWith(text + "|"));
        // The bar is escaped because split takes a regex. Index 1 is image_list, which holds one
        // path for a one-photo post.
        assertTrue(new File(tasks.get(0).split("\\|")[1]).isFile());
        return publish;
    }

    /** The editor closes as it posts, as on a device; the post the server then refuses is still kept with its photo. */
    @Test
    public void refusedPostKeptAfterEditorCloses() throws Exception {
        // The reseed makes the server refuse this post. The editor's lifecycle is driven through
        // its own Instrumentation field: pause, stop and destroy all run before idling, so the
        // refusal arrives after the editor is gone.
        PublishTestActivity publish = writePostWithPhoto("关掉后被拒的表");
        BackendServer.reseed();
        publish.findViewById(R.id.tv_to_publish).performClick();
        Instrumentation in = ReflectionHelpers.getField(publish, "mInstrumentation");
        in.callActivityOnPause(publish);
        in.callActivityOnStop(publish);
        in.callActivityOnDestroy(publish);
        AppStart.idle();
        List<String> tasks = failTasks(publish);
        assertEquals(1, tasks.size());
        assertTrue(new File(tasks.get(0).split("\\|")[1]).isFile());
    }

    /** The picked photo is gone from the phone when the post goes out: its upload fails and the post is kept as a failed post. */
    @Test
    public void photoGoneKeptAsFailedPost() throws Exception {
        PublishTestActivity publish = writePostWithPhoto("照片没了的表");
        // Deleting the path held by ImageSelection removes the file the editor will upload. The
        // assert makes sure the delete really happened.
        assertTrue(new File(ImageSelection.getSelected().get(0).getPath()).delete());
        publish.findViewById(R.id.tv_to_publish).performClick();
        AppStart.idle();
        assertEquals(publish.getString(R.string.msg_publish_ugc_fail), ShadowToast.getTextOfLatestToast());
        List<String> tasks = failTasks(publish);
        assertEquals(1, tasks.size());
        assertTrue(tasks.get(0).startsWith("照片没了的表|"));
        assertNull(post("照片没了的表"));
    }

    /** Failed posts, started from the manifest (nothing in the build opens it). */
    static RecyclerView failList() {
        // The failed-post screen is started by an explicit intent. Callers come from failedPost,
        // so exactly one row is expected.
        Activity fail = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), PublishFailActivity.class));
        RecyclerView list = fail.findViewById(R.id.rcvCommonList);
        assertEquals(1, list.getAdapter().getItemCount());
        return list;
    }

    /** A failed post: "resend" (logged in again) posts it with its photo and drops the task. */
    @Test
    public void failedPostResent() throws Exception {
        PublishTestActivity publish = failedPost("发不出去的表");
        // Logging in again replaces the session dropped by the reseed in failedPost, so the resend
        // is accepted.
        CommunityJobsTest.login();
        RecyclerView list = failList();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("发不出去的表", ((TextView) row.findViewById(R.id.tvFailTaskContent)).getText().toString());
        row.findViewById(R.id.btnFailTaskResend).performClick();
        AppStart.idle();
        assertEquals(1000, pictureWidth(post("发不出去的表")));
        // After a successful resend, the row leaves the list and the fail_task table.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(failTasks(publish).isEmpty());
    }

    /** A resend the server refuses keeps the task; "delete" drops it. */
    @Test
    public void failedPostRefusedThenDeleted() throws Exception {
        PublishTestActivity publish = failedPost("删掉的表");
        RecyclerView list = failList();
        // The session is still gone, so the resend is refused. The toast text only starts with the
        // message, so the check uses startsWith.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFailTaskResend).performClick();
        AppStart.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(publish.getString(R.string.msg_ugc_publish_fail)));
        assertEquals(1, failTasks(publish).size());
        // Delete must clear the row and the table without posting anything.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnFailTaskDelete).performClick();
        AppStart.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(failTasks(publish).isEmpty());
        assertNull(post("删掉的表"));
    }

    /** The store of failed posts was left by a newer version and cannot be opened: the list says it failed, and the app keeps running. */
    @Test
    public void failListUnreadableStoreNoCrash() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Creates FailTask.db with user_version 3 before the failed-post screen first opens it.
        SQLiteDatabase newer = app.openOrCreateDatabase("FailTask.db", 0, null);
        newer.setVersion(3);
        newer.close();
        List<Throwable> crashes = new ArrayList<>();
        // as on a device, where an uncaught exception on the main thread ends the app
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            AppStart.start(new Intent(app, PublishFailActivity.class));
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(app.getString(R.string.msg_fail_fetch_data), ShadowToast.getTextOfLatestToast());
        // Comparing with an empty list makes a failure print the recorded throwables.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** Publish tab, "article": tips with the own name; tapping the link copies it. */
    @Test
    public void pgcTipsCopyLink() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ((View) ((TabLayout) main.findViewById(R.id.tabLayoutBottom)).getTabAt(2).getCustomView().getParent()).performClick();
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPublishPGC).performClick();
        Activity tips = AppStart.next(main, PublishPgcActivity.class);
        assertEquals(UserInfoManager.getInstance().getUserInfo().getNickName(), ((TextView) tips.findViewById(R.id.tvAuthorName)).getText().toString());
        TextView link = tips.findViewById(R.id.tvLabelTwo);
        // Tapping the link copies its shown text to the clipboard and shows the copied toast.
        link.performClick();
        ClipboardManager cm = (ClipboardManager) tips.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link.getText().toString(), cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(tips.getString(R.string.msg_url_copied), ShadowToast.getTextOfLatestToast());
    }

    /** The server's opening ad is a third-party one: launcher, that ad screen, main screen. */
    static void launchWithAd(String adSource, Class<? extends Activity> adScreen) {
        // A new process makes the launcher run from scratch. The backend is started before the
        // START banner is edited. findFirst().get() throws if the seed has no START banner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AppStart.newProcess();
        TestBackend.start();
        JsonObject banner = BackendServer.db().t("banners").stream().filter(b -> CommunityJobsTest.str(b, "position").equals("START")).findFirst().get();
        banner.addProperty("type", "THIRD_AD");
        JsonObject detail = new JsonObject();
        detail.addProperty("adSource", adSource);
        banner.add("detail", detail);
        // Expected chain: launcher, then the ad screen matching adSource, then the main screen,
        // with the ad screen finishing as it hands over.
        Activity splash = AppStart.start(AppStart.launcherIntent());
        Intent next = AppStart.nextScreen(splash);
        assertEquals(adScreen.getName(), next.getComponent().getClassName());
        Activity ad = AppStart.start(next);
        next = AppStart.nextScreen(ad);
        assertEquals(MarchMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(ad.isFinishing());
        assertTrue(AppStart.start(next) instanceof MarchMainActivity);
    }

    /** Tencent and ByteDance splash ads (the SDKs serve none), then the main screen. */
    @Test
    public void splashAdThenMain() {
        // Each call restarts the process, so the two ad sources run one after the other in a
        // single test.
        launchWithAd("Tencent", GDTSplashActivity.class);
        launchWithAd("ByteDance", TTSplashActivity.class);
    }
}
