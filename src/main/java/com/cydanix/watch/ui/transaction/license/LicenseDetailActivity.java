/*
 * Shows one VIP license. The intent supplies a license id and a from-my-list flag, and both go to
 * LicenseDetailPresenter before it starts the QR image download and the detail fetch. When the
 * presenter calls onLicenseLoaded, bindLicense fills the text fields, then sets status-dependent
 * visibility, click handling and the discount label. Giving up a license goes through a confirm
 * dialog to the presenter, which calls showToastAndFinish on success. The presenter also calls
 * back into openShopMap and getQrCodeImage.
 */
package com.cydanix.watch.ui.transaction.license;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.City;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.transaction.license.active.LaudActivity;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.HashSet;
import java.util.Set;

/**
 * 展示用户贵宾证
 */
public class LicenseDetailActivity extends BaseMvpActivity<LicenseDetailPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_detail;
    }

    @Override
    protected void initMainTheme() {
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        hideTitleShadow();

        setToolbarTitle("");
        // Must run before saveQrCodeImage and onRefresh, because the presenter builds the QR file
        // path and the fetch request from the license id set here.
        loadIntentExtras();
        getPresenter().saveQrCodeImage();
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        // Reloads the detail from the server; the result arrives later through onLicenseLoaded.
        getPresenter().fetchLicenseDetail();
    }

    private void loadIntentExtras() {
        LicenseDetailPresenter presenter = getPresenter();
        String id = getIntent().getStringExtra("ID_COMMON");
        // The flag is read under the key "TITLE" and defaults to false. False later hides the
        // give-up button for obtained licenses.
        boolean fromMyList = getIntent().getBooleanExtra("TITLE", false);
        presenter.setLicenseId(id);
        presenter.setFromMyList(fromMyList);
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public LicenseDetailPresenter createPresenter() {
        return new LicenseDetailPresenter();
    }

    private void bindLicense(final TransactionLicense license) {
        // A null license leaves the whole layout untouched, including status and buttons.
        if (license == null) {
            return;
        }

        TextViewHelper.setText((TextView) findViewById(R.id.tvBizShopName), license.getBizNick());
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUTitle), license.getTitle());

        // The raw discount goes through DiscountFormatter, so a rate of 0.85 shows as "8.5" in
        // front of the ticket suffix string.
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountTicketName), DiscountFormatter.formatDiscount(license.getDiscount()) + getResources().getString(R.string.discount_ticket));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountUseInShop), "" + license.getBizName());
        TextViewHelper.setText((TextView) findViewById(R.id.tvQrCodeValue), license.getCode());

        ImageLoader2.loadSimple(this, license.getCover(), (ImageView) findViewById(R.id.ivWatchIcon));

        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNotice), license.getNotice());

        // The new-item flag is shown only when secondHand is exactly the string "false". Null or
        // any other value leaves the flag view as the layout set it, since nothing here hides it.
        final boolean isLicenseNew = license.getSecondHand() != null && license.getSecondHand().equals("false");
        if (isLicenseNew) {
            View isNewFlagView = findViewById(R.id.tvWatchIsNew);
            ViewUtils2.show(isNewFlagView);
        }
        bindLicenseStatus(license);

        bindActionButtons(license);
        bindDiscountLabel(license);
    }

    private void bindDiscountLabel(TransactionLicense license) {
        String discountFormat = "";

        // discountLow may arrive as a fraction or as a whole number. Values above 1 are treated as
        // percent, so "98" becomes 0.98, while "0.98" stays as it is.
        float discountRate = NumberUtils.IntParser.toFloat(license.getDiscountLow());
        if (discountRate > 1) {
            // 九八折扣
            discountRate = discountRate/100;
        }

        // Continuing the example, 0.98 formats to "9.8". A priceBiz of "1000" then gives 1000 × (1
        // − 0.98), about 20, which is passed to the price formatter as a string.
        String discount = DiscountFormatter.formatDiscount(discountRate);

        // 划算价格
        String finalPrice = NumberUtils.PriceFormatter.format("" + (NumberUtils.IntParser.toFloat(license.getPriceBiz()) * (1-discountRate)));

        TextViewHelper.setText(((TextView) findViewById(R.id.tvDiscountLabel2)), String.format(discountFormat, discount, finalPrice));
    }

    private void bindActionButtons(final TransactionLicense license) {
        if (license == null) {
            return;
        }

        final Button giveUpButton = (Button) findViewById(R.id.btnGiveUpDiscount);
        final TextView saveQrCodeButton = (TextView) findViewById(R.id.tvBtnSaveQrCodeImage);
        final View watchIcon = findViewById(R.id.ivWatchIcon);
        final View saleSkuTitle = findViewById(R.id.tvSaleSKUTitle);
        final View bizShopName = findViewById(R.id.tvBizShopName);
        final View laudActive = findViewById(R.id.layoutLaudActive);
        final View customServiceEntry = findViewById(R.id.layoutCustomServiceEntry);
        final ImageView gpsIcon = (ImageView) findViewById(R.id.ivGPS);

        // One listener serves all eight views and picks the action by comparing the clicked view's
        // identity. A view added to the array below needs a matching branch here, or its clicks do
        // nothing.
        ViewUtils2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == giveUpButton) {
                    // Abandoning happens only after the user confirms in the dialog opened by
                    // confirmGiveUp.
                    confirmGiveUp(license);
                } else if (v == saveQrCodeButton) {
                    getPresenter().saveQrCodeToGallery();
                } else if (v == saleSkuTitle || v == watchIcon) {
                    // 跳转到特价商品详情
                    ActivityNavigator2.openHkGoodDetail(LicenseDetailActivity.this, license.getSpecialSaleGoodsId());
                } else if (v == gpsIcon) {
                    onTicketChecked(license);
                } else if (v == bizShopName) {
                    ActivityNavigator2.openBusynessInfo(LicenseDetailActivity.this, license.getBizUserId());

                } else if (v == laudActive) {
                    // LaudActivity receives the license id under the same "ID_COMMON" key that
                    // this activity reads in loadIntentExtras.
                    IntentBuilder.of(LicenseDetailActivity.this, LaudActivity.class)
                            .putExtra("ID_COMMON", license.getId())
                            .start();
                } else if (v == customServiceEntry) {
                    startCustomService();
                }

            }
        }, new View[]{giveUpButton, saveQrCodeButton, watchIcon, saleSkuTitle, gpsIcon, bizShopName, laudActive, customServiceEntry});
    }

    private void bindLicenseStatus(TransactionLicense license) {
        // 二维码显示状态
        TextView licenseStatusTitle = (TextView) findViewById(R.id.tvLicenseStatus);
        TextView licenseStatusTime = (TextView) findViewById(R.id.tvLicenseStatusTime);
        TextView qrCodeValue = (TextView) findViewById(R.id.tvQrCodeValue);

        TextView tvSaveQrCodeImage = (TextView) findViewById(R.id.tvBtnSaveQrCodeImage);
        TextView tvTemp1 = (TextView) findViewById(R.id.tvTemp1);
        View btnGiveUpDiscount = findViewById(R.id.btnGiveUpDiscount);
        ImageView qrCodeImage = (ImageView) findViewById(R.id.ivQrCode);

        // Collects every view whose visibility depends on status. Each branch passes this full set
        // to ViewUtils2.showOnly, together with the subset it wants visible.
        Set<View> toHideList = new HashSet<>();
        toHideList.add(licenseStatusTitle);
        toHideList.add(licenseStatusTime);
        toHideList.add(qrCodeImage);
        toHideList.add(tvSaveQrCodeImage);
        toHideList.add(qrCodeValue);
        toHideList.add(tvTemp1);
        toHideList.add(btnGiveUpDiscount);

        String licenseStatus = license.getStatus();
        String expireTime = NumberUtils.DateFormatter.formatDateTime(license.getExpireTime());
        // The expiry time is written before the status is checked. A status that matches no branch
        // below still gets this text but keeps its previous visibility.
        TextViewHelper.setText(licenseStatusTime, expireTime);

        // A null or empty status is shown as invalid; the other values are matched
        // case-insensitively.
        if (licenseStatus == null || licenseStatus.equalsIgnoreCase("")){
            TextViewHelper.setText(licenseStatusTitle, "贵宾券已失效");
            ViewUtils2.showOnly(toHideList, new View[]{licenseStatusTitle, licenseStatusTime});
        } else if (licenseStatus.equalsIgnoreCase("ABANDON")) {
            TextViewHelper.setText(licenseStatusTitle, "贵宾券已放弃");
            ViewUtils2.showOnly(toHideList, new View[]{licenseStatusTitle, licenseStatusTime});
        } else if (licenseStatus.equalsIgnoreCase("EXPIRE")) {
            TextViewHelper.setText(licenseStatusTitle, "贵宾券已过期");
            ViewUtils2.showOnly(toHideList, new View[]{licenseStatusTitle, licenseStatusTime});
        } else if (licenseStatus.equalsIgnoreCase("OBTAIN")) {
            TextViewHelper.setText(licenseStatusTitle, String.format("有效期至 %s，请提前联系商家",
                    NumberUtils.DateFormatter.formatDate(license.getExpireTime())));
            ViewUtils2.showOnly(toHideList, new View[]{qrCodeImage, tvSaveQrCodeImage, qrCodeValue, tvTemp1, btnGiveUpDiscount});

            // This runs after showOnly and overrides it. For obtained licenses, the give-up button
            // is visible only when the page was opened from the user's own list.
            if (license.isFromMyList()) {
                ViewUtils2.show(findViewById(R.id.btnGiveUpDiscount));
            } else {
                ViewUtils2.hide((findViewById(R.id.btnGiveUpDiscount)));
            }


        } else if (licenseStatus.equalsIgnoreCase("USE")) {
            TextViewHelper.setText(licenseStatusTitle, "贵宾券已使用");
            ViewUtils2.showOnly(toHideList, new View[]{licenseStatusTitle, licenseStatusTime});
            // Used licenses replace the expiry time written earlier with the verification time.
            expireTime = NumberUtils.DateFormatter.formatDateTime(license.getVerificationTime());
            TextViewHelper.setText(licenseStatusTime, expireTime);
        }
    }

    @SuppressLint("CheckResult")
    private void onTicketChecked(TransactionLicense license) {
    }

    /**
     * Called by the presenter once a city resolves. The coordinates come from the city's nested
     * result location, and the map label is the license's business name.
     */
    public void openShopMap(TransactionLicense license, City city) {
        MapNavigator.openNavigation(
                this,
                city.getResult().getLocation().getLat(),
                city.getResult().getLocation().getLng(),
                license.getBizName()
        );
    }

    private void confirmGiveUp(final TransactionLicense license) {
        // Confirming hands the license to the presenter, whose success path calls
        // showToastAndFinish; cancelling does nothing.
        AlertDialogs.showConfirmDialog(this, "", new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View view) {
                        getPresenter().abandonLicense(license);
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                },
                ""
        );

    }

    /**
     * Runs after a successful give-up, closing the page so the abandoned license is no longer
     * shown.
     */
    public void showToastAndFinish() {
        ToastUtils.showToast(ZiApp.getInstance(), "");
        finish();
    }



    /**
     * Entry point for the presenter's fetch result; rebinding on each refresh rewrites every
     * field.
     */
    public void onLicenseLoaded(TransactionLicense license) {
        bindLicense(license);
    }

    /**
     * The presenter uses this view as the target when loading the QR code image.
     */
    public ImageView getQrCodeImage() {
        return (ImageView) findViewById(R.id.ivQrCode);
    }

    private void startCustomService() {
        // 点击客服图标拨打客服电话
        showDialDialog();
    }

    void showDialDialog() {

        // The same resource string is shown in the dialog and dialed on confirm.
        final String phoneNumber = getResources().getString(R.string.value_my_phone_number);
        AlertDialogs.showConfirmDialog(
                currentInstance,
                true,
                phoneNumber,
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View view) {
                        ActivityNavigator2.dialPhone(currentInstance,phoneNumber);
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }, getString(R.string.msg_dialog_btn_go_dial));

    }

}
