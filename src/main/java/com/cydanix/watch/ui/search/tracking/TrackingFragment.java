/*
 * Shows a paged list of tracked watches that pulls to refresh and loads more. initView builds the
 * RecyclerView with a WatchSearchAdapter and gives the presenter a ListPageHelper over it. That
 * must happen before any fetch, because the presenter uses the helper to pick pages. loadData and
 * loadMore hand off to the presenter's refresh and loadMore. The presenter then calls back
 * showData to replace the list, appendData to add a page, or showMessage on failure. Item clicks
 * are passed back to the presenter.
 */
package com.cydanix.watch.ui.search.tracking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class TrackingFragment extends BaseMvpFragment<TrackingPresenter> {
    private static final String TAG = "TrackingFragment";

    private WatchSearchAdapter adapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String firstParam;
    private String secondParam;
    private RecyclerView recyclerView;

    /**
     * Both arguments go into the fragment's Bundle under ARG_PARAM1 and ARG_PARAM2.
     */
    public static TrackingFragment newInstance(String param1, String param2) {
        TrackingFragment fragment = new TrackingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces every item with the first page; a null list would throw at isEmpty().
     */
    public void showData(List<TrackWatch> watchList) {
        markLoaded();
        adapter.replaceItems(watchList);
        updateRefreshState(true, watchList.isEmpty());

        // Pull-to-refresh is turned off when the first page is empty and turned back on as soon as
        // a refresh returns items.
        if(watchList.isEmpty()){
            setPullRefreshEnabled(false);
        }else{
            setPullRefreshEnabled(true);
        }
    }

    @Override
    protected void loadData() {
        // If the presenter is not created yet, the refresh is skipped rather than failing.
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

    @Override
    public TrackingPresenter createPresenter() {
        return new TrackingPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    @Override
    protected void initView(View fragmentView, Bundle savedInstanceState) {
        XLog.debugTagged(TAG, "initViews", new Object[0]);

        setEmptyTip(getString(R.string.msg_no_track));

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new WatchSearchAdapter(activity);
        recyclerView.setAdapter(adapter);

        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        // Must run before loadData or loadMore reach the presenter, because fetchData reads
        // pageHelper to pick the page number.
        getPresenter().setPageHelper(pageHelper);

        adapter.setListener(new AdapterItemListener<TrackWatch, WatchSearchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int position, TrackWatch item, int viewType, WatchSearchAdapter.WatchViewHolder viewHolder) {
                // Runs the listener's default handling first, then lets the presenter open the
                // item.
                super.onItemClick(position, item, viewType, viewHolder);
                getPresenter().onItemClick(item);
            }
        });

        // The spacing between rows comes from the margin_space_min dimension.
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        recyclerView.addItemDecoration(decoration);

    }


    /**
     * Adds a later page after the current items and passes false as the first argument, marking
     * this as a load more rather than a refresh.
     */
    public void appendData(List<TrackWatch> list) {
        markLoaded();
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    /**
     * isRefresh tells finishRefresh whether a refresh or a load more failed.
     */
    public void showMessage(String message, boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }
}
