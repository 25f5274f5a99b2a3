/*
 * Shows a watch laud campaign: the user's profile, the watch price and discount, the laud discount
 * figures, the list of users who lauded, and a share menu for inviting friends. onInitData builds
 * the share menu and the user list, then onRefresh asks LaudPresenter to load the detail. On
 * success the presenter calls bindDetail, which fills every section from one LicenseLaudDetail.
 * The presenter is built from the intent's ID_COMMON extra and handles sharing and link copying
 * when a share menu item is picked. A toggle button switches the user list between a vertical
 * contribution list and a horizontal avatar strip, keeping the RecyclerView orientation and the
 * adapter's mode in step.
 */
package com.cydanix.watch.ui.transaction.license.active;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.RecyclerViewHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.LinkedList;
import java.util.Locale;

/**
 * The function of this activity:
 * 1. Display laud line, userAvatar
 * 2. Invite frd to laud by WeChat, qq, wb
 *
 */
public class LaudActivity extends BaseMvpActivity<LaudPresenter> {
    /**
     * Created in initShareDialog during onInitData; the invite button shows it, so it exists before any
     * detail is bound.
     */
    private BottomGridMenu shareDialog;

    /**
     * Left empty; this page loads its content only through onRefresh.
     */
    @Override
    protected void onLoadMore() {

    }

    /**
     * Called by LaudPresenter when the detail request fails; the message is not shown, so whatever
     * was bound before stays on screen.
     */
    public void onLoadFailed(String msg) {

    }

