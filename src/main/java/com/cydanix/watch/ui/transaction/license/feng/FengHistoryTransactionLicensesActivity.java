/*
 * Lists expired transaction license codes, with pull-to-refresh and load-more, driven by
 * HistoryLicensesPresenter. onInitData enables refresh, sets the title and empty text, and
 * installs a TransactionLicenseAdapter. onResume then triggers a refresh. The presenter reports
 * back through setLicenses (replaces the list), appendLicenses (adds a page) and showStatus
 * (errors). Tapping an item flags it and opens the license detail screen by id.
 */
package com.cydanix.watch.ui.transaction.license.feng;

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
import com.cydanix.zilib.view.RecyclerViewHelper;

import java.util.List;

public class FengHistoryTransactionLicensesActivity extends BaseMvpActivity<HistoryLicensesPresenter> {

    private void initViews() {
        findViewById(R.id.xRefreshLayout);
        setToolbarTitle("已失效交易券码");
        setEmptyTip("暂无已失效交易券码");
    }

    @Override
    protected void onLoadMore() {
        // Load-more and refresh requests are simply dropped while no presenter is attached.
        if (getPresenter() == null)return;
        getPresenter().loadMore();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initViews();
        setupRecyclerView((RecyclerView) findViewById(R.id.rcvCommonList));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history_transaction_lisenses;
    }

    void appendLicenses(List<TransactionLicense> licenses) {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        // The cast depends on setupRecyclerView having installed a TransactionLicenseAdapter on
        // this RecyclerView.
        TransactionLicenseAdapter adapter = (TransactionLicenseAdapter) rcvCommonList.getAdapter();
        adapter.addItems(licenses);
        // false marks this as a load-more result rather than a refresh, and an empty page is
        // passed as true in the second argument.
        updateRefreshState(false, licenses.isEmpty());
    }

    void setLicenses(List<TransactionLicense> licenses) {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        TransactionLicenseAdapter adapter = (TransactionLicenseAdapter) rcvCommonList.getAdapter();
        adapter.replaceItems(licenses);
        // true marks this as a refresh result; an empty list is passed in the second argument.
        updateRefreshState(true, licenses.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again on every resume, including after coming back from the detail
        // screen opened by an item click.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter()==null)return;
        getPresenter().refresh();
    }

    @Override
    public HistoryLicensesPresenter createPresenter() {
        return new HistoryLicensesPresenter();
    }

    private void setupRecyclerView(RecyclerView rcvCommonList) {
        if (rcvCommonList == null) {
            return;
        }
        // The declared type is the base adapter, but appendLicenses and setLicenses cast it back
        // to TransactionLicenseAdapter.
        BaseRecyclerAdapter<TransactionLicense, TransactionLicenseAdapter.LicenseViewHolder> adapter = new TransactionLicenseAdapter(this);
        RecyclerViewHelper.setupRecycler(rcvCommonList, adapter, new LinearLayoutManager(this));
        adapter.setListener(new AdapterItemListener<TransactionLicense, TransactionLicenseAdapter.LicenseViewHolder>() {
            @Override
            public void onItemClick(int pos, TransactionLicense item, int viewId, TransactionLicenseAdapter.LicenseViewHolder viewHolder) {
                super.onItemClick(pos, item, viewId, viewHolder);
                // The flag is set on the list's own item object; only the id is passed on to the
                // detail screen.
                item.setFromMyList(true);
                ActivityNavigator2.openLicenseDetail(FengHistoryTransactionLicensesActivity.this, item.getId());
            }
        });
    }

    void showStatus(boolean isRefresh, String errorMessage) {
        // isRefresh tells the base class whether to end the refresh or the load-more with this
        // message.
        finishRefreshWithMessage(isRefresh, errorMessage);
    }
}
