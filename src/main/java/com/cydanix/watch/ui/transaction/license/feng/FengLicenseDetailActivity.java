/*
 * Shows one discount license and lets the user act on it: abandon it, save its QR code, open the
 * goods, the shop or its map, see who lauded it, and share it. onInitData builds the share menu,
 * the used-license dialog, the help button and the horizontal laud-user list, puts the intent's
 * license id and list flag into the presenter, asks for a QR code, then starts loading through
 * onRefresh. The presenter calls back showLicense, showLaudDetail, openShopMap, shareToFriends and
 * showToastAndFinish to push results in. showLicense goes through bindLicenseData, which fills the
 * views, picks visibility with updateStatusViews, then wires one shared click listener. The self
 * field is used as the Context inside listeners and dialogs, so those rely on onInitData having
 * run.
 */
package com.cydanix.watch.ui.transaction.license.feng;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.LicenseLaudDetail;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.data.model.sang.LicenseLaudUser;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.watch.ui.transaction.license.active.LaudActivity;
import com.cydanix.watch.ui.transaction.license.active.LaudUserAdapter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FengLicenseDetailActivity extends BaseMvpActivity<LicenseDetailPresenter> {

    /**
     * Assigned only in onInitData and read inside anonymous listeners and dialogs, so it is null
     * until that method runs.
     */
    private FengLicenseDetailActivity self;

    /**
     * Created in initShareMenu, opened from the laud list, the invite icon and the tell-friends
     * text, and dismissed in onDestroy.
     */
    private BottomGridMenu shareMenu;
    private final String title = "";
    /**
     * Built in initLicenseUsedDialog; shareToFriends later binds a license into it.
     */
    private LicenseUsedDialog licenseUsedDialog;

    /**
     * The toolbar help button and the customer service entry both end here, which only forwards to
     * showDialDialog.
     */
    private void showCustomerServiceDialog() {

        showDialDialog();
    }

    /**
     * The onReadyGo callback navigates with self, which onInitData sets before calling this
     * method.
     */
    private void initLicenseUsedDialog() {
        licenseUsedDialog = new LicenseUsedDialog(this);
        licenseUsedDialog.setListener(new LicenseUsedDialog
                .DialogListener() {
            @Override
            public void onReadyGo() {
                ActivityNavigator2.openPublishTestEmpty(self);
            }
        });
    }

    /**
     * showLaudDetail later casts this RecyclerView's adapter back to LaudUserAdapter, so it
     * depends on the adapter installed here.
     */
    private void initLaudUsersList() {

        RecyclerView rvLaudUsers = findViewById(R.id.rcvLaudUsers);
        rvLaudUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        LaudUserAdapter adapter = new LaudUserAdapter(this);
        adapter.setVerticalLayout(false);
        rvLaudUsers.setAdapter(adapter);

        adapter.setListener(new AdapterItemListener<LicenseLaudUser, LaudUserAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(int position,LicenseLaudUser item,int actionId,LaudUserAdapter.BaseViewHolder viewHolder) {
                // Every item tap, whether a real user or the appended placeholder, opens the share
                // menu after the base handling. shareMenu already exists because onInitData calls
                // initShareMenu first.
                super.onItemClick(position,item, actionId,viewHolder);

                shareMenu.show();
            }
        });

    }

    /**
     * The listener turns each menu key into the channel string that the presenter's share call
     * takes. The copy key copies the link instead, and an unmatched key does nothing.
     */
    private void initShareMenu() {

        shareMenu = new BottomGridMenu(this);
        LinkedList<BottomMenuItem> items = new ShareOptionsProvider().getQuickShareItems(getResources());
        shareMenu.setItems(items);
        shareMenu.setListener(new MenuItemSelectListener() {

            @Override
            public void onMenuItemSelected(String key) {

                // equals is called on key, so the menu must never pass a null key.
                if (key.equals("wx_circle")) {
                    getPresenter().share("weixin_circle");
                } else if (key.equals("wx_chat")) {
                    getPresenter().share("weixin");
                } else if (key.equals("qq_chat")) {
                    getPresenter().share("qq");
                } else if (key.equals("qq_zone")) {
                    getPresenter().share("qq_zone");
                } else if (key.equals("weibo")) {
                    getPresenter().share("sina");
                } else if (key.equals("copy_url")) {
                    getPresenter().copyShareUrl();
                }
            }
        });
    }

    private void initToolbarHelpButton() {
        // Reuses the toolbar's right-hand slot: sets the help icon, makes it visible and routes
        // taps to the dial dialog.
        ImageView btnHelp = findViewById(R.id.btnToolbarRightOne);
        btnHelp.setImageResource(R.drawable.icon_help);

        ViewUtils2.show(btnHelp);
        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomerServiceDialog();
            }
        });
    }

    private void readIntentExtras() {

        LicenseDetailPresenter p = getPresenter();

        // Extras are read under the keys "ID_COMMON" and "TITLE"; a missing boolean defaults to
        // false. onInitData calls this before generateQrCode and onRefresh, so the presenter holds
        // both values before those requests.
        String licenseId = getIntent().getStringExtra("ID_COMMON");
        boolean fromMyList = getIntent().getBooleanExtra("TITLE", false);
        p.setLicenseId(licenseId);
        p.setFromMyList(fromMyList);
    }

    /**
     * A null license returns before any listener is attached, so the buttons do nothing until a
     * non-null license is bound. One listener serves every view in the array below and picks the
     * action by comparing view identity.
     */
    private void bindButtonClicks(final TransactionLicense license) {
        if (license == null) {
            return;
        }
        final Button btnGiveUpDiscount = findViewById(R.id.btnGiveUpDiscount);
        final TextView tvBtnSaveQrCodeImage = findViewById(R.id.tvBtnSaveQrCodeImage);
        final View ivWatchIcon = findViewById(R.id.ivWatchIcon);
        final View tvSaleSkuTitle = findViewById(R.id.tvSaleSKUTitle);
        final View tvBizShopName = findViewById(R.id.tvBizShopName);
        final View layoutLaudActive = findViewById(R.id.layoutLaudActive);
        final View layoutCustomServiceEntry = findViewById(R.id.layoutCustomServiceEntry);
        final View tvBtnAbandon = findViewById(R.id.tvBtnAbandon);
        final View layoutShopAddress = findViewById(R.id.layoutShopAddress);
        final ImageView ivGps = findViewById(R.id.ivGPS);
        final ImageView ivInviteToLaud = findViewById(R.id.ivInviteToLaud);
        final TextView tvTellMoreFriends = findViewById(R.id.tvTellMoreFriends);

        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The give-up button and the abandon text both open the same confirmation through
                // confirmAbandon.
                if (view == btnGiveUpDiscount) {
                    confirmAbandon(license);
                } else if (view == tvBtnSaveQrCodeImage) {

                    getPresenter().saveQrCodeImage();
                } else if (view == tvSaleSkuTitle || view == ivWatchIcon) {

                    ActivityNavigator2.openHkGoodDetail(self, license.getSpecialSaleGoodsId());
                } else if (view == ivGps || view == layoutShopAddress) {
                    handleCheckResult(license);
                } else if (view == tvBizShopName) {

                    ActivityNavigator2.openBusynessInfo(self, license.getBizUserId());
                } else if (view == layoutLaudActive) {

                    // Passes the license id under the same "ID_COMMON" key that this screen reads
                    // from its own intent.
                    IntentBuilder.of(self, LaudActivity.class)
                            .putExtra("ID_COMMON", license.getId()).start();
                } else if (view == layoutCustomServiceEntry) {

                    showCustomerServiceDialog();
                } else if (tvBtnAbandon == view) {

                    confirmAbandon(license);
                } else if (view == ivInviteToLaud || view == tvTellMoreFriends) {
                    // The invite icon and the tell-friends text both open the same share menu.
                    shareMenu.show();
                }
            }
        }, new View[]{btnGiveUpDiscount, tvBtnSaveQrCodeImage, tvTellMoreFriends, ivWatchIcon, tvSaleSkuTitle,
                ivGps, tvBizShopName, layoutLaudActive, layoutCustomServiceEntry, tvBtnAbandon, layoutShopAddress, ivInviteToLaud});

    }

    /**
     * With the location permission, the presenter locates the user's city and opens the shop's map.
     */
    @SuppressLint("CheckResult")
    private void handleCheckResult(final TransactionLicense license) {
        // The subscriber gets one Boolean for the two location permissions together. The returned
        // subscription is not kept, hence the CheckResult suppression.
        getPermissions().request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    // Only on a grant does the presenter continue; a refusal shows a toast and no
                    // location lookup happens.
                    getPresenter().chooseCity();
                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), getString(R.string.common_refuse_permission_msg));
                }
            }
        });
    }

    /**
     * Ten status-dependent views go into one set, and each branch passes that set to showOnly
     * along with the views to keep. The invite icon, invite text and tell-friends text sit outside
     * the set and are toggled one by one. Status is compared case-insensitively. A null or empty
     * status falls to the last else, and an unmatched non-empty status changes nothing but the
     * time text.
     */
    private void updateStatusViews(TransactionLicense license) {
        TextView tvLicenseStatus = findViewById(R.id.tvLicenseStatus);
        TextView tvLicenseStatusTime = findViewById(R.id.tvLicenseStatusTime);
        TextView tvQrCodeValue = findViewById(R.id.tvQrCodeValue);
        TextView tvBtnSaveQrCodeImage = findViewById(R.id.tvBtnSaveQrCodeImage);

        TextView tvBtnAbandon = findViewById(R.id.tvBtnAbandon);
        TextView tvTemp1 = findViewById(R.id.tvTemp1);
        View btnGiveUpDiscount = findViewById(R.id.btnGiveUpDiscount);
        ImageView ivQrCode = findViewById(R.id.ivQrCode);
        TextView tvExpireDate1 = findViewById(R.id.tvExpireDate1);
        View shopAddressLayout = findViewById(R.id.layoutShopAddress);
        final ImageView ivInviteToLaud = findViewById(R.id.ivInviteToLaud);
        View tvInviteToLaud = findViewById(R.id.tvInviteToLaud);
        final TextView tvTellMoreFriends = findViewById(R.id.tvTellMoreFriends);

        Set<View> views = new HashSet<>();
        views.add(tvLicenseStatus);
        views.add(tvLicenseStatusTime);
        views.add(ivQrCode);
        views.add(tvBtnSaveQrCodeImage);
        views.add(tvQrCodeValue);
        views.add(tvTemp1);
        views.add(btnGiveUpDiscount);
        views.add(tvBtnAbandon);
        views.add(tvExpireDate1);
        views.add(shopAddressLayout);

        String status = license.getStatus();
        // The expiry date is the default time text; the USE branch overwrites it with the
        // verification time.
        TextViewHelper.setText(tvLicenseStatusTime, NumberUtils.DateFormatter.formatDate(license.getExpireTime()));
        if (status != null && !status.equalsIgnoreCase("")) {
            if (status.equalsIgnoreCase("ABANDON")) {

                TextViewHelper.setText(tvLicenseStatus, "贵宾券已放弃");
                //隐藏二维码和上面的过期时间文字
                ViewUtils2.showOnly(views, tvLicenseStatus, tvLicenseStatusTime);
                ViewUtils2.hide(ivInviteToLaud, findViewById(R.id.tvInviteToLaud),
                        tvTellMoreFriends);
            } else if (status.equalsIgnoreCase("EXPIRE")) {

                TextViewHelper.setText(tvLicenseStatus, "贵宾券已过期");
                //隐藏二维码和上面的过期时间文字
                ViewUtils2.showOnly(views, tvLicenseStatus, tvLicenseStatusTime);
                ViewUtils2.hide(ivInviteToLaud, tvInviteToLaud,
                        tvTellMoreFriends);
            } else if (status.equalsIgnoreCase("OBTAIN")) {
                // OBTAIN is the only branch whose keep list includes the QR code, code value, save
                // button, shop address and abandon text.
                TextViewHelper.setText(tvLicenseStatus, String.format("有效期至 %s，请提前联系商家", NumberUtils.DateFormatter.formatExpireDate(license.getExpireTime())));
                //显示二维码, 后面的过期时间条,  与放弃按钮
                ViewUtils2.showOnly(views, shopAddressLayout,
                        ivQrCode, tvBtnAbandon, tvExpireDate1, tvBtnSaveQrCodeImage,
                        tvQrCodeValue, tvTemp1, btnGiveUpDiscount);

                // The give-up button is in the keep list yet hidden right after, which leaves
                // tvBtnAbandon as the visible abandon control in this state.
                ViewUtils2.hide(btnGiveUpDiscount);
            } else if (status.equalsIgnoreCase("USE")) {
                TextViewHelper.setText(tvLicenseStatus, "贵宾券已使用");
                ViewUtils2.showOnly(views, tvLicenseStatus, tvLicenseStatusTime);
                TextViewHelper.setText(tvLicenseStatusTime, NumberUtils.DateFormatter.formatDate(license.getVerificationTime()));
                // A used license shows the tell-friends text and hides both invite views, the
                // reverse of the abandoned and expired branches.
                ViewUtils2.showView(findViewById(R.id.tvTellMoreFriends));
                ViewUtils2.hide(findViewById(R.id.tvInviteToLaud), findViewById(R.id.ivInviteToLaud));
            }
        } else {
            TextViewHelper.setText(tvLicenseStatus, "贵宾券已失效");
            //隐藏二维码和上面的过期时间文字
            ViewUtils2.showOnly(views, tvLicenseStatus, tvLicenseStatusTime);
            ViewUtils2.hide(ivInviteToLaud, findViewById(R.id.tvInviteToLaud),
                    tvTellMoreFriends);
        }

    }

    private void confirmAbandon(final TransactionLicense license) {
        // Only confirming calls abandonLicense; cancel closes the dialog with no further action.
        AlertDialogs.showConfirmDialog(this, "",
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View view) {
                        getPresenter().abandonLicense(license);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }, "");
    }

    /**
     * Public, and it looks the QR ImageView up on each call rather than caching it.
     */
    public ImageView getQrCodeImage() {
        return findViewById(R.id.ivQrCode);
    }

    void showDialDialog() {

        // The number comes from a string resource and is shown in the dialog; only confirming
        // dials it.
        final String phoneNumber = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(self,true, phoneNumber,
                new AlertDialogs.DialogCallback() {

                    @Override
                    public void onConfirm(View view) {
                        ActivityNavigator2.dialPhone(self, phoneNumber);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }, getString(R.string.msg_dialog_btn_go_dial));
    }

    /**
     * Shows an empty-text toast, then closes the screen.
     */
    public void showToastAndFinish() {
        ToastUtils.showToast(ZiApp.getInstance(), "");
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is told first, then the framework's onDestroy runs. The share menu is
        // dismissed last so its window does not outlive the activity.
        getPresenter().onDestroy();
        super.onDestroy();

        if (this.shareMenu != null) {
            this.shareMenu.dismiss();
        }
    }

    @Override
    protected void onRefresh() {
        // Passes true to loadLicenseDetail; onInitData also calls this method for the first load.
        getPresenter().loadLicenseDetail(true);
    }

    /**
     * A null license skips everything, including the status views and the click wiring. Text and
     * images are filled first, then visibility, then listeners.
     */
    private void bindLicenseData(TransactionLicense license) {

        if (license == null) {
            return;
        }

        ImageLoader2.loadSimple(this, license.getBizAvatar(), (ImageView) findViewById(R.id.ivSellerIcon));
        TextViewHelper.setText((TextView) findViewById(R.id.tvBizShopName), license.getBizName());
        // Plain string concatenation, so a null sex or goods name shows as the text "null".
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUTitle), license.getSex() + license.getGoodsName());
        TextViewHelper.setText((TextView) findViewById(R.id.tvGoodBrandSeries), (license.getBrandName() + license.getSeriesName()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountTicketName), DiscountFormatter.formatDiscount(license.getDiscount()) + this.getResources().getString(R.string.discount_ticket));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountUseInShop), license.getBizName() + "");
        TextViewHelper.setText((TextView) findViewById(R.id.tvQrCodeValue), license.getCode());

        TextViewHelper.setText((TextView) findViewById(R.id.tvExpireDate1), NumberUtils.DateFormatter.formatExpireDate(license.getExpireTime()) + "");


        ImageLoader2.loadSimple(this, license.getCover(), (ImageView) findViewById(R.id.ivWatchIcon));

        // Both this line and the next write tvDiscountNotice; the second wins, so the formatted
        // expiry date is what remains on screen.
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNotice), license.getNotice());
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNotice), NumberUtils.DateFormatter.formatExpireDate(license.getExpireTime()) + "");


        // True only when getSecondHand returns exactly "false"; null or any other value gives
        // false. The new-watch label is only ever shown here and never hidden.
        boolean isOldWatch = license.getSecondHand() == null ? false : license.getSecondHand().equals("false");
        if (isOldWatch) {
            ViewUtils2.showView(findViewById(R.id.tvWatchIsNew));
        }

        // The province always comes first; the city is added only when present, see
        // setAddressText.
        setAddressText(license.getProvince(), license.getCity(),
                ((TextView) findViewById(R.id.tvShopCity)));
        TextViewHelper.setText((TextView) findViewById(R.id.tvShopAddress), license.getBizAddress());

        updateStatusViews(license);

        bindButtonClicks(license);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_detail_feng;
    }

    @Override
    public LicenseDetailPresenter createPresenter() {
        return new LicenseDetailPresenter();
    }

    /**
     * Three discount values are parsed. The lowest one is treated as a percentage when above 1: 85
     * becomes 0.85, while 0.85 stays as it is. The savings value is priceBiz * (1 - low), so a
     * price of 1000 with low 0.85 gives 150. The total uses price * now without that subtraction,
     * so 1000 with now 0.9 gives 900.
     */
    private void bindDiscountViews(LicenseLaudDetail detail) {

        float low = NumberUtils.IntParser.parseFloat(detail.getDiscountLow());
        float now = NumberUtils.IntParser.parseFloat(detail.getDiscount());
        float original = NumberUtils.IntParser.parseFloat(detail.getDiscountDefault());
        if (low > 1) {
            low = low / 100;
        }
        // The laud count is the log list's size, so that list must be non-null here and in the two
        // methods that follow.
        int discountLabel2Done = detail.getSsSpecialSaleVolumeLaudLogs().size();
        int discountLabel2Total = NumberUtils.IntParser.parseInt(detail.getLaudMax());

        String showLowDiscount = DiscountFormatter.formatDiscount(low);

        float originalPrice  = NumberUtils.IntParser.parseFloat(detail.getPriceBiz());
        String showLowPricePercent = NumberUtils.PriceFormatter.formatPrice("" +
                NumberUtils.IntParser.parseFloat(detail.getPriceBiz()) * (1 - low));

        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountLabel2), String.format
                        ("", showLowDiscount, showLowPricePercent));

        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountDefault), String.format
                ("", DiscountFormatter.formatDiscount(original, 2)));


        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNow), String.format
                ("", DiscountFormatter.formatDiscount(now)));
        /*
        总价
         */
        float totalGet = originalPrice * now;

        TextViewHelper.setText((TextView) findViewById(R.id.tvPriceGetNow), String
                .format("", NumberUtils.PriceFormatter.formatPriceTotal("" + totalGet)));


        // With zero lauds only the default discount shows. Any positive count shows both labels
        // with the default struck through; the last two branches do the same thing.
        if (discountLabel2Done <= 0) {
            ViewUtils2.hide(findViewById(R.id.tvDiscountNow));
            ViewUtils2.show(findViewById(R.id.tvDiscountDefault));
        } else if (discountLabel2Done < discountLabel2Total) {

            ViewUtils2.show(findViewById(R.id.tvDiscountDefault), findViewById(R.id.tvDiscountNow));

            TextViewHelper.setStrikeThrough(((TextView) findViewById(R.id.tvDiscountDefault)));
        } else if (discountLabel2Done >= discountLabel2Total) {

            ViewUtils2.show(findViewById(R.id.tvDiscountDefault), findViewById(R.id.tvDiscountNow));

            TextViewHelper.setStrikeThrough(((TextView) findViewById(R.id.tvDiscountDefault)));
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        // self is set first because the share, dialog and help listeners built next all use it.
        // The share menu is built before the laud list, whose item taps open it.
        this.self = this;

        initShareMenu();

        initLicenseUsedDialog();

        initToolbarHelpButton();

        initLaudUsersList();

        hideTitleShadow();
        setToolbarTitle(title);
        readIntentExtras();

        getPresenter().generateQrCode();

        onRefresh();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Presenter callback; all binding goes through bindLicenseData.
     */
    public void showLicense(TransactionLicense license) {

        bindLicenseData(license);


    }


    /**
     * prov is appended even when null, which shows "null". cty is appended only when non-null and
     * non-empty, so ("A", "") gives "A" and ("A", "B") gives "AB".
     */
    private void setAddressText(String prov, String cty, TextView view) {
        StringBuilder builder = new StringBuilder();
        builder.append(prov);
        if (null != cty && !cty.equals("")) {
            builder.append(cty);
        }
        TextViewHelper.setText(view, builder.toString());
    }

    public void onLoadFailed(String msg) {
    }

    /**
     * The whole chain from city to its result's location must be non-null. The shop name is passed
     * along with the latitude and longitude.
     */
    public void openShopMap(final TransactionLicense license, final City city) {
        MapNavigator.openMap(self, city.getResult().getLocation().getLat(), city.getResult().getLocation().getLng(), license.getBizName());
    }

    /**
     * getStatus is called with equals, so the status must be non-null. Only the OBTAIN case with
     * no lauds formats the target count and the lowest discount. The other cases format done or
     * total into their own strings.
     */
    private void bindLaudText(LicenseLaudDetail detail) {
        TextView tv = findViewById(R.id.tvLaudAndDiscount);
        int done = detail.getSsSpecialSaleVolumeLaudLogs().size();
        int total = NumberUtils.IntParser.parseInt(detail.getLaudMax());
        if (detail.getStatus().equals("OBTAIN")) {

            if (done <= 0) {
                TextViewHelper.setText(tv, String.format(Locale.getDefault(),
                                "集齐%d个赞，享%s折", total, DiscountFormatter.formatDiscount
                                (detail.getDiscountLow())));
            } else if (done < total) {
                TextViewHelper.setText(tv, String.format(Locale.getDefault(), "",
                        done));
            } else if (done >= total) {
                TextViewHelper.setText(tv, String.format(Locale.getDefault(), "",
                        total));
            }
        } else {
            TextViewHelper.setText(tv, String.format(Locale.getDefault(), "", done));
        }
    }

    /**
     * Binds the license into the used dialog and shows the tell-friends text; it does not show the
     * dialog itself.
     */
    public void shareToFriends(TransactionLicense license) {
        licenseUsedDialog.bindLicense(license, "");
        ViewUtils2.show(findViewById(R.id.tvTellMoreFriends));
    }

    /**
     * data and the list passed to replaceItems are the same list returned by
     * getSsSpecialSaleVolumeLaudLogs, so the placeholder appended below is among the adapter's
     * items.
     */
    public void showLaudDetail(LicenseLaudDetail detail) {
        List<LicenseLaudUser> data = detail.getSsSpecialSaleVolumeLaudLogs();
        bindLaudText(detail);
        bindDiscountViews(detail);
        LaudUserAdapter adapter = (LaudUserAdapter) ((RecyclerView) findViewById(R.id.rcvLaudUsers)).getAdapter();
        // done is taken before any placeholder is appended, so it counts real lauds only.
        int done = detail.getSsSpecialSaleVolumeLaudLogs().size();
        int total = NumberUtils.IntParser.parseInt(detail.getLaudMax());
        //显示添加朋友点赞的加号按钮
        if (data.isEmpty()) {
            ViewUtils2.show(findViewById(R.id.ivInviteToLaud), findViewById(R.id.tvInviteToLaud));
            ViewUtils2.hide(findViewById(R.id.tvTellMoreFriends));
        } else {
            ViewUtils2.hide(findViewById(R.id.ivInviteToLaud), findViewById(R.id.tvInviteToLaud));
            // While lauds are short of the target, a user with id "DEFAULT_ID" is appended as an
            // extra list slot. With 2 of 5 lauds the list holds 3 items. At or past the target no
            // slot is added and tell-friends shows.
            if (done < total) {
                LicenseLaudUser user = new LicenseLaudUser();
                user.setId("DEFAULT_ID");
                data.add(user);
                ViewUtils2.hide(findViewById(R.id.tvTellMoreFriends));
            } else {
                ViewUtils2.show(findViewById(R.id.tvTellMoreFriends));
            }
        }
        adapter.replaceItems(detail.getSsSpecialSaleVolumeLaudLogs());
        // The status rules run last and may re-hide the invite views set above. getLicense must be
        // non-null because updateStatusViews reads its status.
        updateStatusViews(getPresenter().getLicense());
    }
}
