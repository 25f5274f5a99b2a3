/*
 * Lists one brand's series in search results, under a header showing series and watch counts that
 * slides away as the list scrolls. initView binds the views, wires the find layout to restart
 * search for the brand, and builds the list. loadData then asks the presenter for the series list
 * and the brand detail, which showSeries and showBrandDetail fill in. The brand id and names used
 * by the find link come from the first loaded series, not from the arguments, so they stay null
 * until a non-empty list arrives. Paging and pull refresh are off; the list comes in one piece.
 */
package com.cydanix.watch.ui.search.condition.fragment.series;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.BrandDetailBean;
import com.cydanix.watch.data.model.SeriesFromByBrandBean;
import com.cydanix.watch.ui.search.adapter.SeriesAdapter;
import com.cydanix.watch.ui.search.filter.ui.SearchFilterActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.ui.search.screen.ScrollDirectionListener;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

/*
搜索里的系列结果列表
 */
public class SearchSeriesFragment extends BaseMvpFragment<SearchSeriesPresenter> {

    private static final String ARG_BRAND_ID = "brand_id";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read from the arguments and used only for the two load requests.
     */
    private String brandId;
    private String extraParam;

    private RecyclerView recyclerView;
    private LinearLayout findLayout, topLayout;
    private TextView seriesCountText;
    private SeriesAdapter adapter;
    /**
     * Handed to the adapter at construction. showSeries mutates this same instance in place, then
     * notifies the adapter.
     */
    private List<SeriesFromByBrandBean> seriesList = new ArrayList<>();

    /**
     * Filled from the first series' brand in showSeries and read by the find link's click handler.
     */
    private String listBrandId, brandNameEn, brandNameNative, placeholderA, placeholderB;


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SeriesAdapter(getActivity(), seriesList);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SeriesAdapter.OnSeriesClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // skuCount is a string: rows with null or "0" ignore taps.
                if (seriesList.get(pos).getSkuCount() == null || "0".equals(seriesList.get(pos).getSkuCount())) {
                    return;
                }
                // Brand data comes from the tapped series' own brand object, not from the
                // fragment's brandId.
                String brandId = seriesList.get(pos).getBrand().getId();
                String seriesId = seriesList.get(pos).getId();
                String brandNameNative = seriesList.get(pos).getBrand().getBrandNameNative();
                String brandNameEn = seriesList.get(pos).getBrand().getBrandName();
                String seriesName = seriesList.get(pos).getSeriesNameNative();
                SearchSeriesPresenter.openSeriesSearch(getActivity(), brandId, brandNameNative, seriesId, seriesName, brandNameEn);
            }
        });
    }

    public static SearchSeriesFragment newInstance(String brandId, String param2) {
        SearchSeriesFragment fragment = new SearchSeriesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BRAND_ID, brandId);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchSeriesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            brandId = getArguments().getString(ARG_BRAND_ID);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Both error paths end loading the same way, treated as a refresh, with the message.
     */
    public void showSeriesError(String msg) {
        finishRefresh(true, msg);
    }

    public void showBrandError(String msg) {
        finishRefresh(true, msg);
    }

    public void showSeries(List<SeriesFromByBrandBean> seriesFromByBrandBeans) {
        // Clear then addAll keeps the list reference the adapter holds, so notifyDataSetChanged
        // sees the new rows.
        dismissLoading();
        seriesList.clear();
        seriesList.addAll(seriesFromByBrandBeans);
        adapter.notifyDataSetChanged();
        // An empty result leaves the brand fields from any earlier load untouched.
        if(!seriesFromByBrandBeans.isEmpty()){
            listBrandId = seriesFromByBrandBeans.get(0).getBrand().getId();
            brandNameNative = seriesFromByBrandBeans.get(0).getBrand().getBrandNameNative();
            placeholderA = "";
            placeholderB = "";
            brandNameEn = seriesFromByBrandBeans.get(0).getBrand().getBrandName();
        }
    }

    public void showBrandDetail(BrandDetailBean brandDetailBean) {
        if (brandDetailBean != null) {
            // The two %s take the series count then the SKU count, e.g. 12 and 340 fill in that
            // order. A null detail leaves the text as it is.
            String text = String.format("共%s个系列 | %s款腕表", brandDetailBean.getSeriesCount(), brandDetailBean.getSkuCount());
            seriesCountText.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_series;
    }

    @Override
    protected void loadData() {
        XLog.debugTagged("SearchSeriesFragment","initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint());
        if (getPresenter() != null) {
            // Both requests start together and complete independently, so the list and the header
            // can fill in either order.
            getPresenter().loadSeriesByBrand(brandId);
            getPresenter().loadBrandDetail(brandId);
        }
    }

    @Override
    protected void loadMore() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void scrollToTop() {
        // recyclerView is only set in initView; before that this does nothing.
        if (recyclerView != null) {
            RecyclerView.SmoothScroller scroller = new SnapDisabledScroller(getActivity());
            scroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(scroller);
        }
    }

    @Override
    public SearchSeriesPresenter createPresenter() {
        return new SearchSeriesPresenter();
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The whole list arrives in one response, so neither paging nor pull refresh applies.
        setLoadMoreEnabled(false);
        setPullRefreshEnabled(false);
        seriesCountText = view.findViewById(R.id.txt_series_num);
        recyclerView = view.findViewById(R.id.rcvCommonList);
        findLayout = view.findViewById(R.id.layout_to_find);
        topLayout = view.findViewById(R.id.layout_top);
        findLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes SearchFilterActivity before launching the brand search. Until
                // showSeries has run, the brand values passed may be null.
                SearchFilterActivity.finishActivity();
                SearchSeriesPresenter.openBrandSearch(getActivity(), listBrandId, brandNameNative, brandNameEn);
            }
        });
        setupRecyclerView();
        loadData();

        // onHide slides the header up by its own current height over 800 ms with acceleration.
        // onShow slides it back to 0 with deceleration.
        ScrollDirectionListener scrollCallback = new ScrollDirectionListener() {
            @Override
            public void onHide() {
                int topLayoutHeight = topLayout.getHeight();
                topLayout.animate().translationY(-topLayoutHeight).setInterpolator(new AccelerateInterpolator(2)).setDuration(800).start();
            }

            @Override
            public void onShow() {
                topLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setDuration(800).start();
            }
        };
        // Registered after the list is set up, so scrolling it drives the header animation.
        recyclerView.addOnScrollListener(scrollCallback);
    }

}
