/*
 * Shows the signed-in user's tracked watches as a paged vertical list. The activity builds the
 * list and hands a ListPageHelper to TrackWatchPresenter, then triggers the first refresh. The
 * presenter fetches pages and calls back refreshWatches, appendWatches or showLoadError. The base
 * class drives the refresh and load-more gestures through onRefresh and onLoadMore. A tap on a row
 * goes to the presenter, which opens that watch's goods detail by its goods id.
 */
package com.cydanix.watch.ui.my.box.watch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.search.tracking.WatchSearchAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

public class TrackWatchActivity extends BaseMvpActivity<TrackWatchPresenter> {

    private RecyclerView recyclerView;
    private WatchSearchAdapter adapter;


    @Override
    public TrackWatchPresenter createPresenter() {
        return new TrackWatchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    /**
     * Sets up the list: adapter, item clicks, divider and the
     * ListPageHelper. It has to run before the first request because the presenter reads the page
     * helper without a null check.
     */
    private void initList() {
        // The id comes from the shared activity_common_list layout that getLayoutId returns.
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WatchSearchAdapter(this);
        recyclerView.setAdapter(adapter);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        // The helper wraps this same RecyclerView, and the presenter keeps it for page numbers on
        // every request.
        getPresenter().setPageHelper(pageHelper);
        adapter.setListener(new AdapterItemListener<TrackWatch, WatchSearchAdapter.WatchViewHolder>() {
            @Override
            public void onItemClick(int p, TrackWatch trackWatch, int viewId, WatchSearchAdapter.WatchViewHolder h) {
                super.onItemClick(p, trackWatch, viewId, h);
                // The position, view id and holder are not used; only the tapped TrackWatch is
                // passed on.
                getPresenter().onWatchClick(trackWatch);
            }
        });
        // The false argument is passed through to the divider; its meaning lives in
        // LinearDividerDecoration.
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        recyclerView.addItemDecoration(decoration);

    }

    /**
     * layoutDataContent belongs to the base layout, so this must run after the content view is
     * set, which onInitData ensures.
     */
    private void setContentBackground() {
        findViewById(R.id.layoutDataContent).setBackgroundColor(getResources().getColor(R.color.gray_light_max));
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        hideTitleShadow();
        setEmptyTip(getString(R.string.msg_no_track));
        setToolbarTitleRes(R.string.title_track_watch);
        setContentBackground();
        initList();
        // Must stay after initList so the presenter already holds its page helper and
        // the adapter exists when results arrive.
        onRefresh();
    }

    @Override
    protected void onLoadMore() {
        // The null checks guard against gesture callbacks that arrive when no presenter is
        // attached.
        if (getPresenter() != null) {
            getPresenter().loadMoreList();
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refreshList();
        }
    }

    /**
     * Called by the presenter after a first-page load. It replaces every current item instead of
     * appending.
     */
    public void refreshWatches(List<TrackWatch> list) {
        adapter.replaceItems(list);
        // The first argument marks this as a refresh; the second tells the base class the page
        // came back empty.
        updateRefreshState(true, list.isEmpty());
        if (list.isEmpty()) {
            // With an empty first page, pull-to-refresh stays off until a later non-empty refresh
            // turns it back on.
            setRefreshEnabled(false);
        } else {
            setRefreshEnabled(true);
        }
    }

    /**
     * Called for each later page. An empty page is passed as empty so the base class can stop
     * offering more.
     */
    public void appendWatches(List<TrackWatch> list) {
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    /**
     * isRefresh tells the base class which indicator to stop along with showing the message.
     */
    public void showLoadError(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

}
