/*
 * Screen listing the user's ended enquiries. onInitData runs initList before loading the first
 * page, because the presenter needs the ListPageHelper that initList gives it to choose a page
 * index. Pull-to-refresh calls loadFirstPage and load-more calls loadNextPage. The presenter
 * reports refresh results through onMoreLoaded, which replaces the items, and next pages through
 * onListLoaded, which appends them. Tapping a row opens that goods item's detail.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.EndEnquiryPrice;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.ui.adapter.ItemEventListener;

import java.util.List;

public class MyEndEnquiryActivity extends BaseMvpActivity<MyEndEnquiryPresenter> {

    private EndEnquiryAdapter adapter;
    private RecyclerView recyclerView;

    private void initList() {
        recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EndEnquiryAdapter(this, new LinearLayoutHelper());
        recyclerView.setAdapter(adapter);
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        // Must happen before any load; the presenter reads this helper to choose page indexes.
        getPresenter().setListController(listPageHelper);
        // add divider
        LinearDividerDecoration dividerItemDecoration = new LinearDividerDecoration(DensityUtil.dpToPx(this, 16.0F));
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter.setItemListener(new ItemEventListener<EndEnquiryPrice, EndEnquiryAdapter.EndEnquiryViewHolder>() {
            @Override
            public void onItemClick(int position, EndEnquiryPrice data, int event, EndEnquiryAdapter.EndEnquiryViewHolder viewHolder) {
                super.onItemClick(position, data, event, viewHolder);
                // Event 1 is what EndEnquiryAdapter sends on a row tap; other codes are ignored.
                if (event == 1){
                    openGoodsDetail(data.getGoodsId());
                }
            }
        });
    }

    private void openGoodsDetail(String goodsId) {
        ActivityNavigator2.openSkuById(this, goodsId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadNextPage();
    }

    /**
     * Called for load-more results: the page is appended, and updateRefreshState gets false for a
     * non-refresh load plus whether the page came back empty.
     */
    public void onListLoaded(List<EndEnquiryPrice> list) {
        adapter.appendItems(list);
        updateRefreshState(false, list.isEmpty());
        dismissLoadingDialog();
    }

    /**
     * Called for refresh results: the list is replaced with the first page, and updateRefreshState
     * gets true.
     */
    public void onMoreLoaded(List<EndEnquiryPrice> list) {
        adapter.setItems(list);
        dismissLoadingDialog();
        updateRefreshState(true, list.isEmpty());
    }

    @Override
    protected void onRefresh() {
        getPresenter().loadFirstPage();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_end_enquiry);
        initList();
        getPresenter().loadFirstPage();
    }

    @Override
    public MyEndEnquiryPresenter createPresenter() {
        return new MyEndEnquiryPresenter();
    }

    /**
     * isRefresh tells the refresh layout whether the failed request was a refresh or a load-more.
     */
    public void onListFail(String error, boolean isRefresh) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isRefresh, error);
    }
}
