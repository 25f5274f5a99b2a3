/*
 * Shows the detail page for one watch SKU: prices, a seven-point price curve, attributes, brand
 * and series links, enquiry state and goods sources. The host hands in a SkuDetail through
 * loadData. If the views are not built yet, it is parked in pendingDetail and initView shows it
 * later. showSkuDetail then fans the detail out to the section builders, and the curve sections
 * run through setupSearchButtons and showBaseInfo. User actions go to the SkuPresenter, which
 * replies through onEnquiryOpened and showZhongGuoPrices. Reload requests go to the host activity
 * through the LoadingListener kept in callback, which exists only between onAttach and onDetach.
 */
package com.cydanix.watch.ui.common.watch.sku.baseinfo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.ui.views.MyCurveChart;
import com.cydanix.watch.base.ui.views.TextIndicator;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.theme.ThemePalette;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.HistoryPrice;
import com.cydanix.watch.data.model.SkuBaseInfo;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.ui.common.watch.attribute.GoodAttributeFormatter;
import com.cydanix.watch.ui.common.watch.enquiry.goodsrouce.GoodSourceActivity;
import com.cydanix.watch.ui.common.watch.enquiry.history.HistoryEnquiryActivity;
import com.cydanix.watch.ui.common.watch.sku.price.PriceItem;
import com.cydanix.watch.ui.common.watch.sku.price.PriceMenu;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.LinkedList;
import java.util.List;

/**
 * 手表详情页
 * Use the {@link SKUFragment#newInstance} factory method
 * to create an instance of this fragment.
 */
public class SKUFragment extends BaseMvpFragment<SkuPresenter> {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int ANIMATION_DURATION = 300;
    private static final String TAG = "SKUFragment";
    /**
     * Filled in onCreate from the argument bundle that newInstance builds under ARG_PARAM1 and
     * ARG_PARAM2; null when no arguments were set.
     */
    private String param1;
    private String param2;
    /**
     * Host activity listener; stays null when the host does not implement LoadingListener, and
     * every reload request (pull refresh, enquiry opened, notifyParent) is then dropped.
     */
    private BaseFragment.LoadingListener callback;
    private TextIndicator loadingIndicator;
    private PriceMenu priceMenu;
    private View layoutEnquiryInfo;
    private View viewBottomGradientBG;
    private View layoutBaseInfo;
    int widthDp;
    private final int maxValue = 100;
    /**
     * Attribute panel state, flipped on each tap of layoutBoxDoor before toggleExpand runs, so
     * true means the panel is now at full height.
     */
    boolean expanded = false;
    /**
     * Starts as a dp count (210) and is overwritten with its pixel value in showBaseInfoRight;
     * setFullHeight uses whatever value the field holds at that moment.
     */
    int collapsedHeight = 210;
    /**
     * Detail that arrived before the views existed; initView shows it and clears it so it is shown
     * once.
     */
    private SkuDetail pendingDetail;

    /**
     * Builds the history price curve inside the given subtree. With no history the whole curve
     * block is GONE and nothing else runs. Otherwise it plots seven normalized points from
     * buildCurveValues. It also adds three scale labels from the average of the real prices and up
     * to three date labels from the cached detail.
     */
    private void initCurveChart(View rootView, SkuDetail detail) {

        MyCurveChart mCurveChart = rootView.findViewById(R.id.curveChart);

        View layoutOfCurve = rootView.findViewById(R.id.layoutOfCurve);
        // A null list and an empty list are treated alike, and the early return skips the chart,
        // the gradient background and the labels.
        if (detail.getHistoryPrices() == null || detail.getHistoryPrices().isEmpty()) {
            // 无历史行情
            layoutOfCurve.setVisibility(View.GONE);
            return;
        } else {
            layoutOfCurve.setVisibility(View.VISIBLE);
            mCurveChart.setVisibility(View.VISIBLE);
        }

        ThemePalette palette = ThemeManager.getInstance().getSecondaryTheme();

        XLog.debugTagged(TAG, "initCurveChart rootView:" + rootView);

        MyCurveChart.Builder builder = new MyCurveChart.Builder(mCurveChart);
        builder.setBaseColor(palette.getGradientStart());

        // Fixed x positions for the seven slots that fillCurveArray always produces, so this array
        // and the price array stay the same length.
        float[] indexValues = new float[]{1, 2, 3, 4, 5, 6, 7};
        float[] prices = buildCurveValues(detail);

        // After normalization the values are either spread over 70..80 or all 90, so this is true
        // exactly when fillCurveArray took its flat branch.
        if (isSingleValue(prices)) {
            mCurveChart.setIsSingleValue(true);
        }
        for (int i = 0; i < prices.length; i++) {
            System.out.println(prices[i]);
        }

        //添加坐标系列
        builder.setRange(2, 7, 2, 7);
        builder.setData(indexValues, prices);
        builder.setFilled(true);
        builder.setShowGrid(false).setShowLabels(false).setShowAxis(false);
        mCurveChart.setGradiantStartColor(Color.parseColor("#1fffffff"));
        mCurveChart.setGradiantEndColor(Color.parseColor("#ffffffff"));
        mCurveChart.setLineColor(palette.getGradientStart());

        configureCurveChart(mCurveChart);

        viewBottomGradientBG = rootView.findViewById(R.id.viewBottomGradientBG);
        viewBottomGradientBG.setBackground(palette.createGradientDrawable());

        // 显示刻度
        float aveP = averagePrice(getPriceList(detail));

        // Labels sit at 110%, 100% and 80% of the average real price. Example: an average of 10000
        // gives 11000, 10000 and 8000 before CountFormatter formats them.
        setScaleLabels(mCurveChart, aveP * 1.1f, aveP, aveP * 0.8f);
        // Any exception from the date step is caught and only printed, so a failed date lookup
        // leaves the curve and scale labels in place.
        try {
            setDates(mCurveChart);
        } catch (Exception e) {
            System.out.println("Warning: date setting error.");
        }
    }

