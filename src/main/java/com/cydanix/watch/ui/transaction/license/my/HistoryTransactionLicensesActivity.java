/*
 * Shows the history license list in a pull-to-refresh RecyclerView backed by LicenseAdapter, with
 * HistoryLicensesPresenter fetching the pages. The base activity's refresh and load-more hooks
 * forward to the presenter, which calls back into replaceLicenses, appendLicenses or
 * showLoadError. The list reloads from the first page on every onResume, and tapping a row opens
 * the license detail screen by id.
 */
package com.cydanix.watch.ui.transaction.license.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.RecyclerViewHelper;

import java.util.List;

public class HistoryTransactionLicensesActivity extends BaseMvpActivity<HistoryLicensesPresenter> {
    private void initPageStyle() {
        findViewById(R.id.xRefreshLayout).setBackgroundColor(
                getResources().getColor(R.color.gray_light_max));
        setToolbarTitle("历史交易券码");
        setEmptyTip("暂无历史交易券码");
    }

    /**
     * Load-more hook; it does nothing if the presenter has not been created.
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().loadMore();
    }

    /**
     * Enables refresh, styles the page and attaches the adapter; the list stays empty here and is
     * filled by the refresh that onResume starts.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initPageStyle();
        setupList((RecyclerView) findViewById(R.id.rcvCommonList));
    }

    /**
     * Adds one page to the end of the adapter and tells the base class, passing false for
     * not-a-refresh and whether the page came back empty.
     */
    void appendLicenses(List<TransactionLicense> list) {
        ((LicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    /**
     * Swaps the whole adapter contents, reporting a refresh and whether the new list is empty.
     */
    void replaceLicenses(List<TransactionLicense> list) {
        ((LicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from the detail screen reloads the first
        // page and drops any pages loaded by scrolling.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public HistoryLicensesPresenter createPresenter() {
        return new HistoryLicensesPresenter();
    }

    private void setupList(RecyclerView view) {
        // Skips all list setup when the layout has no rcvCommonList view.
        if (view == null) {
            return;
        }
        BaseRecyclerAdapter<TransactionLicense, LicenseAdapter.LicenseViewHolder> adapter =
                new LicenseAdapter(this);
        RecyclerViewHelper.setupRecycler(view, adapter, new LinearLayoutManager(this));
        view.addItemDecoration(
                new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S)));
        adapter.setListener(new AdapterItemListener<TransactionLicense, LicenseAdapter.LicenseViewHolder>() {
            @Override
            public void onItemClick(int pos, TransactionLicense model, int action, LicenseAdapter.LicenseViewHolder holder) {
                super.onItemClick(pos, model, action, holder);
                // Marks the tapped item as coming from the user's list, then opens the detail
                // screen; only the id is passed along.
                model.setFromMyList(true);
                ActivityNavigator2.openLicenseDetail(HistoryTransactionLicensesActivity.this, model.getId());
            }
        });
    }

    /**
     * Hands the refresh flag and message to the base class, which ends the matching indicator.
     */
    void showLoadError(boolean refresh, String message) {
        finishRefreshWithMessage(refresh, message);
    }
}
