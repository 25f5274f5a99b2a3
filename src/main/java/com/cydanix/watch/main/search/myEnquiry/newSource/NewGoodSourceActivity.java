/*
 * Shows the goods sources received for one enquiry in a swipe list with refresh and load-more.
 * Three intent extras, "GOODS_ID", "USER_ENQUIRY_ID" and "LOOK_TIME", are read once to build
 * NewGoodSourcePresenter. The activity then forwards refresh, load-more and row clicks to the
 * presenter. It receives full pages, appended pages, errors and single-row updates back through
 * its public methods. onInit sets up the list before the first refresh, so the adapter and the
 * exposure tracker exist by the time the presenter answers.
 */
package com.cydanix.watch.main.search.myEnquiry.newSource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.listener.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.tracker.ExposureTracker;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.watch.enquiry.goodsrouce.GoodSourceAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * 新询价收到的货源清单
 */

public class NewGoodSourceActivity extends BaseMvpActivity {


    private RecyclerView recyclerView;

    private GoodSourceAdapter adapter;

    private LinearLayoutManager layoutManager;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onLoadMore() {
        ((NewGoodSourcePresenter) getPresenter()).loadMore();
    }

    @Override
    protected void onRefresh() {
        ((NewGoodSourcePresenter) getPresenter()).refresh();
    }

    @Override
    protected void onInit(@Nullable Bundle bundle) {
        setupToolbar();

        setupRecyclerView();

        ((NewGoodSourcePresenter) getPresenter()).refresh();
    }

    private void setupToolbar() {
        showBackButton();
        setToolbarTitle(R.string.new_good_source_title);
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodSourceAdapter(this);
        recyclerView.setAdapter(adapter);
        DividerDecoration divider = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big));
        recyclerView.addItemDecoration(divider);

        // Every click on a row goes to the presenter with its position, whatever part was tapped;
        // viewId is not checked here.
        adapter.setOnItemClickListener(new ItemClickListener<GoodSource, GoodSourceAdapter.GoodSourceViewHolder>() {
            @Override
            public void onItemClick(int position, GoodSource data, int viewId, GoodSourceAdapter.GoodSourceViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                ((NewGoodSourcePresenter) getPresenter()).onItemClick(position, data);
            }
        });

        // The tracker watches this RecyclerView and is owned by the presenter from here on.
        ExposureTracker exposureTracker = new ExposureTracker(recyclerView);
        ((NewGoodSourcePresenter) getPresenter()).setExposureTracker(exposureTracker);
    }

    public NewGoodSourcePresenter newPresenter() {
        // Any missing extra comes back as null and is passed to the presenter as it is.
        String goodId = getIntent().getStringExtra("GOODS_ID");
        String userEnquiryId = getIntent().getStringExtra("USER_ENQUIRY_ID");
        String lookTime = getIntent().getStringExtra("LOOK_TIME");
        return new NewGoodSourcePresenter(goodId, userEnquiryId, lookTime);
    }

    /**
     * Replaces the list with a fresh first page and reports a refresh, along with whether that
     * page was empty.
     */
    public void showGoodSources(List<GoodSource> goodSourceList) {
        adapter.setData(goodSourceList);
        finishLoading(true, goodSourceList.isEmpty());
    }

    /**
     * Appends a further page; finishLoading gets false for a load-more and whether this page alone
     * was empty.
     */
    public void appendGoodSources(List<GoodSource> goodSourceList) {
        adapter.addData(goodSourceList);
        finishLoading(false, goodSourceList.isEmpty());
    }

    public void showLoadResult(boolean isRefresh, String errorMsg) {
        showLoadError(isRefresh, errorMsg);
    }

    /**
     * Shows the message through the app-wide instance rather than this activity, prefixed with a
     * fixed label.
     */
    public void showErrorToast(String errorMsg) {
        ToastUtils.show(ZiApp.getInstance(), "提醒错误:" + errorMsg);
    }


    /**
     * Rebinds only the row at position from what the adapter already holds.
     */
    public void refreshItem(int position, GoodSource source) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_swipe;
    }
}
