/*
 * Screen listing the prices offered for the SKU held in SkuCache, with pull-to-refresh and paging.
 * onInitData builds the list, hands a ListPageHelper to AcceptPricePresenter and triggers the
 * first refresh. The presenter then calls back showPrices, appendPrices or showError with the
 * results. Taps on a row's phone or WeChat fields come back through the adapter listener and go to
 * the presenter. The presenter either copies the WeChat account or asks this screen to show the
 * dial dialog.
 */
package com.cydanix.watch.ui.common.watch.enquiry.accept;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.SimpleDialogs;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;

import java.util.List;

public class AcceptPriceActivity extends BaseMvpActivity<AcceptPricePresenter> {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AcceptPriceAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AcceptPriceAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big), true);
        recyclerView.addItemDecoration(decoration);

        // The paginator wraps this RecyclerView and must reach the presenter before any load,
        // since loadPrices reads its page numbers from it.
        ListPageHelper paginator = new ListPageHelper(recyclerView);
        getPresenter().setPaginator(paginator);
    }

    private void bindAdapterListener() {
        adapter.setListener(new AdapterItemListener<OfferedPrice, AcceptPriceAdapter.PriceViewHolder>() {
            @Override
            public void onItemClick(int pos, OfferedPrice offeredPrice, int action, AcceptPriceAdapter.PriceViewHolder holder) {
                super.onItemClick(pos, offeredPrice, action, holder);
                // Actions come from AcceptPriceAdapter: ACTION_COPY_WECHAT (2) copies the account
                // and ACTION_CALL (1) leads to the dial prompt; any other action is ignored.
                if (action == AcceptPriceAdapter.ACTION_COPY_WECHAT) {
                    getPresenter().copyWechat(offeredPrice);
                } else if (action == AcceptPriceAdapter.ACTION_CALL) {
                    getPresenter().callPhone(offeredPrice);
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    public void stopRefreshing() {
        // Looks the refresh layout up on every call, so the inflated layout must contain
        // rcvRefreshLayout.
        SwipeRefreshLayout refreshLayout = findViewById(R.id.rcvRefreshLayout);
        refreshLayout.setRefreshing(false);
    }

    public void showWechatDialog() {
        AlertDialogs.showConfirmDialog(this, getString(R.string.msg_dialog_wechat_contact),
                new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View v) {
                        // Confirming tries to open WeChat, and if that returns false a message
                        // says WeChat was not found; the presenter has already copied the account
                        // to the clipboard.
                        if (!ActivityNavigator2.launchWeChat(AcceptPriceActivity.this)) {
                            SimpleDialogs.showMessageDialog(AcceptPriceActivity.this, getString(R.string.msg_dialog_not_find_wechat));
                        }
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }, getString(R.string.msg_dialog_btn_go_wachat));
    }

    @Override
    protected void onInitData(@Nullable Bundle savedState) {
        setRefreshEnabled(true);
        // initList and bindAdapterListener run before onRefresh, so the adapter and the paginator
        // exist when the first page arrives.
        initList();
        bindAdapterListener();

        onRefresh();
    }

    public void appendPrices(List<OfferedPrice> priceList) {
        // Load-more results go after the current rows; false marks this as not a refresh, and the
        // empty check tells updateRefreshState whether the page came back empty.
        adapter.addItems(priceList);
        updateRefreshState(false, priceList.isEmpty());
    }

    public void showPrices(List<OfferedPrice> priceList) {
        // A refresh replaces every row, and true marks the call as a refresh.
        adapter.replaceItems(priceList);
        updateRefreshState(true, priceList.isEmpty());
    }

    public void showDialDialog(final String phone) {
        AlertDialogs.showConfirmDialog(
                this, true, phone, new AlertDialogs.DialogCallback() {
                    @Override
                    public void onConfirm(View v) {
                        // Dials only after the user confirms; cancel does nothing.
                        ActivityNavigator2.dialPhone(AcceptPriceActivity.this, phone);
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                }, getString(R.string.msg_dialog_btn_go_dial));
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitleRes(R.string.enquiry_title_accept);
    }

    @Override
    public AcceptPricePresenter createPresenter() {
        return new AcceptPricePresenter();
    }

    public void showError(boolean isFirstPage, String msg) {
        // isFirstPage is true when the failed load was a refresh, which separates first-page
        // failures from load-more failures.
        finishRefreshWithMessage(isFirstPage, msg);
    }
}
