/*
 * Detail screen for a special-sale watch source, driven by a SangOutletDetailPresenter built from
 * the intent's ID_COMMON extra. onInitData sets up the toolbar, the menu popup and the two price
 * dialogs, then onRefresh asks the presenter to load. bindSource fills the seller, price, watch,
 * action and banner views from a SpecialSource, and onSourceLoaded reopens the accept-price dialog
 * and rebinds the actions. Action taps go to presenter.checkPhone, and onActionClick with a login
 * flag leads to handleAction, which opens the price dialog. The presenter's forecast state hides
 * seller details and reduces the actions to a countdown.
 */
package com.cydanix.watch.ui.transaction.outlet.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.ui.transaction.entry.market.MarketStatusUtil;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class SangOutletDetailActivity extends BaseMvpActivity<SangOutletDetailPresenter> {

    /**
     * OK submits its getPrice value. When that value is non-empty, the quoted-price label in
     * bindActions shows it instead of the source's latestPrice.
     */
    private BottomPriceDialog cutPriceDialog;

    private AcceptPriceDialog acceptPriceDialog;

    /**
     * Rebuilt by initShare on every bindSource, so it stays null until the first source is bound.
     */
    private BottomGridMenu shareDialog;

    private PopupWindow popupWindow;

    /**
     * Uses the application context for the toast because the activity finishes right after.
     */
    void showMessageAndExit(String message){
        ToastUtils.showToast(ZiApp.getInstance(), message);
        SangOutletDetailActivity.this.finish();
    }

    private String[] getSampleImageUrls() {
        return new String[]{
                "https://tse4-mm.cn.bing.net/th?id=OIP.e7DZP4u0eLEqd08vIvSUjwHaEK&w=300&h=168&c=7&o=5&pid=1.7" ,
                "https://tse2-mm.cn.bing.net/th?id=OIP.mGbpfwZTRzK74mGRfBoO7QHaFW&w=294&h=206&c=7&o=5&pid=1.7",
                "https://tse1-mm.cn.bing.net/th?id=OIP.WYNt6u26e1yvAZ02oHQrSAHaEo&w=300&h=187&c=7&o=5&pid=1.7" ,
                "https://cn.bing.com/th?id=OIP.G8T-ytK_gXYcQIk7gBdFrAHaEo&pid=Api&rs=1&p=0"};
    }

    /**
     * Dismisses each dialog or popup that was created, so no window stays attached to the
     * destroyed activity. The null checks cover a destroy that happens before onInitData built
     * them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cutPriceDialog != null) {
            cutPriceDialog.dismiss();
        }

        if (acceptPriceDialog != null) {
            acceptPriceDialog.dismiss();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * OK on the accept-price dialog only closes it. OK on the price dialog submits getPrice
     * through the presenter, skipped when there is none, and then closes, so the price is read
     * before the dismiss.
     */
    private void initPriceDialogs () {
        acceptPriceDialog = new AcceptPriceDialog(SangOutletDetailActivity.this);
        acceptPriceDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnOK) {
                    acceptPriceDialog.dismiss();
                }
            }
        });

        cutPriceDialog = new BottomPriceDialog(SangOutletDetailActivity.this);
        cutPriceDialog.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnOK) {
                    if (getPresenter() != null) {
                        getPresenter().submitPrice(cutPriceDialog.getPrice());
                    }
                    cutPriceDialog.dismiss();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            // Without a presenter the refresh does nothing.
            getPresenter().loadDetail();
        }
    }

    /**
     * initShare runs first so the popup's share item finds a menu. initSellerEntry only wires
     * clicks, which read the presenter's source at tap time. initBanner alone checks for null; the
     * other bind methods read the source directly and expect it to be non-null.
     */
    void bindSource(final SpecialSource source) {

        initShare();

        initSellerEntry();

        bindSellerInfo(source);

        bindPriceInfo(source);

        bindWatchInfo(source);

        bindActions(source);

        initBanner(source);
    }

    private void initBanner(SpecialSource source) {

        if (source == null) {
            return;
        }

        Banner banner = (Banner) findViewById(R.id.bannerOutletGoodsDetail);

        // 从相关数据中获取图片数据
        final List imageList = SourceTypeHelper.splitImages(source);
        // 填充title
        List<String> titleList = new ArrayList<>();
        // One empty title per image keeps the title list as long as the image list: three images
        // give ["", "", ""].
        for (int i = 0; i < imageList.size(); i++) {
            titleList.add("");
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // The settings are chained and applied by start at the end, and pages advance every 3000
        // ms.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Each path is cast to String, so splitImages must yield image address strings.
                ImageLoader2.loadSimple(context, (String) path, imageView);
            }
        })
                .setImages(imageList)
                .setBannerAnimation(Transformer.Default)
                .setBannerTitles(titleList)
                .setDelayTime(3000)
                .isAutoPlay(true)
                .setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Opens BigImageListActivity with the banner's own list and the tapped
                        // position, so the index refers to the same image.
                        BigImageListActivity.startWithList(SangOutletDetailActivity.this, imageList, position, "");
                    }
                })
                .start();
    }

    /**
     * Maps share menu keys to the channel names passed to the presenter's share, for example
     * "wx_circle" to "weixin_circle" and "weibo" to "sina". "copy_url" copies the page path
     * instead, and unknown keys do nothing.
     */
    private void initShare() {
        shareDialog = new BottomGridMenu(SangOutletDetailActivity.this);
        LinkedList<BottomMenuItem> items = new ShareOptionsProvider().getShareItems(getResources());
        shareDialog.setItems(items);
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String key) {
                if (key.equals("wx_circle")) {
                    // 分享 weixin_circle
                    getPresenter().share("weixin_circle");
                }
                else if (key.equals("wx_chat")) {
                    // 分享 weixin
                    getPresenter().share("weixin");
                }
                else if (key.equals("qq_chat")) {
                    // 分享 qq chat
                    getPresenter().share("qq");
                }
                else if (key.equals("qq_zone")) {
                    // 分享 qq qzone
                    getPresenter().share("qq_zone");
                }
                else if (key.equals("weibo")) {
                    // 分享 sina
                    getPresenter().share("sina");
                }
                else if (key.equals("copy_url")) {
                    // 复制页面路径
                    getPresenter().copyUrl();
                }
            }
        });
    }

    /**
     * Both clicks read getSpecialSource at tap time. The seller icon checks login first, then the
     * forecast state, before opening the business info page with the source's user id. The SKU
     * entry opens the goods detail directly.
     */
    private void initSellerEntry() {

        final ImageView sellerIcon = (ImageView)findViewById(R.id.ivSellerIcon);
        final View skuEntry = findViewById(R.id.layoutSkuEntry);

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == sellerIcon) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(SangOutletDetailActivity.this, "需要登录才能查看商家信息");
                        return;
                    }

                    if (getPresenter().isForecast()) {
                        ToastUtils.showToast(ZiApp.getInstance(), "预告期间无法查看商家信息");
                        return;
                    }

                    ActivityNavigator2.openBusynessInfo(SangOutletDetailActivity.this, getPresenter().getSpecialSource().getUserId());
                }
                else if (v == skuEntry) {
                    ActivityNavigator2.openSkuDetail(SangOutletDetailActivity.this, getPresenter().getSpecialSource().getGoodsId(), true);
                }
            }
        }, new View[]{sellerIcon, skuEntry});
    }

    private void initMenuPopup() {
        View root = LayoutInflater.from(this).inflate(R.layout.popup__special_source_detail, null);
        popupWindow = new PopupWindow(root);
        // The fixed 134 by 112 dp size is converted to pixels for the current density.
        popupWindow.setWidth(DensityUtil.dp2px(this, 134));
        popupWindow.setHeight(DensityUtil.dp2px(this, 112));
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        final View customServiceView = root.findViewById(R.id.ivTransactionCustomService);
        final View shareView = root.findViewById(R.id.ivTransactionShare);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before acting, so the popup closes whichever item was tapped.
                popupWindow.dismiss();
                if (v == customServiceView) {
                    ActivityNavigator2.openAiEntry(SangOutletDetailActivity.this);
                }
                else if (v == shareView) {
                    // shareDialog is created only by initShare during bindSource, so tapping share
                    // before a source is bound does nothing.
                    if (shareDialog != null) {
                        shareDialog.show();
                    }
                }
            }
        };

        customServiceView.setOnClickListener(clickListener);
        shareView.setOnClickListener(clickListener);
    }

    private void initToolbarButtons() {

        final ImageView menuButton = (ImageView) findViewById(R.id.btnToolbarMenu);
        final ImageView closeButton = (ImageView) findViewById(R.id.btnToolbarCloseTT);

        // Without a menu button the close button is also left unwired, because the method returns
        // before registering either.
        if (menuButton == null) {
            return;
        }

        ViewUtils2.setVisible(menuButton);

        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == menuButton) {
                    // popupWindow is created by initMenuPopup. The listener only needs it at click
                    // time, so initMenuPopup may run after this method.
                    popupWindow.showAsDropDown(v, 0, 0, Gravity.END);
                }
                else if (v == closeButton) {
                    closePage();
                }
            }
        }, new View[]{menuButton, closeButton});
    }

    /**
     * The seller name is "<province><city>商家" during a forecast and gets "·" plus the nickname
     * otherwise. Province "X", city "Y" and nick "N" give "XY商家·N" outside a forecast.
     */
    private void bindSellerInfo(SpecialSource source) {

        ImageView sellerIcon = (ImageView)findViewById(R.id.ivSellerIcon);
        TextView sellerName  = (TextView)findViewById(R.id.tvSellerNickName);

        // 加载商家图片
        ImageLoader2.loadThumbnail(this, source.getUserAvatar(), sellerIcon);

        // 商家名称和地址
        String address = source.getProvince() + source.getCity() + "商家";

        if (getPresenter().isForecast()) {
            TextViewHelper.setText(sellerName, address);
        }
        else {
            TextViewHelper.setText(sellerName, address + "·" + source.getUserNick());
        }
    }

    /**
     * Both discount-price texts go through MarketStatusUtil.formatPrice with the forecast flag.
     * The second-hand and official prices use the plain PriceFormatter.
     */
    private void bindPriceInfo(SpecialSource source) {

        boolean isForecast = getPresenter().isForecast();

        TextView priceValue = (TextView)findViewById(R.id.tvSaleSKUPriceValue);
        TextViewHelper.setText(priceValue, "特卖价" + MarketStatusUtil.formatPrice(isForecast, source.getPriceDiscount()));

        TextView discountPrice = (TextView) findViewById(R.id.tvDiscountPrice);
        TextViewHelper.setText(discountPrice, MarketStatusUtil.formatPrice(isForecast, source.getPriceDiscount()));

        TextView secondHandPrice = (TextView) findViewById(R.id.tvPriceSecondHand);
        TextViewHelper.setText(secondHandPrice, NumberUtils.PriceFormatter.format(source.getPriceBiz()));

        // An empty condition falls back to a fixed label.
        if (StringUtils.isEmpty(source.getCondition())) {
            TextViewHelper.setText((TextView)findViewById(R.id.tvWatchIsNew), "二手");
        }
        else {
            TextViewHelper.setText((TextView)findViewById(R.id.tvWatchIsNew), source.getCondition());
        }

        String hint = "";

        // quoteNum is parsed only to test its sign, and the label repeats the raw string: "3"
        // gives "3人出价", while zero gives the no-bid text.
        int quoteNum = NumberUtils.IntParser.parse(source.getQuoteNum());
        if (quoteNum > 0) {
            hint = source.getQuoteNum() + "人出价";
        }
        else {
            hint = "暂无出价";
        }

        TextView hotPoint = (TextView) findViewById(R.id.tvSaleSKUHotPoint);
        TextViewHelper.setText(hotPoint, hint);

        TextView watchTitle = (TextView)findViewById(R.id.tvWatchTitle);
        TextViewHelper.setText(watchTitle, source.getTitle());

        TextViewHelper.setText((TextView)findViewById(R.id.tvWatchOfficialPrice), NumberUtils.PriceFormatter.format(source.getPriceOfficial()));

        TextViewHelper.setText((TextView)findViewById(R.id.tvWatchDesc), source.getDescribe());

        TextViewHelper.setText((TextView)findViewById(R.id.tvWatchInfoDesc), source.getCaptions());

        TextViewHelper.setText((TextView)findViewById(R.id.tvWatchAttachmentDesc), source.getAttachment());

        // 划除原价
        View originPrice = findViewById(R.id.tvSaleSKUPriceInvalidValue);
        // Strikes through and shows the original-price view; its text is not set here.
        TextViewHelper.setStrikeThrough((TextView)originPrice);
        ViewUtils2.show(originPrice);

        // 标签
        TextViewHelper.setText((TextView)findViewById(R.id.tvWatchTags), source.getAttrDescribe());
    }

    private void bindWatchInfo(SpecialSource source) {

        ImageView image = (ImageView)findViewById(R.id.ivWatchIcon);
        TextView name = (TextView)findViewById(R.id.tvSKUWatchName);

        ImageLoader2.loadThumbnail(this, source.getCover(), image);
        TextViewHelper.setText(name, source.getTitle());
    }

    /**
     * 绑定actions
     * @param source
     */
    private void bindActions(SpecialSource source) {

        Button finalCountDown = (Button) findViewById(R.id.btnFinalCountDown);

        View cutPrice = findViewById(R.id.btnCutPrice);
        View acceptOutletPrice = findViewById(R.id.btnAcceptOutletPrice);
        View watchSaleState = findViewById(R.id.tvWatchSaleState);
        View watchMyPrice = findViewById(R.id.tvWatchMyCommitPrice);
        final View reCommitPrice = findViewById(R.id.btnReCommitPrice);

        // The set starts with cut price and accept price shown. Each later matching case calls
        // showOnly again over the same set, so the last match wins: forecast over sold-out, and
        // sold-out over an existing quote.
        Collection<View> actions = new HashSet<>();
        actions.add(finalCountDown);
        actions.add(cutPrice);
        actions.add(acceptOutletPrice);
        actions.add(watchSaleState);
        actions.add(watchMyPrice);
        actions.add(reCommitPrice);

        ViewUtils2.showOnly(actions, new View[]{cutPrice, acceptOutletPrice});

        // 出价状态
        if (!StringUtils.isEmpty(source.getLatestPrice())) {
            // A non-empty latestPrice means a quote exists. The label shows the dialog's getPrice
            // when that is non-empty, and latestPrice otherwise.
            ViewUtils2.showOnly(actions, new View[]{watchMyPrice, reCommitPrice});
            if (StringUtils.isEmpty(cutPriceDialog.getPrice())) {
                TextViewHelper.setText((TextView) watchMyPrice, "你已报价:" + NumberUtils.PriceFormatter.format(source.getLatestPrice()));
            }
            else {
                TextViewHelper.setText((TextView) watchMyPrice, "你已报价:" + NumberUtils.PriceFormatter.format(cutPriceDialog.getPrice()));
            }
        }

        // Sold out keeps the quote label but reads latestPrice here, even when the dialog holds a
        // price.
        if (source.isSellOut()) {
            ViewUtils2.showOnly(actions, new View[]{watchSaleState, watchMyPrice});
            TextViewHelper.setText((TextView) watchMyPrice, "你已报价:" + NumberUtils.PriceFormatter.format(source.getLatestPrice()));
        }

        // 预告
        if (getPresenter().isForecast()) {
            // A forecast replaces every action with the countdown button, which shows the
            // presenter's sale status text.
            TextViewHelper.setText(finalCountDown, getPresenter().getSaleStatusText());
            ViewUtils2.showOnly(actions, new View[]{finalCountDown});
        }

        // Registered again on each bindActions call. Re-commit opens the dialog through
        // showWithReset directly, while the other three go through presenter.checkPhone with the
        // tapped view.
        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == reCommitPrice) {
                    cutPriceDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
                }
                else {
                    getPresenter().checkPhone(v);
                }
            }
        }, new View[]{acceptOutletPrice, cutPrice, finalCountDown, reCommitPrice});
    }

    /**
     * Shows the error's message in a dialog; the page is not finished.
     */
    public void showNetError(NetError error) {

        AlertDialogs.showMessageDialog(this, error.getMessage());
    }

    /**
     * Reopens the accept-price dialog with the presenter's current source and the price dialog's
     * getPrice, then rebinds the actions from the given source.
     */
    public void onSourceLoaded(SpecialSource source) {

        acceptPriceDialog.showAcceptPrice(getPresenter().getSpecialSource(), cutPriceDialog.getPrice());

        bindActions(source);
    }

    @Override
    public SangOutletDetailPresenter createPresenter() {
        // A missing extra gives null, which is passed to the presenter as is.
        String id = getIntent().getStringExtra("ID_COMMON");

        return new SangOutletDetailPresenter(id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_outlet_watch_detail_sang;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        // Order matters. Both dialogs must exist before onRefresh starts loading, because the
        // load result binds actions that read cutPriceDialog.
        hideTitleShadow();
        setToolbarTitle("");
        initToolbarButtons();

        initMenuPopup();

        initPriceDialogs();

        onRefresh();
    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * set win alpha
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Sets the whole window's alpha, where 1 is opaque and 0 is fully transparent.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A false login flag shows a notice instead of acting on the view.
     */
    public void onActionClick(boolean isLogin, View view) {
        if (isLogin) {
            handleAction(view);
        }
        else {
            AlertDialogs.showNotice(SangOutletDetailActivity.this, "需要登录");
        }
    }

    /**
     * Compares the view by identity with freshly found views. Cut price and re-commit open the
     * dialog through showWithReset, accept price opens it through show, and any other view is
     * ignored.
     */
    private void handleAction(View view) {

        if (view == null) {
            return;
        }

        View cutPrice = findViewById(R.id.btnCutPrice);
        View acceptOutletPrice = findViewById(R.id.btnAcceptOutletPrice);
        View reCommitPrice = findViewById(R.id.btnReCommitPrice);

        if (view == cutPrice) {
            cutPriceDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
        }
        else if (view == acceptOutletPrice) {
            cutPriceDialog.show(getPresenter().getSpecialSource(), getPresenter().getLocation());
        }
        else if (view == reCommitPrice) {
            cutPriceDialog.showWithReset(getPresenter().getSpecialSource(), getPresenter().getLocation());
        }
    }
}
