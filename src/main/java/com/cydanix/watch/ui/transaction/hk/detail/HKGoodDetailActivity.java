/*
 * Shows the detail page of one watch sale source: an image banner, price rows with proportional
 * bars, a discount-ticket block, seller info, an accessory grid and a grid of recommended sources.
 * onInitData sets up the share menu, toolbar popup, dialogs and both grids, then calls onRefresh,
 * which asks the presenter to fetch the detail. The public methods bindData, showRecommend,
 * claimLicense, onError and onLoadError let results be pushed into the page, and they rely on
 * those setup steps having run first. Shared state ties the parts together: itemChecked is written
 * by bindAttachments and read by the grid adapter, and tempPosition is reused by every frame of
 * the ticket animation.
 */
package com.cydanix.watch.ui.transaction.hk.detail;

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
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.DialogButtonListener;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuAdapter;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.navigation.MapNavigator;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.watch.ui.transaction.hk.market.DiscountPriceDialog;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.FloatArrayUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.cydanix.zilib.ui.ToastUtils;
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
 * Screen class whose presenter is built in createPresenter from the source id passed in the
 * launching intent.
 */
public class HKGoodDetailActivity extends BaseMvpActivity<HKGoodDetailPresenter> {

    private ConstraintLayout rootLayout;
    /**
     * Refers to this activity so that anonymous listeners can pass it as a Context. It is assigned
     * at the start of onInitData, before any listener is created.
     */
    private HKGoodDetailActivity self;
    private BottomGridMenu shareDialog;
    /**
     * Highlight flag for each accessory grid position. bindAttachments writes index i for each
     * accessory and onBindViewHolder reads it by position, so the grid must never hold more than
     * ten items.
     */
    private boolean[] itemChecked = new boolean[10];
    private DiscountPriceDialog discountPriceDialog;
    private DiscountGetDialog licenseDialog;
    /**
     * Drop-down menu opened from the toolbar; built by initMenuPopup and shown by the toolbar
     * click listener.
     */
    private PopupWindow menuPopup;

