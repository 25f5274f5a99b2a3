/*
 * Shows one goods source's detail page and lets the user claim a discount coupon, collect the
 * source, share it, open the seller or SKU pages and browse recommended sources. onInitData builds
 * the dialogs, popup menu, toolbar buttons and both RecyclerViews, then asks the
 * GoodDetailPresenter to load. Results come back through public callbacks that are not called from
 * inside this class: showGoodDetail, showRecommend, onLoadFailed, onLicenseReceived and
 * onLicenseError. showGoodDetail fills the page from one SpecialSource by calling a chain of
 * update methods whose order matters. Claiming a coupon ends in a path animation that flies a
 * coupon badge from the card image to the my-licenses icon.
 */
package com.cydanix.watch.ui.transaction.online.detail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.DialogButtonListener;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuAdapter;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.module.jingdong.JdJumper;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.hk.detail.AccessoryItem;
import com.cydanix.watch.ui.transaction.hk.detail.DiscountGetDialog;
import com.cydanix.watch.ui.transaction.hk.market.DiscountPriceDialog;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.FloatArrayUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品详情页面
 */
public class BuyOnlineGoodDetailActivity extends BaseMvpActivity<GoodDetailPresenter> {

    /**
     * Kept so that anonymous listeners can pass the Activity as a Context without writing
     * BuyOnlineGoodDetailActivity.this.
     */
    private BuyOnlineGoodDetailActivity activity;
    private DiscountPriceDialog discountPriceDialog;
    private DiscountGetDialog licenseDialog;
    private BottomGridMenu shareDialog;
    /**
     * Host for the temporary flying badge in animateLicenseToCart; its window position is the
     * origin for that animation's coordinates.
     */
    private ConstraintLayout rootLayout;

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        activity = this;
        rootLayout = findViewById(R.id.layoutRoot);

