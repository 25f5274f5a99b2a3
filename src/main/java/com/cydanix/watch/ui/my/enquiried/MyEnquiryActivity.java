/*
 * Screen listing the user's enquiries, whose rows come from MyEnquiryListAdapter in several types.
 * A tap reports a viewType code, and that code picks which screen to open. Refresh and load-more
 * are passed to MyEnquiryPresenter. The presenter calls onMoreLoaded to replace the list and
 * onListLoaded to append a page. The adapter is not kept in a field: each callback finds the
 * RecyclerView again and casts its adapter.
 */
package com.cydanix.watch.ui.my.enquiried;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

public class MyEnquiryActivity extends BaseMvpActivity<MyEnquiryPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    private void initList() {
        // Tints the refresh layout behind the list light gray.
        findViewById(R.id.xRefreshLayout).setBackgroundColor(getResources().getColor(R.color.gray_light_max));
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        BaseRecyclerAdapter<EnquiryPrice, MyEnquiryListAdapter.BaseEnquiryViewHolder> adapter = new MyEnquiryListAdapter(this);
        recyclerView.setAdapter(adapter);
        // The divider uses the margin_space_min dimension.
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        recyclerView.addItemDecoration(itemDecoration);
        adapter.setListener(new AdapterItemListener<EnquiryPrice, MyEnquiryListAdapter.BaseEnquiryViewHolder>() {
            @Override
            public void onItemClick(int position, EnquiryPrice data, int viewType, MyEnquiryListAdapter.BaseEnquiryViewHolder viewHolder) {
                super.onItemClick(position, data, viewType, viewHolder);
                // 1 and 5 open the goods by goodsId; 2 opens business info with goods and enquiry
                // ids; 3 opens new received prices; 4 opens a new goods source with the look time;
                // 6 opens MyEndEnquiryActivity; any other code does nothing.
                if(viewType == 2){
                    ActivityNavigator2.openBizInfo(MyEnquiryActivity.this, data.getUserEnquiryInfo().getGoodsId(), data.getUserEnquiryInfo().getUserEnquiryId());
                } else if(viewType == 1){
                    ActivityNavigator2.openSkuById(MyEnquiryActivity.this, data.getGoodsId());
                } else if(viewType == 4){
                    ActivityNavigator2.openNewGoodSource(MyEnquiryActivity.this,data.getGoodsId(), data.getUserEnquiryInfo().getUserEnquiryId(), data.getUserEnquiryInfo().getLookTime() );
                }else if(viewType == 3){
                    ActivityNavigator2.openNewReceivePrice(MyEnquiryActivity.this,data.getGoodsId());
                }else if(viewType == 5){
                    ActivityNavigator2.openSkuById(MyEnquiryActivity.this, data.getGoodsId());
                }else if(viewType == 6){
                    IntentBuilder.of(MyEnquiryActivity.this, MyEndEnquiryActivity.class).start();
                }
            }
        });
    }

    @Override
    protected void onLoadMore() {
        // Load-more does nothing while no presenter is available.
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initSubTheme();
        hideTitleShadow();
        setToolbarTitle("我的询价");
        initList();
        // The first load goes through onRefresh, after initList has attached the adapter that the
        // load callbacks read.
        onRefresh();
    }

    public void onListLoaded(List<EnquiryPrice> list) {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        // The cast relies on initList having set a MyEnquiryListAdapter on this RecyclerView.
        MyEnquiryListAdapter adapter = (MyEnquiryListAdapter) recyclerView.getAdapter();
        // Appends the new page; updateRefreshState gets false for a load-more plus whether the
        // page was empty.
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    public void onMoreLoaded(List<EnquiryPrice> list) {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        MyEnquiryListAdapter adapter = (MyEnquiryListAdapter) recyclerView.getAdapter();
        // Replaces the items with the refreshed list and reports the result as a refresh.
        adapter.replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    public void showError(String error) {
        // Errors are always reported to the refresh layout as a refresh, whichever load failed.
        finishRefreshWithMessage(true, error);
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().onRefresh();
        }
    }

    @Override
    public MyEnquiryPresenter createPresenter() {
        return new MyEnquiryPresenter();
    }
}
