package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import java.util.concurrent.atomic.AtomicReference;
import com.cydanix.watch.module.community.ugcnew.UgcDetailFragment;
import com.cydanix.watch.module.community.ugcnew.UgcDetailSwipeActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.social.main.NovSocialHomeFragment;
import com.cydanix.watch.module.community.generate.PublishTestActivity;
import com.cydanix.watch.module.community.homepage.UserHomeActivity;
import com.cydanix.watch.module.community.generate.draft.PublishDraftStore;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    @After
    public void logout() {
        UserInfoManager.getInstance().logout();
    }

    /** Logs the seeded user 101 in with account and password, as the login screens do. */
    static void login() {
        TestBackend.start();
        AtomicReference<UserInfo> user = new AtomicReference<>();
        RemoteSource.loginV2(new RequestParams().putString("principal", "13800000001").putString("credential", "watch123"),
                new OnDataFetch<RemoteResponse<UserInfo>>() {
                    public void onSuccess(RemoteResponse<UserInfo> r) {
                        user.set(r.getData());
                    }

                    public void onFail(NetError e) {
                        throw new AssertionError(e.getMessage());
                    }
                }, null);
        UserInfo u = TestBackend.await(user);
        UserInfoManager.getInstance().loginWithToken(u.getToken());
        UserInfoManager.getInstance().setUserInfo(u);
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The community tab of the main screen: feed from the server; tapping a post opens it. */
    static Activity openFirstPost() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        View feed = fragment(main, NovSocialHomeFragment.class).getView();
        assertTrue(((TextView) feed.findViewById(R.id.tvTodayUserCountInfo)).getText().toString().startsWith("今日"));
        RecyclerView list = feed.findViewById(R.id.rcvCommonList);
        assertTrue(list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(UgcDetailSwipeActivity.class.getName(), next.getComponent().getClassName());
        return AppStart.start(next);
    }

    /** CO1 + CO5: browse the feed, read a post. */
    @Test
    public void feedOpensPostDetail() {
        Activity detail = openFirstPost();
        View post = fragment((FragmentActivity) detail, UgcDetailFragment.class).getView();
        String text = ((TextView) post.findViewById(R.id.tvUGCDetailContent)).getText().toString();
        assertTrue(text.length() > 0);
        assertNotNull(BackendServer.db().t("ugc").stream().filter(u -> text.equals(str(u, "ugcContent"))).findFirst().orElse(null));
    }

    /** CO6 + CO7: a logged-in user comments on and likes a post; the server stores both. */
    @Test
    public void commentAndLikeStored() {
        login();
        Activity detail = openFirstPost();
        View post = fragment((FragmentActivity) detail, UgcDetailFragment.class).getView();
        String ugcId = detail.getIntent().getStringArrayListExtra("LIST").get(0);
        boolean liked = likedBy101(ugcId);
        ((EditText) post.findViewById(R.id.etUGCDetailComment)).setText("好表，求链接");
        post.findViewById(R.id.tvUGCSendComment).performClick();
        AppStart.idle();
        assertTrue(BackendServer.db().t("comments").stream().anyMatch(c -> str(c, "commentContent").equals("好表，求链接")));
        assertEquals("", ((EditText) post.findViewById(R.id.etUGCDetailComment)).getText().toString());
        post.findViewById(R.id.layoutLike).performClick();
        AppStart.idle();
        assertEquals(!liked, likedBy101(ugcId));
    }

    /** The community tab's publish button (logged in) opens the publish screen. */
    static PublishTestActivity openPublish() {
        login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        fragment(main, NovSocialHomeFragment.class).getView().findViewById(R.id.ivGoPublish).performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(PublishTestActivity.class.getName(), next.getComponent().getClassName());
        return (PublishTestActivity) AppStart.start(next);
    }

    /** CO11: leaving with text asks to keep it; "save" keeps the draft for the next visit. */
    @Test
    public void draftKept() {
        PublishTestActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.etUGCText)).setText("草稿内容");
        publish.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBtnOK).performClick();
        assertTrue(publish.isFinishing());
        assertEquals("草稿内容", PublishDraftStore.getContext());
    }

    /** CO14: tapping an author in the feed opens the profile with the user's name. */
    @Test
    public void authorProfileShown() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        RecyclerView list = fragment(main, NovSocialHomeFragment.class).getView().findViewById(R.id.rcvCommonList);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvUserName).performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = AppStart.start(next);
        JsonObject user = BackendServer.db().find("users", next.getStringExtra("USER_ID"));
        assertEquals(str(user, "nickName"), ((TextView) home.findViewById(R.id.tvNameUserInfo)).getText().toString());
    }

    static boolean likedBy101(String ugcId) {
        return BackendServer.db().t("lauds").stream().anyMatch(l -> str(l, "relType").equals("1")
                && str(l, "relId").equals(ugcId) && str(l, "userId").equals("101"));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