    // Toggles the laud user list between the vertical and the horizontal layout
    private void toggleLaudUsersLayout() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvLaudUsers);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // The layout manager's current orientation decides which way to switch; initLaudUsersList
        // starts it vertical, so the first tap gives the horizontal strip.
        boolean verticalMode = linearLayoutManager.getOrientation() == RecyclerView.VERTICAL;

        if (verticalMode) {
            setHorizontalMode(recyclerView);
            TextView tvBtnChangeX = (TextView) findViewById(R.id.tvBtnChangeX);
            TextViewHelper.setText(tvBtnChangeX, "详情");
        } else {
            setVerticalMode(recyclerView);

            TextView tvBtnChangeX = (TextView) findViewById(R.id.tvBtnChangeX);
            TextViewHelper.setText(tvBtnChangeX, "收起");
        }
    }

    private void initLaudUsersList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvLaudUsers);
        // Starts vertical, the LinearLayoutManager default, which matches the adapter's initial
        // verticalLayout of true; toggleLaudUsersLayout relies on the two staying in step.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new LaudUserAdapter(this));
    }

    // Builds the share menu
    private void initShareDialog() {
        shareDialog = new BottomGridMenu(this);

        ShareOptionsProvider optionsProvider = new ShareOptionsProvider();
        LinkedList<BottomMenuItem> items = optionsProvider.getQuickShareItems(getResources());

        shareDialog.setItems(items);

        // Maps each menu item code to the platform key the presenter passes to ShareBuilder;
        // copy_url copies the link instead, and any other code is ignored.
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String code) {
                if ( code.equals("wx_circle") ) {
                    getPresenter().shareToPlatform("weixin_circle");
                } else if (code.equals("wx_chat")) {
                    getPresenter().shareToPlatform("weixin");
                } else if (code.equals("qq_chat")) {
                    getPresenter().shareToPlatform("qq");
                } else if (code.equals("qq_zone")) {
                    getPresenter().shareToPlatform("qq_zone");
                } else if (code.equals("weibo")) {
                    getPresenter().shareToPlatform("sina");
                } else if (code.equals("copy_url")) {
                    getPresenter().copyShareLink();
                }
            }
        });

    }

    /**
     * Discount values arrive as strings holding fractions, and multiplying by 10 gives the figure
     * printed in the text; for example a default discount of "0.9" leaves basicDiscount at 0.1,
     * which prints with %.1f as 1.0.
     */
    private void bindLaudStats(LicenseLaudDetail detail) {
        // Calc income
        float basicDiscount = 1 - NumberUtils.IntParser.parseFloat(detail.getDiscountDefault());

        // Calc laud income
        int laudCount = detail.getSsSpecialSaleVolumeLaudLogs().size();
        float contributeRate = NumberUtils.IntParser.parseFloat(detail.getDiscountLaud());
        float lowDiscountRate = NumberUtils.IntParser.parseFloat(detail.getDiscountLow());


        // The laud count is the number of entries in the laud log list.
        String contributeCountTip = String.format("收到%s个赞", laudCount);
        TextViewHelper.setText((TextView) findViewById(R.id.tvReceivedLaudCount), contributeCountTip);

        // The laud rate is printed to two decimals after scaling, so a rate of "0.05" shows as
        // 0.50.
        String hitPriceDesc = String.format("贡献优惠%.2f折～%s元", contributeRate * 10, NumberUtils.IntParser.formatNumber(detail.getDiscountLaudMoney(), 0, true));
        TextViewHelper.setText((TextView) findViewById(R.id.tvReceivedLaudTip), hitPriceDesc);

        String needLaudToGainDiscountTip = String.format("获得%d个赞，可享受%.2f折资格", laudCount, contributeRate * 10);
        TextViewHelper.setText((TextView) findViewById(R.id.tvLaudCutTip), needLaudToGainDiscountTip);

        // Fills the cut tip from the maximum laud count and the lowest rate; a low rate of "0.3"
        // prints as 3.00.
        TextViewHelper.setText((TextView) findViewById(R.id.tvLaudCutTip), String.format("获得%s个赞，可享受%.2f折资格", detail.getLaudMax(), lowDiscountRate * 10));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNotice), String.format("优惠%.1f折～%s元", basicDiscount * 10, NumberUtils.IntParser.formatNumber(detail.getDiscountTotalMoney(), 0, true)));
    }

    private void bindUserProfile(LicenseLaudDetail detail) {
        // User
        ImageLoader2.loadThumbnail(this, detail.getUserAvatar(), (ImageView) findViewById(R.id.ivUserIcon));
        TextViewHelper.setText((TextView) findViewById(R.id.tvUserNickName), detail.getUserNick());
    }

    /**
     * Runs after bindLaudStats, so when the laud log list is empty its text replaces the
     * contribution line set there and the layout toggle button is hidden; otherwise the button is
     * shown again.
     */
    private void bindExtraDiscount(LicenseLaudDetail detail) {
        if ( StringUtils.isEmpty(detail.getSsSpecialSaleVolumeLaudLogs()) ) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvReceivedLaudTip), "暂无额外优惠");
            ViewUtils2.goneView(findViewById(R.id.tvBtnChangeX));
        } else {
            ViewUtils2.showView(findViewById(R.id.tvBtnChangeX));
        }
    }

    /**
     * Both views are looked up on each bind and told apart by identity in one shared listener; the
     * invite branch needs shareDialog, which onInitData creates before it calls onRefresh.
     */
    private void bindButtons(LicenseLaudDetail detail) {
        View inviteBtn = findViewById(R.id.btnInviteFriends);
        View viewChangeDetail = findViewById(R.id.tvBtnChangeX);

        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == inviteBtn) {
                    shareDialog.show();
                } else if (v == viewChangeDetail) {
                    toggleLaudUsersLayout();
                }
            }
        }, inviteBtn, viewChangeDetail);
    }

    @Override
    protected void onRefresh() {
        // The presenter returns at once if the view is detached; otherwise the result comes back
        // through bindDetail or onLoadFailed.
        getPresenter().loadDetail();
    }

    /**
     * With a discount of "0.75" and a biz price of "2000", cutDiscount is 0.25 and watchPrice is
     * 2000 (the int cast drops any fraction). The drop 500.0 is passed as the string "500.0" to
     * formatPriceValue, and the tip prints the cut as 2.50.
     */
    private void bindWatch(LicenseLaudDetail detail) {
        // Watch
        ImageLoader2.loadThumbnail(this, detail.getCover(), (ImageView) findViewById(R.id.ivWatchIcon));

        float myDiscount = NumberUtils.IntParser.parseFloat(detail.getDiscount());
        float cutDiscount = 1 - myDiscount;
        int watchPrice = (int) NumberUtils.IntParser.parseFloat(detail.getPriceBiz());

        TextViewHelper.setText((TextView) findViewById(R.id.ivWatchPrice), "售价" + NumberUtils.PriceFormatter.formatPrice( detail.getPriceBiz() ));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountValue), DiscountFormatter.formatDiscount(myDiscount));

        String valueOfPriceDrop = NumberUtils.PriceFormatter.formatPriceValue(watchPrice * cutDiscount  + "");
        ViewUtils2.setVisible(findViewById(R.id.tvDiscountCutTip), true);
        // Locale.CHINA fixes the number format whatever the device locale is.
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountCutTip), String.format(Locale.CHINA, "共优惠%.2f折≈%s元", cutDiscount * 10, valueOfPriceDrop));
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("点赞活动");

        // Order matters: the share menu, and the list's layout manager and adapter, must exist
        // before onRefresh, because bindDetail uses both.
        initShareDialog();
        initLaudUsersList();
        onRefresh();
    }

    @Override
    public LaudPresenter createPresenter() {
        // A missing ID_COMMON extra gives null, which the presenter then uses both in its request
        // and in its share link.
        String laudId = getIntent().getStringExtra("ID_COMMON");
        return new LaudPresenter(laudId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_laud_active;
    }

    private void bindLaudUsers(LicenseLaudDetail detail) {
        RecyclerView rcvLaudUsers = (RecyclerView) findViewById(R.id.rcvLaudUsers);
        // The cast holds because initLaudUsersList installed a LaudUserAdapter.
        LaudUserAdapter adapter = (LaudUserAdapter) rcvLaudUsers.getAdapter();
        adapter.replaceItems(detail.getSsSpecialSaleVolumeLaudLogs());
    }

    /**
     * If data is loaded, bind
     */
    public void bindDetail(LicenseLaudDetail detail) {
        bindUserProfile(detail);
        bindWatch(detail);
        bindLaudStats(detail);
        bindLaudUsers(detail);
        bindButtons(detail);
        // Must stay after bindLaudStats, since both write tvReceivedLaudTip and the later text is
        // the one shown.
        bindExtraDiscount(detail);
    }

    private void setVerticalMode(RecyclerView recyclerView) {
        // Removing every decoration first keeps repeated toggles from stacking the horizontal
        // StartSpacingDecoration.
        RecyclerViewHelper.removeAllItemDecorations(recyclerView);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        LaudUserAdapter adapter = (LaudUserAdapter) recyclerView.getAdapter();

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The adapter flag picks each row's view type and must match the orientation set just
        // above.
        adapter.setVerticalLayout(true);
    }

    private void setHorizontalMode(RecyclerView recyclerView) {
        RecyclerViewHelper.removeAllItemDecorations(recyclerView);

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        LaudUserAdapter adapter = (LaudUserAdapter) recyclerView.getAdapter();

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Only the horizontal strip gets start spacing, sized from rcv_divider_height_mini.
        StartSpacingDecoration startSpacingDecoration = new StartSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini)
        );
        recyclerView.addItemDecoration(startSpacingDecoration);
        adapter.setVerticalLayout(false);
    }
}
