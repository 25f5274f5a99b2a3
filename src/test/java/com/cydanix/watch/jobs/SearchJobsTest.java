package com.cydanix.watch.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cydanix.watch.AppStart;
import com.cydanix.watch.R;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.common.watch.sku.SkuDetailActivity;
import com.cydanix.watch.ui.main.MarchMainActivity;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.watch.ui.search.result.common.InputWordActivity;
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
        UserInfoManager.getInstance().logout();
    }

    /** SR1: the search-by-word button opens the results screen; a typed keyword lists the watches. */
    @Test
    public void keywordSearchListsWatches() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity result = AppStart.start(new Intent(main, CommonSearchResultActivity.class));
        result.findViewById(R.id.tvSearchWord).performClick();
        Intent input = AppStart.nextScreen(result);
        assertEquals(InputWordActivity.class.getName(), input.getComponent().getClassName());
        Activity word = AppStart.start(input);
        ((EditText) word.findViewById(R.id.tvSearchWord)).setText("水鬼");
        word.findViewById(R.id.ivStartSearchByWord).performClick();
        Shadows.shadowOf(result).receiveResult(input, Shadows.shadowOf(word).getResultCode(), Shadows.shadowOf(word).getResultIntent());
        settle();
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** SR4: the trading tab's "寻表筛选" opens the filter; an official price range updates the count and lists its watches. */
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
        filter.findViewById(R.id.layout_to_find).performClick();
        Activity result = AppStart.start(AppStart.nextScreen(filter));
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        assertEquals(4, list.getAdapter().getItemCount());
    }

    /** SR3: the brand list opens a brand's page with its info; following stores it server-side. */
    @Test
    public void brandPageShowsAndFollows() {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        CommunityJobsTest.login();
        Activity choose = AppStart.start(new Intent(main, ChooseBrandActivity.class));
        settle();
        tap(choose, "劳力士");
        Intent toBrand = AppStart.nextScreen(choose);
        assertEquals(SearchBrandActivity.class.getName(), toBrand.getComponent().getClassName());
        Activity brand = AppStart.start(toBrand);
        assertEquals("劳力士", ((TextView) brand.findViewById(R.id.txt_name_cn)).getText().toString());
        brand.findViewById(R.id.layout_follow).performClick();
        AppStart.idle();
        assertTrue(BackendServer.db().t("brandFollows").stream().anyMatch(f -> f.toString().contains("\"userId\":\"101\"")
                && f.get("brandId").getAsString().equals("1")));
    }

    /** SR9: a search result opens the watch model's page with its official and second-hand prices. */
    @Test
    public void resultOpensSkuPageWithPrices() {
        Activity sku = openSku("黑水鬼");
        String official = ((TextView) sku.findViewById(R.id.tvSkuOfficialPrice)).getText().toString();
        String used = ((TextView) sku.findViewById(R.id.tvSkuSecondPrice)).getText().toString();
        assertTrue(official, official.replace(",", "").contains("76600"));
        assertTrue(used, used.replace(",", "").contains("98000"));
    }

    /** SR10: a logged-in user starts an enquiry from the watch page; it is stored and sellers' offers are shown. */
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
    }

    /** From the main screen: results for the keyword, then a tap on the first watch. */
    static Activity openSku(String word) {
        Activity main = AppStart.startTo(MarchMainActivity.class);
        Activity result = AppStart.start(new Intent(main, CommonSearchResultActivity.class).putExtra("SEARCH_WORD", word));
        RecyclerView list = result.findViewById(R.id.rcvCommonList);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toSku = AppStart.nextScreen(result);
        assertEquals(SkuDetailActivity.class.getName(), toSku.getComponent().getClassName());
        return AppStart.start(toSku);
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
