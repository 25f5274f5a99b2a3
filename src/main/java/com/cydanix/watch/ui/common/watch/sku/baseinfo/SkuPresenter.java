/*
 * Handles the data and navigation behind the SKU detail screen, reading the current SkuDetail from
 * SkuCache and reporting back to SKUFragment. It loads the brand's series into seriesList, which
 * showFilterPage later turns into a series filter group, so that group only has items once
 * loadSeries has succeeded. It also opens and reopens enquiries for the cached goods and opens the
 * goods-source screen. It builds per-country official price items by joining the detail's prices
 * with remote exchange rates and a currency-to-flag table filled on first use. Every network
 * request is bound to the view's lifecycle, and each callback that touches the view checks hasView
 * first.
 */
package com.cydanix.watch.ui.common.watch.sku.baseinfo;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.HomeTabCache;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.ExchangeRate;
import com.cydanix.watch.data.model.OfficialPrice;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.module.watchfilter.entry.FilterGroupHelper;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.module.watchfilter.result.FilterLists;
import com.cydanix.watch.ui.common.watch.enquiry.goodsrouce.GoodSourceActivity;
import com.cydanix.watch.ui.common.watch.sku.price.PriceItem;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 把 Fragment 的状态类型变量也保存在 Presenter 中.
 */

public class SkuPresenter extends BasePresenter<SKUFragment> {
    private static final String TAG = "SKUPresenter";

    /**
     * Holds the series of the current SKU's brand. Each successful loadSeries replaces the whole
     * list, and buildSeriesFilterGroup reads it.
     */
    private List<SeriesFromByBrandBean> seriesList = new ArrayList<>();

    /**
     * Maps a currency code to a flag drawable. It stays empty until the first buildPriceList,
     * which fills it with seven codes.
     */
    private Map<String, Integer> currencyFlags = new HashMap<>();

    /**
     * Cleared each time the filter conditions arrive in showFilterPage, so no earlier selection
     * carries over.
     */
    private SelectedFilters selectedFilters = new SelectedFilters();

    /**
     * Builds a two-column group of type "series" with one item per non-null series, using the
     * native series name as both the label and the single value. An empty seriesList gives a group
     * with no items.
     */
    private FilterGroup buildSeriesFilterGroup() {
        FilterGroup filterGroup = new FilterGroup();
        filterGroup.setName("系列");
        filterGroup.setSpanCount(2);
        filterGroup.setType("series");

        List<FilterItem> data = new ArrayList<>();
        filterGroup.setData(data);

        XLog.debugTagged("TTTTTTTTTT", "Series count:" + seriesList.size());
        // 变为FilterItem
        if (!seriesList.isEmpty()) {
            for (SeriesFromByBrandBean seriesFromByBrandBean : seriesList) {
                if (seriesFromByBrandBean != null) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.setLabelName(seriesFromByBrandBean.getSeriesNameNative());
                    filterItem.setLabelValue(Collections.singletonList(seriesFromByBrandBean.getSeriesNameNative()));
                    filterItem.setType("series");
                    data.add(filterItem);
                }
            }
        }

