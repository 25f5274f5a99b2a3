/*
 * One tab page that lists search-result goods of a single type, with pull-to-refresh and
 * load-more. newInstance stores the type in the fragment's arguments. initView reads the type
 * back, hands it to the presenter, styles the refresh layout and builds the list. loadData and
 * loadMore forward to the presenter, which calls back showGoods, appendGoods or showError, and
 * each of these dismisses the loading indicator. Tapping a row opens the goods detail by the
 * item's goodInfo id.
 */
package com.cydanix.watch.ui.home.dongbiaodi.secondhand;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.theme.SmartRefreshStyler;

import java.util.List;

public class WatchListFragment extends BaseMvpFragment<WatchListPresenter> {
    /**
     * The key newInstance uses to store the tab type and readArguments uses to read it back.
     */
    private static String ARG_TYPE = "PARAM_TYPE";

    /**
     * Stays "tab" only when there are no arguments. With arguments it takes the stored value,
     * which is null if the key is missing.
     */
    private String tabType = "tab";

    public static WatchListFragment newInstance(String tabType) {
        WatchListFragment fragment = new WatchListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_nov;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {

        // The type reaches the presenter only if getPresenter() is non-null at this point.
        // Otherwise the presenter's tab type stays null.
        readArguments();

        com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) findViewById(R.id.xRefreshLayout);
        // The refresh layout is styled before the null check on v, so this happens even when v is
        // null.
        SmartRefreshStyler.applyRefreshTheme(smartRefreshLayout, true);

        // Without a root view the list is not set up.
        if (v == null) {
            return;
        }

        initList();
    }

    private void initList() {
        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);

        rcvGoods.setLayoutManager(new LinearLayoutManager(activity));
        final WatchListAdapter mAdapter = new WatchListAdapter(activity);
        rcvGoods.setAdapter(mAdapter);
        // Rows are separated by margin_space_min, taken as a whole-pixel offset.
        rcvGoods.addItemDecoration(
                new LinearDividerDecoration(
                        getResources().getDimensionPixelOffset(R.dimen.margin_space_min))
        );

        mAdapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, WatchListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int action, WatchListAdapter.ViewHolder viewHolder) {
                super.onItemClick(position, item, action, viewHolder);
                // The detail screen is opened by the goodInfo id, not by an id on the outer item.
                ActivityNavigator2.openSkuById(activity, item.getGoodInfo().getId());
            }
        });

    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            tabType = args.getString(ARG_TYPE);
            if (getPresenter() != null) {
                getPresenter().setTabType(tabType);
            }
        }
    }

    @Override
    public WatchListPresenter createPresenter() {
        return new WatchListPresenter();
    }


    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    /**
     * The refresh flag tells finishRefresh whether a refresh or a load-more failed.
     */
    public void showError(boolean refresh, String error) {
        dismissLoading();
        finishRefresh(refresh, error);
    }

    /**
     * Adds a further page after the existing rows. A null or empty page passes true as the second
     * argument to updateRefreshState.
     */
    public void appendGoods(List<SearchResult.GoodVOsBean> goods) {
        dismissLoading();

        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);
        ((WatchListAdapter)rcvGoods.getAdapter()).addItems(goods);

        updateRefreshState(true, goods == null || goods.isEmpty());
    }

    /**
     * After a refresh the new list replaces all rows, with the same null-or-empty check as
     * appendGoods.
     */
    public void showGoods(List<SearchResult.GoodVOsBean> dataList) {
        dismissLoading();

        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);
        ((WatchListAdapter)rcvGoods.getAdapter()).replaceItems(dataList);

        updateRefreshState(true, dataList == null || dataList.isEmpty());
    }
}
