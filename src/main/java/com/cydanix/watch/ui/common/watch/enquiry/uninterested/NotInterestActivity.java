/*
 * Shows a pull-to-refresh, paged list of offered prices for one goods id and lets the user accept
 * a price. onInitData builds the RecyclerView, then the refresh layout and a ListPageHelper that
 * it hands to NotInterestPresenter, reads GOODS_ID from the intent and starts the first refresh.
 * The presenter answers a refresh with appendPrices, which replaces the list, and a load-more with
 * showRefreshedPrices, which appends to it; both stop the spinner. Accept taps go from the adapter
 * listener to presenter.acceptPrice, which later calls notifyPriceChanged for that row.
 */
package com.cydanix.watch.ui.common.watch.enquiry.uninterested;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.ui.common.watch.enquiry.received.ReceivedPriceAdapter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * 用于显示曾经报出的不感兴趣的价格信息。
 */
public class NotInterestActivity extends BaseMvpActivity<NotInterestPresenter> {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;

    private ReceivedPriceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_swipe;
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReceivedPriceAdapter(this);
        recyclerView.setAdapter(adapter);

        // Only the accept action reaches the presenter; other actions stop at the base listener.
        // The presenter null check covers taps that arrive when no presenter exists.
        adapter.setListener(new AdapterItemListener<OfferedPrice, ReceivedPriceAdapter.ReceivedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice offeredPrice, int action, ReceivedPriceAdapter.ReceivedPriceViewHolder holder) {
                super.onItemClick(position, offeredPrice, action, holder);

                // ACTION_ACCEPT：接受报价
                if (action == ReceivedPriceAdapter.ACTION_ACCEPT && getPresenter() != null) {
                    getPresenter().acceptPrice(position, offeredPrice);
                }
            }
        });

        // Row spacing comes from the rcv_divider_height_big dimension, already converted to whole
        // pixels.
        LinearDividerDecoration decoration = new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big)
        );

        recyclerView.addItemDecoration(decoration);
    }

    /**
     * 初始化refresh layout
     */
    private void initRefreshLayout() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.rcvRefreshLayout);
        refreshLayout.setColorSchemeColors(ThemeManager.getInstance().getPrimaryTheme().getThemeColor());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter call is deferred by 200 ms on the Handler's thread, and the
                // presenter is checked again inside the runnable because it may be gone by the
                // time the runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() != null) getPresenter().refresh();
                    }
                }, 200);
            }
        });

        // 已经到底部，开始加载
        ListPageHelper paginator = new ListPageHelper(recyclerView);
        paginator.setOnLoadMoreListener(new ListPageHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more shows the same spinner as a swipe; showRefreshedPrices, appendPrices
                // or showError clears it.
                refreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getPresenter() != null) getPresenter().loadMore();
                    }
                }, 200);
            }
        });

        // The presenter reads this paginator on every fetch, so it must be set before the first
        // onRefresh in onInitData.
        getPresenter().setPaginator(paginator);
    }

    /**
     * This base-class hook calls loadMore directly, with no 200 ms delay and without turning the
     * spinner on.
     */
    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    /**
     * Adds the new page after the existing rows; the presenter calls it when a load-more succeeds.
     */
    public void showRefreshedPrices(List<OfferedPrice> result) {
        adapter.addItems(result);
        refreshLayout.setRefreshing(false);
    }

    /**
     * 抽取昵称，吐丝
     * @param result 报价列表
     */
    public void showNickNameToast(List<OfferedPrice> result) {
        // An empty list shows nothing; otherwise only the first price's nickname is shown.
        if (!result.isEmpty()) {
            ToastUtils.showToast(ZiApp.getInstance(), result.get(0).getBizNickName());
        }
    }

    /**
     * @param msg 错误信息
     */
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        // The toast reads the fetch-failure text, a colon, then msg.
        ToastUtils.showToast(ZiApp.getInstance(), getResources().getString(R.string.msg_fail_fetch_data) + ":" + msg);
    }

    /**
     * Drops the old rows and shows only this first page; the presenter calls it after a refresh.
     */
    public void appendPrices(List<OfferedPrice> result) {
        adapter.replaceItems(result);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Rebinds just that row, so the accept button picks up the changed price.
     */
    public void notifyPriceChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitleRes(R.string.title_not_interest_price);
    }

    /**
     * Order matters: the RecyclerView must exist before initRefreshLayout wraps it in the
     * paginator, and the goods id and paginator must be set before onRefresh, because fetchPrices
     * throws a NullPointerException when goodsId is null.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        initRefreshLayout();

        Intent intent = getIntent();
        // If the intent has no GOODS_ID extra, this stores null and the refresh below throws.
        getPresenter().setGoodsId(intent.getStringExtra("GOODS_ID"));

        onRefresh();
    }

    @Override
    public NotInterestPresenter createPresenter() {
        return new NotInterestPresenter();
    }
}
