/*
 * Shows the user's favorite goods in a two-column grid and forwards refresh, load-more and the
 * toolbar clear button to MyFavorPresenter. onInitData enables refresh, builds the list, binds the
 * click handler and starts the first refresh. The presenter answers through showFavorites,
 * appendFavorites and showError, which update the adapter and the refresh state.
 */
package com.cydanix.watch.ui.transaction.online.my;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * 网络代购 收藏 Activity
 */

public class MyNetByFavorActivity extends BaseMvpActivity<MyFavorPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_netbuy_favor;
    }

    /**
     * Each activity gets its own presenter, and with it a fresh pager.
     */
    @Override
    public MyFavorPresenter createPresenter() {
        return new MyFavorPresenter();
    }

    /**
     * The layout manager and the spacing decoration both use 2 columns. The 8dp gap is converted
     * to pixels for the device density.
     */
    private void initList() {
        RecyclerView rcv = (RecyclerView) findViewById(R.id.rcvCommonList);
        rcv.setLayoutManager(new GridLayoutManager(this, 2));
        BaseRecyclerAdapter<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder> adapter = new SpecialSaleAdapter(this);
        rcv.setAdapter(adapter);
        rcv.addItemDecoration(new GridSpacingDecoration(DensityUtil.dpToPx(this, 8.0F), 2));
        adapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>(){
            @Override
            public void onItemClick(int position, SpecialSource item, int action, SpecialSaleAdapter.BaseSaleViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                // Opens the detail screen for the tapped item's id. getActivityContext returns
                // this activity as the launching context.
                ActivityNavigator2.openBuyOnlineGoodDetail(getActivityContext(), item.getId());
            }
        });

    }

    private Activity getActivityContext() {
        return this;
    }

    /**
     * Order matters. initList must install the adapter before onRefresh, because the
     * result handlers cast the adapter of rcvCommonList and would fail on null.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedState) {
        setRefreshEnabled(true);
        initList();
        bindClickListeners();
        onRefresh();
    }

    /**
     * Only the toolbar right button is registered, so the switch has a single case, which starts
     * clearing invalid goods.
     */
    private void bindClickListeners() {
        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tvToolbarRightBtn:
                        getPresenter().clearInvalidGoods();
                        break;
                }
            }
        }, findViewById(R.id.tvToolbarRightBtn));
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }


    public void appendFavorites(List<SpecialSource> items) {
        // Assumes the adapter installed in initList is a SpecialSaleAdapter.
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.addItems(items);
        // false marks this as an append, unlike the true in showFavorites. The second argument is
        // true when the batch came back empty.
        updateRefreshState(false, items.isEmpty());
    }

    public void showError(String errorMsg, boolean isRefresh) {
        // The isRefresh flag from the presenter tells whether the failed request was a refresh or
        // a load-more.
        finishRefreshWithMessage(isRefresh, errorMsg);
    }

    public void showFavorites(List<SpecialSource> items) {
        SpecialSaleAdapter adapter = (SpecialSaleAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        // All items are replaced, so a refresh with an empty result leaves the grid empty.
        adapter.replaceItems(items);
        updateRefreshState(true, items.isEmpty());
    }
}