    private void initAttachmentGrid() {
        RecyclerView attachments = (RecyclerView) findViewById(R.id.rcvAttachments);
        // Five-column grid with scrolling turned off in both directions, so every item is laid out
        // inside the page's own scroll.
        attachments.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // Both colors are resolved once here and captured by the adapter below; they decide the
        // text and icon tint for checked and unchecked items.
        final int colorChecked = getResources().getColor(R.color.text_gray_dark);
        final int colorNormal = getResources().getColor(R.color.text_gray_medium);
        BaseRecyclerAdapter<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder>
                attachmentAdapter = new BottomMenuAdapter(this) {
            @Override
            public void onBindViewHolder(BottomMenuAdapter.MenuItemViewHolder holder, int position) {
                // super binds the label and icon first; the tint applied after it then overrides
                // their color.
                super.onBindViewHolder(holder, position);
                TextView textView = (TextView) holder.itemView.findViewById(R.id.tvMenuItem);
                ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.ivMenuItem);
                // For example, if bindAttachments set itemChecked[2] to true, the third cell is
                // drawn in text_gray_dark and the others in text_gray_medium.
                int color = itemChecked[position] ? colorChecked : colorNormal;
                ViewUtils.setTextColor(textView, color);
                ImageTintHelper.tintImage(imageView, color);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_layout_attachment;
            }
        };
        attachments.setAdapter(attachmentAdapter);
        attachmentAdapter.setListener(new AdapterItemListener<BottomMenuItem, BottomMenuAdapter.MenuItemViewHolder>() {
            @Override
            public void onItemClick(int position, BottomMenuItem data, int viewId, BottomMenuAdapter.MenuItemViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
            }
        });
    }

    private void initDiscountDialogs() {
        discountPriceDialog = new DiscountPriceDialog(this);
        // The positive button requests a discount ticket for the source the presenter currently
        // holds.
        discountPriceDialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick(View view) {
                @SuppressWarnings("unchecked")
                HKGoodDetailPresenter presenter = getPresenter();
                presenter.fetchDiscountTicket(presenter.getSource());
            }

            @Override
            public void onNegativeClick(View view) {

            }
        });

        licenseDialog = new DiscountGetDialog(this);
        // The negative button starts the ticket flying from the card image toward the licenses
        // icon.
        licenseDialog.setListener(new DialogButtonListener() {
            @Override
            public void onPositiveClick(View view) {

            }

            @Override
            public void onNegativeClick(View view) {
                flyLicenseAnimation((ImageView) findViewById(R.id.ivCardImage));
            }
        });
        // Share callbacks pass the claimed license together with the channel key the presenter
        // expects: "weixin" for a friend and "weixin_circle" for the circle.
        licenseDialog.setListener(new DiscountGetDialog.ShareListener() {
            @Override
            public void onShareFriend(TransactionLicense license) {
                getPresenter().shareLicense("weixin", license);
            }

            @Override
            public void onShareCircle(TransactionLicense license) {
                getPresenter().shareLicense("weixin_circle", license);
            }
        });
    }

    private void initMenuPopup() {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.popup__special_source_detail, null);
        menuPopup = new PopupWindow(popupView);
        // The popup's size is fixed in dp and converted to pixels for the current screen density.
        menuPopup.setWidth(DensityUtil.dpToPx(this, 134.0F));
        menuPopup.setHeight(DensityUtil.dpToPx(this, 112.0F));
        // A transparent background combined with focusable and outside-touchable lets a touch
        // outside the popup close it.
        menuPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        final View customServiceButton = popupView.findViewById(R.id.ivTransactionCustomService);
        final View shareButton = popupView.findViewById(R.id.ivTransactionShare);

        // A single listener serves both buttons. It dismisses the popup first and then routes by
        // comparing view identity.
        View.OnClickListener popupButtonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.dismiss();
                if (view == customServiceButton) {
                    ActivityNavigator2.showCallServiceDialog(self);
                } else if (view == shareButton) {
                    shareDialog.show();
                }
            }
        };
        customServiceButton.setOnClickListener(popupButtonListener);
        shareButton.setOnClickListener(popupButtonListener);
    }

    private void initRecommend() {
        RecyclerView recommend = (RecyclerView) findViewById(R.id.rcvRecommend);
        // Two-column grid of recommended sources with 8dp spacing between cells.
        recommend.setLayoutManager(new GridLayoutManager(this, 2));
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter = new SpecialSaleAdapter(this);
        recommend.setAdapter(adapter);
        recommend.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(this, 8.0F), 2));
        recommend.setNestedScrollingEnabled(true);
        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int position, SpecialSource data, int viewId, SpecialSaleAdapter.BaseSaleViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                // Each tap records an analytics event, then navigates with the tapped item's id.
                MobclickAgent.onEvent(getApplicationContext(), "recommend_watch", "香港货源推荐表款");
                ActivityNavigator2.openHkGoodDetail(self, data.getId());
            }
        });
    }

    private void initShareMenu() {
        shareDialog = new BottomGridMenu(this);
        // The menu items come from ShareOptionsProvider; their ids are matched in the listener
        // below.
        LinkedList<BottomMenuItem> items = new ShareOptionsProvider().getShareItems(getResources());
        shareDialog.setItems(items);
        shareDialog.setListener(new MenuItemSelectListener() {
            @Override
            public void onMenuItemSelected(String itemId) {
                // Maps a menu item id to the channel key passed to shareGoods, for example "weibo"
                // becomes "sina". "copy_url" copies the link instead, and an unknown id does
                // nothing. A null id throws here.
                if (itemId.equals("wx_circle")) {
                    getPresenter().shareGoods("weixin_circle");
                } else if (itemId.equals("wx_chat")) {
                    getPresenter().shareGoods("weixin");
                } else if (itemId.equals("qq_chat")) {
                    getPresenter().shareGoods("qq");
                } else if (itemId.equals("qq_zone")) {
                    getPresenter().shareGoods("qq_zone");
                } else if (itemId.equals("weibo")) {
                    getPresenter().shareGoods("sina");
                } else if (itemId.equals("copy_url")) {
                    getPresenter().copyLink();
                }
            }
        });
    }

    private void initToolbarButtons() {
        final ImageView btnMenu = (ImageView) findViewById(R.id.btnToolbarMenu);
        final ImageView closeButton = (ImageView) findViewById(R.id.btnToolbarCloseTT);
        // If the layout has no menu button, the method returns before any listener is attached, so
        // the close button gets none here either.
        if (btnMenu == null) {
            return;
        }
        ViewUtils2.setVisible(btnMenu);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == btnMenu) {
                    // The popup drops down from the menu button and is aligned to its end edge.
                    menuPopup.showAsDropDown(view, 0, 0, Gravity.END);
                } else if (view == closeButton) {
                    closePage();
                }
            }
        };
        ViewUtils2.setOnClickListener(listener, new View[]{btnMenu, closeButton});
    }

    private void bindWatchDetail(SpecialSource data) {
        // Fills the watch description block. Each price goes through PriceFormatter, so raw price
        // strings from the source never reach the views directly.
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvSaleSKUPriceInvalidValue),
                        NumberUtils.PriceFormatter.formatPrice(data.getPriceOfficial())
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvSaleSKUPriceValue),
                        NumberUtils.PriceFormatter.formatPrice(data.getPriceOfficial())
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvSaleSKUSecondPrice),
                        "二手行情 " + NumberUtils.PriceFormatter.formatPrice(data.getPriceBiz())
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvSaleSKUHotPoint),
                        data.getQuoteNum()
        );
        // The title shows the brand on the first line and the series followed by the native model
        // name on the second.
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchTitle),
                        data.getBrandName() + "\n" + data.getSeriesName() + data.getGoodsNativeName()
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchOfficialPrice),
                        "大陆公价 " + NumberUtils.PriceFormatter.formatPrice(data.getPriceOfficial())
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchDesc),
                        data.getDescribe()
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchProperty1),
                        data.getCaptions()
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchProperty1),
                        "全新"
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvAttachmentDesc),
                        data.getAttachment()
        );
        // The exchange rate is rounded to two decimal places before it is put into the tip text.
        TextViewHelper.setText((TextView)
                findViewById(R.id.tvShopPriceTip),
                String.format("以当前港币汇率%s换算，可能有波动",
                        NumberUtils.IntParser.round(data.getHongKongExchangeRate(), 2)));

        TextViewHelper.setText((TextView)
                findViewById(R.id.tvShopPriceTip),
                "真实购买金额会受香港公价、汇率变动影响"
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvPriceDogDong),
                NumberUtils.PriceFormatter.formatPrice(data.getPriceJd())
        );

        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvPriceTMail),
                NumberUtils.PriceFormatter.formatPrice(data.getPriceTmall())
        );
        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvPriceShop),
                NumberUtils.PriceFormatter.formatPrice(data.getPriceBiz())
        );

        // The crossed-out price view is given a strike-through and then hidden.
        TextViewHelper.setStrikeThrough((TextView)
                findViewById(R.id.tvSaleSKUPriceInvalidValue));
        ViewUtils2.hide(findViewById(R.id.tvSaleSKUPriceInvalidValue));

        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchTags),
                data.getAttrDescribe()
        );

        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvSellerAddress),
                "香港"
        );

        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchIsNew),
                data.getCaptions()
        );

        TextViewHelper.setText((TextView)
                        findViewById(R.id.tvWatchIsNew),
                "全新"
        );
    }

    /**
     * Attaches one shared click listener to every view in ids. The listener dispatches on the view
     * id and captures source, so seller and SKU navigation use the data that was bound.
     */
    private void bindClickListeners(final SpecialSource source) {
        int[] ids = {R.id.ivSellerIcon, R.id.tvSellerNickName, R.id.tvSellerAddress,
                R.id.layoutSkuEntry, R.id.btnToolbarCloseTT, R.id.ivHelp, R.id.ivMyLicense,
                R.id.btnGetDiscount, R.id.ivNavigator, R.id.tvBtnGetDiscount,
                R.id.tvSeeMore, R.id.btnMoreInfo
        };

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.ivSellerIcon ||
                        viewId == R.id.tvSellerAddress ||
                        viewId == R.id.tvSellerNickName) {
                    // Seller details need a login. With an empty token a notice is shown and
                    // nothing is opened.
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(self, "需要登录才能查看商家信息");
                        return;
                    }


                    ActivityNavigator2.openBusynessInfo(self, source.getUserId());
                    return;
                }

                if (viewId == R.id.layoutSkuEntry) {
                    ActivityNavigator2.openSkuDetail(self, source.getGoodsId(), true);
                    return;
                }

                if (viewId == R.id.btnToolbarCloseTT) {
                    finish();
                    return;
                }
                if (viewId == R.id.btnToolbarMenu) {
                    menuPopup.showAsDropDown(view, 0, 0, Gravity.END);
                    return;
                }
                // The button and its text label both claim a ticket, after the same login check
                // used for seller info.
                if (viewId == R.id.btnGetDiscount || viewId == R.id.tvBtnGetDiscount) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        AlertDialogs.showNotice(self, "需要登录才能领券");
                        return;
                    }
                    getPresenter().fetchDiscountTicket(getPresenter().getSource());
                    return;
                }
                if (viewId == R.id.ivNavigator) {
                    // Latitude and longitude arrive as strings and are parsed to doubles before
                    // the map navigation opens at the shop.
                    MapNavigator.openNavigation(self,
                            NumberUtils.IntParser.parseDouble(getPresenter().getSource().getLatitude()),
                            NumberUtils.IntParser.parseDouble(getPresenter().getSource().getLongitude()),
                            getPresenter().getSource().getShopName());
                    return;
                }
                if (viewId == R.id.ivHelp) {
                    ActivityNavigator2.showCallServiceDialog(self);
                    return;
                }
                if (viewId == R.id.ivMyLicense) {
                    // The licenses screen is told whether the user is logged out.
                    ActivityNavigator2.openMyLicenses(self,
                            UserInfoManager.getInstance().isTokenEmpty());
                    return;
                }

                if (viewId == R.id.tvSeeMore || viewId == R.id.btnMoreInfo) {
                    // Both "see more" entries open the SKU by the source's goods id.
                    ActivityNavigator2.openSkuById(self, source.getGoodsId());
                    return;
                }

            }
        };

        for (int id : ids) {
            ViewUtils2.setOnClickListener(listener, new View[]{findViewById(id),});
        }
    }

    /**
     * Shows or hides the shop price row, its label and its separator together, depending on
     * whether the price is zero.
     */
    private void bindShopPriceRow(String price) {
        View priceRow = findViewById(R.id.layoutPrice2);
        View textPriceLine = findViewById(R.id.tvPriceLine2);
        View textPriceShop = findViewById(R.id.tvPriceShop);
        View separator = findViewById(R.id.viewHorizontalLine2);

        setPriceRowVisibility(price, priceRow, textPriceLine, textPriceShop, separator);
    }

    /**
     * Same rule for the JD price row, which has no separator view.
     */
    private void bindDogDongPriceRow(String price) {
        View priceRow = findViewById(R.id.layoutPrice4);
        View textPriceLine = findViewById(R.id.tvPriceLine4);
        View textPriceShop = findViewById(R.id.tvPriceDogDong);
        setPriceRowVisibility(price, priceRow, textPriceLine, textPriceShop);
    }

    /**
     * Same rule for the Tmall price row and its separator.
     */
    private void bindTmallPriceRow(String price) {
        View priceRow = findViewById(R.id.layoutPrice3);
        View textPriceLine = findViewById(R.id.tvPriceLine3);
        View textPriceShop = findViewById(R.id.tvPriceTMail);
        View separator = findViewById(R.id.viewHorizontalLine3);

        setPriceRowVisibility(price, priceRow, textPriceLine, textPriceShop, separator);
    }

    /**
     * The toast uses the application context, which stays valid after finish() closes the page.
     */
    public void onLoadError(String errorMsg) {
        ToastUtils.showToast(ZiApp.getInstance(), "加载货源详情失败");
        finish();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        // Asks the presenter to load the source detail. onInitData calls this too, so the first
        // load follows the same path as a refresh.
        getPresenter().fetchGoodsDetail();
    }


    private void bindObtainCount(SpecialSource data) {
        // Puts the number of people who have claimed the ticket into the fixed validity text.
        TextViewHelper.setText((TextView) findViewById(R.id.tvFengFuckFUCKText),
                String.format("30天内有效 | 到店扫码使用              %s人已领取",
                        data.getObtainVolumeNum()));
    }

    private void bindBanner(SpecialSource source) {
        // A null source leaves the banner untouched.
        if (source == null) {
            return;
        }

        Banner banner = (Banner) findViewById(R.id.bannerTaiziGoodsDetail);

        // One empty title is added per image, so the title list has the same size as the image
        // list.
        final List<String> images = SourceTypeHelper.splitImages(source);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            titles.add("");
        }
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        // Each banner page loads its image through ImageLoader2, taking the path as a String.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                ImageLoader2.loadSimple(context, (String) path, imageView);
            }
        });
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(titles);
        banner.setDelayTime(3000);

        // Auto play is off, so the 3000 ms delay only matters if auto play is turned on later.
        banner.isAutoPlay(false);

        banner.setIndicatorGravity(BannerConfig.CENTER)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Tapping a page opens the full image list at the tapped position, using
                        // the same images list the banner shows.
                        BigImageListActivity.startWithList(self, images, position, "");
                    }
                })
                .start();
    }

    /**
     * Fills the attachment grid and records in itemChecked which accessories the source mentions.
     * The flags are set before replaceItems, so the tinting in onBindViewHolder sees them. The
     * grid's adapter must already be set by initAttachmentGrid.
     */
    private void bindAttachments(SpecialSource spec) {

        // Icons line up by index with AccessoryItem.createAll(). If it ever returns more than five
        // items, itemIcons[i] throws.
        final int[] itemIcons = {
                R.drawable.icon_attachment_insure,
                R.drawable.icon_attachment_intro,
                R.drawable.icon_attachment_box,
                R.drawable.icon_attachment_pin,
                R.drawable.icon_attachment_5
        };

        AccessoryItem[] accessories = AccessoryItem.createAll();
        int size = accessories.length;

        RecyclerView attachments = (RecyclerView) findViewById(R.id.rcvAttachments);
        // The adapter must be the BottomMenuAdapter installed by initAttachmentGrid; anything else
        // fails this cast.
        SimpleRecyclerAdapter attachmentAdapter = (BottomMenuAdapter) attachments.getAdapter();
        Resources res = getResources();
        List<BottomMenuItem> items = new ArrayList<>();
        String descriptions = spec.getAttachment();
        for (int i = 0; i < size; i++) {
            String name = accessories[i].getLabel();
            // An accessory counts as present when the source's attachment text contains its hint.
            // A null attachment text throws here.
            itemChecked[i] = descriptions.contains(accessories[i].getHint());
            items.add(new BottomMenuItem(name, res.getDrawable(itemIcons[i])));
        }
        attachmentAdapter.replaceItems(items);
    }

    private void bindSeller(SpecialSource data) {
        final ImageView icon = (ImageView) findViewById(R.id.ivSellerIcon);
        final TextView addr = (TextView) findViewById(R.id.tvSellerNickName);
        // Loads the seller avatar as a thumbnail into the seller icon.
        ImageLoader2.loadThumbnail(this, data.getUserAvatar(), icon);
        String fmtText = data.getProvince() + data.getCity();
        TextViewHelper.setText(addr, fmtText + "·" + data.getUserNick());

        TextViewHelper.setText(addr, data.getShopName());
    }

    private void bindDiscount(SpecialSource data) {
        if (data == null) {
            return;
        }
        // discountLow arrives as a string and is parsed to a float before formatting. The ticket
        // name is that formatted discount followed by the discount_ticket string resource.
        float discountValue = NumberUtils.IntParser.parseFloat(data.getDiscountLow());
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvDiscountTicketName),
                DiscountFormatter.formatDiscount(discountValue) + getResources().getString(R.string.discount_ticket));
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvTicketGotCount),
                NumberUtils.IntParser.parseInt(data.getObtainVolumeNum()) + "人已经领取");
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvPriceLine1),
                String.format("领券%s折价",
                        DiscountFormatter.formatDiscount(data.getDiscountLow(), 1)));
        // The like target and the discount are both filled in; the discount is formatted with 2 as
        // its second argument instead of the 1 used just above.
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvLaudAndDiscount),
                String.format("集齐%s个赞，享%s折",
                        data.getLaudMax(),
                        DiscountFormatter.formatDiscount(data.getDiscountLow(), 2)));

        // An empty notice leaves the notice view as it was.
        if (!StringUtils.isEmpty(data.getNotice())) {
            TextViewHelper.setText(
                    (TextView) findViewById(R.id.tvDiscountNotice), data.getNotice());
        }
        bindDiscountPrices(data);
    }

    private void bindDiscountPrices(SpecialSource data) {

        float discountRate = NumberUtils.IntParser.parseFloat(data.getDiscountLow());
        // Normalizes the rate to a fraction: "90" becomes 0.9, while "0.9" is kept as it is.
        if (discountRate > 1.f) {
            discountRate = discountRate / 100.f;
        }
        float maxPrice = FloatArrayUtil.max(new float[]{
                NumberUtils.IntParser.parseFloat(data.getPriceBiz()),
                NumberUtils.IntParser.parseFloat(data.getPriceTmall()),
                NumberUtils.IntParser.parseFloat(data.getPriceJd()),
        });
        // bizPrice is the discounted shop price, and topPrice is the gap between the highest price
        // and that discounted price. This gap is the "立省" amount shown below.
        float bizPrice = NumberUtils.IntParser.parseFloat(data.getPriceBiz()) * discountRate;
        float topPrice = maxPrice - bizPrice;
        // Full bar width in pixels, taken from the price_max dimension.
        int topMaxOffset = getResources().getDimensionPixelOffset(R.dimen.price_max);

        // Each bar scales with how far its price sits above bizPrice within topPrice. In the
        // example, biz gives a fraction of 1000/3000, or about 0.56 of full width; JD gives
        // 2000/3000, or about 0.78; Tmall gives 1.
        int offset1 = computeProgressWidth(
                NumberUtils.IntParser.parseFloat(data.getPriceBiz()),
                bizPrice, topPrice, topMaxOffset);
        int offset2 = computeProgressWidth(
                NumberUtils.IntParser.parseFloat(data.getPriceJd()),
                bizPrice, topPrice, topMaxOffset);
        int offset3 = computeProgressWidth(
                NumberUtils.IntParser.parseFloat(data.getPriceTmall()),
                bizPrice, topPrice, topMaxOffset);

        ViewUtils2.setWidth(offset1, new View[]{findViewById(R.id.viewProgressPriceBiz)});
        ViewUtils2.setWidth(offset2, new View[]{findViewById(R.id.viewProgressPriceJD)});
        ViewUtils2.setWidth(offset3, new View[]{findViewById(R.id.viewProgressPriceTMall)});

        String discountStr = DiscountFormatter.formatDiscount(discountRate);
        // Saving on the shop price, biz × (1 − rate); in the example 10000 × 0.1 = 1000.
        String bizSave = NumberUtils.PriceFormatter.formatPrice(
                "" + (NumberUtils.IntParser.parseFloat(data.getPriceBiz()) * (1 - discountRate)));
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvDiscountLabel2),
                String.format("最低%s折，共省%s", discountStr, bizSave));
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvDiscountPriceNow),
                "立省" + NumberUtils.PriceFormatter.formatPrice(String.valueOf(topPrice)));
        TextViewHelper.setText(
                (TextView) findViewById(R.id.tvDiscountPrice),
                NumberUtils.PriceFormatter.formatPrice("" + bizPrice));

        // Price rows are shown or hidden from the raw price strings, not the parsed floats.
        bindShopPriceRow(data.getPriceBiz());
        bindDogDongPriceRow(data.getPriceJd());
        bindTmallPriceRow(data.getPriceTmall());
    }

    /**
     * Replaces the recommend grid's items. If the layout has no such grid, it returns without
     * doing anything. The adapter must be the SpecialSaleAdapter set by initRecommend.
     */
    public void showRecommend(List<SpecialSource> recommends) {
        RecyclerView rcvRecommend = (RecyclerView) findViewById(R.id.rcvRecommend);
        if (rcvRecommend == null) {
            return;
        }
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) rcvRecommend.getAdapter();
        adapter.replaceItems(recommends);
    }

    /**
     * Binds the whole page from one source. Only bindBanner and bindDiscount return early on null;
     * the other steps dereference spec, so it must not be null. bindAttachments also needs
     * initAttachmentGrid to have run.
     */
    public void bindData(SpecialSource spec) {
        bindClickListeners(spec);
        bindBanner(spec);
        bindObtainCount(spec);
        bindSeller(spec);
        bindWatchDetail(spec);
        bindDiscount(spec);
        bindAttachments(spec);
    }

    /**
     * Builds the location text from the province, adding the city only when it is non-null and
     * differs from "市辖区".
     */
    private void setLocationText(String province, String city, TextView childAt) {
        StringBuilder builder = new StringBuilder();
        builder.append(province);
        if (null != city && !city.equals("市辖区")) {
            builder.append(city);
        }
        TextViewHelper.setText(childAt, builder.toString());
    }

    private void setPriceRowVisibility(String price, View... views) {
        // A price that parses to 0 hides every given view; any other value shows them all.
        if (NumberUtils.IntParser.parseInt(price) == 0) {
            ViewUtils2.hide(views);
        } else {
            ViewUtils2.show(views);
        }
    }

    /**
     * Hides the recommend section whatever title and flag are passed in.
     */
    public void showRecommendLayout(String title, boolean isNoQuote) {
        ViewUtils2.hide(findViewById(R.id.layoutRecommend));
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // self is set before any init method, because the listeners those methods create use it.
        self = this;
        rootLayout = (ConstraintLayout) findViewById(R.id.layoutRoot);

        // The menus, dialogs and adapters are all created before onRefresh starts loading, so the
        // bind methods find them ready.
        initShareMenu();
        initMenuPopup();
        initToolbarButtons();
        initDiscountDialogs();
        initAttachmentGrid();
        initRecommend();
        onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_taizi_watch_detail_feng;
    }

    @Override
    public HKGoodDetailPresenter createPresenter() {
        // The source id comes from the "ID_COMMON" extra and is null when the extra is absent.
        String sourceId = getIntent().getStringExtra("ID_COMMON");
        return new HKGoodDetailPresenter(sourceId);
    }

    public void claimLicense(final SpecialSource source, TransactionLicense license) {
        Button btnGetDiscount = (Button) findViewById(R.id.btnGetDiscount);
        // Disables the claim button once a license is handed over, then shows it in the license
        // dialog with the invite-likes button text.
        btnGetDiscount.setEnabled(false);
        licenseDialog.showLicense(source, license, "邀好友点赞");
    }

    @SuppressWarnings("unchecked")
    public void onError(NetError netError) {
        // Messages that contain "同款" get a confirm dialog whose confirm button opens the user's
        // licenses. Every other message gets a titled notice. A null message throws here.
        if (netError.getMessage().contains("同款")) {
            AlertDialogs.createConfirmDialog(this, false, netError.getMessage(),
                    new AlertDialogs.DialogCallback() {
                        @Override
                        public void onConfirm(View view) {
                            ActivityNavigator2.openMyLicenses(HKGoodDetailActivity.this, false);
                        }

                        @Override
                        public void onCancel(View view) {

                        }
                    }, "查看", "返回"
            );
        } else {
            AlertDialogs.createTitleDialog(this, netError.getMessage(), "无法领取贵宾券", true);
        }
    }

    /**
     * Animates a "券" badge flying from the given image to the licenses icon. An 80×80 px TextView
     * with the image's drawable is added to rootLayout, moved along a curve, removed when the
     * curve ends, and the target then plays a scale animation.
     */
    private void flyLicenseAnimation(ImageView view) {
        final TextView flyView = new TextView(self);
        flyView.setBackground(view.getDrawable());
        flyView.setText("券");
        flyView.setTextSize(20.f);
        flyView.setGravity(Gravity.CENTER);
        flyView.setTextColor(getResources().getColor(R.color.white));
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(80, 80);
        rootLayout.addView(flyView, layoutParams);
        int[] rootLocation = new int[2];
        rootLayout.getLocationInWindow(rootLocation);
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        final int[] targetLocation = new int[2];
        final ImageView targetView = (ImageView) findViewById(R.id.ivMyLicense);
        targetView.getLocationInWindow(targetLocation);

        // Both endpoints are in rootLayout coordinates. The start is the center of the source
        // view; the end is one fifth across the target's width and at its top edge.
        final float from_x = startLocation[0] - rootLocation[0] + view.getWidth() / 2;
        final float from_y = startLocation[1] - rootLocation[1] + view.getHeight() / 2;
        float to_x = targetLocation[0] - rootLocation[0] + targetView.getWidth() / 5;
        float to_y = targetLocation[1] - rootLocation[1];
        final Path path = new Path();
        path.moveTo(from_x, from_y);
        // The control point sits halfway across at the start's height, so the badge moves mostly
        // sideways first and then bends toward the target. For example, from (100,400) to (300,50)
        // the control point is (200,400).
        path.quadTo((from_x + to_x) / 2, from_y, to_x, to_y);
        final PathMeasure pathMeasure = new PathMeasure(path, false);
        // Animates the distance along the curve from 0 to its full length over 300 ms at a
        // constant speed.
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // getPosTan writes the point at that distance into tempPosition. That point
                // becomes the badge's translation, and with no constraints the badge starts from
                // the root's top-left, so the point marks its top-left corner.
                pathMeasure.getPosTan(value, tempPosition, null);
                flyView.setTranslationX(tempPosition[0]);
                flyView.setTranslationY(tempPosition[1]);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The badge is removed before the target's scale animation starts, so only the
                // target stays visible.
                rootLayout.removeView(flyView);
                Animation anim = AnimationUtils.loadAnimation(self, R.anim.shop_car_scale);
                targetView.startAnimation(anim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.start();
    }

    private final String defaultCity = "市辖区";
    /**
     * Two-element buffer for x and y that is reused by every animation frame.
     */
    private float[] tempPosition = new float[2];

    /**
     * Bar width for one price. A third of topMaxOffset is the minimum, and the other two thirds
     * scale with (sourcePrice − bizPrice) / topPrice. The three callers pass prices that are all
     * at most maxPrice, so the fraction stays at or below 1 while topPrice is positive.
     */
    private int computeProgressWidth(float sourcePrice,
                                     float bizPrice, float topPrice,
                                     int topMaxOffset) {
        float maxWidth = topMaxOffset;
        float fraction = (sourcePrice - bizPrice) / topPrice;
        // A price below the discounted price would give a negative fraction, so it is clamped to
        // the minimum bar.
        if (fraction < 0) {
            fraction = 0;
        }
        // one third of the bar is always shown, the rest scales with the price gap
        return (int) (0.33333334f * maxWidth + maxWidth * 0.6666666f * fraction);
    }
}
