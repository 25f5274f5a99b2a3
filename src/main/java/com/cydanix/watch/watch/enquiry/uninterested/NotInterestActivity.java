/*
 * Shows the price offers marked as not interesting for one goods item, whose id comes from the
 * intent extra "GOODS_ID". A NotInterestPresenter does the loading and calls back showPrices for a
 * fresh list, appendPrices for more rows and showError on failure, and each of these stops the
 * swipe spinner. A swipe reloads the first page, and the exposure tracker's pull callback loads
 * the next page, each after a 200 ms delay posted to a Handler. Tapping a row with action 0 is
 * passed to the presenter.
 */
package com.cydanix.watch.watch.enquiry.uninterested;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.tracking.ExposureTracker;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.watch.enquiry.received.OfferedPriceAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class NotInterestActivity extends BaseMvpActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept as a field, although only initRecyclerView uses it.
     */
    private LinearLayoutManager layoutManager;
    private OfferedPriceAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_swipe;
    }

    @Override
    protected void initialize(@Nullable Bundle savedInstanceState) {
        // The list must be built before the refresh layout, because initRefreshLayout creates the
        // ExposureTracker from the recyclerView field.
        initRecyclerView();
        initRefreshLayout();

        // The goods id is passed to the presenter before loadData so the first request has it; if
        // the extra is missing getStringExtra gives null.
        Intent intent = getIntent();

        ((NotInterestPresenter) getPresenter()).setGoodsId(intent.getStringExtra("GOODS_ID"));
        ((NotInterestPresenter) getPresenter()).loadData();
    }

    @Override
    protected void onRefreshRequested() {
        ((NotInterestPresenter) getPresenter()).loadData();
    }

    @Override
    protected void onLoadRequested() {
        ((NotInterestPresenter) getPresenter()).loadMore();
    }

    @Override
    protected void setupToolbar() {
        // The base toolbar setup runs first, then the title is replaced with the not-interested
        // title.
        super.setupToolbar();
        setToolbarTitle(R.string.title_not_interest_price);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OfferedPriceAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener<OfferedPrice, OfferedPriceAdapter.OfferedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice item, int action,
                          OfferedPriceAdapter.OfferedPriceViewHolder holder) {
                super.onItemClick(position, item, action, holder);

                // Only action 0 (a tap on the row) is handled here; other action codes do nothing
                // on this screen.
                if (action == 0) {  // 点击item
                    if (getPresenter() != null) {
                        ((NotInterestPresenter) getPresenter()).onItemClicked(position, item);
                    }
                }
            }
        });

        // 设置分割线。
        DividerDecoration decor = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big));
        recyclerView.addItemDecoration(decor);
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rcvRefreshLayout);

        // The spinner takes the current theme's primary color, so it matches the active theme.
        refreshLayout.setColorSchemeColors(ThemeManager.getInstance().getCurrentTheme().getPrimaryColor());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 延迟200毫秒
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NotInterestPresenter) getPresenter()).loadData();
                    }
                }, 200);
            }
        });

        ExposureTracker tracker = new ExposureTracker(recyclerView);
        tracker.setPullRefreshListener(new ExposureTracker.PullRefreshListener() {
            @Override
            public void onPullRefresh() {
                // The spinner is turned on by hand because this load is started by the tracker,
                // not by a swipe gesture; appendPrices or showError turns it off.
                refreshLayout.setRefreshing(true);
                // 延迟200毫秒
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((NotInterestPresenter) getPresenter()).loadMore();
                    }
                }, 200);
            }
        });
        ((NotInterestPresenter) getPresenter()).setTracker(tracker);
    }

    public NotInterestPresenter newPresenter() {
        return new NotInterestPresenter();
    }

    /**
     * Toasts the business nickname of the first offer only; an empty list shows nothing.
     */
    public void showFirstBizNickname(List<OfferedPrice> newPrices) {

        if (!newPrices.isEmpty()) {
            ToastUtils.show(ZiApp.getInstance(), newPrices.get(0).getBizNickName());
        }
    }

    public void showPrices(List<OfferedPrice> data) {
        // Replaces all rows, then stops the spinner that a swipe or pull started.
        adapter.setData(data);
        refreshLayout.setRefreshing(false);
    }

    public void appendPrices(List<OfferedPrice> data) {
        // Adds rows after the existing ones rather than replacing them.
        adapter.appendData(data);
        refreshLayout.setRefreshing(false);
    }

    public void showError(String errorMsg) {

        refreshLayout.setRefreshing(false);
        // The toast reads the fetch-failure resource text, then ":", then the presenter's message.
        ToastUtils.show(ZiApp.getInstance(), getResources().getString(R.string.msg_fail_fetch_data) + ":" + errorMsg);
    }


    public void refreshItem(int position) {
        // Rebinds only the row at this position.
        adapter.notifyItemChanged(position);
    }
}
