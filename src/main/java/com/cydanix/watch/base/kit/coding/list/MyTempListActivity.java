/*
 * List screen that shows TempItem rows in a vertical RecyclerView and pages them through
 * MyTempListPresenter. On start it builds the list and its adapter, then requests a refresh with a
 * loading dialog showing. The presenter answers with replaceItems for a refresh, appendItems for a
 * further page or showStatus on failure. Each answer closes the dialog and tells the base activity
 * whether refresh finished and whether more pages may exist.
 */
package com.cydanix.watch.base.kit.coding.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

public class MyTempListActivity extends BaseMvpActivity<MyTempListPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_temp;
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle saveInstanceState) {
        initSubTheme();

        // setupRecyclerView sets up rcvCommonList and its adapter. It must run before
        // onRefresh, because replaceItems and appendItems cast getAdapter() to TempListAdapter.
        setupRecyclerView();

        onRefresh();

        showLoadingDialog();
    }

    /**
     * Adds a further page below the current rows. A null or empty page passes true as the second
     * argument of updateRefreshState: a load-more returning 0 items passes true, while 10 items
     * passes false.
     */
    public void appendItems(List<TempItem> items) {
        dismissLoadingDialog();
        ((TempListAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).addItems(items);

        updateRefreshState(true, items == null || items.isEmpty());
    }

    /**
     * Swaps the whole list for a fresh first page. The same null-or-empty test decides the second
     * argument to updateRefreshState.
     */
    public void replaceItems(List<TempItem> items) {
        dismissLoadingDialog();
        ((TempListAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).replaceItems(items);

        updateRefreshState(true, items == null || items.isEmpty());
    }

    /**
     * The RecyclerView is not kept in a field, so appendItems and replaceItems reach the adapter
     * through their own findViewById call and a cast to TempListAdapter.
     */
    private void setupRecyclerView() {
        RecyclerView rcvCommonList = (RecyclerView) findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(this));

        BaseRecyclerAdapter<TempItem, TempListAdapter.ItemViewHolder> adapter = new TempListAdapter(this);
        rcvCommonList.setAdapter(adapter);
        // Divider spacing comes from the margin_space_min dimension, taken as whole pixels.
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        // The listener only forwards to the AdapterItemListener default. TempListAdapter calls it
        // from each row's click handler with type 0.
        adapter.setListener(new AdapterItemListener<TempItem, TempListAdapter.ItemViewHolder>() {
            @Override
            public void onItemClick(int i, TempItem item, int type, TempListAdapter.ItemViewHolder viewHolder) {
                super.onItemClick(i, item, type, viewHolder);
            }
        });

    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public MyTempListPresenter createPresenter() {
        return new MyTempListPresenter();
    }

    /**
     * Failure path from the presenter: refresh tells finishRefreshWithMessage whether the failed
     * load was a refresh or a load-more, and message carries the error text.
     */
    public void showStatus(boolean refresh, String message) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, message);
    }
}
