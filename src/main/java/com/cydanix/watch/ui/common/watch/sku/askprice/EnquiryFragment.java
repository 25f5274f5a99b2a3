/*
 * Renders the supply-enquiry page for one watch from a SkuDetail: title, refresh-ticket button,
 * accepted-price card, received-price card with its offer list, good-source card, empty
 * placeholder and stop button. The host calls bindSkuDetail once the root view exists. That method
 * runs the bind steps in a fixed order and calls updateLayoutVisibility last, so its container
 * visibility takes precedence. User actions take two routes: list item actions and the refresh
 * button call the EnquiryPresenter, while pull-to-refresh and stop-enquiry pass a tag string to
 * the host activity through BaseFragment.LoadingListener. The other public methods update parts
 * that are already bound: receivedPriceAdapter and refreshButton exist only after the matching
 * bind step has run.
 */
package com.cydanix.watch.ui.common.watch.sku.askprice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.ui.views.MyCircleView;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.data.model.RefreshTicket;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.remote.GaodeSource;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.theme.ThemePalette;
import com.cydanix.watch.ui.common.watch.enquiry.accept.AcceptPriceActivity;
import com.cydanix.watch.ui.common.watch.enquiry.goodsrouce.GoodSourceActivity;
import com.cydanix.watch.ui.common.watch.enquiry.received.ReceivedPriceActivity;
import com.cydanix.watch.ui.common.watch.enquiry.received.ReceivedPriceAdapter;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 供货询价
 *
 * Use the {@link EnquiryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EnquiryFragment extends BaseMvpFragment<EnquiryPresenter> {
    /**
     * These are Bundle keys. newInstance writes them and onCreate reads them back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "EnquiryFragment";

    private final int maxCount = 100;

    private String mParam1;
    private String mParam2;
    /**
     * Assigned by bindRefreshButton. updateTicket and showRefreshResult use it, so they require
     * that bind to have run first.
     */
    private MyCircleView refreshButton;
    /**
     * The host activity. It is set in onAttach only when the activity implements LoadingListener,
     * and cleared in onDetach. The pull-refresh and stop-enquiry handlers need it to be non-null
     * when they fire, while dispatchAction accepts null.
     */
    private BaseFragment.LoadingListener mListener;
    /**
     * Assigned only in bindReceivePriceList, which runs only for a positive received count.
     * setReceivePrices, notifyReceivePriceChanged and removeReceivePriceAt need it to be set.
     */
    private ReceivedPriceAdapter receivedPriceAdapter;
    private TopicDetailItem[] tabs;

    public EnquiryFragment() {
        tabs = new TopicDetailItem[] {
                new TopicDetailItem("最新", "1", true)
                , new TopicDetailItem("最新", "2", false)
        };
    }

    /**
     * 绑定标题.
     */
    private void bindTitle(SkuDetail skuDetail, View rootView) {
        TextView title = (TextView)rootView.findViewById(R.id.tvSKUWatchName);
        TextView subtitle = (TextView) rootView.findViewById(R.id.tvSKUWatchSeries);
        title.setText(skuDetail.getGoodNameNative());
        subtitle.setText(skuDetail.getAlias());
    }

    /**
     * Shows the offer header and list, routes item actions to the presenter, then asks the
     * presenter to load the offers. Each call creates a new adapter and adds another divider
     * decoration to the same RecyclerView.
     */
    private void bindReceivePriceList(SkuDetail skuDetail, View rootView) {
        bindReceiveHeader(rootView);

        RecyclerView rcvReceivePrice = (RecyclerView) rootView.findViewById(R.id.rcvReceivePrice);
        rcvReceivePrice.setVisibility(View.VISIBLE);
        rcvReceivePrice.setLayoutManager(new LinearLayoutManager(activity));

        receivedPriceAdapter = new ReceivedPriceAdapter(activity);
        rcvReceivePrice.setAdapter(receivedPriceAdapter);
        rcvReceivePrice.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal)));

        // With nested scrolling off, the list moves with the enclosing page instead of scrolling
        // on its own.
        rcvReceivePrice.setNestedScrollingEnabled(false);
        receivedPriceAdapter.setListener(new AdapterItemListener<OfferedPrice, ReceivedPriceAdapter.ReceivedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice data, int reason, ReceivedPriceAdapter.ReceivedPriceViewHolder holder) {
                super.onItemClick(position, data, reason, holder);
                // ACTION_ACCEPT accepts the offer and ACTION_NO_INTEREST marks it as not of
                // interest. Any other reason is ignored.
                if(reason == ReceivedPriceAdapter.ACTION_ACCEPT) {
                    // Only the accept branch checks that the presenter exists; the no-interest
                    // branch assumes it does.
                    if(getPresenter() != null) {
                        getPresenter().acceptPrice(position, data);
                    }
                } else if(reason == ReceivedPriceAdapter.ACTION_NO_INTEREST) {
                    getPresenter().markNoInterest(position, data);
                }

            }
        });
        getPresenter().loadOfferedPrices();
    }

    /**
     * Fills the accepted-price card: supplier image strip, accepted count, description, supplier
     * name and portrait, price, and a grayscale static map at the supplier's coordinates. A parsed
     * count of 0 or less hides the inner views and makes the card INVISIBLE. Otherwise the card is
     * shown and its click area opens AcceptPriceActivity.
     */
    private void bindAcceptPrice(SkuDetail skuDetail, View rootView) {

        View acceptContainer = rootView.findViewById(R.id.layoutSKUEnquiryAcceptPrice);

        acceptContainer.setBackground(ButtonDrawableFactory.createRoundedDrawable(activity, ButtonDrawableFactory.SHAPE_GRAY_STROKE));

        ThemePalette palette = ThemeManager.getInstance().getSecondaryTheme();
        List<String> threeFilePaths = new LinkedList<>();
        threeFilePaths = skuDetail.getAcceptFileList();

        RecyclerView rcvAcceptImages = (RecyclerView) rootView.findViewById(R.id.rcvSKUHorizontalThree);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvAcceptImages.setLayoutManager(layoutManager);
        SimpleRecyclerAdapter<String, SkuImageAdapter.ImageHolder> imageAdapter = new SkuImageAdapter(activity);
        imageAdapter.replaceItems(threeFilePaths);
        rcvAcceptImages.setAdapter(imageAdapter);

        rcvAcceptImages.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(activity, 16.0F)));

        TextView tvAskPricesCount = (TextView)rootView.findViewById(R.id.tvSKUEnquiryAcceptCount);
        // The count is parsed once, and the result drives both the tip text and the show or hide
        // branch below.
        int askPriceCount = NumberUtils.IntParser.parseInt(skuDetail.getAcceptPriceCount());
        tvAskPricesCount.setText(String.format(getString(R.string.sku_enquiry_accept_tip), askPriceCount));

        TextView tvAcceptContent = (TextView)rootView.findViewById(R.id.tvSKUEnquiryAcceptContent);
        tvAcceptContent.setText(skuDetail.getAcceptSourceDesc());

        TextView tvBizName = (TextView)rootView.findViewById(R.id.tvSKUEnquiryBizName);
        tvBizName.setText(skuDetail.getAcceptBizNickName());

        ImageView ivBizIcon = (ImageView)rootView.findViewById(R.id.ivSKUEnquiryBizIcon);

        ImageLoader2.loadSized(activity, skuDetail.getAcceptBizPortrait(), ivBizIcon, 100, 100);

        TextView tvAcceptPrice = (TextView)rootView.findViewById(R.id.tvSKUEnquiryAcceptPrice);
        String priceStr = NumberUtils.IntParser.formatNumber(skuDetail.getAcceptPrice(), 0, true);
        // The price text is the money prefix string, a space, then the formatted number, drawn in
        // the secondary theme's gradient-start color.
        tvAcceptPrice.setText(getString(R.string.tip_money_syntax) + " " + priceStr);
        tvAcceptPrice.setTextColor(palette.getGradientStart());

        ImageView ivEnter = (ImageView)rootView.findViewById(R.id.ivSKUEnquiryEnterAcceptPrice); // 入口

        ImageView mapPicture = (ImageView)rootView.findViewById(R.id.ivBizMapAcceptPrice);
        // Grayscale is set on the ImageView before the map request, so the loaded map shows
        // without color.
        ImageLoader2.setGrayscale(mapPicture);
        loadMap(skuDetail.getLongitude(), skuDetail.getLatitude(), mapPicture);

        if(askPriceCount <= 0) {
            rcvAcceptImages.setVisibility(View.GONE);
            ivBizIcon.setVisibility(View.GONE);
            tvBizName.setVisibility(View.GONE);
            tvAcceptContent.setVisibility(View.GONE);
            tvAcceptPrice.setVisibility(View.GONE);
            ivEnter.setEnabled(false);
            // INVISIBLE keeps the card's space, but updateLayoutVisibility later sets this same
            // container to GONE whenever the count is 0 or less.
            acceptContainer.setVisibility(View.INVISIBLE);
        } else {
            acceptContainer.setVisibility(View.VISIBLE);
            View btnView = rootView.findViewById(R.id.clickViewLayoutSKUEnquiryAcceptPrice);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AcceptPriceActivity.class);
                    startActivity(intent);
                }
            };

            btnView.setOnClickListener(listener);
        }

    }

    /**
     * Fills the good source card. Whether it is shown depends on getOpenSourceCount.
     */
    private void bindGoodSource(SkuDetail skuDetail, View rootView) {

        // Unlike the other two cards, updateLayoutVisibility never touches this container, so the
        // visibility chosen here is final. A count of 0 or less leaves it INVISIBLE, still taking
        // up space.
        View goodSourceContainer = rootView.findViewById(R.id.layoutSKUEnquiryGoodSource);

        goodSourceContainer.setBackground(ButtonDrawableFactory.createRoundedDrawable(activity, ButtonDrawableFactory.SHAPE_GRAY_STROKE));

        List<String> goodSourceList = new LinkedList<>();
        goodSourceList = skuDetail.getFileList();

        RecyclerView rcvGoodSources = (RecyclerView) rootView.findViewById(R.id.rcvSKUEnquiryGoodSources);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvGoodSources.setLayoutManager(layoutManager);
        SimpleRecyclerAdapter<String, SkuImageAdapter.ImageHolder> imageAdapter = new SkuImageAdapter(activity);
        imageAdapter.replaceItems(goodSourceList);
        rcvGoodSources.setAdapter(imageAdapter);

        rcvGoodSources.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(activity, 16.0F)));

        // Only this count decides the branch below; the image strip and description are bound
        // before the check in both cases.
        int openSourceCount = NumberUtils.IntParser.parseInt(skuDetail.getOpenSourceCount());

        TextView tvGoodSourceDesc = (TextView)rootView.findViewById(R.id.tvSKUEnquiryGoodSourceContent);
        tvGoodSourceDesc.setText(skuDetail.getSourceDesc());

        if(openSourceCount <= 0) {
            rcvGoodSources.setVisibility(View.GONE);
            tvGoodSourceDesc.setVisibility(View.GONE);
            goodSourceContainer.setVisibility(View.INVISIBLE);
        } else {
            goodSourceContainer.setVisibility(View.VISIBLE);
            View btnView = rootView.findViewById(R.id.clickViewLayoutSKUEnquiryGoodSource);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, GoodSourceActivity.class);
                    startActivity(intent);
                }
            };

            btnView.setOnClickListener(listener);
        }
    }

    /**
     * Fills the received-price card and decides whether to build the offer list or hide it. A
     * positive count binds the list (creating receivedPriceAdapter and requesting offers) and
     * links the card to ReceivedPriceActivity. Otherwise the inner views, the list and its header
     * are hidden.
     */
    private void bindReceivePrice(SkuDetail skuDetail, View rootView) {

        View receivePriceContainer = rootView.findViewById(R.id.layoutSKUEnquiryReceivePrice);
        receivePriceContainer.setBackground(ButtonDrawableFactory.createRoundedDrawable(activity, ButtonDrawableFactory.SHAPE_GRAY_STROKE));

        ThemePalette palette = ThemeManager.getInstance().getSecondaryTheme();
        List<String> threeFilePaths = new LinkedList<>();
        threeFilePaths = skuDetail.getReceiveFileList();

        RecyclerView rcvReceiveBiz = (RecyclerView) rootView.findViewById(R.id.rcvSKUEnquiryReceiveBiz);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvReceiveBiz.setLayoutManager(layoutManager);
        SimpleRecyclerAdapter<String, SkuImageAdapter.ImageHolder> adapter = new SkuImageAdapter(activity);
        adapter.replaceItems(threeFilePaths);
        rcvReceiveBiz.setAdapter(adapter);

        rcvReceiveBiz.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(activity, 16.0F)));

        TextView tvReceivePriceCount = (TextView) rootView.findViewById(R.id.tvSKUEnquiryReceiveCount);
        int receivePriceCount = NumberUtils.IntParser.parseInt(skuDetail.getReceivePriceCount());
        // The count text is the number, a space, then the tip string. For example, a count of 5
        // gives "5 " followed by the tip.
        tvReceivePriceCount.setText(receivePriceCount + " " + getString(R.string.sku_enquiry_receive_tip));

        TextView tvReceivePrice = (TextView) rootView.findViewById(R.id.tvSKUEnquiryReceivePrice);
        tvReceivePrice.setText(NumberUtils.IntParser.formatNumber(skuDetail.getReceivePrice(), 0, true));
        tvReceivePrice.setTextColor(palette.getGradientStart());

        TextView tvContent = (TextView) rootView.findViewById(R.id.tvSKUEnquiryReceiveContent);
        tvContent.setText(skuDetail.getReceiveSourceDesc());

        if(receivePriceCount <= 0) {
            rcvReceiveBiz.setVisibility(View.GONE);
            tvReceivePrice.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);

            receivePriceContainer.setVisibility(View.INVISIBLE);
            // hideReceivePrices hides the list and header that bindReceivePriceList would
            // otherwise show, so a zero count leaves no stale rows visible.
            hideReceivePrices(skuDetail, rootView);
        } else {
            // Only this branch creates receivedPriceAdapter and triggers loadOfferedPrices.
            bindReceivePriceList(skuDetail, rootView);

            receivePriceContainer.setVisibility(View.VISIBLE);
            View btnView = rootView.findViewById(R.id.clickViewLayoutSKUEnquiryReceivePrice);

            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ReceivedPriceActivity.class);
                    startActivity(intent);
                }
            };

            btnView.setOnClickListener(listener);
        }
    }

    /**
     * Runs after the card binders and overrides their container visibility. The accept card is
     * VISIBLE only for a positive accept count and GONE otherwise. The received-price container is
     * always set to GONE, and the empty placeholder appears only when both counts are 0 or less.
     * Example: accept 0 and receive 2 give accept GONE, received GONE and placeholder GONE.
     */
    private void updateLayoutVisibility(SkuDetail skuDetail, View rootView) {
        int receiveCount = NumberUtils.IntParser.parseInt(skuDetail.getReceivePriceCount());
        int acceptCount = NumberUtils.IntParser.parseInt(skuDetail.getAcceptPriceCount());
        View emptyContainer = rootView.findViewById(R.id.layoutSKUEmptyBizPrice);

        View acceptContainer = rootView.findViewById(R.id.layoutSKUEnquiryAcceptPrice);

        View receiverContainer = rootView.findViewById(R.id.layoutSKUEnquiryReceivePrice);

        boolean hasAccept = acceptCount > 0;
        boolean hasReceiver = receiveCount > 0;

        acceptContainer.setVisibility(hasAccept ? View.VISIBLE : View.GONE);

        receiverContainer.setVisibility(View.GONE);
        emptyContainer.setVisibility(hasAccept || hasReceiver ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast is done only after the instanceof check, so a host without the interface leaves
        // mListener null instead of throwing.
        if (context instanceof BaseFragment.LoadingListener) {
            mListener = (BaseFragment.LoadingListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ask_price;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the ticket button from the cached detail each time the fragment resumes, so its
        // progress and day count are recomputed. This is skipped until a detail has been cached.
        if(SkuCache.getInstance().getSkuDetail() != null) {
            bindRefreshButton(SkuCache.getInstance().getSkuDetail(), rootView);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void loadMore() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EnquiryFragment.
     */
    public static EnquiryFragment newInstance(String param1, String param2) {
        EnquiryFragment fragment = new EnquiryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // With lazy loading off, the empty loadData and loadMore do nothing. Content arrives only
        // through bindSkuDetail.
        setLazyLoadEnabled(false);
    }

    /**
     * 绑定手表询价信息到各区域.
     */
    public void bindSkuDetail(SkuDetail skuDetail) {
        View root = rootView;
        // Returns early when the view has not been created yet, so calls made before that bind
        // nothing.
        if(root == null) {
            return;
        }
        bindPullRefresh(root);
        bindTitle(skuDetail, rootView);
        bindRefreshButton(skuDetail, rootView);
        setEmptyBackground(skuDetail, rootView);
        bindAcceptPrice(skuDetail, rootView);
        bindReceivePrice(skuDetail, rootView);
        bindGoodSource(skuDetail, rootView);
        // This must come after bindAcceptPrice and bindReceivePrice, because it overwrites the
        // container visibility those methods set.
        updateLayoutVisibility(skuDetail, rootView);
        bindStopEnquiry(skuDetail, rootView);
    }

    /**
     * Pull-to-refresh does not reload anything here. After 200 ms it passes the PULL_REFRESH_SKU
     * tag to the host listener. Each bindSkuDetail call replaces the refresh listener.
     */
    private void bindPullRefresh(View rootView) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.skuRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onShowLoading("PULL_REFRESH_SKU");
                    }
                }, 200L);
            }
        });
    }

    /**
     * Stopping requires a confirmation dialog. On confirm, the STOP_ENQUIRY tag goes to the host
     * listener; cancel does nothing.
     */
    private void bindStopEnquiry(SkuDetail skuDetail, View rootView) {
        Button btnStop = (Button)rootView.findViewById(R.id.btnSKUStopEnquiry);
        btnStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.showConfirmDialog(getActivity(), getString(R.string.msg_dialog_confirm_stop_enquiry), new AlertDialogs.DialogCallback(){

                    @Override
                    public void onConfirm(View confirmView) {
                        mListener.onShowLoading("STOP_ENQUIRY");
                    }

                    @Override
                    public void onCancel(View cancelView) {

                    }
                }, getString(R.string.sku_btn_stop_enquiry));
            }
        });
    }

    /**
     * Gives the empty placeholder a solid light-gray rounded background using the normal round
     * radius.
     */
    private void setEmptyBackground(SkuDetail skuDetail, View rootView) {
        View emptyContainer = rootView.findViewById(R.id.layoutSKUEmptyBizPrice);
        int radius = getResources().getDimensionPixelOffset(R.dimen.round_radius_normal);

        emptyContainer.setBackground(ButtonDrawableFactory.createSolidShapeDrawable(radius, getResources().getColor(R.color.gray_light_max) ));
    }

    /**
     * 刷新按钮.
     */
    private void bindRefreshButton(final SkuDetail skuDetail, View rootView) {
        // Sets up the circular refresh button: progress from the presenter's getTicketProgress,
        // background, progress and max-progress colors, and a click that asks the presenter to
        // refresh this detail's ticket. The skuDetail captured by the click listener is the one
        // passed to this call.
        refreshButton = (MyCircleView)rootView.findViewById(R.id.btnCircleRefresh);
        refreshButton.setImageRes(R.drawable.btn_refresh_white);
        Resources resources = getResources();

        int progress = getPresenter().getTicketProgress(skuDetail);
        refreshButton.setProgress(progress);

        refreshButton.setmBackgroundColor(resources.getColor(R.color.gray_dark));
        refreshButton.setmProgressColor(resources.getColor(R.color.gray_light_eeeeee));
        refreshButton.setmProgressMaxColor(getResources().getColor(R.color.theme_bright_red));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getPresenter() != null) {
                    getPresenter().refreshTicket(skuDetail);
                }
            }
        });

        NumberUtils.IntParser.parseIntWithDefault(skuDetail.getSkuTicket(), 1);

        // The day count comes from the enquiry's open time. For example, a return value of 3 fills
        // the format's integer slot with 3.
        int days = NumberUtils.DateFormatter.daysSince(skuDetail.getOpenEnquiryTime());

        String enquiryDays = String.format(Locale.getDefault(), "已询价%d天", days);

        TextView tvOpenEnquiryDays = (TextView)rootView.findViewById(R.id.tvEnquiryRefreshDays);
        tvOpenEnquiryDays.setText(enquiryDays);
    }

    /**
     * Shows the offer header and the received count. The sort label and icon are made INVISIBLE
     * and given a click listener that does nothing.
     */
    private void bindReceiveHeader(View rootView) {
        View headerView = rootView.findViewById(R.id.layoutReceivePriceHeader);
        headerView.setVisibility(View.VISIBLE);

        TextView tvSortAccept = (TextView)rootView.findViewById(R.id.tvSubjectUgcOrderTag);
        ImageView ivSortIcon = (ImageView)rootView.findViewById(R.id.ivSubjectUgcOrderTag);

        TextView tvReceivePriceCount = (TextView) rootView.findViewById(R.id.tvSKUEnquiryReceiveCount);
        tvReceivePriceCount.setVisibility(View.VISIBLE);

        tvSortAccept.setVisibility(View.INVISIBLE);
        ivSortIcon.setVisibility(View.INVISIBLE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {}

        };

        tvSortAccept.setOnClickListener(listener);
        ivSortIcon.setOnClickListener(listener);
    }

    /**
     * 刷新指定位置的供货询价
     */
    public void notifyReceivePriceChanged(final int supplyEnquiryId) {
        receivedPriceAdapter.notifyItemChanged(supplyEnquiryId);
    }

    /**
     * Forwards a tag to the host listener and does nothing when no listener is attached.
     */
    public void dispatchAction(String tag) {
        if(mListener != null) {
            mListener.onShowLoading(tag);
        }
    }

    /**
     * Builds a static-map request for GaodeSource: location "lon,lat", size 375*184, zoom 17, and
     * a marker string ending with the same location. getMap loads the result into ivMap. For
     * example, lon "121.5" and lat "31.2" give location "121.5,31.2".
     */
    private void loadMap(String lon, String lat, ImageView ivMap) {
        final String location = lon + ","+ lat;

        String size = "375*184";
        String markers = "mid,0x000000,A:" + location;
        String key = "YOUR_GAODE_MAP_KEY";
        String zoom = "17";

        RequestParams params = new RequestParams();
        params.putString("location", location)
                .putString("zoom", zoom)
                .putString("size", size)
                .putString("markers", markers)
                .putString("key", key);

        GaodeSource.getMap(params, ivMap);
    }

    @Override
    public EnquiryPresenter createPresenter() {
        return new EnquiryPresenter();
    }

    /**
     * 删除供货询价.
     */
    public void removeReceivePriceAt(int index) {
        // Removes the row at index from the adapter; receivedPriceAdapter must already have been
        // created by bindReceivePriceList.
        receivedPriceAdapter.removeItemAt(index);
    }

    /**
     * Hides the offer list and its header but leaves the adapter and its items in place.
     */
    private void hideReceivePrices(SkuDetail skuDetail, View rootView) {
        RecyclerView rcvReceivePrice = (RecyclerView) rootView.findViewById(R.id.rcvReceivePrice);
        rcvReceivePrice.setVisibility(View.GONE);
        rootView.findViewById(R.id.layoutReceivePriceHeader).setVisibility(View.GONE);
    }

    void setReceivePrices(List<OfferedPrice> data) {
        // Replaces the whole offer list with data, not appending to it.
        receivedPriceAdapter.replaceItems(data);
    }

    /**
     * Resets the button's progress to 0 and redraws it, then shows enquiryDays in the ticket count
     * text. The ticket itself is only logged here.
     */
    public void updateTicket(final RefreshTicket ticket, String enquiryDays) {
        XLog.debugTagged(TAG, "remaind tickets:" + ticket.getRefreshTime(), new Object[0]);
        refreshButton.setProgress(0);
        refreshButton.invalidate();
        TextView tvNumber = (TextView)rootView.findViewById(R.id.tvEnquiryTicketCount);
        tvNumber.setText(enquiryDays);
    }

    /**
     * Shows resultMsg as a toast, then recomputes progress from the given detail through the
     * presenter and redraws the button.
     */
    public void showRefreshResult(SkuDetail detail , String resultMsg) {
        ToastUtils.showToast(ZiApp.getInstance(), resultMsg);

        int progress = getPresenter().getTicketProgress(detail);
        XLog.debugTagged(TAG, "last:" + detail.getRefreshTime() + " , current:" + detail.getCurrentDateTime() + "  progress:" + progress, new Object[0]);
        refreshButton.setProgress(progress);
        refreshButton.setProgress(getPresenter().getTicketProgress(detail));
        refreshButton.invalidate();
    }
}