        return filterGroup;
    }

    /**
     * Clears before filling, so a repeated call leaves exactly these seven entries. Codes outside
     * them have no flag.
     */
    private void initCurrencyFlags() {
        currencyFlags.clear();
        currencyFlags.put("CNY", R.drawable.zhongguo);
        currencyFlags.put("GBP", R.drawable.country_english);
        currencyFlags.put("USD", R.drawable.country_usa);
        currencyFlags.put("CHF", R.drawable.country_swiss);
        currencyFlags.put("JPY", R.drawable.country_bitch);
        currencyFlags.put("HKD", R.drawable.country_hk);
        currencyFlags.put("EUR", R.drawable.country_europe);
    }

    /**
     * 在得到SKU 详情后，需要根据品牌ID, 得到系列.
     */
    void loadSeries() {
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        // Requests the series for the cached detail's brand id. Without a cached detail nothing is
        // requested.
        RemoteSource.getSeriesByBrand(skuDetail.getBrandId(), new OnDataFetch<RemoteListResponse<SeriesFromByBrandBean>>() {
            @Override
            public void onSuccess(RemoteListResponse<SeriesFromByBrandBean> response) {
                XLog.debugTagged(TAG, "RemoteResponse:" + response.getData());

                List<SeriesFromByBrandBean> list = response.getData();
                // Clearing and then adding replaces the previous result instead of appending to
                // it.
                seriesList.clear();
                seriesList.addAll(list);
            }

            @Override
            public void onFail(NetError error) {
                XLog.warnTagged(TAG, "RemoteResponse:" + error);
            }
        }, getView().bindToLifecycle());
    }

    void openGoodsSource() {
        if (!hasView()) {
            return;
        }
        // Builds an intent for the goods-source screen with the cached goods id under GOODS_ID.
        // Without a cached detail the intent is built but never started.
        Intent intent = new Intent(getView().getActivity(), GoodSourceActivity.class);

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();

        if (skuDetail != null) {
            intent.putExtra("GOODS_ID", skuDetail.getGoodsId());
            Objects.requireNonNull(getView().getActivity()).startActivity(intent);
        }
    }

    void openEnquiry() {
        if (!hasView()) {
            return;
        }
        // Opening an enquiry needs a logged-in user. With an empty token a notice dialog is shown
        // and no request is sent.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView().getActivity(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_open_enquiry));
            return;
        }
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        String goodsId = skuDetail.getGoodsId();
        // Throws instead of sending a request that has no goodsId.
        if (goodsId == null) {
            throw new NullPointerException("goodsId is null");
        }
        RequestParams params = new RequestParams();
        params.putString("goodsId", goodsId);

        RemoteSource.openEnquiry(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                // This runs before the hasView check, so the cache is updated even after the
                // screen has closed.
                HomeTabCache.getInstance().setHomeTabVisible(true);

                if (hasView()) {
                    // 弹出提示
                    getView().onEnquiryOpened();
                }
            }

            @Override
            public void onFail(NetError error) {


                if (!hasView()) {
                    return;
                }

                // The ENQUIRY_OPEN_MAX code shows the local over-max message. Any other failure
                // shows the server's message.
                if (error.getCode().equals(ErrorCodeEnum.ENQUIRY_OPEN_MAX.getCode())) {
                    String promptMsg = ZiApp.getInstance().getString(R.string.msg_open_enquiry_fail_over_max);
                    ToastUtils.showToast(ZiApp.getInstance(), promptMsg);

                } else {
                    ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * Sends the same open-enquiry request as openEnquiry, but skips the login and goodsId checks,
     * leaves HomeTabCache untouched and shows one fixed message on any failure.
     */
    void reopenEnquiry() {
        if (!hasView()) {
            return;
        }
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.putString("goodsId", skuDetail.getGoodsId());

        RemoteSource.openEnquiry(params, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse response) {
                if (hasView()) {
                    // 弹出提示
                    getView().onEnquiryOpened();
                }
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_reopen_equiry_fail);
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * 根据品牌筛选， 跳转到搜索结果页面.
     */
    void filterByBrand() {
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        if (hasView()) {
            String brandName = skuDetail.getBrandNameNative();
            if (getView().getActivity() != null) {
                // The series argument is null, so only a brand item can be preselected.
                showFilterPage(brandName, null);
            }
        }

    }


    /***
     * 根据系列筛选, 进入筛选的结果页面.
     */
    void filterBySeries() {
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }

        if (hasView()) {
            String seriesNameNative = skuDetail.getSeriesNameNative();
            String brandNameNative = skuDetail.getBrandNameNative();
            if (getView().getActivity() != null) {
                // Passes both names, so the result page opens with brand and series preselected
                // when matching items exist.
                showFilterPage(brandNameNative, seriesNameNative);
            }
        }
    }

    /**
     * Fetches the filter conditions, puts the series group first and the prepared remote groups
     * after it, and marks the items matching brandName and seriesName as selected. It then opens
     * the fast filter result page with those lists. On failure nothing opens.
     */
    public void showFilterPage(final String brandName, final String seriesName) {
        RemoteSource.getFilterConditionV2(new OnDataFetch<RemoteResponse<List<FilterGroup>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<FilterGroup>> response) {
                if (!SkuPresenter.this.hasView()) {
                    return;
                }
                if (selectedFilters != null) {
                    selectedFilters.clear();
                }

                List<FilterGroup> groupList = response.getData();

                List<FilterGroup> realGroupList = new ArrayList<>();

                // The group is built from seriesList at this moment, so series appear only if
                // loadSeries finished before this callback ran.
                FilterGroup seriesGroup = buildSeriesFilterGroup();

                realGroupList.add(seriesGroup);

                realGroupList.addAll(FilterGroupHelper.prepareGroups(groupList));
                FilterLists filterLists = new FilterLists();
                filterLists.setGroupList(realGroupList);

                // The brand and series lookups search the combined list. A name with no match
                // leaves items unselected and does not fail.
                FilterItem foundBrand = FilterGroupHelper.findBrandItemByValue(realGroupList, brandName);
                if (foundBrand != null) {
                    XLog.debugTagged("WatchDa", "findBrandByName ： " + brandName);
                    foundBrand.setSelected(true);
                }

                FilterItem foundSeries = FilterGroupHelper.findItemByValue(realGroupList, seriesName, "series");
                if (foundSeries != null) {
                    foundSeries.setSelected(true);
                }

                FragmentActivity fragmentActivity = getView().getActivity();
                if (fragmentActivity != null) {
                    ActivityNavigator2.openFastFilterResult(fragmentActivity, filterLists, brandName);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }
            }
        }, getView().bindToLifecycle());
    }


    /**
     * 加载国家/地区 价格.
     */
    void loadCountryPrices() {

        // Fetches exchange rates and turns them into price rows. The rows are built even when the
        // view is gone but are only shown while it exists.
        RemoteSource.getRemoteCountryPrices(new OnDataFetch<RemoteResponse<List<ExchangeRate>>>() {
            @Override
            public void onSuccess(RemoteResponse<List<ExchangeRate>> response) {
                List<ExchangeRate> exchangeRateList = response.getData();

                List<PriceItem> countryPrices = buildPriceList(exchangeRateList);
                if (hasView()) {
                    getView().showZhongGuoPrices(countryPrices);
                }
            }

            @Override
            public void onFail(NetError error) {
                if (hasView()) {
                    ToastUtils.showToast(ZiApp.getInstance(), "" + error.getMessage());
                }
            }
        }, getView().bindToLifecycle());
    }

    /**
     * 生成各国价格列表.
     *
     * @param exchangeRates 汇率.
     * @return 各国价格列表.
     */
    private List<PriceItem> buildPriceList(List<ExchangeRate> exchangeRates) {
        // The flag table is filled on the first call only.
        if (currencyFlags.isEmpty()) {
            initCurrencyFlags();
        }

        List<PriceItem> priceList = new LinkedList<>();
        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        // The cached SkuDetail must exist here, because it is used without a null check.
        List<OfficialPrice> officialPrices = skuDetail.getOfficialPrices();

        // Keys rate strings by currency code. Null entries are skipped, and a repeated code keeps
        // its last rate.
        Map<String, String> exchangeRateMap = new HashMap<>();
        if (exchangeRates != null && !exchangeRates.isEmpty()) {
            for (ExchangeRate exchangeRate : exchangeRates) {
                if (exchangeRate != null) {
                    exchangeRateMap.put(exchangeRate.getCode(), exchangeRate.getRateToLocal());
                }
            }
        }

        if (officialPrices != null && !officialPrices.isEmpty()) {
            for (OfficialPrice officialPrice : officialPrices) {
                // Value and original value both start as the official price in its own currency.
                // The code is used as unit, original unit and remark.
                PriceItem priceItem = new PriceItem();
                priceItem.setRemark(officialPrice.getCode());
                priceItem.setValue(officialPrice.getPrice());
                priceItem.setOriginalValue(officialPrice.getPrice());
                priceItem.setUnit(officialPrice.getCode());
                priceItem.setOriginalUnit(officialPrice.getCode());
                priceItem.setCountryName(officialPrice.getName());

                try {
                    // A code missing from currencyFlags returns null, and unboxing it throws. The
                    // catch below then drops that price, so only the seven mapped currencies reach
                    // the list. For example, EUR is kept with its flag, while any unmapped code is
                    // skipped.
                    int resID = currencyFlags.get(officialPrice.getCode());
                    if (resID > 0) {
                        priceItem.setFlagRes(resID);
                    } else {
                        priceItem.setFlagRes(R.drawable.image_default);
                    }
                    // 获得汇率
                    String rateToLocal = exchangeRateMap.get(priceItem.getRemark());
                    // The rate is looked up by remark, which equals the code. When there is no
                    // rate for that code, the item's rate stays unset.
                    if (rateToLocal != null) {
                        priceItem.setRate(rateToLocal);
                    }
                    priceList.add(priceItem);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        return priceList;
    }
}