        // These set-up calls must finish before onRefresh. The result callbacks cast the
        // RecyclerView adapters and show dialogs that only exist once these calls have run.
        initShareDialog();
        initMenuPopup();
        initToolbarButtons();
        initDiscountDialogs();
        initAttachmentGrid();
        initRecommend();
        // Starts the first load; onRefresh is also the base class's refresh hook, so a later
        // refresh repeats the same request.
        onRefresh();
    }

    @Override
    public GoodDetailPresenter createPresenter() {
        // The presenter is keyed by the "ID_COMMON" intent extra, which is the id that
        // initRecommend passes when it opens another detail page.
        return new GoodDetailPresenter(getIntent().getStringExtra("ID_COMMON"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyonline_watch_detail;
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefresh() {
        // Only starts the request; the page is filled later when the result arrives through
        // showGoodDetail or onLoadFailed.
        getPresenter().loadGoodsDetail();
    }

    public void showGoodDetail(SpecialSource source) {
        // Listeners are rebound on every result so that each click handler captures the newest
        // source instead of a stale one.
        bindClickListeners(source);

        initBanner(source);
        updateObtainText(source);
        updateSeller(source);
        updatePrices(source);
        updateDiscount(source);
        updateAttachments(source);
        // Must run after updateDiscount. It appends the sold-out suffix to the tvDiscountTitle
        // text that updateDiscount has just set.
        updateFavorState(source);
        // Reads isSellOut again, so the button state always matches the sold-out title that
        // updateFavorState sets.
        updateUseButton(source);
    }


    public void showRecommend(List<SpecialSource> specialSources) {
        RecyclerView recyclerView = findViewById(R.id.rcvRecommend);
        if (recyclerView == null) {
            return;
        }

        // The cast depends on initRecommend having installed a SpecialSaleAdapter; replaceItems
        // swaps the whole list rather than appending.
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) recyclerView.getAdapter();
        adapter.replaceItems(specialSources);
    }

    private void initMenuPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup__special_source_detail, null);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(DensityUtil.dpToPx(this, 134));
        popupWindow.setHeight(DensityUtil.dpToPx(this, 112));
        // A non-null background drawable lets outside touches dismiss the popup on older platform
        // versions; a colour of 0 keeps it fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Being focusable lets the back key close the popup before it reaches the Activity.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true); //设置外部触摸事件可消失
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        final View customerServiceView = popupView.findViewById(R.id.ivTransactionCustomService);
        final View shareView = popupView.findViewById(R.id.ivTransactionShare);
        View.OnClickListener menuClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed first so that it does not stay above the page or dialog
                // that the click opens.
                popupWindow.dismiss();

                if (view == customerServiceView) {
                    ActivityNavigator2.openAiEntry(activity);
                } else if (view == shareView) {
                    shareDialog.show();
                }
            }
        };
        customerServiceView.setOnClickListener(menuClickListener);
        shareView.setOnClickListener(menuClickListener);
    }

    /**
     * Both parameters are ignored; the call only reveals the recommendation block.
     */
    public void showRecommendLayout(String notice, boolean reverse) {
        ViewUtils2.showViews(findViewById(R.id.layoutRecommend));
    }

    public void onLoadFailed(String message) {
        ToastUtils.showToast(ZiApp.getInstance(), "加载货源详情失败");
        // A failed load closes the page after the toast, so no partly filled page is left open.
        finish();
    }

    public void onLicenseReceived(SpecialSource specialSource, TransactionLicense license) {
        ((Button) findViewById(R.id.btnGetDiscount)).setEnabled(false);
        licenseDialog.showLicense(specialSource, license, "邀好友点赞");
    }

    public void onLicenseError(NetError netError) {
        // The error text decides the dialog. A message containing the duplicate-item marker offers
        // a jump to the user's licenses; any other message gets a plain dialog with a title.
        if (netError.getMessage().contains("同款")) {
            AlertDialogs.createConfirmDialog(this, false, netError.getMessage(), new AlertDialogs.DialogCallback() {
                @Override
                public void onConfirm(View view) {
                    ActivityNavigator2.openMyLicenses(BuyOnlineGoodDetailActivity.this, false);
                }

                @Override
                public void onCancel(View view) {

                }
            }, "查看", "返回");
        } else {
            AlertDialogs.createTitleDialog(this, netError.getMessage(), "无法领取贵宾券", true);
        }
    }

    /**
     * Created in initMenuPopup. Both the toolbar menu button and the click dispatcher in
     * bindClickListeners read it only when a click happens.
     */
    private PopupWindow popupWindow;


    private void initAttachmentGrid() {

        RecyclerView recyclerView = findViewById(R.id.rcvAttachments);
        // Five columns with scrolling turned off in both directions, so the grid lays out all its
        // items and the outer page does the scrolling.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Colours are resolved once and captured by the adapter below, so binding a row does no
        // resource lookups.
        final int blackColor = getResources().getColor(R.color.text_gray_dark);
        final int grayColor = getResources().getColor(R.color.text_gray_medium);
        BaseRecyclerAdapter<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder> adapter = new BottomMenuAdapter(this) {
            @Override
            public void onBindViewHolder(MenuItemViewHolder viewHolder, int i) {
                super.onBindViewHolder(viewHolder, i);

                TextView textView = viewHolder.itemView.findViewById(R.id.tvMenuItem);
                ImageView imageView = viewHolder.itemView.findViewById(R.id.ivMenuItem);

                // 包含的附件高亮显示
                int color = attachmentChecked[i] ? blackColor : grayColor;
                // attachmentChecked is filled by updateAttachments before it calls replaceItems,
                // so each bind sees the flags for the current source.
                ViewUtils.setTextColor(textView, color);
                ImageTintHelper.tintImage(imageView, color);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_layout_attachment;
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setListener(new AdapterItemListener<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder>() {
            @Override
            public void onItemClick(int pos, BottomMenuItem bottomMenuItem, int type, BottomMenuAdapter.MenuItemViewHolder holder) {
                super.onItemClick(pos, bottomMenuItem, type, holder);
            }
        });
    }

    private void initDiscountDialogs() {
        discountPriceDialog = new DiscountPriceDialog(this);
        // The positive button requests the coupon for the goods the presenter holds, the same
        // request the get-discount buttons send after their login check.
        discountPriceDialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick(View view) {
                // confirm to  get license.
                getPresenter().loadDiscountTicket(getPresenter().getGoods());
            }

            @Override
            public void onNegativeClick(View view) {

            }
        });

        licenseDialog = new DiscountGetDialog(this);
        licenseDialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick(View view) {

            }

            @Override
            public void onNegativeClick(View view) {
                // The negative button starts the fly-to-icon animation from ivCardImage, which
                // gives the animation its start point.
                animateLicenseToCart((ImageView) findViewById(R.id.ivCardImage));
            }
        });
        // A second listener of a different type; DiscountGetDialog keeps it apart from the button
        // listener set above. The two share actions pass different channel keys to the presenter.
        licenseDialog.setListener(new DiscountGetDialog.ShareListener() {
            @Override
            public void onShareFriend(TransactionLicense license) {
                getPresenter().shareCoupon("weixin", license);
            }

            @Override
            public void onShareCircle(TransactionLicense license) {
                getPresenter().shareCoupon("weixin_circle", license);
            }
        });
    }

    private void initToolbarButtons() {
        final ImageView menuView = findViewById(R.id.btnToolbarMenu);
        final ImageView closeView = findViewById(R.id.btnToolbarCloseTT);
        // If the layout has no toolbar menu button, neither it nor the close button gets this
        // listener.
        if (menuView == null) {
            return;
        }
        ViewUtils2.applyRipple(menuView);

        // The popup is anchored under the menu button and aligned to its end edge; offsets of 0
        // keep it flush against the button.
        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == menuView) {
                    popupWindow.showAsDropDown(view, 0, 0, Gravity.END);
                } else if (view == closeView) {
                    closePage();
                }
            }
        }, new View[]{menuView, closeView});

    }

    /**
     * A city with this value is left out of the address text, so the text shows only the province.
     */
    private final String municipalDistrict = "市辖区";

    /**
     * Package-private, unlike the other update methods. It sets the favour icon, its label and
     * their tint from isCollected, and greys the discount title when the source is sold out.
     */
    void updateFavorState(SpecialSource source) {
        ImageView favView = findViewById(R.id.ivFavor);
        TextView favTextView = findViewById(R.id.tvFavor);
        TextView discountToggleView = findViewById(R.id.tvDiscountTitle);
        boolean favored = source.isCollected();
        int normalTint = getResources().getColor(R.color.text_gray_dark);
        int selectedTint = getResources().getColor(R.color.theme_bright_red);
        if (favored) {
            ImageTintHelper.tintImage(favView, selectedTint);
            favTextView.setTextColor(selectedTint);
            TextViewHelper.setText(favTextView, "已收下");
        } else {
            ImageTintHelper.tintImage(favView, normalTint);
            favTextView.setTextColor(normalTint);
            TextViewHelper.setText(favTextView, "先收下");
        }
        if (source.isSellOut()) {
            discountToggleView.setTextColor(getResources().getColor(R.color.text_gray_medium));
            // Appends to the title updateDiscount set, once: a later run finds the suffix there.
            if (!discountToggleView.getText().toString().endsWith("(已失效)")) {
                // For example, if updateDiscount set "1,500元优惠券", the first run gives
                // "1,500元优惠券(已失效)". A second run without a new updateDiscount leaves the text as
                // it is.
                discountToggleView.setText(discountToggleView.getText().toString() + "(已失效)");
            }
        }
    }

    /**
     * Concatenates the province with the city without a separator. For example, province "广东省"
     * with city "深圳市" gives "广东省深圳市", while city "市辖区" or null gives "广东省" only.
     */
    private void setAddress(String province, String city, TextView sellerAddressView) {
        StringBuilder builder = new StringBuilder();
        builder.append(province);
        if (city != null && !city.equals(municipalDistrict)) {
            builder.append(city);
        }
        TextViewHelper.setText(sellerAddressView, builder.toString());
    }


    /**
     * Fills the price block, the title, the description, the comparison rows, the tags and the
     * address, then loads the cover image. The price bars are drawn separately in updatePriceBars,
     * which updateDiscount calls.
     */
    private void updatePrices(SpecialSource source) {
        // 售价
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUPriceInvalidValue), NumberUtils.PriceFormatter.formatPrice(source.getPriceOfficial()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUPriceValue), NumberUtils.PriceFormatter.formatPrice(source.getPriceOfficial()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUSecondPrice), "二手行情 " + NumberUtils.PriceFormatter.formatPrice(source.getPriceBiz()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvSaleSKUHotPoint), source.getQuoteNum());

        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchTitle), source.getBrandName() + "\n" + source.getSeriesName() + source.getGoodsNativeName());
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchOfficialPrice), "大陆公价 " + NumberUtils.PriceFormatter.formatPrice(source.getPriceOfficial()));
        // 描述
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchDesc), source.getDescribe());
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchProperty1), source.getCaptions());
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchProperty1), "全新");
        TextViewHelper.setText((TextView) findViewById(R.id.tvAttachmentDesc), source.getAttachment());
        TextViewHelper.setText((TextView) findViewById(R.id.tvShopPriceTip), String.format("有效期至%s，可与店铺其他优惠叠加", "TestDate"));
        // 同行比价
        TextViewHelper.setText((TextView) findViewById(R.id.tvPriceDogDong), NumberUtils.PriceFormatter.formatPrice(source.getPriceJd()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvPriceTMail), NumberUtils.PriceFormatter.formatPrice(source.getPriceTmall()));
        TextViewHelper.setText((TextView) findViewById(R.id.tvPriceShop), NumberUtils.PriceFormatter.formatPrice(source.getPriceBiz()));
        // The same official price is shown twice: struck through in tvSaleSKUPriceInvalidValue and
        // plain in tvSaleSKUPriceValue. This call strikes out the first one.
        TextViewHelper.setStrikeThrough((TextView) findViewById(R.id.tvSaleSKUPriceInvalidValue));
        ViewUtils2.showViews(findViewById(R.id.tvSaleSKUPriceInvalidValue));
        // set tags
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchTags), source.getAttrDescribe());
        // fill address
        setAddress(source.getProvince(), source.getCity(), (TextView) findViewById(R.id.tvSellerAddress));
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchIsNew), source.getCaptions());
        TextViewHelper.setText((TextView) findViewById(R.id.tvWatchIsNew), "全新");

        // cover image
        loadCoverImage(source);
    }

    /**
     * Loads the single cover URL into the large image view; the swipeable images come from
     * initBanner.
     */
    private void loadCoverImage(SpecialSource source) {
        ImageView detailImageView = findViewById(R.id.ivGoodDetailBigImage);
        ImageLoader2.loadSimple(this, source.getCover(), detailImageView);
    }

    /**
     * Loads the seller avatar as a thumbnail and writes the seller text into tvSellerNickName.
     */
    private void updateSeller(SpecialSource source) {
        ImageView iv = findViewById(R.id.ivSellerIcon);
        TextView tv = findViewById(R.id.tvSellerNickName);
        ImageLoader2.loadThumbnail(this, source.getUserAvatar(), iv);
        String address = source.getProvince() + source.getCity();
        TextViewHelper.setText(tv, address + "·" + source.getUserNick());
        TextViewHelper.setText(tv, source.getShopName());
    }


    /**
     * Fills the coupon texts, then draws the comparison bars. Returns early on a null source,
     * leaving the views unchanged.
     */
    private void updateDiscount(SpecialSource source) {
        if (source == null) {
            return;
        }
        TextView tvDiscountTicketName = findViewById(R.id.tvDiscountTicketName);
        // discountLow is parsed to a float before formatting here, but updatePriceBars rescales
        // values above 1 and this line does not.
        TextViewHelper.setText(tvDiscountTicketName, DiscountFormatter.formatDiscount(NumberUtils.IntParser.parseFloat(source.getDiscountLow())) + getResources().getString(R.string.discount_ticket));
        // already got.
        TextViewHelper.setText((TextView) findViewById(R.id.tvTicketGotCount), NumberUtils.IntParser.parseInt(source.getCollectNum()) + "人已经领取");

        TextViewHelper.setText((TextView) findViewById(R.id.tvPriceLine1), "懂表帝用券");
        TextViewHelper.setText((TextView) findViewById(R.id.tvLaudAndDiscount), String.format("集齐%s个赞，享%s折", source.getLaudMax(), DiscountFormatter.formatDiscount(source.getDiscountLow(), 2)));
        // 这是省的钱
        int diff = NumberUtils.IntParser.parseInt(source.getPriceBiz()) - NumberUtils.IntParser.parseInt(source.getPriceDiscount());
        // The saving is worked out in whole units from the parsed strings. For example, priceBiz
        // "10000" and priceDiscount "8500" give 1500, which is formatted and followed by the
        // coupon suffix. updateFavorState may later append the sold-out marker to this text.
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountTitle), NumberUtils.PriceFormatter.formatPriceText("" + diff) + "元优惠券");
        // An empty notice leaves whatever text tvDiscountNotice already had.
        if (StringUtils.isNotEmpty(source.getNotice())) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountNotice), source.getNotice());
        }

        // progress
        updatePriceBars(source);
    }


    /**
     * A sold-out source disables the button and shows the expired label; otherwise the button is
     * enabled with the use-now label.
     */
    private void updateUseButton(SpecialSource source) {
        TextView tvUseNow = findViewById(R.id.btnUseNow);
        if (source.isSellOut()) {
            tvUseNow.setEnabled(false);
            tvUseNow.setText("已失效");
        } else {
            tvUseNow.setEnabled(true);
            tvUseNow.setText("立即使用");
        }
    }

    /**
     * Returns on a null source. Otherwise the banner is rebuilt on each result with images split
     * out of the source.
     */
    private void initBanner(SpecialSource source) {
        if (source == null) {
            return;
        }
        Banner banner = findViewById(R.id.bannerTaiziGoodsDetail);
        final List<String> list_path = SourceTypeHelper.splitImages(source);
        // One empty title per image, so the title list has as many entries as the image list.
        List<String> list_title = new ArrayList<>();
        for (int i = 0; i < list_path.size(); i++) {
            list_title.add("");
        }

        //设置banner样式（显示圆形指示器）
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                ImageLoader2.loadSimple(context, (String) o, imageView);
            }
        });
        //设置图片网址或地址
        banner.setImages(list_path);
        //设置轮播样式
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播图的标题
        banner.setBannerTitles(list_title);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播
        banner.isAutoPlay(false);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER)
                //设置图片的点击事件
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        BigImageListActivity.startWithList(activity, list_path, position, "");
                    }
                })
                //必须最后调用的方法，启动轮播图。
                .start();
    }

    /**
     * Sizes three horizontal bars so their lengths compare the shop, first-site and second-site
     * prices against the discounted shop price. Then it writes the discount and saving texts and
     * shows or hides each comparison row.
     */
    private void updatePriceBars(SpecialSource source) {
        View[] priceBizViews = new View[]{findViewById(R.id.viewProgressPriceBiz)};
        View[] priceTMallViews = new View[]{findViewById(R.id.viewProgressPriceTMall)};
        View[] priceJDViews = new View[]{findViewById(R.id.viewProgressPriceJD)};
        // discountLow may come as a fraction or as a percentage. For example, "85" becomes 0.85
        // and "0.85" stays 0.85.
        float moreDiscount = NumberUtils.IntParser.parseFloat(source.getDiscountLow());
        if (moreDiscount > 1) {
            moreDiscount = moreDiscount / 100f;
        }
        // The longest bar belongs to the highest of the three prices.
        float maximum = FloatArrayUtil.max(new float[]{NumberUtils.IntParser.parseFloat(source.getPriceBiz()), NumberUtils.IntParser.parseFloat(source.getPriceTmall()), NumberUtils.IntParser.parseFloat(source.getPriceJd())});

        // The discounted shop price is the zero point of the bars. For example, priceBiz 10000
        // with a discount of 0.85 gives 8500.
        float highlight = NumberUtils.IntParser.parseFloat(source.getPriceBiz()) * moreDiscount;

        // The span from the zero point up to the highest price; each bar's share of it sets the
        // part beyond the minimum third.
        float lowPart = maximum - highlight;
        final int widthAll = getResources().getDimensionPixelOffset(R.dimen.price_max);

        // Example with widthAll 300 and prices 10000 (shop), 11000 (first site) and 12000 (second
        // site) at 0.85: lowPart is 3500. The shop bar is about 185 px, the first-site bar about
        // 242 px and the second-site bar about 299 px.
        int widthBiz = calcProgressWidth(NumberUtils.IntParser.parseFloat(source.getPriceBiz()), highlight, lowPart, widthAll);
        int widthJD = calcProgressWidth(NumberUtils.IntParser.parseFloat(source.getPriceJd()), highlight, lowPart, widthAll);
        int widthTmall = calcProgressWidth(NumberUtils.IntParser.parseFloat(source.getPriceTmall()), highlight, lowPart, widthAll);
        ViewUtils2.setViewsWidth(widthBiz, priceBizViews);
        ViewUtils2.setViewsWidth(widthJD, priceJDViews);
        ViewUtils2.setViewsWidth(widthTmall, priceTMallViews);

        String discountRate = DiscountFormatter.formatDiscount(moreDiscount);
        // For example, 0.85 leaves a rate of 0.15, so a priceBiz of 10000 gives a saving of 1500
        // in the label below.
        float savingRate = 1 - moreDiscount;

        String savingMoney = NumberUtils.PriceFormatter.formatPrice("" + NumberUtils.IntParser.parseFloat(source.getPriceBiz()) * savingRate);
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountLabel2), String.format("最低%s折，共省%s", discountRate, savingMoney));
        // This figure comes from priceDiscount, not from discountLow, so it can differ from the
        // saving in tvDiscountLabel2.
        int diff = NumberUtils.IntParser.parseInt(source.getPriceBiz()) - NumberUtils.IntParser.parseInt(source.getPriceDiscount());
        // 这是省的钱
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountPriceNow), "立省" + NumberUtils.PriceFormatter.formatPrice("" + diff));
        TextViewHelper.setText((TextView) findViewById(R.id.tvDiscountPrice), NumberUtils.PriceFormatter.formatPrice(source.getPriceDiscount()));
        // Each comparison row is hidden when its price parses to 0, so a price that is missing
        // from the data takes no space.
        showPriceRow2(source.getPriceBiz());
        showPriceRow4(source.getPriceJd());
        showPriceRow3(source.getPriceTmall());
    }

    /**
     * Puts the claimed count from getObtainVolumeNum into a fixed validity and usage line.
     */
    private void updateObtainText(SpecialSource source) {
        TextViewHelper.setText((TextView) findViewById(R.id.tvFengFuckFUCKText), String.format("30天内有效 | 到店扫码使用              %s人已领取", source.getObtainVolumeNum()));
    }

    /**
     * One flag per attachment, read by the grid adapter when it binds a row. It is written by
     * updateAttachments.
     */
    private boolean[] attachmentChecked = new boolean[10];

    private void updateAttachments(SpecialSource source) {
        // Indexed in step with AccessoryItem.createAll, so createAll must return no more items
        // than this array has icons.
        int[] iconResources = new int[]{R.drawable.icon_attachment_insure, R.drawable.icon_attachment_intro, R.drawable.icon_attachment_box,

                R.drawable.icon_attachment_pin, R.drawable.icon_attachment_5};
        AccessoryItem[] accessoryItems = AccessoryItem.createAll();
        int length = accessoryItems.length;

        RecyclerView recyclerView = findViewById(R.id.rcvAttachments);
        BottomMenuAdapter adapter = (BottomMenuAdapter) recyclerView.getAdapter();

        Resources resources = getResources();
        List<BottomMenuItem> bottomMenuItems = new ArrayList<>();
        String attachmentText = source.getAttachment();

        for (int i = 0; i < length; i++) {

            String label = accessoryItems[i].getLabel();
            // An attachment counts as included when the source's attachment text contains that
            // item's hint; the adapter then shows it in the dark colour instead of grey.
            attachmentChecked[i] = attachmentText.contains(accessoryItems[i].getHint());
            bottomMenuItems.add(new BottomMenuItem(label, resources.getDrawable(iconResources[i])));
        }
        // Called after the flag loop so that the rebinding this triggers reads the updated flags.
        adapter.replaceItems(bottomMenuItems);
    }

    private void initShareDialog() {
        shareDialog = new BottomGridMenu(this);
        final LinkedList<BottomMenuItem> items = new ShareOptionsProvider().getShareItems(getResources());
        shareDialog.setItems(items);
        // Maps each share menu key to the channel key the presenter expects, or to copying the
        // link. An unknown key does nothing.
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String key) {
                if (key.equals("wx_circle")) {
                    getPresenter().shareGoods("weixin_circle");
                } else if (key.equals("wx_chat")) {
                    getPresenter().shareGoods("weixin");
                } else if (key.equals("qq_chat")) {
                    getPresenter().shareGoods("qq");
                } else if (key.equals("qq_zone")) {
                    getPresenter().shareGoods("qq_zone");
                } else if (key.equals("weibo")) {
                    getPresenter().shareGoods("sina");
                } else if (key.equals("copy_url")) {
                    getPresenter().copyLink();
                }
            }
        });
    }


    private void initRecommend() {
        RecyclerView recyclerView = findViewById(R.id.rcvRecommend);
        // A two-column grid with 8 dp spacing. Nested scrolling stays on, so the list scrolls with
        // the page around it.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter = new SpecialSaleAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(this, 8), 2));
        recyclerView.setNestedScrollingEnabled(true);

        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int pos, SpecialSource specialSource, int type, SpecialSaleAdapter.BaseSaleViewHolder holder) {
                super.onItemClick(pos, specialSource, type, holder);
                MobclickAgent.onEvent(getApplicationContext(), "recommend_watch", "香港货源推荐表款");
                // Opens a new detail page for the tapped source. The id reaches the new presenter
                // through the "ID_COMMON" extra that createPresenter reads.
                ActivityNavigator2.openBuyOnlineGoodDetail(activity, specialSource.getId());
            }
        });
    }

    private void showPriceRow4(String price) {
        setPriceRowVisible(price, findViewById(R.id.layoutPrice4), findViewById(R.id.tvPriceLine4), findViewById(R.id.tvPriceDogDong));
    }

    private void showPriceRow3(String price) {
        setPriceRowVisible(price, findViewById(R.id.layoutPrice3), findViewById(R.id.tvPriceLine3), findViewById(R.id.tvPriceTMail), findViewById(R.id.viewHorizontalLine3));

    }

    private void showPriceRow2(String price) {
        setPriceRowVisible(price, findViewById(R.id.layoutPrice2), findViewById(R.id.tvPriceLine2), findViewById(R.id.tvPriceShop), findViewById(R.id.viewHorizontalLine2));
    }


    /**
     * Hides or shows the whole row, including its divider where one is passed. The row is hidden
     * only when the price parses to the integer 0.
     */
    private void setPriceRowVisible(String price, View... views) {
        if (NumberUtils.IntParser.parseInt(price) != 0) {
            ViewUtils2.showViews(views);
        } else {
            ViewUtils2.hideViews(views);
        }
    }

    // 进度条宽度：最短为三分之一，其余按价格比例分配
    private int calcProgressWidth(float itemPrice, float halfPrice, float remaining, int maxWidth) {
        // halfPrice is the zero point and remaining is the span up to the highest price. For
        // example, itemPrice 10000, halfPrice 8500 and remaining 3500 give a ratio of about 0.43.
        float ratio = (itemPrice - halfPrice) / remaining;
        // A price below the discounted one would give a negative ratio. It is clamped so such a
        // bar keeps the minimum width rather than shrinking below it.
        if (ratio < 0) {
            ratio = 0;
        }
        // For example, maxWidth 300 and a ratio of 0.43 give 100 + 86, about 186. Because the
        // float constants sit just below one third and two thirds, a ratio of exactly 1 gives
        // about 299.99 rather than 300.
        float ansWidth = (0.33333333f * maxWidth + maxWidth * 0.6666666f * ratio);
        // The cast truncates toward zero, so every width is rounded down.
        return (int) ansWidth;
    }

    private void bindClickListeners(final SpecialSource source) {
        // Every id listed here gets the same dispatcher. An id whose view is missing from the
        // layout passes a null view to setClickListeners.
        int[] viewIds = {R.id.ivSellerIcon, R.id.tvSellerNickName, R.id.tvSellerAddress, R.id.layoutSkuEntry, R.id.btnToolbarCloseTT, R.id.ivHelp, R.id.ivMyLicense, R.id.btnGetDiscount, R.id.ivNavigator,
                R.id.tvBtnGetDiscount, R.id.tvSeeMore, R.id.btnMoreInfo, R.id.layoutBtnExpandCollapse, R.id.layoutBtnShare, R.id.layoutBtnFavor, R.id.btnUseNow};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();

                // All three seller views open the seller page, and only for a logged-in user.
                // Without a token the user sees a notice instead of the login page.
                if (id == R.id.ivSellerIcon || id == R.id.tvSellerAddress || id == R.id.tvSellerNickName) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(activity, "需要登录才能查看商家信息");
                        return;
                    }
                    ActivityNavigator2.openBusynessInfo(activity, source.getUserId());
                } else if (id == R.id.layoutSkuEntry) {
                    // open sku detail by goods id
                    ActivityNavigator2.openSkuDetail(activity, source.getGoodsId(), true);
                } else if (id == R.id.btnToolbarCloseTT) {
                    finish();
                } else if (id == R.id.btnToolbarMenu) {
                    popupWindow.showAsDropDown(view, 0, 0, Gravity.END);
                } else if (id == R.id.btnGetDiscount || id == R.id.tvBtnGetDiscount) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(activity, "需要登录才能领券");
                    } else {
                        getPresenter().loadDiscountTicket(getPresenter().getGoods());
                    }
                } else if (id == R.id.ivNavigator) {
                    MapNavigator.openMap(activity, NumberUtils.IntParser.formatCoordinate(getPresenter().getGoods().getLatitude()), NumberUtils.IntParser.formatCoordinate(getPresenter().getGoods().getLongitude()), getPresenter().getGoods().getShopName());
                } else if (id == R.id.ivHelp) {
                    ActivityNavigator2.openAiEntry(activity);
                } else if (id == R.id.ivMyLicense) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(activity);
                    } else {
                        ActivityNavigator2.openMyNetByFavor(activity);
                    }
                } else if (id == R.id.tvSeeMore || id == R.id.btnMoreInfo) {
                    ActivityNavigator2.openSkuById(activity, source.getGoodsId());
                } else if (id == R.id.layoutBtnExpandCollapse) {
                } else if (id == R.id.btnUseNow) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(BuyOnlineGoodDetailActivity.this);
                    } else {
                        // Using the coupon also collects the source if it isn't collected yet. It
                        // never uncollects one that already is.
                        if (!source.isCollected()) {
                            getPresenter().toggleCollect(source);
                        }
                        // The jump runs right after the collect request is sent, without waiting
                        // for that request to finish.
                        new JdJumper(BuyOnlineGoodDetailActivity.this).jump(source.getJdUrl());
                    }
                } else if (id == R.id.layoutBtnShare) {
                    shareDialog.show();
                } else if (id == R.id.layoutBtnFavor) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(BuyOnlineGoodDetailActivity.this);
                    } else {
                        getPresenter().toggleCollect(source);
                    }
                }
            }
        };
        // The listener is attached one view at a time, so each lookup is separate from the others.
        for (int id : viewIds) {
            ViewUtils2.setClickListeners(listener, new View[]{findViewById(id)});
        }
    }


    /**
     * Reused output buffer for PathMeasure.getPosTan on every frame. It avoids creating an array
     * per frame; position only, since the tangent is not asked for.
     */
    private float[] point = new float[2];

    /**
     * 将券的图标沿曲线移动到我的券图标处
     */
    private void animateLicenseToCart(final ImageView animatingView) {
        // Window positions are converted to rootLayout's coordinates. The badge is a child of
        // rootLayout, and its translation is measured from its position inside it.
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);

        // The badge is a TextView drawn over the card's drawable, so it can carry a label on top
        // of the image.
        final TextView flyView = new TextView(this);
        flyView.setBackground(animatingView.getDrawable());
        flyView.setText("券");
        flyView.setTextSize(20);
        flyView.setGravity(Gravity.CENTER);
        flyView.setTextColor(getResources().getColor(R.color.white));
        // The size is 80 by 80 raw pixels, not dp, so the badge's size on screen changes with
        // screen density.
        final ConstraintLayout.LayoutParams ivLp = new ConstraintLayout.LayoutParams(80, 80);
        rootLayout.addView(flyView, ivLp);

        int[] olderLocation = new int[2];
        // The start is the centre of the source view. The end is one fifth across the target's
        // width at its top edge, so the badge lands on the icon's upper left part.
        animatingView.getLocationInWindow(olderLocation);
        int[] targetLocation = new int[2];
        final ImageView targetView = findViewById(R.id.ivMyLicense);
        targetView.getLocationInWindow(targetLocation);
        float startX = olderLocation[0] - rootLocation[0] + animatingView.getWidth() / 2;
        float startY = olderLocation[1] - rootLocation[1] + animatingView.getHeight() / 2;
        float endX = targetLocation[0] - rootLocation[0] + targetView.getWidth() / 5;
        float endY = targetLocation[1] - rootLocation[1];
        Path path = new Path();
        path.moveTo(startX, startY);
        // The control point has the start's Y and the midpoint's X, so the curve leaves the start
        // horizontally and then bends toward the target.
        float controlX = (endX + startX) / 2;
        float controlY = startY;
        path.quadTo(controlX, controlY, endX, endY);
        // false keeps the path open; getLength is the arc length the animator runs across.
        final PathMeasure measure = new PathMeasure(path, false);
        //属性动画
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, measure.getLength());
        //持续的时间
        valueAnimator.setDuration(300);
        // A linear interpolator over 300 ms moves the badge at a constant speed along the curve.
        valueAnimator.setInterpolator(new LinearInterpolator());
        //监听数值的变化
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a distance along the path, which getPosTan turns into an x
                // and y point.
                float number = (float) animation.getAnimatedValue();
                measure.getPosTan(number, point, null);
                flyView.setTranslationX(point[0]);
                flyView.setTranslationY(point[1]);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The badge is removed when the animation ends, and the target icon then plays a
                // scale animation.
                rootLayout.removeView(flyView);
                Animation scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.shop_car_scale);
                targetView.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        //开始执行
        valueAnimator.start();
    }


}
