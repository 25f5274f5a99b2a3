/*
 * Shows a scrolling list of content items that the user can pull to refresh and page through, and
 * opens a detail screen when an item is tapped. onInitData builds the list, shows a loading dialog
 * and starts the first refresh through the presenter. The presenter answers with refreshList,
 * appendList or showError. Each of these closes the loading dialog and updates the refresh state,
 * and the first two either replace or extend the adapter's items.
 */
package com.cydanix.watch.ui.home.dongbiaodi.stuff;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

public class WatchStuffActivity extends BaseMvpActivity<WatchStuffPresenter> {

    /**
     * Sets up a vertical list backed by a WatchStuffAdapter, with a divider sized from
     * margin_space_min. The item listener opens the detail screen using the tapped item's pgc id.
     * appendList and refreshList later find this same adapter by view id and cast it, so they
     * depend on this method having run first.
     */
    private  void initList() {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(this));
        BaseRecyclerAdapter<UserProContent, WatchStuffAdapter.ItemViewHolder> adapter = new WatchStuffAdapter(this);
        rcvCommonList.setAdapter(adapter);
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        adapter.setListener(new AdapterItemListener<UserProContent, WatchStuffAdapter.ItemViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent userProContent, int viewId, WatchStuffAdapter.ItemViewHolder holder) {
                super.onItemClick(position, userProContent, viewId, holder);
                ActivityNavigator2.openPgcDetail(WatchStuffActivity.this, userProContent.getPgcId());
            }
        });

    }

    @Override
    protected void onLoadMore() {
        // If there is no presenter, the load-more request is skipped and nothing else happens.
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }


    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        setRefreshEnabled(true);
        hideTitleShadow();
        setToolbarTitle("");
        setSubTitle("腕表干货");
        // The adapter must be attached before the first refresh is sent, so this comes ahead of
        // onRefresh.
        initList();
        // The loading dialog shown here is dismissed by refreshList or by showError, whichever the
        // presenter calls back with.
        showLoadingDialog();
        onRefresh();
    }

    public void appendList(List<UserProContent> userGalleryContentList) {
        dismissLoadingDialog();
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        ((WatchStuffAdapter) rcvCommonList.getAdapter()).addItems(userGalleryContentList);
        // The second flag is true when the page is null or empty, so an empty load-more result
        // reports that nothing new arrived.
        updateRefreshState(false, userGalleryContentList == null || userGalleryContentList.isEmpty());
    }

    public void refreshList(List<UserProContent> userGalleryContentList) {
        dismissLoadingDialog();
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        ((WatchStuffAdapter) rcvCommonList.getAdapter()).replaceItems(userGalleryContentList);
        // The first argument here is true, unlike appendList, marking the update as a refresh
        // rather than a further page.
        updateRefreshState(true, userGalleryContentList == null || userGalleryContentList.isEmpty());

    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public WatchStuffPresenter createPresenter() {
        return new WatchStuffPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    /**
     * The presenter calls this on a failed fetch; isRefresh tells finishRefreshWithMessage which
     * kind of request failed.
     */
    public void showError(boolean isRefresh, String message) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isRefresh, message);
    }

}
