/*
 * Shows the user's block list as a paged, pull-to-refresh list in which each entry can be opened
 * or removed. onInitData builds the views, the adapter and a ListPageHelper, and hands that helper
 * to BlackListPresenter. Every onResume then asks the presenter for the first page. The presenter
 * reports back through showFirstPage, appendItems, removeItem and showError. The activity keeps
 * its own blackList alongside the adapter's items and changes both at the same index, so the row
 * callbacks can read the entry at a tapped position.
 */
package com.cydanix.watch.ui.my.black;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.BlackListBean;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends BaseMvpActivity<BlackListPresenter> {

    private BlackListAdapter adapter;

    private TextView totalTextView;
    private RecyclerView recyclerView;
    /**
     * Holds the same rows as the adapter, in the same order. The row callbacks index into it by
     * position, so every change made to the adapter is repeated here.
     */
    private List<BlackListBean.ListBean> blackList;

    /**
     * Builds the adapter and wires the row callbacks. It must run before
     * the adapter is set on the RecyclerView.
     */
    private void initAdapter() {
        adapter = new BlackListAdapter(this);
        adapter.setOnItemActionListener(new BlackListAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onAvatarClick(View view, int position) {
                BigImageListActivity.startWithImage(BlackListActivity.this, blackList.get(position).getRepelAvatar(), "");
            }

            @Override
            public void onRemoveClick(View view, int position) {
                // Only the position and the blocked user's id go to the presenter. The row itself
                // is dropped later, in removeItem, once the delete request succeeds.
                getPresenter().deleteBlackList(position, blackList.get(position).getRepelId());
            }
        });
    }

    private void initRecyclerView() {
        initAdapter();

        recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ListPageHelper pageHelper = new ListPageHelper(recyclerView);

        // The presenter reads this helper to choose the page number for each request, so it must
        // be set here, before onResume triggers the first refresh.
        getPresenter().setPageHelper(pageHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    private void initViews() {
        totalTextView = findViewById(R.id.txt_total);
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        setEmptyTip("没有黑名单记录");
        // Created before initRecyclerView, so the row callbacks never see a null list.
        blackList = new ArrayList<>();
        initViews();
        initRecyclerView();
    }

    @Override
    public BlackListPresenter createPresenter() {
        return new BlackListPresenter();
    }

    public void toFinish(View view) {
        finish();
    }

    public void showFirstPage(List<BlackListBean.ListBean> blackList) {
        this.blackList.clear();
        this.blackList.addAll(blackList);
        // The adapter adopts the passed list itself, while this.blackList holds its own copy of
        // the entries. Later appends and removals therefore have to touch both.
        adapter.replaceItems(blackList);
        updateRefreshState(true, blackList.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground, which also
        // performs the first load after onInitData.
        onRefresh();
    }

    public void removeItem(int pos) {
        ToastUtils.showToast(this, "用户已移出");
        adapter.removeItem(pos);
        // Removed at the same index as in the adapter so that later positions still line up. For
        // example, removing 1 from [A,B,C] leaves [A,C] in both lists.
        blackList.remove(pos);
    }

    public void appendItems(List<BlackListBean.ListBean> listBeans, boolean hasMore) {
        adapter.addItems(listBeans);
        blackList.addAll(listBeans);
        updateRefreshState(false, listBeans.isEmpty());
    }

    public void showError(String msg, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, msg);
    }
}
