/*
 * Robolectric tests that drive the AI tab of the main screen and the screens it opens, against a
 * stub backend whose tables ("videos", "marks") the tests read and sometimes edit directly. A test
 * logs in when it needs a user, starts the main screen, opens the AI tab with aiTab, taps views,
 * and starts each next screen from the Intent the tapped screen launched. The static helpers are
 * shared by the tests in this class. Some helpers are also called from other classes: fromAiTab,
 * openRow, text, marks, laud, storedMessages and copyLink. laud and storedMessages turn
 * callback-style service calls into plain return values through TestBackend.await. Login state,
 * the SSE connection and the backend data outlive a test, so they are reset after each one.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.HighBusEvent;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.remote.sse.SSEHeres;
import com.cydanix.watch.ui.ai.AIMentorFragment;
import com.cydanix.watch.ui.ai.learnrank.LearningRankActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.ai.recognition.AIRightFeedbackActivity;
import com.cydanix.watch.ui.ai.assistant.AssistantMarkActivity;
import java.time.Duration;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.aimessage.AiMessage;
import com.cydanix.watch.aimessage.AiMessageService;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.failtask.FailTaskCallback;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.robolectric.RuntimeEnvironment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import com.cydanix.watch.ui.ai.assistant.MarkFragment;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.ui.ai.adapter.MarkableVideoAdapter;
import com.cydanix.watch.ui.ai.detail.markable.MarkableVideoDetailActivity;
import com.cydanix.watch.ui.ai.detail.compare.AICompareUnmarkActivity;
import com.cydanix.watch.ui.ai.detail.compare.CompareLaudFragment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import com.cydanix.watch.ui.ai.recognition.BecomeAIMentorActivity;
import com.cydanix.watch.ui.search.video.fillinfo.commit.CommitFinishActivity;
import com.cydanix.zilib.ui.VideoRecordView;
import com.google.gson.JsonObject;
import java.io.FileOutputStream;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AiJobsTest {

    /**
     * Runs after every test so the next test starts logged out, with no open SSE connection and
     * with freshly seeded backend data. Tests that never call login, such as learningRankShown and
     * loggedOutAsksLogin, depend on this reset.
     */
    @After
    public void logout() {
        UserInfoManager.getInstance().logout();
        SSEHeres.getInstance().close();
        BackendServer.reseed();
    }

    /**
     * Opens the AI tab and returns the root view of its AIMentorFragment.
     */
    static View aiTab(MarchMainActivity main) {
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(3).getCustomView().getParent()).performClick();
        // Idling lets the tab switch attach the fragment before it is looked up.
        AppStart.idle();
        return CommunityJobsTest.fragment(main, AIMentorFragment.class).getView();
    }

    /** The AI tab shows the user's name, the dashboard figures, the mentor ranking and the latest videos. */
    @Test
    public void dashboardShown() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        // The grid holds at most 6 videos. For example, 4 seeded videos give 4 rows, and 10 give
        // 6.
        int videos = BackendServer.db().t("videos").size();
        RecyclerView grid = ai.findViewById(R.id.rcvAIAssistant);
        assertEquals(Math.min(6, videos), grid.getAdapter().getItemCount());
        assertEquals("表哥老王", ((TextView) ai.findViewById(R.id.tvUserName)).getText().toString());
        assertTrue(((TextView) ai.findViewById(R.id.tvProgressMaxValue)).getText().length() > 0);
        RecyclerView rank = ai.findViewById(R.id.rcvAIMentorRank);
        assertTrue(rank.getAdapter().getItemCount() > 0);
    }

    /** After a log-out and a log-in, my upload count opens my uploaded videos again. */
    @Test
    public void countsOpenAfterLoginAgain() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        // the start asks for the login-day reward once the version is shown: it asks with the first login's token
        for (int i = 0; i < 40 && text(main, R.id.tvAppVersionName).isEmpty(); i++) AppStart.idle();
        // Logs out and in again, publishing the matching bus events, so the screen already built
        // from the first login sees both changes.
        UserInfoManager.getInstance().logout();
        HighBusEvent.publishLoginOut();
        CommunityJobsTest.login();
        HighBusEvent.publishLoginSuccess();
        // Advances the main looper clock by 600 ms so delayed work runs before the tap. The same
        // idle appears before most taps in this class.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        ai.findViewById(R.id.tvAIUpVideoCounts).performClick();
        assertEquals("已上传1个视频", text(AppStart.start(AppStart.nextScreen(main)), R.id.tvTopMessage));
    }

    /** "learning results" opens the brand learning rank; a brand with fewer than three mentors leaves the other slots empty. */
    @Test
    public void learningRankShown() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        aiTab(main).findViewById(R.id.btnLearningResults).performClick();
        // AppStart.next returns the started screen, cast here to the activity class given.
        LearningRankActivity rank = (LearningRankActivity) AppStart.next(main, LearningRankActivity.class);
        RecyclerView list = rank.findViewById(R.id.rcvCommonList);
        assertTrue(list.getAdapter().getItemCount() > 0);
        // Row 0 is a brand with fewer than three mentors, so its third user slot must be GONE
        // rather than just empty.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutUser3).getVisibility());
    }

    /** Logged in, the AI tab of the main screen; taps the view and starts the screen it opens. */
    static Activity fromAiTab(int id) {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        aiTab(main).findViewById(id).performClick();
        // nextScreen gives the Intent that main's click launched, and start builds that screen so
        // the caller can inspect it.
        return AppStart.start(AppStart.nextScreen(main));
    }

    /** How many marks user 101 has stored for the video and watch. */
    static long marks(String video, String goods) {
        // Counts only rows of user "101", comparing ids as strings. For example, in
        // markVideoWithCandidate marks("902", "304") is 1 after the laud. In rewardMessagesShown
        // it stays 0 after the refused second laud.
        return BackendServer.db().t("marks").stream().filter(m -> CommunityJobsTest.str(m, "watchVideoId").equals(video)
                && CommunityJobsTest.str(m, "goodsId").equals(goods) && CommunityJobsTest.str(m, "userId").equals("101")).count();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a list row and starts the screen it opens. */
    static Activity openRow(Activity a, int position) {
        // Lets the list load and lay out first, because findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView list = a.findViewById(R.id.rcvCommonList);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppStart.start(AppStart.nextScreen(a));
    }

    /** My uploaded videos, my marked videos by audit state, the watches I helped teach, each video's audit result with its share button. */
    @Test
    public void myContributions() {
        Activity uploaded = fromAiTab(R.id.tvAIUpVideoCounts);
        assertEquals("已上传1个视频", text(uploaded, R.id.tvTopMessage));
        Activity marked = fromAiTab(R.id.tvAIMarkVideoCounts);
        assertEquals("已标记1个视频", text(marked, R.id.tvMarkedNumber));
        // Selects the in-learning state of the marked list, then idles so the list reloads before
        // row 0 is opened.
        marked.findViewById(R.id.layoutInLearning).performClick();
        AppStart.idle();
        Activity reviewed = openRow(marked, 0);
        assertEquals("已加入AI学习资料库", text(reviewed, R.id.tvBottomTitle));
        // The share button must be visible on the audit result screen.
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.btnToolbarRightOne).getVisibility());
        Activity joined = fromAiTab(R.id.tvAILearnWatchCounts);
        assertEquals("已参与1款手表AI教学", text(joined, R.id.tvTopMessage));
        reviewed = openRow(joined, 0);
        assertEquals("你标记了正确表款, 共1位导师标记正确", text(reviewed, R.id.tvLaudMessage));
        // Changes stored mark 951 to goods 302 in the backend. Reopening the same row then shows
        // the wrong-mark text and a count of 0 right mentors instead of 1.
        BackendServer.db().find("marks", "951").addProperty("goodsId", "302");
        assertEquals("你标记了错误表款, 共0位导师标记正确", text(openRow(marked, 0), R.id.tvLaudMessage));
    }

    /** After a right recognition, the two newest videos invite the user to mark them. */
    @Test
    public void rightFeedbackInvitesToMark() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        // The URL extra points at a recognition image on the stub backend.
        Activity feedback = AppStart.start(new Intent(main, AIRightFeedbackActivity.class).putExtra("URL", BackendServer.baseUrl() + "img/good-301.png"));
        feedback.findViewById(R.id.ivVideoCover2).performClick();
        // Only checks which screen the tap launches; the screen itself is not started.
        assertEquals(AssistantMarkActivity.class.getName(), AppStart.nextScreen(feedback).getComponent().getClassName());
    }

    /** A mark earns coins (a second mark of the video is refused); the pushed reward message is kept and shown once in my AI messages. */
    @Test
    public void rewardMessagesShown() {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        assertEquals(0, storedMessages());
        // The first laud of video 902 succeeds. A second laud with another watch, 304, comes back
        // as a NetError and stores no mark.
        laud("902", "303");
        assertTrue(laud("902", "304") instanceof NetError);
        assertEquals(0, marks("902", "304"));
        // Polls for up to 10 s of wall-clock time, idling the looper each pass, until the reward
        // message has been stored locally.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && storedMessages() == 0) {
            AppStart.idle();
        }
        assertEquals(1, storedMessages());
        ai.findViewById(R.id.ivMyAIMessageIcon).performClick();
        Activity messages = AppStart.start(AppStart.nextScreen(main));
        assertEquals("1个新动态", text(messages, R.id.tvMessageCounts));
        assertTrue(CommunityJobsTest.withText(messages.getWindow().getDecorView(), "标记腕表获得10金币") != null);
        assertTrue(CommunityJobsTest.withText(messages.getWindow().getDecorView(), "+10秒贝") != null);
        // Showing the messages screen and idling empties the stored messages, so the reward is
        // shown only once.
        AppStart.idle();
        assertEquals(0, storedMessages());
    }

    /**
     * Fills the reference from whichever callback fires, the success value or the NetError. It
     * returns TestBackend.await's result, so callers can test for NetError with instanceof.
     */
    static Object laud(String video, String goods) {
        AtomicReference<Object> marked = new AtomicReference<>();
        AIMentorService.laudVideoToWatch(new OnRestfulDataFetch<Object>() {
            public void onSuccess(Object o) {
                marked.set(o);
            }

            public void onFail(NetError e) {
                marked.set(e);
            }
        }, video, goods, null);
        return TestBackend.await(marked);
    }

    /**
     * Reads all locally stored AI messages and returns their count.
     */
    static int storedMessages() {
        AtomicReference<List<AiMessage>> all = new AtomicReference<>();
        AiMessageService.getAll(RuntimeEnvironment.getApplication(), new FailTaskCallback<List<AiMessage>>() {
            public void onSuccess(List<AiMessage> l) {
                all.set(l);
            }

            public void onError(String m) {
                // A failed read throws an AssertionError and fails the test.
                throw new AssertionError(m);
            }
        });
        return TestBackend.await(all).size();
    }

    /** Assistant learning; "+ 标记" on the newest video compares the watches others chose (one, marked once). */
    static Activity openCompare() {
        Activity mark = fromAiTab(R.id.btnAssistantLearning);
        // Uses the list inside the MarkFragment, not the activity's own view tree. Row 0 is the
        // newest video.
        RecyclerView list = CommunityJobsTest.fragment((FragmentActivity) mark, MarkFragment.class).getView().findViewById(R.id.rcvCommonList);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMarkStatus).performClick();
        Activity compare = AppStart.start(AppStart.nextScreen(mark));
        // The compare screen starts with one existing mark, the precondition that
        // markVideoWithCandidate builds on.
        assertEquals("1", text(compare, R.id.tvMarkedNumber));
        return compare;
    }

    /** With both tabs of 标记 loaded (swiped to and back), and again after 已隐藏标记过的 is switched on and off, each row opens its own video. */
    @Test
    public void markTabsOpenTappedVideo() {
        Activity mark = fromAiTab(R.id.btnAssistantLearning);
        List<RecyclerView> lists = new java.util.ArrayList<>();
        // Collects the list of each MarkFragment, one per tab, so both tabs are checked after each
        // round.
        for (android.support.v4.app.Fragment f : ((FragmentActivity) mark).getSupportFragmentManager().getFragments()) {
            if (f instanceof MarkFragment) lists.add(f.getView().findViewById(R.id.rcvCommonList));
        }
        ViewPager pager = mark.findViewById(R.id.viewPager);
        for (int round = 0; round < 2; round++) {
            for (int tap = 0; tap < 2; tap++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
                // In round 0, 1 - tap moves the pager to page 1 and then back to page 0. In round
                // 1, the hide-marked switch is tapped twice, turning it on and then off.
                if (round == 0) pager.setCurrentItem(1 - tap);
                else mark.findViewById(R.id.btnLaudedSwitch).performClick();
                AppStart.idle();
            }
            // Waits up to 10 s until every collected list has at least 2 rows again, since each
            // change may reload the lists.
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end && lists.stream().anyMatch(l -> l.getAdapter().getItemCount() < 2)) {
                AppStart.idle();
            }
            for (RecyclerView list : lists) {
                // Takes the rows from the adapter's model list so each tapped row can be matched
                // by id against the detail screen's current video.
                List<MarkableVideoModel> rows = ((MarkableVideoAdapter) list.getAdapter()).getItems();
                assertEquals(2, rows.size());
                for (int p = 0; p < rows.size(); p++) {
                    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
                    list.findViewHolderForAdapterPosition(p).itemView.performClick();
                    MarkableVideoDetailActivity detail = (MarkableVideoDetailActivity) AppStart.next(mark, MarkableVideoDetailActivity.class);
                    assertEquals(rows.get(p).getId(), detail.getPresenter().getCurrentVideo().getId());
                }
            }
        }
    }

    /** The user lauds the watch another mentor chose; the mark is stored and its count goes up; a second tap cannot undo it. */
    @Test
    public void markVideoWithCandidate() {
        Activity compare = openCompare();
        compare.findViewById(R.id.layoutBtnLaud).performClick();
        AppStart.idle();
        // The laud raises the shown count from 1 to 2 and stores one mark for video 902 and watch
        // 304.
        assertEquals("2", text(compare, R.id.tvMarkedNumber));
        assertEquals(1, marks("902", "304"));
        // A second tap cannot undo the mark; it shows a dialog whose message is read from the
        // latest dialog.
        compare.findViewById(R.id.layoutBtnLaud).performClick();
        assertEquals("表款标记不可取消, 多标记其他视频获取秒贝吧",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMessage)).getText().toString());
    }

    /** The user picks another watch in the picker and marks the video with it. */
    @Test
    public void markVideoWithChosenWatch() {
        Activity compare = openCompare();
        ViewPager pages = compare.findViewById(R.id.viewPager2);
        // Moves the pager to its last page and idles before the add button in the
        // CompareLaudFragment is tapped.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        AppStart.idle();
        CommunityJobsTest.fragment((FragmentActivity) compare, CompareLaudFragment.class).getView().findViewById(R.id.ivAdd).performClick();
        Intent toFilter = AppStart.nextScreen(compare);
        Activity filter = AppStart.start(toFilter);
        SearchJobsTest.tap(filter, "帝舵");
        AppStart.idle();
        filter.findViewById(R.id.btnGoSearch).performClick();
        Intent toResult = AppStart.nextScreen(filter);
        Activity result = AppStart.start(toResult);
        ((RecyclerView) result.findViewById(R.id.rcvCommonList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Results are passed back by hand and in reverse order of opening, result to filter and
        // then filter to compare. Compare can only act once it has the filter's result.
        shadowOf(filter).receiveResult(toResult, Activity.RESULT_OK, shadowOf(result).getResultIntent());
        shadowOf(compare).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        AppStart.idle();
        // With the chosen watch, the compare screen launches the unmark screen.
        Intent toUnmark = AppStart.nextScreen(compare);
        assertEquals(AICompareUnmarkActivity.class.getName(), toUnmark.getComponent().getClassName());
        Activity unmark = AppStart.start(toUnmark);
        assertEquals("帝舵碧湾碧湾58 黑盘", text(unmark, R.id.tvBrandAndSeries));
        unmark.findViewById(R.id.btnOk).performClick();
        // Confirms the mark in the dialog that the OK button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        AppStart.idle();
        assertTrue(unmark.isFinishing());
        // The chosen watch is stored as goods 307 for video 902.
        assertEquals(1, marks("902", "307"));
        // Handing the unmark screen's OK result back makes the compare screen finish too.
        shadowOf(compare).receiveResult(toUnmark, Activity.RESULT_OK, null);
        assertTrue(compare.isFinishing());
    }

    /** A newest video from the AI tab (two mentors chose two watches); its marks open all the watches; the user lauds one and shares an invitation link. */
    @Test
    public void allMarkedVideosLaudAndInvite() {
        // Clones stored mark 952 with a new id, goods 303 and user 103, adding a second mentor who
        // chose a different watch. deepCopy leaves the original row untouched.
        JsonObject other = BackendServer.db().find("marks", "952").deepCopy();
        other.addProperty("id", "953");
        other.addProperty("goodsId", "303");
        other.addProperty("userId", "103");
        BackendServer.db().t("marks").add(other);
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        RecyclerView grid = aiTab(main).findViewById(R.id.rcvAIAssistant);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppStart.start(AppStart.nextScreen(main));
        assertEquals("2人标记了2款手表", text(detail, R.id.tvMarkedInfo));
        detail.findViewById(R.id.layoutBottom).performClick();
        Activity all = AppStart.start(AppStart.nextScreen(detail));
        assertEquals("+标记", text(all, R.id.tvBottom));
        RecyclerView list = all.findViewById(R.id.rcvCommonList);
        // Lauds the watch in row 0 through its own button rather than a row tap.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layoutLaudBtn).performClick();
        AppStart.idle();
        // After the laud, the bottom text changes, row 0's count becomes 2, and one mark for 902
        // and 304 is stored.
        assertEquals("你已标记本视频所属表款", text(all, R.id.tvBottom));
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMarkedNumber)).getText().toString());
        assertEquals(1, marks("902", "304"));
        copyLink(all);
        ClipboardManager clip = (ClipboardManager) all.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied invitation link ends with the video's id parameter.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("watchVideoId=902"));
    }

    /** Taps the share button, then 复制链接 in the share menu. */
    static void copyLink(Activity a) {
        a.findViewById(R.id.btnToolbarRightOne).performClick();
        AppStart.idle();
        View copy = null;
        // Keeps the first view with the entry text found across all shown dialogs. If no dialog
        // has the text, copy stays null and the loop below throws a NullPointerException.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            copy = copy != null ? copy : CommunityJobsTest.withText(d.getWindow().getDecorView(), "复制链接");
        }
        // The text view may not carry the listener itself, so this climbs parents until one has a
        // click listener.
        while (!copy.hasOnClickListeners()) {
            copy = (View) copy.getParent();
        }
        copy.performClick();
    }

    /** "become an AI mentor" after a recognition; the user finds a brand by its name in any case, films a watch and commits; the video is uploaded and stored. */
    @Test
    public void uploadWatchVideo() throws Exception {
        CommunityJobsTest.login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // Grants camera and storage permissions on the shadow application before the camera screen
        // is reached.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The extras carry an empty URL and a BECOME_AI_MENTOR value of 3.
        Activity become = AppStart.start(new Intent(main, BecomeAIMentorActivity.class).putExtra("URL", "").putExtra("BECOME_AI_MENTOR", 3));
        become.findViewById(R.id.layoutToBeAIMentor).performClick();
        Activity brands = AppStart.start(AppStart.nextScreen(become));
        ((EditText) brands.findViewById(R.id.edit_search)).setText("omega");
        // Opens row 1 of the filtered brand list; the expected brand id is checked at the end.
        Activity take = openRow(brands, 1);
        // Registers one back-facing camera and a 480p camcorder profile with the Robolectric
        // shadows, so camera and profile lookups find something.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_480P, 2, 2, 2000000, 30, 640, 480, 3, 96000, 44100, 1));
        VideoRecordView camera = take.findViewById(R.id.cameraSurfaceView);
        // No real surface is ever made, so each callback on the fake surface holder is told by
        // hand that the surface was created.
        for (SurfaceHolder.Callback c : shadowOf(camera).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(camera.getHolder());
        }
        View shutter = take.findViewById(R.id.btnCircleProgress);
        // Presses the shutter, writes 2048 zero bytes to the recording file so a non-empty video
        // exists, then releases 100 ms later.
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        try (FileOutputStream out = new FileOutputStream(camera.getVideoFile())) {
            out.write(new byte[2048]);
        }
        shutter.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, take.findViewById(R.id.layoutVideoResult).getVisibility());
        take.findViewById(R.id.btnCommitVideo).performClick();
        Intent finished = AppStart.nextScreen(take);
        assertEquals(CommitFinishActivity.class.getName(), finished.getComponent().getClassName());
        // The finish screen's URL extra holds the new video's id, which is used to find the stored
        // row.
        JsonObject video = BackendServer.db().find("videos", finished.getStringExtra("URL"));
        assertEquals("2", CommunityJobsTest.str(video, "brandId"));
        assertEquals("101", CommunityJobsTest.str(video, "userId"));
        assertTrue(CommunityJobsTest.str(video, "videoUrl").endsWith(".mp4"));
    }

    /** Logged out: the header shows no user; my counts, my AI messages, "become an AI mentor" and a video's 复制链接 ask for a login first. */
    @Test
    public void loggedOutAsksLogin() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        View ai = aiTab(main);
        assertEquals("未登录", ((TextView) ai.findViewById(R.id.tvUserName)).getText().toString());
        Activity become = AppStart.start(new Intent(main, BecomeAIMentorActivity.class));
        for (View v : new View[]{ai.findViewById(R.id.tvAIUpVideoCounts), ai.findViewById(R.id.ivMyAIMessageIcon), become.findViewById(R.id.layoutToBeAIMentor)}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            v.performClick();
            // Each view's own activity is asked for the launched screen; a context that is not an
            // Activity falls back to main.
            Activity from = v.getContext() instanceof Activity ? (Activity) v.getContext() : main;
            assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(from).getComponent().getClassName());
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        ((RecyclerView) ai.findViewById(R.id.rcvAIAssistant)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = AppStart.start(AppStart.nextScreen(main));
        copyLink(detail);
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(detail).getComponent().getClassName());
    }
}