    /**
     * Hides the enquiry summary while an enquiry is in progress. Both counts are parsed with
     * IntParser and shown as label, space, number, suffix.
     */
    private void showEnquiryInfo(View rootView, SkuDetail detail) {
        View layoutEnquiryInfo = rootView.findViewById(R.id.layoutEnquiryInfo);
        if (detail.isEnquiryOnGoing()) {
            layoutEnquiryInfo.setVisibility(View.GONE);
        } else {
            layoutEnquiryInfo.setVisibility(View.VISIBLE);
        }
        ViewUtils2.relayout(layoutEnquiryInfo);
        TextView tvSKUEnquiryUserCount = (TextView) rootView.findViewById(R.id.tvSKUEnquiryUserCount);
        TextView tvSKUEnquirySellerCount = (TextView) rootView.findViewById(R.id.tvSKUEnquirySellerCount);
        // Parsing happens before the text is built, so the shown count is whatever
        // IntParser.parseInt yields for the raw string.
        int ec = NumberUtils.IntParser.parseInt(detail.getEnquiryCount());
        tvSKUEnquiryUserCount.setText(getString(R.string.sku_tip_user_comment_count) + " " + ec + getString(R.string.tip_ci));

        int oc = NumberUtils.IntParser.parseInt(detail.getOfferCount());
        tvSKUEnquirySellerCount.setText(getString(R.string.sku_tip_biz_offers) + " " + oc + getString(R.string.tip_ci));
    }

    /**
     * 展示价格
     *
     * @param rootView
     * @param detail
     */
    private void showOfficialPrice(View rootView, SkuDetail detail) {
        // 官方指导价
        String price = NumberUtils.IntParser.formatPrice(detail.getConjuncturePrice(), 0, true);
        // The text is set first and the view is hidden only afterwards, so an empty formatted
        // price still leaves the currency prefix in the hidden view.
        TextView tvSkuOfficialPrice = (TextView) rootView.findViewById(R.id.tvSkuOfficialPrice);
        tvSkuOfficialPrice.setText(getString(R.string.tip_money_syntax) + " " + price);
        // formatPrice returning an empty string is the signal that there is no official price.
        if (StringUtils.isEmpty(price)) {
            tvSkuOfficialPrice.setVisibility(View.GONE);
        }
    }

