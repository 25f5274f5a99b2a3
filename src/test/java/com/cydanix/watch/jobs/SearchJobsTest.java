package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.TestBackend;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.ui.search.MainSearchFragment;
import com.cydanix.watch.ui.search.newest.fragment.pgc.SearchPgcFragment;
import com.cydanix.watch.ui.search.newest.fragment.ugc.SearchUgcFragment;
import com.cydanix.watch.ui.search.condition.brand.subject.SubjectOfTagActivity;
import android.view.MotionEvent;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.common.watch.sku.SkuDetailActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.watch.ui.search.result.common.InputWordActivity;
import com.cydanix.watch.ui.search.newest.start.SearchNewActivity;
import com.cydanix.watch.module.watchfilter.entry.WatchFilterActivity2;
import com.cydanix.watch.ui.search.condition.fragment.community.SearchCommunityFragment;
import com.cydanix.watch.ui.search.condition.brand.topic.BrandTopicActivity;
import com.cydanix.watch.ui.search.condition.brand.subject.OldTagActivity;
import com.cydanix.watch.ui.search.video.fillinfo.ChooseWatchVideoInfoActivityOld;
import com.cydanix.watch.ui.search.video.fillinfo.commit.CommitFinishActivity;
import com.google.gson.JsonObject;
import com.cydanix.watch.ui.home.dongbiaodi.secondhand.SecondPriceWatchActivity;
import com.cydanix.watch.ui.search.condition.photo.SearchByPhotoActivity;
import com.cydanix.watch.ui.search.result.photonew.AISearchResultActivity;
import com.cydanix.watch.ui.search.result.empty.AISearchEmptyActivity;
import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.util.List;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import com.cydanix.watch.module.watchfilter.aimark.AIWatchFilterActivity;
import com.cydanix.watch.module.watchfilter.aimark.AISelectFilterResultActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.module.watchfilter.fast.FastFilterResultActivity;
import com.cydanix.watch.module.watchfilter.result.SearchFilterResultActivity;
import com.cydanix.watch.ui.search.newest.fragment.watch.SearchWatchFragment;
import com.cydanix.watch.ui.search.newest.fragment.video.SearchVideoFragment;
import com.cydanix.watch.ui.search.newest.detail.SearchNewDetailActivity;
import com.cydanix.watch.ui.search.myEnquiry.newReceive.NewReceivePriceActivity;
import com.cydanix.zilib.util.prefs.PrefsStore;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    @After
    public void logout() {
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(1));
        UserInfoManager.getInstance().logout();
        BackendServer.reseed();
    }

    /** The search-by-word button opens the results screen; after a picked brand suggestion an edit suggests again; a typed keyword lists the watches, which the sort tap orders by price. */
    @Test
    public void keywordSearchListsWatches() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity result = AppStart.start(new Intent(main, CommonSearchResultActivity.class));
        result.findViewById(R.id.tvSearchWord).performClick();
        Intent input = AppStart.nextScreen(result);
        assertEquals(InputWordActivity.class.getName(), input.getComponent().getClassName());
        Activity word = AppStart.start(input);
        EditText box = word.findViewById(R.id.tvSearchWord);
        box.setText("劳");
        settle();
        measure(word.getWindow().getDecorView());
        RecyclerView words = word.findViewById(R.id.rcv_word_filter);
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        box.setText("劳");
        assertEquals(View.VISIBLE, words.getVisibility());
        box.setText("水鬼");
        word.findViewById(R.id.ivStartSearchByWord).performClick();
        Shadows.shadowOf(result).receiveResult(input, Shadows.shadowOf(word).getResultCode(), Shadows.shadowOf(word).getResultIntent());
        settle();
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(2, list.getAdapter().getItemCount());
        result.findViewById(R.id.btnToolbarPriceSort).performClick();
        AppStart.idle();
        measure(list);
        assertTrue(withText(list.getChildAt(0), "潜航者型 黑水鬼") != null);
    }

    /** Typed suggestions replace the hot-brand tags of the search-by-word screen, and the tags take room on screen. */
    @Test
    public void wordTagsFollowSuggestions() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity word = AppStart.start(new Intent(main, com.cydanix.watch.ui.search.condition.word.SearchByWordActivity.class));
        settle();
        ((EditText) word.findViewById(R.id.tvSearchWord)).setText("水");
        settle();
        android.view.ViewGroup flow = word.findViewById(R.id.flowlayout);
        RecyclerView list = word.findViewById(R.id.rcvKeyWords);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, flow.getChildCount());
        measure(word.getWindow().getDecorView());
        assertTrue(flow.getHeight() > 0);
    }

    /** The trading tab's "寻表筛选" opens the filter; an official price range updates the count, marks the 价格 tab and lists its watches. */
    @Test
    public void filterByBrandCountsAndLists() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        main.showMainTab();
        AppStart.idle();
        main.findViewById(R.id.layoutMainMenu3).performClick();
        Activity filter = AppStart.start(AppStart.nextScreen(main));
        TextView total = filter.findViewById(R.id.text_total);
        String before = total.getText().toString();
        withText(filter.getWindow().getDecorView(), "5万-10万").performClick();
        settle();
        assertTrue(before + " -> " + total.getText(), total.getText().toString().contains("4"));
        ((ViewPager) filter.findViewById(R.id.home_about_viewpager)).setCurrentItem(1);
        View priceTab = (View) withText(filter.findViewById(R.id.magic_indicator), "价格").getParent();
        assertEquals(R.drawable.ic_search_down, Shadows.shadowOf(((android.widget.ImageView) priceTab.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
        filter.findViewById(R.id.layout_to_find).performClick();
        Activity result = AppStart.start(AppStart.nextScreen(filter));
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** The brand list opens a brand's page with its info; following stores it server-side. */
    @Test
    public void brandPageShowsAndFollows() {
        CommunityJobsTest.login();
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity brand = rolexPage(main);
        assertEquals("劳力士", ((TextView) brand.findViewById(R.id.txt_name_cn)).getText().toString());
        brand.findViewById(R.id.layout_follow).performClick();
        AppStart.idle();
        assertTrue(BackendServer.db().t("brandFollows").stream().anyMatch(f -> f.toString().contains("\"userId\":\"101\"")
                && f.get("brandId").getAsString().equals("1")));
    }

    /** Logged out, the follow tap shows the login notice and leaves the button usable. */
    @Test
    public void brandFollowLoggedOutStaysEnabled() {
        Activity brand = rolexPage(AppStart.startTo(MarchMainActivity.class));
        brand.findViewById(R.id.layout_follow).performClick();
        AppStart.idle();
        assertTrue(brand.findViewById(R.id.layout_follow).isEnabled());
    }

    /** The brand list's 劳力士 row, tapped, opens that brand's page. */
    static Activity rolexPage(Activity main) {
        Activity choose = AppStart.start(new Intent(main, ChooseBrandActivity.class));
        settle();
        tap(choose, "劳力士");
        return AppStart.next(choose, SearchBrandActivity.class);
    }

    /** A search result opens the watch model's page with its official and second-hand prices. */
    @Test
    public void resultOpensSkuPageWithPrices() {
        Activity sku = openSku("黑水鬼");
        String official = ((TextView) sku.findViewById(R.id.tvSkuOfficialPrice)).getText().toString();
        String used = ((TextView) sku.findViewById(R.id.tvSkuSecondPrice)).getText().toString();
        assertTrue(official, official.replace(",", "").contains("76600"));
        assertTrue(used, used.replace(",", "").contains("98000"));
    }

    /** A logged-in user starts an enquiry from the watch page; it is stored and sellers' offers are shown, an unmarked one with its 对它不感兴趣. */
    @Test
    public void startEnquiryShowsOffers() {
        CommunityJobsTest.login();
        Activity sku = openSku("黑水鬼");
        sku.findViewById(R.id.btnSKUBeginEnquiryPrice).performClick();
        AppStart.idle();
        assertTrue(BackendServer.db().t("enquiries").stream().anyMatch(e -> e.get("userId").getAsString().equals("101")
                && e.get("goodsId").getAsString().equals("301") && e.get("status").getAsString().equals("0")));
        String offers = ((TextView) sku.findViewById(R.id.tvSKUEnquirySellerCount)).getText().toString();
        assertTrue(offers, offers.matches(".*[1-9].*"));
        Activity received = AppStart.start(new Intent(sku, NewReceivePriceActivity.class).putExtra("GOODS_ID", "301"));
        settle();
        RecyclerView prices = received.findViewById(R.id.rcvCommonList);
        RecyclerView.ViewHolder row = prices.getAdapter().createViewHolder(prices, prices.getAdapter().getItemViewType(0));
        prices.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvBtnBizReceivedDislikePrice).getVisibility());
    }

    /** The home toolbar opens the new search; a typed word is kept in the history and its watches are listed. */
    @Test
    public void newSearchListsAndKeepsHistory() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        main.findViewById(R.id.layoutToolbarSearchWord).performClick();
        Activity start = AppStart.next(main, SearchNewActivity.class);
        EditText box = start.findViewById(R.id.edit_search);
        box.setText("水鬼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent toDetail = AppStart.nextScreen(start);
        assertEquals("水鬼", toDetail.getStringExtra("word"));
        Activity detail = AppStart.start(toDetail);
        settle();
        ViewPager pager = detail.findViewById(R.id.home_about_viewpager);
        pager.setCurrentItem(2);
        settle();
        RecyclerView list = CommunityJobsTest.fragment((FragmentActivity) detail, SearchWatchFragment.class).getView().findViewById(R.id.rcvCommonList);
        assertEquals(2, list.getAdapter().getItemCount());
        // articles show their time as a date: the recommended ones when no article has the word, then found ones;
        // the posts tab's no-result tip shows only over recommended posts (no post has 潜水表)
        for (Activity articles : new Activity[]{detail, AppStart.start(new Intent(toDetail).putExtra("word", "潜水表"))}) {
            ((ViewPager) articles.findViewById(R.id.home_about_viewpager)).setCurrentItem(1);
            settle();
            settle();
            View pgc = CommunityJobsTest.fragment((FragmentActivity) articles, SearchPgcFragment.class).getView();
            measure(pgc);
            assertTrue(((TextView) pgc.findViewById(R.id.tvItemTime)).getText().toString().startsWith("2023-11-1"));
            View ugc = CommunityJobsTest.fragment((FragmentActivity) articles, SearchUgcFragment.class).getView();
            assertEquals(articles != detail, ugc.findViewById(R.id.tvEmptySearchResultTip).getVisibility() == View.VISIBLE);
        }
        Activity again = AppStart.start(new Intent(main, SearchNewActivity.class));
        assertEquals(View.VISIBLE, again.findViewById(R.id.txt_record_title).getVisibility());
        assertTrue(withText(again.findViewById(R.id.layout_record), "水鬼") != null);
    }

    /** Rule: the history keeps the 5 latest words, a repeated word moves to the front; its title shows once there are words. */
    @Test
    public void newSearchHistoryKeepsFive() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        ActivityController<SearchNewActivity> screen = Robolectric.buildActivity(SearchNewActivity.class, new Intent(main, SearchNewActivity.class)).setup();
        AppStart.idle();
        Activity start = screen.get();
        assertEquals(View.GONE, start.findViewById(R.id.txt_record_title).getVisibility());
        for (String hot : new String[]{"劳力士", "水鬼", "欧米茄", "超霸", "卡地亚", "水鬼"}) {
            withText(start.findViewById(R.id.layout_hot), hot).performClick();
        }
        screen.pause().resume();
        assertEquals(View.VISIBLE, start.findViewById(R.id.txt_record_title).getVisibility());
        EditText box = start.findViewById(R.id.edit_search);
        box.setText("绿水鬼");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(java.util.Arrays.asList("绿水鬼", "水鬼", "卡地亚", "超霸", "欧米茄"),
                new PrefsStore(main, "search_sell", 0).getStringList("record"));
    }

    /** The videos tab searches the typed word as given and lists the matching video, not recommendations. */
    @Test
    public void newSearchVideoTabFindsWord() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity detail = AppStart.start(new Intent(main, SearchNewDetailActivity.class).putExtra("word", "潜水表"));
        settle();
        ((ViewPager) detail.findViewById(R.id.home_about_viewpager)).setCurrentItem(3);
        settle();
        settle();
        View video = CommunityJobsTest.fragment((FragmentActivity) detail, SearchVideoFragment.class).getView();
        assertEquals(1, ((RecyclerView) video.findViewById(R.id.rcvCommonList)).getAdapter().getItemCount());
        assertTrue(video.findViewById(R.id.tvEmptySearchResultTip).getVisibility() != View.VISIBLE);
    }

    /** Rule: a choice that no watch matches shows 0 and disables the search. */
    @Test
    public void watchCatalogueNoMatch() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        ActivityNavigator2.openWatchFilter(main);
        Activity filter = AppStart.start(AppStart.nextScreen(main));
        measure(filter.getWindow().getDecorView());
        tap(filter, "女表");
        AppStart.idle();
        assertEquals("0款", ((TextView) filter.findViewById(R.id.tvWatchSearchCount)).getText().toString());
        assertTrue(!filter.findViewById(R.id.btnGoSearch).isEnabled());
    }

    /** 腕表大全 on the home page; a brand narrows the count; the results list its watches, sorted by price, and open the SKU page; a gender picked, reset and searched leaves them as they were. */
    @Test
    public void watchCatalogueFilters() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        layout(main.getWindow().getDecorView());
        main.getWindow().getDecorView().findViewById(R.id.layoutMenu3).performClick();
        Activity filter = AppStart.next(main, WatchFilterActivity2.class);
        TextView count = filter.findViewById(R.id.tvWatchSearchCount);
        assertEquals("8款", count.getText().toString());
        tap(filter, "欧米茄");
        AppStart.idle();
        assertEquals("2款", count.getText().toString());
        filter.findViewById(R.id.btnGoSearch).performClick();
        Activity result = AppStart.next(filter, SearchFilterResultActivity.class);
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", ((TextView) result.findViewById(R.id.tvWatchCount)).getText().toString());
        result.findViewById(R.id.btnSortPrice).performClick();
        AppStart.idle();
        layout(list);
        assertTrue(withText(list.getChildAt(0), "海马300 蓝盘") != null);
        list.getChildAt(0).performClick();
        Intent toSku = AppStart.nextScreen(result);
        assertEquals(SkuDetailActivity.class.getName(), toSku.getComponent().getClassName());

        tap(result, "性别");
        View panel = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        measure(panel);
        TradeJobsTest.click(panel, "女表");
        panel.findViewById(R.id.btnReset).performClick();
        panel.findViewById(R.id.btnGoSearch).performClick();
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** 腕表大全 on the home page, searched with nothing chosen: the results screen. */
    static Activity catalogueResult() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        layout(main.getWindow().getDecorView());
        main.getWindow().getDecorView().findViewById(R.id.layoutMenu3).performClick();
        Activity filter = AppStart.next(main, WatchFilterActivity2.class);
        filter.findViewById(R.id.btnGoSearch).performClick();
        Activity result = AppStart.next(filter, SearchFilterResultActivity.class);
        measure(result.getWindow().getDecorView());
        return result;
    }

    /** A result row bound again after a watch without attributes shows the next watch's attributes. */
    @Test
    public void resultRowShowsAttributesAfterBareWatch() {
        Activity result = catalogueResult();
        synchronized (BackendServer.db()) {
            BackendServer.db().find("goods", "301").add("attrs", new JsonObject());
        }
        result.findViewById(R.id.btnSortPrice).performClick();
        AppStart.idle();
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        View property = row.itemView.findViewById(R.id.tvWatchProperty);
        int bare = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(row, i);
            bare = property.getVisibility() == View.VISIBLE ? bare : i;
        }
        adapter.bindViewHolder(row, bare);
        adapter.bindViewHolder(row, (bare + 1) % adapter.getItemCount());
        assertEquals(View.VISIBLE, property.getVisibility());
    }

    /** The results' filter drawer, opened with nothing picked: its reset shows once a brand is picked there, and hides when it has cleared the pick. */
    @Test
    public void drawerResetFollowsPick() {
        Activity result = catalogueResult();
        result.findViewById(R.id.btnToolbarRightOne).performClick();
        View drawer = (View) result.findViewById(R.id.rcvSlideFilter).getParent();
        measure(result.getWindow().getDecorView());
        View reset = drawer.findViewById(R.id.btnReset);
        assertEquals(View.GONE, reset.getVisibility());
        View omega = withText(drawer, "欧米茄");
        while (!omega.hasOnClickListeners()) {
            omega = (View) omega.getParent();
        }
        omega.performClick(); // the drawer slides in only as it is drawn
        AppStart.idle();
        assertEquals(View.VISIBLE, reset.getVisibility());
        reset.performClick();
        AppStart.idle();
        assertEquals(View.GONE, reset.getVisibility());
    }

    /** The results' tag bars (catalogue, AI watch picker, a watch's brand): with 表壳材质's list open, a tap on 表盘颜色 opens its list; only 表盘颜色 is then marked. */
    @Test
    public void tagSwitchMovesMark() {
        tagSwitchMovesMark(catalogueResult());
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ActivityNavigator.openAIWatchFilter(main, 8002);
        Activity filter = AppStart.next(main, AIWatchFilterActivity.class);
        tap(filter, "帝舵");
        AppStart.idle();
        filter.findViewById(R.id.btnGoSearch).performClick();
        tagSwitchMovesMark(AppStart.next(filter, AISelectFilterResultActivity.class));
        Activity sku = openSku("黑水鬼");
        sku.findViewById(R.id.btnToSearchBrand).performClick();
        tagSwitchMovesMark(AppStart.next(sku, FastFilterResultActivity.class));
    }

    static void tagSwitchMovesMark(Activity result) {
        measure(result.getWindow().getDecorView());
        View bar = result.findViewById(R.id.rcvFilterList);
        tap(result, "表壳材质");
        tap(result, "表盘颜色");
        measure(bar);
        int green = result.getResources().getColor(R.color.oct_green_text);
        assertTrue(green != ((TextView) withText(bar, "表壳材质")).getCurrentTextColor());
        assertEquals(green, ((TextView) withText(bar, "表盘颜色")).getCurrentTextColor());
    }

    /** The brand and series links of a watch page open the results with that brand (series) chosen. */
    @Test
    public void skuLinksOpenBrandAndSeries() {
        Activity sku = openSku("黑水鬼");
        sku.findViewById(R.id.btnToSearchBrand).performClick();
        Activity brand = AppStart.next(sku, FastFilterResultActivity.class);
        assertEquals("劳力士", ((TextView) brand.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertEquals(3, ((RecyclerView) brand.findViewById(R.id.rcvCommonList)).getAdapter().getItemCount());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        sku.findViewById(R.id.btnToSearchSeries).performClick();
        Activity series = AppStart.start(AppStart.nextScreen(sku));
        assertEquals(2, ((RecyclerView) series.findViewById(R.id.rcvCommonList)).getAdapter().getItemCount());
    }

    /** The watch picker for marking a video: a brand narrows the list; the tapped watch goes back to the caller. */
    @Test
    public void aiPickerReturnsWatch() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        ActivityNavigator.openAIWatchFilter(main, 8002);
        Activity filter = AppStart.next(main, AIWatchFilterActivity.class);
        TextView count = filter.findViewById(R.id.tvWatchSearchCount);
        tap(filter, "帝舵");
        AppStart.idle();
        assertEquals("1款", count.getText().toString());
        filter.findViewById(R.id.btnGoSearch).performClick();
        Intent toResult = AppStart.nextScreen(filter);
        assertEquals(AISelectFilterResultActivity.class.getName(), toResult.getComponent().getClassName());
        Activity result = AppStart.start(toResult);
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(result.isFinishing());
        Intent picked = Shadows.shadowOf(result).getResultIntent();
        assertEquals("307", picked.getStringExtra("GOODS_ID"));
        assertEquals("帝舵碧湾碧湾58 黑盘", picked.getStringExtra("GOODS_NAME"));
        Shadows.shadowOf(filter).receiveResult(toResult, Activity.RESULT_OK, picked);
        assertTrue(filter.isFinishing());
        assertEquals("307", Shadows.shadowOf(filter).getResultIntent().getStringExtra("GOODS_ID"));
    }

    /** AI识表 on the home page; an album photo (a catalogue picture), cropped, is uploaded and recognized; the hits are shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoSearchShowsHits() throws Exception {
        String picture = BackendServer.db().find("goods", "302").get("imageDefault").getAsString();
        Intent toResult;
        try (java.io.InputStream in = new java.net.URL(picture).openStream()) {
            toResult = searchAlbumPhoto(in.readAllBytes());
        }
        assertEquals(AISearchResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertTrue(BackendServer.db().t("videos").stream().anyMatch(v -> "PHOTO".equals(CommunityJobsTest.str(v, "source"))
                && "302".equals(CommunityJobsTest.str(v, "goodId"))));
        Activity result = AppStart.start(toResult);
        layout(result.getWindow().getDecorView());
        ViewPager cards = result.findViewById(R.id.viewPager);
        assertEquals(3, cards.getAdapter().getCount());
        assertTrue(withText(cards, "劳力士") != null);
    }

    /** Branch: a photo like no watch of the catalogue opens the no-match page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoSearchNoMatch() throws Exception {
        java.io.ByteArrayOutputStream dark = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, dark);
        assertEquals(AISearchEmptyActivity.class.getName(), searchAlbumPhoto(dark.toByteArray()).getComponent().getClassName());
    }

    /** Picks a photo from the album on the photo search screen, crops it; the screen that follows the recognition. */
    static Intent searchAlbumPhoto(byte[] png) throws Exception {
        Activity photo = openPhotoSearch();
        File pic = new File(photo.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            out.write(png);
        }
        photo.findViewById(R.id.btnAICameraAlbum).performClick();
        AppStart.idle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(photo).getNextStartedActivityForResult();
        Shadows.shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        Intent toCrop = AppStart.nextScreen(photo);
        Activity crop = AppStart.start(toCrop);
        tap(crop, "完成");
        Shadows.shadowOf(photo).receiveResult(toCrop, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        return AppStart.nextScreen(photo);
    }

    /** Home page, AI识表 (camera and storage allowed): the photo search screen. */
    static Activity openPhotoSearch() {
        MarchMainActivity main = AppStart.startTo(MarchMainActivity.class);
        // the scan line and the wave points animate without end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        layout(main.getWindow().getDecorView());
        main.getWindow().getDecorView().findViewById(R.id.layoutMenu2).performClick();
        Activity photo = AppStart.next(main, SearchByPhotoActivity.class);
        layout(photo.getWindow().getDecorView());
        return photo;
    }

    /** The used-price lists (started from the manifest; nothing in the app opens them): 追踪 lists the tracked watch, which opens its page, 热门 all watches; the search tabs (MainSearchFragment) show 追踪 to a logged-in user. */
    @Test
    public void usedPriceTabsList() {
        TestBackend.login("86-13800000002");
        Activity main = AppStart.startTo(MarchMainActivity.class);
        java.util.concurrent.atomic.AtomicReference<Object> done = new java.util.concurrent.atomic.AtomicReference<>();
        RemoteSource.onFollowGoods(new RequestParams().putString("goodsId", "304"), TestBackend.into(done), null);
        TestBackend.await(done);
        FragmentActivity lists = (FragmentActivity) AppStart.start(new Intent(main, SecondPriceWatchActivity.class));
        layout(lists.getWindow().getDecorView());
        List<android.support.v4.app.Fragment> tabs = lists.getSupportFragmentManager().getFragments();
        RecyclerView tracked = tabs.get(0).getView().findViewById(R.id.rcvCommonList);
        assertEquals(1, tracked.getAdapter().getItemCount());
        assertTrue(anyRow(tracked, "欧米茄 超霸系列 登月表"));
        tracked.getChildAt(0).performClick();
        assertEquals("304", AppStart.next(lists, SkuDetailActivity.class).getIntent().getStringExtra("GOODS_ID"));
        tap(lists, "热门");
        settle();
        assertEquals(BackendServer.db().t("goods").size(), ((RecyclerView) tabs.get(1).getView().findViewById(R.id.rcvCommonList)).getAdapter().getItemCount());
        assertTrue(withText(MarketJobsTest.host(new MainSearchFragment()).getWindow().getDecorView(), "追踪") != null);
    }

    /** Tagging an uploaded video (started from the manifest): brand, series and model are picked in turn; the commit is stored. */
    @Test
    public void videoTaggedWithModel() {
        Activity info = tagVideo("超霸系列 登月表");
        assertEquals("超霸系列 登月表", ((TextView) info.findViewById(R.id.tvValueModel)).getText().toString());
        info.findViewById(R.id.btnChooseWatchInfo).performClick();
        AppStart.idle();
        assertEquals(CommitFinishActivity.class.getName(), AppStart.nextScreen(info).getComponent().getClassName());
        JsonObject video = BackendServer.db().find("videos", "902");
        assertEquals("304", video.get("goodId").getAsString());
        assertEquals("21", video.get("seriesId").getAsString());
    }

    /** Branch: 其他型号 is no model of the catalogue: the commit sends nothing and goes on to the finish screen. */
    @Test
    public void videoTaggedOtherModelNotSent() {
        Activity info = tagVideo("其他型号");
        info.findViewById(R.id.btnChooseWatchInfo).performClick();
        AppStart.idle();
        assertEquals(CommitFinishActivity.class.getName(), AppStart.nextScreen(info).getComponent().getClassName());
        assertEquals("", BackendServer.db().find("videos", "902").get("goodId").getAsString());
    }

    /** Logged in, the video-tagging screen of video 902 with 欧米茄, 超霸 and the model picked in turn. */
    static Activity tagVideo(String modelName) {
        CommunityJobsTest.login();
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity info = AppStart.start(new Intent(main, ChooseWatchVideoInfoActivityOld.class).putExtra("VIDEO_ID", "v-902"));
        assertTrue(!info.findViewById(R.id.btnChooseWatchInfo).isEnabled());
        ((View) info.findViewById(R.id.tvValueBrand).getParent()).performClick();
        Intent toBrand = AppStart.nextScreen(info);
        Activity brand = AppStart.start(toBrand);
        settle();
        measure(brand.getWindow().getDecorView());
        tap(brand, "欧米茄");
        Intent toSeries = AppStart.nextScreen(brand);
        Activity series = AppStart.start(toSeries);
        tap(series, "超霸");
        Intent toModel = AppStart.nextScreen(series);
        Activity model = AppStart.start(toModel);
        settle();
        tap(model, modelName);
        passBack(model, series, toModel);
        passBack(series, brand, toSeries);
        passBack(brand, info, toBrand);
        return info;
    }

    static void passBack(Activity from, Activity to, Intent request) {
        assertTrue(from.isFinishing());
        Shadows.shadowOf(to).receiveResult(request, Shadows.shadowOf(from).getResultCode(), Shadows.shadowOf(from).getResultIntent());
    }

    /** A brand's community tab shows its topics, posts and articles; the topic row, shown, opens the brand's topics. */
    @Test
    public void brandCommunityShown() {
        FragmentActivity brand = (FragmentActivity) rolexPage(AppStart.startTo(MarchMainActivity.class));
        ((ViewPager) brand.findViewById(R.id.viewpager_brand)).setCurrentItem(1);
        settle();
        RecyclerView list = CommunityJobsTest.fragment(brand, SearchCommunityFragment.class).getView().findViewById(R.id.rcvCommonList);
        assertTrue(anyRow(list, "三分钟看懂潜水表"));
        measure(list);
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.getHeight() > 0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toTopics = AppStart.nextScreen(brand);
        assertEquals(BrandTopicActivity.class.getName(), toTopics.getComponent().getClassName());
        AppStart.start(toTopics);
    }

    /** A tag's page (started from the manifest) shows the tag and its articles. */
    @Test
    public void tagPageListsArticles() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity tag = AppStart.start(new Intent(main, OldTagActivity.class).putExtra("TAG_NAME", "腕表干货"));
        assertEquals("腕表干货", ((TextView) tag.findViewById(R.id.txt_name_cn)).getText().toString());
        RecyclerView list = tag.findViewById(R.id.rcvCommonList);
        for (int i = 0; i < 20 && list.getAdapter().getItemCount() < 4; i++) {
            settle(); // the count comes first, then the articles
        }
        assertTrue(anyRow(list, "三分钟看懂潜水表"));
        assertTrue(anyRow(list, "登月表的故事"));
    }

    /** A tag's topics (started from the manifest) are listed, and still after a pull to refresh. */
    @Test
    public void tagTopicsKeptOnRefresh() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity topics = AppStart.start(new Intent(main, SubjectOfTagActivity.class).putExtra("TAG_NAME", "腕表干货"));
        measure(topics.getWindow().getDecorView());
        RecyclerView list = topics.findViewById(R.id.rcvCommonList);
        assertTrue(anyRow(list, "#水鬼值不值"));
        View refresh = topics.findViewById(R.id.xRefreshLayout);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 1500}, {MotionEvent.ACTION_UP, 1500}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 500, e[1], 0));
        }
        settle();
        assertTrue(anyRow(list, "#水鬼值不值"));
    }

    /** From the main screen: results for the keyword, then a tap on the first watch. */
    static Activity openSku(String word) {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity result = AppStart.start(new Intent(main, CommonSearchResultActivity.class).putExtra("SEARCH_WORD", word));
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppStart.next(result, SkuDetailActivity.class);
    }

    /** Clicks the row (the nearest clickable view) that shows the text. */
    static void tap(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Lets the app's delayed reloads (200 ms) run and the backend answer. */
    static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        AppStart.idle();
    }

    /** Lets the home pages' delayed loads (1 s, 0.8 s) run, then lays the view out on a phone-sized screen. */
    static void layout(View view) {
        for (int i = 0; i < 4; i++) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            AppStart.idle();
        }
        measure(view);
    }

    /** Whether a row of the list, as its adapter draws it, shows the text. */
    @SuppressWarnings("unchecked")
    static boolean anyRow(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = list.getAdapter();
        for (int p = 0; p < a.getItemCount(); p++) {
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(p));
            a.bindViewHolder(h, p);
            if (withText(h.itemView, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Lays the view out on a phone-sized screen (lists in lists fill only then). */
    static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        AppStart.idle();
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
