/*
 * Shows a paged list of EndEnquiryPrice items and opens a goods detail page when an item is
 * clicked with click type 1. initView builds the RecyclerView and then asks the
 * EndEnquiryPresenter to refresh. The presenter answers through showPrices for a fresh page,
 * appendPrices for a further page, or showError, while onRefresh and onLoadMore forward the base
 * class's refresh and load-more hooks to it. Each cast of getPresenter() relies on
 * providePresenter having supplied an EndEnquiryPresenter.
 */
package com.cydanix.watch.user.enquiried;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.adapter.ItemEventListener;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.List;

public class MyEndEnquiryActivity extends BaseMvpActivity {

    private RecyclerView recyclerView;
    private EndEnquiryAdapter adapter;

    @Override
    protected void onLoadMore() {
        ((EndEnquiryPresenter) getPresenter()).loadMore();
    }

    @Override
    protected void onRefresh() {
        ((EndEnquiryPresenter) getPresenter()).refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView(@Nullable Bundle bundle) {
        setToolbarTitleRes(R.string.title_end_enquiry);
        // The adapter must exist before the presenter can call back into showPrices, so the list
        // is set up before the first refresh.
        setupRecyclerView();

        // fetch data.
        ((EndEnquiryPresenter) getPresenter()).refresh();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new EndEnquiryAdapter(this, new LinearLayoutHelper());
        recyclerView.setAdapter(adapter);

        // The tracker watches this RecyclerView and is passed to the presenter rather than kept in
        // a field here.
        ExposureTracker tracker = new ExposureTracker(recyclerView);
        ((EndEnquiryPresenter) getPresenter()).setExposureTracker(tracker);

        // The 16 dp divider height is converted to pixels for the current screen density.
        DividerDecoration decoration = new DividerDecoration(DensityUtil.dpToPx(this, 16.0F));
        recyclerView.addItemDecoration(decoration);

        adapter.setItemClickListener(new ItemEventListener<EndEnquiryPrice, EndEnquiryAdapter.EndEnquiryViewHolder>() {
            @Override
            public void onItemClick(int pos, EndEnquiryPrice data, int clickType,
                    EndEnquiryAdapter.EndEnquiryViewHolder holder) {
                super.onItemClick(pos, data, clickType, holder);
                // Only click type 1 opens the goods detail; any other click type gets just the
                // base listener behaviour from the super call.
                if (clickType == 1) {
                    openGoodsDetail(data.getGoodsId());
                }
            }
        });
    }

    public EndEnquiryPresenter createPresenter() {
        return new EndEnquiryPresenter();
    }

    @Override
    public BasePresenter providePresenter() {
        return createPresenter();
    }

    public void showPrices(List<EndEnquiryPrice> prices) {
        adapter.setData(prices);
        stopLoading();
        // The first argument is true here and false in appendPrices, separating a replaced page
        // from an appended one; the second tells whether the page came back empty.
        onDataLoaded(true, prices.isEmpty());
    }

    public void appendPrices(List<EndEnquiryPrice> prices) {
        adapter.addData(prices);
        onDataLoaded(false, prices.isEmpty());
        stopLoading();
    }

    public void showError(String msg, boolean isInitError) {
        stopLoading();
        onDataLoadFailed(isInitError, msg);
    }

    private void openGoodsDetail(String goodsId) {
        ActivityNavigator.toGoodsDetail(this, goodsId);
    }
}