    /**
     * 展示二手价格
     *
     * @param rootView
     * @param detail
     */
    private void showSecondPrice(View rootView, SkuDetail detail) {
        // Shows the second-hand range as "min - max". When the formatted minimum is empty the
        // whole range is replaced by a fixed message, whatever the maximum holds.
        TextView ivOfficialIndicator = (TextView) rootView.findViewById(R.id.tvSkuSecondPrice);
        TextView tvLabelSkuSecondPrice = (TextView) rootView.findViewById(R.id.tvLabelSkuSecondPrice);
        // Both ends come from formatPrice with the same arguments as the official price, so the
        // two sections use one number style.
        String pMin = NumberUtils.IntParser.formatPrice(detail.getPrice(), 0, true);
        String pMax = NumberUtils.IntParser.formatPrice(detail.getPriceMax(), 0, true);
        ivOfficialIndicator.setText(getString(R.string.tip_money_syntax) + " " + pMin + " - " + pMax);
        // INVISIBLE rather than GONE keeps the label's space in the layout, so the message does
        // not shift position.
        if (StringUtils.isEmpty(pMin)) {
            ivOfficialIndicator.setText("暂无二手价格信息");
            tvLabelSkuSecondPrice.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 手表基本性能
     *
     * @param rootView
     * @param detail
     */
    private void showAttributeOne(final View rootView, SkuDetail detail) {
        // Only the first attribute is bound, however many the list holds; a null or empty list
        // binds nothing and sets no click listener.
        SkuBaseInfoViews infoViews = new SkuBaseInfoViews();
        // 默认仅显示一条，而不管有多少条
        List<SkuBaseInfo> list = detail.getAttributes();
        if (list != null && !list.isEmpty()) {
            List<SkuBaseInfo> realList = new LinkedList<>();
            realList.add(list.get(0));
            infoViews.bindParamView(getLayoutInflater(), rootView, activity, realList);
            rootView.findViewById(R.id.ivBtnMore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * Presenter callback after an enquiry opens. It disables and hides the start button, shows a
     * toast and asks the host to reload with "RELOAD_SKU_UI". The reload then comes back through
     * loadData with the new state.
     */
    public void onEnquiryOpened() {
        Button button = (Button) rootView.findViewById(R.id.btnSKUBeginEnquiryPrice);
        button.setEnabled(false);
        button.setVisibility(View.GONE);

        ToastUtils.showToast(ZiApp.getInstance(), R.string.msg_success_start_enquiry);
        // 重新加载数据
        BaseFragment.LoadingListener loadingListener = callback;
        if (loadingListener != null) {
            loadingListener.onShowLoading("RELOAD_SKU_UI");
        }
    }

    /**
     * 从元数据总取出价格
     *
     * @param detail
     * @return
     */
    private static List<Float> getPriceList(SkuDetail detail) {
        // Collects the history prices that parse to a value above zero; zero, negative or
        // unparseable entries are skipped.
        List<Float> realPrices = new LinkedList<>();
        List<HistoryPrice> historyPrices = detail.getHistoryPrices();
        if (historyPrices != null && !historyPrices.isEmpty()) {
            for (HistoryPrice p : historyPrices) {
                float current = NumberUtils.IntParser.parseFloat(p.getPrice());
                if (Float.compare(current, 0.0f) > 0) {
                    realPrices.add(current);
                }
            }
        }
        // Falls back to the current price so the list is never empty, which keeps averagePrice
        // away from its empty-list result.
        if (realPrices.isEmpty()) {
            realPrices.add(NumberUtils.IntParser.parseFloat(detail.getPrice()));
        }
        return realPrices;
    }


    /**
     * 使用 历史的价格数据，在 返回的 元数据中
     *
     * @param detail
     */
    private static float[] buildCurveValues(SkuDetail detail) {

        // Builds the seven curve values from the positive history prices followed by the current
        // price. Filling and normalizing are left to fillCurveArray.
        List<HistoryPrice> historyPrices = detail.getHistoryPrices();

        float[] result = new float[7];
        // The current price is passed separately and fills the trailing slots, so it is always the
        // right-hand end of the curve.
        float currentPrice = NumberUtils.IntParser.parseFloat(detail.getPrice());
        List<Float> realPrices = new LinkedList<>();
        if (historyPrices != null && !historyPrices.isEmpty()) {
            for (HistoryPrice p : historyPrices) {
                float current = NumberUtils.IntParser.parseFloat(p.getPrice());
                if (Float.compare(current, 0.0f) > 0) {
                    realPrices.add(current);
                }
            }
        }

        if (realPrices.size() >= 3) {
            System.out.println("realPrices:" + realPrices);
        }

        // result is a fresh seven-slot array; fillCurveArray writes into it and returns the same
        // array.
        return fillCurveArray(realPrices, currentPrice, result);
    }

    /**
     * Spreads the real prices over seven slots, oldest positions first with repeats, and puts the
     * current price in the trailing slots. It then rescales the values into 70..80. Example:
     * prices [100, 200] and current 150 give [100,100,200,200,150,150,150]. min 100 and max 200
     * give a gutter of 10, so the output is [70,70,80,80,75,75,75]. An empty list or a flat series
     * becomes all 90.
     */
    private static float[] fillCurveArray(List<Float> realPrices, float currentPrice, float[] result) {
        int length = result.length;
        // With no real prices the slots become 90, then the min equals the max, so the flat branch
        // below sets 90 again.
        if (realPrices.isEmpty()) {
            // 没有有效价格
            for (int k = 0; k < result.length; k++) {
                result[k] = 90.0f;
            }
        } else if (realPrices.size() == 1) {
            // One real price p fills slots 0 to 2 and the current price c fills slots 3 to 6:
            // [p,p,p,c,c,c,c].
            for (int i = 0; i < 3; i++) {
                result[i] = realPrices.get(0);
            }
            for (int i = 3; i < length; i++) {
                result[i] = currentPrice;
            }
        } else if (realPrices.size() == 2) {
            // Two prices a and b give [a,a,b,b,c,c,c].
            for (int i = 0; i < 2; i++) {
                result[i] = realPrices.get(0);
            }
            for (int i = 2; i < 4; i++) {
                result[i] = realPrices.get(1);
            }
            for (int i = 4; i < length; i++) {
                result[i] = currentPrice;
            }
        } else if (realPrices.size() == 3) {
            // Three prices a, b and d give [a,a,b,b,d,c,c].
            for (int i = 0; i < 2; i++) {
                result[i] = realPrices.get(0);
            }
            for (int i = 2; i < 4; i++) {
                result[i] = realPrices.get(1);
            }
            for (int i = 4; i < 5; i++) {
                result[i] = realPrices.get(2);
            }
            for (int i = 5; i < length; i++) {
                result[i] = currentPrice;
            }
        } else if (realPrices.size() == 4) {

            // Four prices give [a,a,b,d,e,c,c]; only the first price is doubled.
            for (int i = 0; i < 2; i++) {
                result[i] = realPrices.get(0);
            }
            for (int i = 2; i < 3; i++) {
                result[i] = realPrices.get(1);
            }
            for (int i = 3; i < 4; i++) {
                result[i] = realPrices.get(2);
            }
            for (int i = 4; i < 5; i++) {
                result[i] = realPrices.get(3);
            }
            for (int i = 5; i < length; i++) {
                result[i] = currentPrice;
            }
        } else if (realPrices.size() == 5) {
            // Five prices give [a,b,b,d,e,f,c]; only the second price is doubled.
            for (int i = 0; i < 1; i++) {
                result[i] = realPrices.get(0);
            }
            for (int i = 1; i < 3; i++) {
                result[i] = realPrices.get(1);
            }
            for (int i = 3; i < 4; i++) {
                result[i] = realPrices.get(2);
            }
            for (int i = 4; i < 5; i++) {
                result[i] = realPrices.get(3);
            }
            for (int i = 5; i < 6; i++) {
                result[i] = realPrices.get(4);
            }
            for (int i = 6; i < length; i++) {
                result[i] = currentPrice;
            }
        } else if (realPrices.size() >= 6) {
            // Six or more: the first prices fill the slots in order, up to all seven, and later
            // entries are ignored.
            int size = realPrices.size();
            for (int i = 0; i < size && i < length; i++) {
                result[i] = realPrices.get(i);
            }
            // Slot 6 is then overwritten by the current price, so at most six history prices are
            // shown.
            result[6] = currentPrice;
        }
        // Finds the extremes over all seven filled slots, including the current price.
        float min = result[0];
        float max = result[0];
        for (int m = 0; m < result.length; m++) {
            if (max <= result[m]) {
                max = result[m];
            }
            if (min >= result[m]) {
                min = result[m];
            }
        }
        // A flat series would make the gutter zero and divide by it, so all slots become 90 and
        // the method returns here.
        if (Float.compare(max, min) == 0) {
            for (int k = 0; k < result.length; k++) {
                result[k] = 90;
            }
            return result;
        }
        // Ten gutters span the range, so the minimum maps to 70 and the maximum to 80.
        float baseGutter = (max - min) / 10;
        for (int n = 0; n < result.length; n++) {
            result[n] = (result[n] - min) / baseGutter + 70;
        }
        return result;
    }

    /**
     * Arithmetic mean of the list. A null or empty list gives Float.MAX_VALUE, but the only shown
     * caller passes getPriceList's result, which has at least one entry.
     */
    private static float averagePrice(List<Float> prices) {
        float result = Float.MAX_VALUE;
        if (prices != null && !prices.isEmpty()) {
            float sum = 0;
            for (int i = 0; i < prices.size(); i++) {
                sum += prices.get(i);
            }
            result = sum / prices.size();
        }
        return result;
    }

    /**
     * Each value is truncated to a long before formatting, so 10999.9 is shown as 10999, and each
     * label gets a "- " prefix.
     */
    private static void setScaleLabels(MyCurveChart chart, float k1, float k2, float k3) {
        String label1 = "- " + NumberUtils.CountFormatter.format((long) k1);
        String label2 = "- " + NumberUtils.CountFormatter.format((long) k2);
        String label3 = "- " + NumberUtils.CountFormatter.format((long) k3);

        chart.setKedu1(label1);
        chart.setKedu2(label2);
        chart.setKedu3(label3);

    }

    /**
     * Puts up to three date labels on the chart from the first three history entries. Slots past
     * the list's size get null. Nothing is set when the list is null.
     */
    private void setDates(MyCurveChart chart) {
        // Reads the history from SkuCache instead of the detail that initCurveChart received, so
        // the dates come from whatever the cache holds.
        List<HistoryPrice> historyPrices = SkuCache.getInstance().getSkuDetail().getHistoryPrices();
        if (historyPrices != null) {
            int size = historyPrices.size();
            String date1 = null;
            String date2 = null;
            String date3 = null;
            // 最多显示3个日期
            if (size > 0) {
                date1 = trimYearFromDate(historyPrices.get(0).getDate());
                if (size > 1) {
                    date2 = trimYearFromDate(historyPrices.get(1).getDate());
                    if (size > 2) {
                        date3 = trimYearFromDate(historyPrices.get(2).getDate());
                    }
                }
            }
            // All three setters run even when fewer dates exist, so earlier labels are replaced
            // with null.
            chart.setDate1(date1);
            chart.setDate2(date2);
            chart.setDate3(date3);
        }
    }

    /**
     * Drops the first five characters, so a "yyyy-MM-dd" string becomes "MM-dd". Strings of one to
     * five characters become empty, and null or empty input is returned unchanged.
     */
    String trimYearFromDate(String origin) {
        String ret = origin;
        if (ret != null && !ret.isEmpty()) {
            // substring(5) is used only when the length exceeds five, so it cannot go out of
            // range.
            if (ret.length() > 5) {
                ret = ret.substring(5, ret.length());
            } else {
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Sets the chart's pixel size directly on its fields: 150dp converted for the current density,
     * and the width_curve_chart dimension.
     */
    private void configureCurveChart(MyCurveChart mCurveChart) {

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        XLog.infoTagged(TAG, "screen:" + metrics.widthPixels + " * " + metrics.heightPixels);

        // dpToPx needs a context, so this must run while the fragment is attached.
        mCurveChart.height = DensityUtil.dpToPx(getContext(), 150);
        mCurveChart.width = getResources().getDimensionPixelOffset(R.dimen.width_curve_chart);

        XLog.debugTagged(TAG, "mCurveChart : " + mCurveChart.width + " * " + mCurveChart.height);

        mCurveChart.setFillDownLineColor(true);

    }

    /**
     * Presenter callback for a failed thumbnail load; shows the message in a short toast.
     */
    public void onThumbnailFailed(String msg) {
        Toast.makeText(getContext(), "loadThumbnail failed:" + msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is taken only when the host implements it. Any other host leaves callback
        // null.
        if (context instanceof BaseFragment.LoadingListener) {
            callback = (BaseFragment.LoadingListener) context;
        }
    }

    /**
     * Restores the two factory parameters when the fragment is recreated from its argument bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        // The menu exists only after setupPriceClick has run, so it is null if no detail was ever
        // shown.
        if (priceMenu != null) {
            priceMenu.destroy();
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sku_new;
    }

    /**
     * Called once the layout is inflated. It binds the goods-source tap, asks the presenter for
     * series data and shows any detail that came in early.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Lazy loading is turned off so the base class does not defer loading for this page.
        setLazyLoadEnabled(false);
        // 设置商品来源监听
        bindGoodSourceClick(rootView);
        if (getPresenter() != null) {
            getPresenter().loadSeries();
        }
        // pendingDetail is cleared after showing, so a later initView does not show the same
        // detail again.
        if (pendingDetail != null) {
            showSkuDetail(pendingDetail);
            pendingDetail = null;
        }
    }

    /**
     * The host hands the detail over as soon as it arrives, which may be before this page has its
     * views; it is then shown once they exist.
     */
    public void loadData(SkuDetail detail) {
        // A second call before the views exist replaces the earlier pending detail, so only the
        // latest one is shown.
        if (rootView == null) {
            pendingDetail = detail;
        } else {
            showSkuDetail(detail);
        }
    }

    /**
     * Left empty because data arrives only through loadData(SkuDetail) from the host.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void loadMore() {

    }

    /**
     * 展示手表详情数据
     *
     * @param detail
     */
    public void showSkuDetail(SkuDetail detail) {
        // Runs the section builders in order. The first exception skips the remaining sections and
        // shows a failure toast, while sections already built keep their new content.
        try {
            setupEnquiryButtons(detail);
            setupSearchButtons(rootView, detail);
            showEnquiryInfo(rootView, detail);
            showSourceInfo(rootView, detail);
            showOfficialPrice(rootView, detail);
            setupRefresh(rootView);
            setupPriceClick(rootView);
            // Reads the boolean "FROM" extra of the host activity's intent, defaulting to false.
            if (activity.getIntent().getBooleanExtra("FROM", false)) {
                hideEnquiryInfo(rootView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(ZiApp.getInstance(), "获取数据失败");
        }
    }

    /**
     * Hides the attribute panel when there are no attributes. Then it builds the second-hand price
     * and the curve inside layoutBaseInfoCenter, so their id lookups only search that subtree.
     */
    private void showBaseInfo(View rootView, SkuDetail detail) {
        View layoutBaseInfoCenter = rootView.findViewById(R.id.layoutBaseInfoCenter);
        View layoutBaseInfoRight = rootView.findViewById(R.id.layoutBaseInfoRight);

        if (detail.getAttributes() == null || detail.getAttributes().isEmpty()) {
            XLog.warnTagged(TAG, "Attributes empty");
            layoutBaseInfoRight.setVisibility(View.GONE);
        } else {
            layoutBaseInfoRight.setVisibility(View.VISIBLE);
        }

        // The price and the curve are built even when the attribute panel is hidden.
        showSecondPrice(layoutBaseInfoCenter, detail);


        initCurveChart(layoutBaseInfoCenter, detail);

        showBaseInfoRight(layoutBaseInfoRight, detail);

    }

    /**
     * 参数列表，可折叠
     *
     * @param rootView
     */
    private void showBaseInfoRight(View rootView, SkuDetail detail) {
        // Binds all attributes into the panel. Each tap on layoutBoxDoor flips expanded and
        // toggleExpand applies the new state.
        SkuBaseInfoViews infoViews = new SkuBaseInfoViews();
        List<SkuBaseInfo> list = detail.getAttributes();
        infoViews.bindParamView(getLayoutInflater(), rootView, activity, list);

        final View rightInfo = rootView.findViewById(R.id.layoutBaseInfoRight);
        final View boxDoor = rootView.findViewById(R.id.layoutBoxDoor);

        // The dp count in collapsedHeight is converted to pixels once per call and stored back
        // into the same field.
        collapsedHeight = DensityUtil.dpToPx(activity, collapsedHeight);

        boxDoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is flipped before toggleExpand so it receives the state to move into.
                expanded = !expanded;
                toggleExpand(expanded, rightInfo);
            }
        });
    }

    /**
     * 显示完整高度并隐藏遮罩
     */
    private void collapseAttributes(View rightInfo) {
        // Sets MATCH_PARENT height and hides viewAlphaCover; toggleExpand calls this when expand
        // is true.
        setFullHeight(rightInfo, true);
        rightInfo.findViewById(R.id.viewAlphaCover).setVisibility(View.INVISIBLE);
    }

    /**
     * 恢复折叠高度并显示遮罩
     *
     * @param rightInfo
     */
    private void expandAttributes(View rightInfo) {
        // Sets the collapsedHeight pixel value and shows viewAlphaCover again; toggleExpand calls
        // this when expand is false.
        setFullHeight(rightInfo, false);
        rightInfo.findViewById(R.id.viewAlphaCover).setVisibility(View.VISIBLE);
    }

    /**
     * Applies one expand or collapse step. It turns the arrow, updates the label and then changes
     * the panel height and cover through the two helpers.
     */
    private void toggleExpand(boolean expand, View rightInfo) {

        ImageView ivCollapseExpand = (ImageView) rightInfo.findViewById(R.id.ivCollapseExpand);

        // Adds 180 degrees on each call, so the arrow alternates direction with every tap.
        ivCollapseExpand.setRotation(ivCollapseExpand.getRotation() + 180);
        ivCollapseExpand.setSelected(expand);

        TextView tvCollapseExpand = (TextView) rightInfo.findViewById(R.id.tvCollapseExpand);

        // true shows the collapse label and full height; false shows the view-all label and the
        // collapsed height.
        if (expand) {
            tvCollapseExpand.setText("收起");
            collapseAttributes(rightInfo);
        } else {
            tvCollapseExpand.setText("查看全部");
            expandAttributes(rightInfo);
        }

    }

    /**
     * Only the height of the existing layout params changes. setLayoutParams is called again so
     * the view lays out with the new height.
     */
    private void setFullHeight(View view, boolean full) {
        // The cast requires the view's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (full) {
            layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = collapsedHeight;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Animates the view's height from its current layout value to the given dp amount over
     * ANIMATION_DURATION milliseconds. Each frame writes the height back into the layout params.
     */
    private void animateHeight(View rootView, int dps) {
        final int height = DensityUtil.dpToPx(activity, dps);

        final View target = rootView;
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) target.getLayoutParams();
        ValueAnimator anim = ValueAnimator.ofInt(layoutParams.height, height);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is turned into a string and parsed back into an int before it
                // is applied.
                int value = Integer.valueOf("" + valueAnimator.getAnimatedValue());
                layoutParams.height = value;
                target.setLayoutParams(layoutParams);
            }
        });
        anim.setTarget(target);
        anim.setDuration(ANIMATION_DURATION).start();
    }

    /**
     * 展示品牌信息
     *
     * @param rootView
     */
    private void showBrandInfo(View rootView, SkuDetail detail) {
        TextView tvBaseInfoBrand = (TextView) rootView.findViewById(R.id.tvBaseInfoBrand);
        TextView tvBaseInfoBrandNative = (TextView) rootView.findViewById(R.id.tvBaseInfoBrandNative);

        TextView tvBaseInfoSeriesName = (TextView) rootView.findViewById(R.id.tvBaseInfoSeriesName);
        TextView tvBaseInfoSeriesNameNative = (TextView) rootView.findViewById(R.id.tvBaseInfoSeriesNameNative);
        // 箭头
        ImageView ivBtnEnter = (ImageView) rootView.findViewById(R.id.ivBtnEnter);
        String brandName = detail.getBrandName();
        String brandNativeName = detail.getBrandNameNative();
        String seriesName = detail.getSeriesNameNative();
        // The brand views are shown when either brand name is non-empty, and hidden only when both
        // are null or empty.
        int visibility = View.GONE;
        if (StringUtils.isNullOrEmpty(brandName) && StringUtils.isNullOrEmpty(brandNativeName)) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        tvBaseInfoBrand.setVisibility(visibility);
        tvBaseInfoBrandNative.setVisibility(visibility);
        ivBtnEnter.setVisibility(visibility);

        if (StringUtils.isNullOrEmpty(seriesName)) {
            StringUtils.isNullOrEmpty(brandNativeName);
        }

        // The series name view is always GONE; its text is still set below.
        tvBaseInfoSeriesName.setVisibility(View.GONE);

        tvBaseInfoBrand.setText(detail.getBrandNameNative());
        tvBaseInfoBrandNative.setText(detail.getBrandName());

        tvBaseInfoSeriesName.setText(detail.getSeriesName());
        tvBaseInfoSeriesNameNative.setText(detail.getSeriesNameNative());
    }

    /**
     * 展示品牌、系列信息的路线
     *
     * @param rootView
     */
    private void setupSearchButtons(View rootView, SkuDetail detail) {
        // 子品牌
        View.OnClickListener subBrandClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().filterByBrand();
                }
            }
        };

        // 系列
        View.OnClickListener seriesClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().filterBySeries();
                }
            }
        };
        // 子品牌
        rootView.findViewById(R.id.btnToSearchBrand).setOnClickListener(subBrandClick);
        // 系列
        rootView.findViewById(R.id.btnToSearchSeries).setOnClickListener(seriesClick);
        // Brand and base info are built here, after the search listeners, so both run as part of
        // this step of showSkuDetail.
        showBrandInfo(rootView, detail);
        showBaseInfo(rootView, detail);
    }

    /**
     * 询价按钮
     */
    private void setupEnquiryButtons(final SkuDetail detail) {
        // Wires the start, restart and history buttons to the presenter or to the history
        // activity, then sets their visibility from the enquiry state.
        final Button btnSKUBeginEnquiryPrice = (Button) rootView.findViewById(R.id.btnSKUBeginEnquiryPrice);
        btnSKUBeginEnquiryPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().openEnquiry();
                }
            }
        });
        final Button btnSKURestartEnquiry = (Button) rootView.findViewById(R.id.btnSKURestartEnquiry);
        btnSKURestartEnquiry.setBackground(
                ButtonDrawableFactory.createSmallRoundedDrawable(activity, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
        btnSKURestartEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPresenter() != null) {
                    getPresenter().reopenEnquiry();
                }
            }
        });

        final Button btnSKUEnterHistory = (Button) rootView.findViewById(R.id.btnSKUEnterHistory);
        btnSKUEnterHistory.setBackground(
                ButtonDrawableFactory.createSmallRoundedDrawable(activity, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));
        // 历史询价
        btnSKUEnterHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history screen opens only while a presenter is attached, though the
                // presenter itself is not used.
                if (getPresenter() != null) {
                    Intent intent = new Intent(activity, HistoryEnquiryActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Sets visibility from the enquiry state: ongoing, finished or never. If none of the three
        // is true, the buttons keep their current visibility.
        if (detail.isEnquiryOnGoing()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.INVISIBLE);
            btnSKURestartEnquiry.setVisibility(View.GONE);
            btnSKUEnterHistory.setVisibility(View.GONE);
        } else if (detail.isEnquiryFinished()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.INVISIBLE);
            btnSKURestartEnquiry.setVisibility(View.VISIBLE);
            btnSKUEnterHistory.setVisibility(View.VISIBLE);
        } else if (detail.isEnquiryNever()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.VISIBLE);
            btnSKURestartEnquiry.setVisibility(View.GONE);
            btnSKUEnterHistory.setVisibility(View.GONE);
        }

        // This chain runs after the one above and covers the same states, so its values are the
        // ones that remain. Ongoing hides all three buttons. Finished or never shows only the
        // start button.
        if (detail.isEnquiryOnGoing()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.GONE);
            btnSKURestartEnquiry.setVisibility(View.GONE);
            btnSKUEnterHistory.setVisibility(View.GONE);
        } else if (detail.isEnquiryFinished()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.VISIBLE);
            btnSKURestartEnquiry.setVisibility(View.GONE);
            btnSKUEnterHistory.setVisibility(View.GONE);
        } else if (detail.isEnquiryNever()) {
            btnSKUBeginEnquiryPrice.setVisibility(View.VISIBLE);
            btnSKURestartEnquiry.setVisibility(View.GONE);
            btnSKUEnterHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Bound once in initView, before any detail is shown. Taps on the goods-source section go to
     * the presenter.
     */
    private void bindGoodSourceClick(View rootView) {
        final View layoutSKUGoodSource = rootView.findViewById(R.id.layoutSKUGoodSource);
        layoutSKUGoodSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openGoodsSource();
            }
        });
    }

    /**
     * 商品来源
     *
     * @param rootView
     * @param detail
     */
    private void showSourceInfo(View rootView, SkuDetail detail) {
        // 因为是横向使用
        List<String> imageList = new LinkedList<>();
        // The empty list is replaced straight away by the detail's file list, which becomes the
        // adapter's items.
        imageList = detail.getFileList();

        RecyclerView rcvSKUHorizontalThree = (RecyclerView) rootView.findViewById(R.id.rcvSKUHorizontalThree);

        // A horizontal linear layout, so the images scroll sideways in one row.
        LinearLayoutManager lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvSKUHorizontalThree.setLayoutManager(lm);

        SimpleRecyclerAdapter<String, SkuImageAdapter.ImageHolder> adapter
                = new SkuImageAdapter(activity);
        adapter.replaceItems(imageList);
        rcvSKUHorizontalThree.setAdapter(adapter);
        rcvSKUHorizontalThree.addItemDecoration(new StartSpacingDecoration(DensityUtil.dpToPx(activity, 16)));

        TextView tvSKUEnquiryAcceptCount = (TextView) rootView.findViewById(R.id.tvSKUEnquiryAcceptCount);
        // Number of open sources. Zero hides both the image row and the source section.
        final int ec = NumberUtils.IntParser.parseInt(detail.getOpenSourceCount());
        tvSKUEnquiryAcceptCount.setText(ec + " " + getString(R.string.sku_tip_sources));

        View layoutSKUGoodSource = rootView.findViewById(R.id.layoutSKUGoodSource);
        // A non-zero count shows the section only when no enquiry is ongoing.
        if (ec == 0) {
            // 隐藏布局
            rcvSKUHorizontalThree.setVisibility(View.INVISIBLE);
            layoutSKUGoodSource.setVisibility(View.GONE);
        } else if (!detail.isEnquiryOnGoing()) {
            layoutSKUGoodSource.setVisibility(View.VISIBLE);
        }
        // An ongoing enquiry hides the section whatever the count, and this runs after the branch
        // above.
        if (detail.isEnquiryOnGoing()) {
            // 进行询价，隐藏来源
            layoutSKUGoodSource.setVisibility(View.GONE);
        }
        // 货源属性
        GoodAttributeFormatter.showAttributes((TextView) rootView.findViewById(R.id.tvDescAttributeOne),
                (TextView) rootView.findViewById(R.id.tvDescAttribute2),
                detail.getBizGoodsSourceAttributes());
        // 货源描述
        TextView tvSKUEnquiryAcceptContent = (TextView) rootView.findViewById(R.id.tvSKUEnquiryAcceptContent);
        tvSKUEnquiryAcceptContent.setText(detail.getSourceDesc());
        // 卖家接单信息点击事件
        View.OnClickListener toGoodSourceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GoodSourceActivity.class);
                startActivity(intent);
            }
        };
        // 货源信息
        rootView.findViewById(R.id.clickViewLayoutSKUEnquiryGoodSource).setOnClickListener(toGoodSourceClick);
    }

    /**
     * Passes the enquiry section to ViewUtils2.relayout without changing its visibility.
     */
    private void hideEnquiryInfo(View rootView) {
        View layoutEnquiryInfo = rootView.findViewById(R.id.layoutEnquiryInfo);
        ViewUtils2.relayout(layoutEnquiryInfo);
    }

    /**
     * 生成新的实例
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SKUFragment.
     */
    public static SKUFragment newInstance(String param1, String param2) {
        // Both parameters travel in the argument bundle so onCreate can read them back after the
        // system recreates the fragment.
        SKUFragment fragment = new SKUFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 设置下拉刷新
     *
     * @param rootView
     */
    private void setupRefresh(View rootView) {
        // Each pull asks the host, after 200ms, to reload with "PULL_REFRESH_SKU". The host's
        // reload later arrives here through loadData.
        final SwipeRefreshLayout skuRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.skuRefreshLayout);
        skuRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A no-argument Handler posts to the looper of the thread running onRefresh, so
                // the delayed call stays on that thread.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onShowLoading("PULL_REFRESH_SKU");
                        }
                    }
                };
                // 延迟200毫秒
                handler.postDelayed(runnable, 200);
            }
        });
    }

    /**
     * 初始化价格菜单
     *
     * @param rootView
     */
    private void setupPriceClick(View rootView) {
        // A new PriceMenu is created on every showSkuDetail, replacing the field, so onDestroyView
        // only destroys the latest one.
        initPriceMenu();

        // 是否有中国市场报价
        View layoutSKUZhongGuoPrice = rootView.findViewById(R.id.layoutSKUZhongGuoPrice);
        // The price row is optional in the layout; without it the menu is built but there is no
        // tap to open it.
        if (layoutSKUZhongGuoPrice != null) {
            layoutSKUZhongGuoPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceMenu.show();
                }
            });
        }
    }

    /**
     * Turns the triangle indicator another 180 degrees on each call, alternating its direction.
     */
    private void rotateTriangleIndicator() {
        ImageView ivTriangleIndicator = (ImageView) rootView.findViewById(R.id.ivTriangleIndicator);
        ivTriangleIndicator.setRotation(ivTriangleIndicator.getRotation() + 180);
    }


    /**
     * Loads the default watch image at a fixed size. no_watch_default serves as both the
     * placeholder and the failure image.
     */
    private void showWatchImage(View rootView, SkuDetail detail) {
        ImageLoader2.loadFixedSize(activity, detail.getImageDefault(),
                R.drawable.no_watch_default, R.drawable.no_watch_default,
                (ImageView) rootView.findViewById(R.id.ivBaseInfoWatch));
    }

    /**
     * priceMenu is assigned before loadCountryPrices is requested, so a presenter reply through
     * showZhongGuoPrices finds the menu in place. Tapping tvBottomFinish closes it.
     */
    private void initPriceMenu() {
        priceMenu = new PriceMenu(getActivity(), R.layout.bottom_menu_prices);

        priceMenu.setListener(new ClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tvBottomFinish) {
                    priceMenu.dismiss();
                }
            }
        });
        // The country price request runs only while a presenter is attached; otherwise the menu
        // keeps no items.
        if (getPresenter() != null) {
            getPresenter().loadCountryPrices();
        }
    }

    /**
     * Presenter reply with the country prices. The row is always made visible. Without prices its
     * indicator is hidden and setClickable(false) is applied. The items, possibly null or empty,
     * are passed to the menu.
     */
    void showZhongGuoPrices(List<PriceItem> prices) {
        View layoutSKUZhongGuoPrice = rootView.findViewById(R.id.layoutSKUZhongGuoPrice);
        View ivOfficialIndicator = rootView.findViewById(R.id.ivOfficialIndicator);
        if (prices == null || prices.isEmpty()) {
            layoutSKUZhongGuoPrice.setVisibility(View.VISIBLE);
            layoutSKUZhongGuoPrice.setClickable(false);
            ivOfficialIndicator.setVisibility(View.GONE);
        } else {
            layoutSKUZhongGuoPrice.setVisibility(View.VISIBLE);
            ivOfficialIndicator.setVisibility(View.VISIBLE);
        }
        // Needs initPriceMenu to have run first, since priceMenu is read without a null check.
        priceMenu.setItems(prices);
    }


    /**
     * Lets the presenter ask the host to reload for any reason string; it is dropped when no
     * listener is attached.
     */
    public void notifyParent(String reason) {
        if (callback != null) {
            callback.onShowLoading(reason);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after detaching so later refreshes and presenter callbacks do not reach the old
        // activity.
        callback = null;
    }

    /**
     * 生成一组示例曲线数据
     *
     * @return
     */
    public static float[] createSampleCurveValues() {
        // Traces fillCurveArray with one price equal to the current price. The seven slots are all
        // 58278, min equals max, and every slot becomes 90.
        float[] result = null;
        result = new float[7];

        List<Float> lst = new LinkedList<>();
        lst.add(58278f);

        float currentPrice = 58278;
        return fillCurveArray(lst, currentPrice, result);
    }

    /**
     * True when every element equals the first. An empty array would throw at the first read, but
     * initCurveChart always passes seven values.
     */
    private boolean isSingleValue(float[] array) {
        float min = array[0];
        float max = array[0];
        for (int m = 0; m < array.length; m++) {
            if (max <= array[m]) {
                max = array[m];
            }
            if (min >= array[m]) {
                min = array[m];
            }
        }
        if (Float.compare(max, min) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Prints the sample curve values, seven lines of 90.0, from a plain Java entry point.
     */
    public static void main(String[] args) {
        float[] arr = createSampleCurveValues();
        for (int i = 0; i < arr.length; i++) {
            System.out.println(arr[i]);
        }
    }

    /**
     * Called by BaseMvpFragment to create the presenter that getPresenter returns for every action
     * on this page.
     */
    @Override
    public SkuPresenter createPresenter() {
        return new SkuPresenter();
    }
}
