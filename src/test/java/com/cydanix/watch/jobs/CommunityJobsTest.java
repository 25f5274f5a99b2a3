/*
 * Drives the app's community screens under Robolectric and checks the results against both the
 * views and the rows stored by the stub backend. Each test starts screens through AppStart, taps
 * views by id or by shown text, and lets queued work run with settle or AppStart.idle before it
 * asserts. The static helpers find things generically: fragment searches nested fragment managers,
 * row scrolls a RecyclerView until a holder shows a text, withText walks the view tree, and tap
 * clicks the nearest clickable ancestor. Login, backend rows and process state are shared across
 * tests, so the @Before and @After hooks reset them around every test.
 */
package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.cache.UserInfoManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.module.douyin.DouyinPlayerActivity;
import com.cydanix.watch.ui.home.special.SpecialFragment;
import com.cydanix.watch.ui.home.video.VideosFragment;
import com.cydanix.watch.module.community.recommend.CommunityFindActivity;
import com.cydanix.watch.module.community.recommend.RecommendUGCActivity;
import com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailActivity;
import com.cydanix.watch.module.community.recommend.topicdetial2.SubjectDetailFragment;
import com.cydanix.watch.ui.social.subject.SocialAllSubjectActivity;
import com.cydanix.watch.ui.social.column.ColumnSocialFragment;
import com.cydanix.watch.ui.social.discovery.DiscoveryActivity;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.watch.ui.search.condition.brand.subject.FengTagActivity;
import com.cydanix.watch.ui.common.video.VideoListActivity;
import com.cydanix.watch.ui.social.subject.fragment.SocialHotSubjectFragment;
import com.cydanix.watch.ui.my.loginnnn.ui.start.StartLoginActivity;
import com.cydanix.watch.module.community.recommend.find.FindUserFragment;
import com.cydanix.watch.module.community.recommend.find.TopicFragment;
import com.cydanix.watch.module.community.ugcnew.UgcDetailFragment;
import com.cydanix.watch.module.community.ugcnew.UgcDetailSwipeActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.social.main.NovSocialHomeFragment;
import com.cydanix.watch.module.community.generate.PublishTestActivity;
import com.cydanix.watch.module.community.generate.SingleImageActivity;
import com.cydanix.watch.module.community.homepage.UserHomeActivity;
import com.google.gson.JsonObject;
import com.cydanix.zilib.util.common.NumberUtils;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /** Each test is a new process: no tap yet (the tap filter keeps its time across tests). */
    @Before
    public void newProcess() {
        AppStart.newProcess();
    }

    @After
    public void logout() {
        UserInfoManager.getInstance().logout();
        BackendServer.reseed();
        AppStart.newProcess();
    }

    /** Logs the seeded user 101 in with account and password, as the login screens do. */
    static void login() {
        // Tests that act as user 101 call this before opening any screen, because later checks
        // such as follows("101", ...) and likedBy101 look for rows keyed by that id.
        TestBackend.loginWithPassword("13800000001", "watch123");
    }

    /**
     * Uses the activity's support fragment manager and fails with an AssertionError naming the
     * class instead of returning null, so callers can call getView() on the result directly.
     */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        T found = fragment(a.getSupportFragmentManager(), cls);
        if (found == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return found;
    }

    /** The fragment of the class, also among nested pages. */
    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            // Depth-first: a fragment of the class is returned at once, a fragment that is added
            // is searched through its child manager, and one that is not added is skipped; with
            // several matches the earliest in getFragments order wins.
            T found = cls.isInstance(f) ? cls.cast(f) : f.isAdded() ? fragment(f.getChildFragmentManager(), cls) : null;
            if (found != null) {
                return found;
            }
        }
        // Null only when no fragment at any depth matches; the Activity overload turns this into a
        // failure.
        return null;
    }

    /** The community tab of the main screen: feed from the server; tapping a post opens it. */
    static Activity openFirstPost() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // Tab index 4 is the community tab; the click goes to the custom view's parent, the tab
        // view itself, which is what selects the tab.
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        // Lets the tab switch and the feed load finish before the fragment and its list are looked
        // up.
        AppStart.idle();
        View feed = fragment(main, NovSocialHomeFragment.class).getView();
        // The header counting today's users must have been filled in, so its text must begin with
        // 今日.
        assertTrue(((TextView) feed.findViewById(R.id.tvTodayUserCountInfo)).getText().toString().startsWith("今日"));
        RecyclerView list = feed.findViewById(R.id.rcvCommonList);
        // Position 1, not 0, is the item tapped below, so the list needs at least two items.
        assertTrue(list.getAdapter().getItemCount() > 1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap must have opened UgcDetailSwipeActivity; callers inspect the detail activity
        // that AppStart.next returns.
        return AppStart.next(main, UgcDetailSwipeActivity.class);
    }

    /** Browse the feed, read a post. */
    @Test
    public void feedOpensPostDetail() {
        Activity detail = openFirstPost();
        View post = fragment((FragmentActivity) detail, UgcDetailFragment.class).getView();
        String text = ((TextView) post.findViewById(R.id.tvUGCDetailContent)).getText().toString();
        assertTrue(text.length() > 0);
        // The shown text must equal the ugcContent of some stored post exactly; since str gives ""
        // for a missing key and the text was checked to be non-empty, a post without content can
        // never match.
        assertNotNull(BackendServer.db().t("ugc").stream().filter(u -> text.equals(str(u, "ugcContent"))).findFirst().orElse(null));
    }

    /** A logged-in user comments on and likes a post; the server stores both. */
    @Test
    public void commentAndLikeStored() {
        login();
        Activity detail = openFirstPost();
        View post = fragment((FragmentActivity) detail, UgcDetailFragment.class).getView();
        // The post's id is the first entry of the LIST extra that opened the swipe screen.
        String ugcId = detail.getIntent().getStringArrayListExtra("LIST").get(0);
        // The like state is read before the tap, so the last check expects it flipped whichever
        // way the seeded data had it.
        boolean liked = likedBy101(ugcId);
        ((EditText) post.findViewById(R.id.etUGCDetailComment)).setText("好表，求链接");
        post.findViewById(R.id.tvUGCSendComment).performClick();
        AppStart.idle();
        // The comment must reach the server, and the input box must then be cleared.
        assertTrue(BackendServer.db().t("comments").stream().anyMatch(c -> str(c, "commentContent").equals("好表，求链接")));
        assertEquals("", ((EditText) post.findViewById(R.id.etUGCDetailComment)).getText().toString());
        post.findViewById(R.id.layoutLike).performClick();
        AppStart.idle();
        // Example: if liked was false, one tap must store a relType 1 laud by 101 on ugcId, so
        // likedBy101 now returns true.
        assertEquals(!liked, likedBy101(ugcId));
    }

    /** Pull-to-refresh on a loaded post ends with its detail; a page added back in the swipe pager shows its comments again. */
    @Test
    public void postRefreshAndPageAddedBack() {
        TestBackend.start();
        // The swipe screen is opened directly with five ids, 452 and 453 twice each, so page 4 is
        // well away from page 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UgcDetailSwipeActivity.class)
                .putExtra("LIST", new ArrayList<>(Arrays.asList("451", "452", "453", "452", "453")));
        Activity detail = AppStart.start(open);
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // The view of the page at position 0; this same view object is checked again after paging
        // away and back.
        View post = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        ViewGroup refresh = post.findViewById(R.id.xRefreshLayout);
        // The content, the refresh layout's second child, is put at its top first, so that the
        // downward drag is read as a pull to refresh rather than a scroll.
        refresh.getChildAt(1).scrollTo(0, 0);
        // A synthetic drag at x=500: press at y=300, move to 400 and then 1500, release at 1500, a
        // pull of 1200 px straight down, each event dispatched to the refresh layout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 500, e[1], 0));
        }
        settle();
        // One settle must be enough for the refresh to end, so no visible view may still show
        // 正在刷新...
        assertNull(withText(refresh, "正在刷新..."));
        assertEquals("入手了黑水鬼，等了八个月！", ((TextView) post.findViewById(R.id.tvUGCDetailContent)).getText().toString());
        // Jumps to the last page and back without animation; the comment list found in the view
        // held since the start must list the seeded comment again.
        pager.setCurrentItem(4, false);
        settle();
        pager.setCurrentItem(0, false);
        settle();
        assertNotNull(row(post.findViewById(R.id.rcvUGCDetailComment), "恭喜！绿水鬼也不错"));
    }

    /** The community tab's publish button (logged in) opens the publish screen. */
    static PublishTestActivity openPublish() {
        login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        // Under Robolectric a tap only records the started intent, so the intent is read with
        // nextScreen, its target is checked, and only then is it launched with AppStart.start.
        fragment(main, NovSocialHomeFragment.class).getView().findViewById(R.id.ivGoPublish).performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(PublishTestActivity.class.getName(), next.getComponent().getClassName());
        return (PublishTestActivity) AppStart.start(next);
    }

    /** Tapping an author in the feed opens the profile with the user's name. */
    @Test
    public void authorProfileShown() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        RecyclerView list = fragment(main, NovSocialHomeFragment.class).getView().findViewById(R.id.rcvCommonList);
        // The user name inside row 1 is clicked rather than the row, whose click opens the post
        // instead.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvUserName).performClick();
        Intent next = AppStart.nextScreen(main);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = AppStart.start(next);
        // The profile's USER_ID extra picks the users entry whose nickName the profile header must
        // show.
        JsonObject user = BackendServer.db().find("users", next.getStringExtra("USER_ID"));
        assertEquals(str(user, "nickName"), ((TextView) home.findViewById(R.id.tvNameUserInfo)).getText().toString());
    }

    /** 发现 → 找人: a logged-in user follows a recommended creator, then unfollows. */
    @Test
    public void findUsersFollowAndUnfollow() {
        login();
        Activity find = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), CommunityFindActivity.class));
        // tap climbs from the text 找人 to the view that has a click listener, which switches to the
        // people page.
        tap(find, "找人");
        AppStart.idle();
        RecyclerView list = fragment((FragmentActivity) find, FindUserFragment.class).getView().findViewById(R.id.rcvCommonList);
        // The creator's row must start in the not-followed state.
        TextView follow = row(list, "腕间时光").findViewById(R.id.btnFollowAction);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        AppStart.idle();
        assertTrue(follows("101", "102"));
        // The row is looked up again after the tap instead of reusing the old TextView, because
        // the list may have rebound or recycled it.
        follow = row(list, "腕间时光").findViewById(R.id.btnFollowAction);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        AppStart.idle();
        // The second tap must remove the follows row from 101 to 102.
        assertTrue(!follows("101", "102"));
    }

    /** 为你推荐 (RecommendUGCActivity, orphan): follow a creator (已关注 shown); following oneself is refused by the server, with no 已关注. */
    @Test
    public void recommendedFollowAndOwnRefused() {
        login();
        Activity rec = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), RecommendUGCActivity.class));
        // Only a visible view counts here, so the title must be on screen, not merely in the
        // layout.
        assertNotNull(withText(rec.getWindow().getDecorView(), "为你推荐"));
        RecyclerView list = rec.findViewById(R.id.rcvCommonList);
        row(list, "腕间时光").findViewById(R.id.btnFollowAction).performClick();
        AppStart.idle();
        assertTrue(follows("101", "102"));
        assertEquals("已关注", ((TextView) row(list, "腕间时光").findViewById(R.id.btnFollowAction)).getText().toString());
        // The toast names the followed creator.
        assertEquals("已关注腕间时光", ShadowToast.getTextOfLatestToast());
        // This row's follow is refused as a self-follow, so a refusal toast appears and no follows
        // row is stored.
        row(list, "表哥老王").findViewById(R.id.btnFollowAction).performClick();
        AppStart.idle();
        assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
        // showedToast checks every toast shown so far, not only the latest, so no success toast
        // may have appeared at any point.
        assertTrue(!ShadowToast.showedToast("已关注表哥老王"));
        assertTrue(!follows("101", "101"));
    }

    /** A logged-out tap on follow asks for login and stores nothing. */
    @Test
    public void followNeedsLogin() {
        TestBackend.start();
        Activity find = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), CommunityFindActivity.class));
        tap(find, "找人");
        AppStart.idle();
        RecyclerView list = fragment((FragmentActivity) find, FindUserFragment.class).getView().findViewById(R.id.rcvCommonList);
        row(list, "腕间时光").findViewById(R.id.btnFollowAction).performClick();
        // Logged out, the tap must start the login screen, and no follows row from 101 to 102 may
        // exist afterwards.
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(find).getComponent().getClassName());
        assertTrue(!follows("101", "102"));
    }

    /** The community tab of the main screen, loaded. */
    static View communityTab(MarchMainActivity main) {
        // Same tab selection as openFirstPost; returns the root view of the loaded community
        // fragment.
        TabLayout tabs = main.findViewById(R.id.tabLayoutBottom);
        ((View) tabs.getTabAt(4).getCustomView().getParent()).performClick();
        AppStart.idle();
        return fragment(main, NovSocialHomeFragment.class).getView();
    }

    /** The topic row's 全部话题 tile lists all topics, one without pictures too; a topic opens with its header and its posts. */
    @Test
    public void topicsListAndTopicDetail() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // The topic with empty images and tags is added after the main screen starts but before
        // the tab loads, so the full topic list must include a topic that has no pictures.
        BackendServer.db().t("subjects").add(new com.google.gson.JsonParser().parse("{\"id\":\"509\",\"title\":\"表带怎么选\",\"type\":\"1\","
                + "\"images\":[],\"tags\":[],\"expiredStatus\":\"0\",\"recommendStatus\":\"0\",\"weight\":\"0\"}").getAsJsonObject());
        communityTab(main);
        tap(main, "全部话题");
        Intent next = AppStart.nextScreen(main);
        assertEquals(SocialAllSubjectActivity.class.getName(), next.getComponent().getClassName());
        Activity all = AppStart.start(next);
        RecyclerView topics = fragment((FragmentActivity) all, SocialHotSubjectFragment.class).getView().findViewById(R.id.rcvCommonList);
        assertNotNull(row(topics, "表带怎么选"));
        // Tapping a topic only records the started intent; its target is checked before the topic
        // screen is launched.
        row(topics, "水鬼值不值").performClick();
        next = AppStart.nextScreen(all);
        assertEquals(SubjectDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity topic = AppStart.start(next);
        assertEquals("#水鬼值不值", ((TextView) topic.findViewById(R.id.tvSubjectTitle)).getText().toString());
        // Both the title and the count line are compared as exact strings.
        assertEquals("1人已发布 1条动态", ((TextView) topic.findViewById(R.id.tvSubjectUgcCount)).getText().toString());
        // the topic's watch
        assertEquals(str(BackendServer.db().find("goods", "301"), "goodNameNative"), ((TextView) topic.findViewById(R.id.tvBrandNameNative)).getText().toString());
        // The topic's posts are in SubjectDetailFragment's list, found through the nested fragment
        // search.
        RecyclerView posts = fragment((FragmentActivity) topic, SubjectDetailFragment.class).getView().findViewById(R.id.rcvCommonList);
        assertNotNull(row(posts, "入手了黑水鬼，等了八个月！"));
    }

    /** From a topic tile of the community tab, 参与话题 opens the post editor fixed to that topic. */
    @Test
    public void publishIntoTopic() {
        login();
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        communityTab(main);
        // The topic tile is tapped by its title, which is shown with a # prefix.
        tap(main, "#晒出你的第一块表");
        Activity topic = AppStart.start(AppStart.nextScreen(main));
        tap(topic, "参与话题");
        Intent next = AppStart.nextScreen(topic);
        assertEquals(PublishTestActivity.class.getName(), next.getComponent().getClassName());
        // The editor receives the topic's id and its name without the #; the topic chooser must
        // then be disabled and the title shown with the #.
        assertEquals("501", next.getStringExtra("SUBJECT_ID"));
        assertEquals("晒出你的第一块表", next.getStringExtra("SUBJECT_NAME"));
        Activity publish = AppStart.start(next);
        assertTrue(!publish.findViewById(R.id.layoutSubjectChoose).isEnabled());
        assertEquals("#晒出你的第一块表", ((TextView) publish.findViewById(R.id.tvSubjectTitle)).getText().toString());
    }

    /** 发现 → 话题 lists closed topics after the open ones, a topic with its latest post's time; a closed topic shows 已关闭 and publishing asks for login. */
    @Test
    public void closedTopicAndLoginToPublish() {
        TestBackend.start();
        Activity find = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), CommunityFindActivity.class));
        RecyclerView topics = fragment((FragmentActivity) find, TopicFragment.class).getView().findViewById(R.id.rcvCommonList);
        // Exactly four rows, counted from the adapter rather than from the laid-out children.
        assertEquals(4, topics.getAdapter().getItemCount());
        // The expected time comes from NumberUtils.DateFormatter.formatTime applied to ugc 451's
        // createTime, so the check follows that formatter instead of a fixed string.
        assertEquals(NumberUtils.DateFormatter.formatTime(BackendServer.db().find("ugc", "451").get("createTime").getAsLong()),
                ((TextView) row(topics, "水鬼值不值").findViewById(R.id.tvItemTime)).getText().toString());
        row(topics, "2023年度腕表").performClick();
        Activity topic = AppStart.start(AppStart.nextScreen(find));
        assertEquals("已关闭", ((TextView) topic.findViewById(R.id.tvSubjectTimeInfo)).getText().toString());
        // The add button is INVISIBLE, not GONE, yet the 参与话题 text still responds and, while
        // logged out, starts the login screen.
        assertEquals(View.INVISIBLE, topic.findViewById(R.id.fabAddTopicUGC).getVisibility());
        tap(topic, "参与话题");
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen(topic).getComponent().getClassName());
    }

    /** 探索 (DiscoveryActivity, orphan) offers hot brands and hot tags; a brand opens its brand page, a tag its articles. */
    @Test
    public void discoveryBrandsAndTags() {
        login();
        Activity discovery = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), DiscoveryActivity.class));
        assertNotNull(withText(discovery.getWindow().getDecorView(), "推荐关注的品牌"));
        tap(discovery, "劳力士");
        Intent next = AppStart.nextScreen(discovery);
        assertEquals(SearchBrandActivity.class.getName(), next.getComponent().getClassName());
        // The brand tile's intent must carry brand_id 1.
        assertEquals("1", next.getStringExtra("brand_id"));
        // The discovery screen stays open: each later tap is read from nextScreen(discovery), and
        // only the tag screen is actually started.
        tap(discovery, "腕表干货");
        next = AppStart.nextScreen(discovery);
        assertEquals(FengTagActivity.class.getName(), next.getComponent().getClassName());
        Activity tag = AppStart.start(next);
        settle();
        RecyclerView articles = tag.findViewById(R.id.rcvCommonList);
        // The topic row must be at adapter position 0, with the two articles somewhere after it.
        assertEquals(0, articles.getChildAdapterPosition(row(articles, "水鬼值不值")));
        assertNotNull(row(articles, "三分钟看懂潜水表"));
        assertNotNull(row(articles, "登月表的故事"));
        tap(discovery, "视频");
        assertEquals(VideoListActivity.class.getName(), AppStart.nextScreen(discovery).getComponent().getClassName());
    }

    /** An article of the home screen's 专题 tab opens with its title, author, goods and comments; its tag with no topics lists it. */
    @Test
    public void readArticle() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // Four simulated seconds cover the home pages' delayed loads; the same wait follows the
        // tab switch.
        settle(4);
        tap(main, "专题");
        settle(4);
        row(fragment(main, SpecialFragment.class).getView().findViewById(R.id.rcvCommonList), "入门机械表怎么选").performClick();
        Activity article = AppStart.next(main, PGCDetailActivity.class);
        settle();
        View page = article.getWindow().getDecorView();
        assertNotNull(withText(page, "入门机械表怎么选"));
        assertNotNull(withText(page, "懂表帝编辑部"));
        assertNotNull(withText(page, "碧湾58 黑盘"));
        // The tag link must open the tag screen, whose list must include this article.
        tap(article, "选表指南");
        Activity tag = AppStart.next(article, FengTagActivity.class);
        settle();
        assertNotNull(row(tag.findViewById(R.id.rcvCommonList), "入门机械表怎么选"));
        WebView body = article.findViewById(R.id.webViewArticleContent);
        // The article body is a WebView, so it is checked by the URL it last loaded, which must
        // end with id=401.
        assertTrue(Shadows.shadowOf(body).getLastLoadedUrl().endsWith("id=401"));
    }

    /** The home screen's 视频 tab: tapping a video's cover opens the video player at that video. */
    static View openVideo(String title) {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        settle(4);
        tap(main, "视频");
        settle(4);
        // The cover image inside the row is clicked, not the row.
        row(fragment(main, VideosFragment.class).getView().findViewById(R.id.rcvCommonList), title).findViewById(R.id.ivItemBigImage).performClick();
        Activity player = AppStart.next(main, DouyinPlayerActivity.class);
        settle();
        // Returns the player page that shows the title; row scrolls the pager list until that page
        // is laid out.
        return row(player.findViewById(R.id.rv_page2), title);
    }

    /** A video plays with its author; the like is stored; share → copy link puts the video's link on the clipboard. */
    @Test
    public void watchLikeAndShareVideo() {
        login();
        View page = openVideo("三分钟看懂潜水表");
        assertEquals("懂表帝编辑部", ((TextView) page.findViewById(R.id.tvUGCItemUserName)).getText().toString());
        page.findViewById(R.id.ivUGCLaud).performClick();
        AppStart.idle();
        // The video like is stored with relType 2 on id 402 by user 101; post likes checked by
        // likedBy101 use relType 1.
        assertTrue(BackendServer.db().t("lauds").stream().anyMatch(l -> str(l, "relType").equals("2")
                && str(l, "relId").equals("402") && str(l, "userId").equals("101")));
        // The shown like count must be 1 after the tap.
        assertEquals("1", ((TextView) page.findViewById(R.id.tvUGCLaudCount)).getText().toString());
        page.findViewById(R.id.ivShare).performClick();
        // The share sheet is the latest dialog shown; its copy-link item puts the link on the
        // clipboard.
        ShadowDialog.getLatestDialog().findViewById(R.id.menuItemShareCopyUrl).performClick();
        ClipboardManager clip = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must end with the share path for video 402.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/#/share/video/play/402"));
    }

    /** Liking a video while logged out asks for login and stores nothing. */
    @Test
    public void videoLikeNeedsLogin() {
        View page = openVideo("登月表的故事");
        page.findViewById(R.id.ivUGCLaud).performClick();
        // The page's context is the player activity, whose next started intent is read.
        assertEquals(StartLoginActivity.class.getName(), AppStart.nextScreen((Activity) page.getContext()).getComponent().getClassName());
        // No laud of any type or user may exist for id 404.
        assertTrue(BackendServer.db().t("lauds").stream().noneMatch(l -> str(l, "relId").equals("404")));
    }

    /** The legacy column list shows an article's like: an empty heart, then a full one once the user likes it. */
    @Test
    public void columnListShowsLike() {
        login();
        // The fragment is hosted through MarketJobsTest.host, and its list is found in the view
        // that call returns.
        RecyclerView list = MarketJobsTest.host(new ColumnSocialFragment()).findViewById(R.id.rcvCommonList);
        TextView likes = row(list, "入门机械表怎么选").findViewById(R.id.tvUGCItemFavorCount);
        // The left compound drawable is identified by its resource id: the empty heart before the
        // tap, the dark heart after it and a settle.
        assertEquals(R.drawable.icon_like_empty, Shadows.shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        likes.performClick();
        settle();
        // Looked up again, since the list may have rebound the row after the like.
        likes = row(list, "入门机械表怎么选").findViewById(R.id.tvUGCItemFavorCount);
        assertEquals(R.drawable.icon_like_dark, Shadows.shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
    }

    /** A post's photo opens full screen at that photo; swiping moves to the next one; turning the device keeps the photos. */
    @Test
    public void postPhotosFullScreen() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        row(communityTab(main).findViewById(R.id.rcvCommonList), "入手了黑水鬼，等了八个月！").performClick();
        Activity detail = AppStart.start(AppStart.nextScreen(main));
        ViewPager photos = fragment((FragmentActivity) detail, UgcDetailFragment.class).getView().findViewById(R.id.viewpagerBigImage);
        // The post has two photos.
        assertEquals(2, photos.getAdapter().getCount());
        photos.setCurrentItem(1);
        AppStart.idle();
        // The pager's child at index 1 is clicked; the full-screen list it starts must receive
        // index 1.
        photos.getChildAt(1).performClick();
        Intent next = AppStart.nextScreen(detail);
        assertEquals(BigImageListActivity.class.getName(), next.getComponent().getClassName());
        // -1 as the default makes a missing extra fail the check.
        assertEquals(1, next.getIntExtra("IMAGE_LIST_INDEX", -1));
        // Robolectric.buildActivity keeps the controller, which recreate and the explicit
        // lifecycle end below need.
        ActivityController<BigImageListActivity> big = Robolectric.buildActivity(BigImageListActivity.class, next).setup();
        AppStart.idle();
        ViewPager pager = big.get().findViewById(R.id.viewpagerBigImage);
        assertEquals(2, pager.getAdapter().getCount());
        // The full-screen pager opens at the index it was passed.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0, false);
        settle();
        // Loops only over pages that currently exist as children.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // the photo itself, not the placeholder shape
            assertTrue(((ImageView) pager.getChildAt(i).findViewById(R.id.ivBigImage)).getDrawable() instanceof BitmapDrawable);
        }
        // the device is turned: the screen is made again and still shows both photos
        big.recreate();
        AppStart.idle();
        pager = big.get().findViewById(R.id.viewpagerBigImage);
        // After recreate the adapter must be set again and still count both photos.
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        big.get().finish();
        // The controller, not AppStart, owns this activity, so the test finishes it and drives
        // pause, stop and destroy itself.
        big.pause().stop().destroy();
    }

    /** A photo picked for a post opens full screen (1/1); the bin there removes it from the post. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoPreviewAndRemove() throws Exception {
        // PublishPostJobsTest.writePostWithPhoto returns the publish screen holding the text and
        // one picked photo.
        PublishTestActivity publish = PublishPostJobsTest.writePostWithPhoto("看看这张");
        RecyclerView selector = publish.findViewById(R.id.rcvPublishImageSelector);
        // Position 0 is the picked photo.
        selector.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivPublishImage).performClick();
        // The preview is started for a result, so the shadow's record of the next
        // started-for-result intent gives the intent to launch.
        ShadowActivity.IntentForResult open = Shadows.shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(SingleImageActivity.class.getName(), open.intent.getComponent().getClassName());
        Activity single = AppStart.start(open.intent);
        assertNotNull(withText(single.getWindow().getDecorView(), "1/1"));
        settle();
        // The toolbar's right button is the bin, and the preview must finish after it.
        single.findViewById(R.id.btnToolbarRightOne).performClick();
        assertTrue(single.isFinishing());
        // Robolectric does not pass a finished activity's result back to its caller, so
        // receiveResult delivers the preview's result code by hand, with no data.
        Shadows.shadowOf(publish).receiveResult(open.intent, Shadows.shadowOf(single).getResultCode(), null);
        AppStart.idle();
        // only the add cell is left
        assertEquals(1, selector.getAdapter().getItemCount());
    }

    /** Lets delayed loads (200 ms) run and the backend answer. */
    static void settle() {
        settle(1);
    }

    /** The home pages load after delays of up to 1 s. */
    static void settle(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each pass moves the paused main looper's clock on by 1000 ms, so posted tasks that
            // fall due run, and then calls AppStart.idle; settle(0) does nothing.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            AppStart.idle();
        }
    }

    /**
     * True when a follows entry has userId equal to user and followUserId equal to other; missing
     * fields read as "" and so never match.
     */
    static boolean follows(String user, String other) {
        return BackendServer.db().t("follows").stream().anyMatch(f -> str(f, "userId").equals(user) && str(f, "followUserId").equals(other));
    }

    /** The list row (the item view) that shows the text, scrolled into view. */
    static View row(RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Each position is scrolled to, then the list is measured and laid out by hand at its
            // current size, so a holder for that position exists without waiting for a frame.
            list.scrollToPosition(p);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(p);
            // The first position whose holder has a visible view showing the text wins; if the
            // adapter is empty the loop never runs and the error is thrown at once.
            if (h != null && withText(h.itemView, text) != null) {
                return h.itemView;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Clicks the nearest clickable view that shows the text. */
    static void tap(Activity a, String text) {
        // If no visible view shows the text, v is null and the test fails at the first call on it.
        View v = withText(a.getWindow().getDecorView(), text);
        // Climbs parents until one has a click listener; if none has, the loop stops at the decor
        // view and that is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View withText(View v, String text) {
        // Views that are INVISIBLE or GONE are skipped together with all of their children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed before the exact comparison, so " 找人 " matches 找人.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // Pre-order, depth-first search that returns the first match in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static boolean likedBy101(String ugcId) {
        // Post likes are the lauds with relType 1 and relId equal to the post id; the video test
        // looks for relType 2 instead.
        return BackendServer.db().t("lauds").stream().anyMatch(l -> str(l, "relType").equals("1")
                && str(l, "relId").equals(ugcId) && str(l, "userId").equals("101"));
    }

    static String str(JsonObject o, String k) {
        // Returns "" for a missing key or a JSON null, which lets the callers compare with equals
        // without null checks.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
