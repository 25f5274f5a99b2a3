/*
 * Base for screens that switch between content, empty and load-failure views inside a
 * SmartRefreshLayout. bind must run first: it finds the three views by id and creates the
 * RefreshController and ContentStateViews that every other method uses. Pull-to-refresh and
 * load-more gestures reach refresh and loadMore through the controller's listener and continue to
 * the subclass's refreshData and loadMoreData. The subclass then calls a show method, which
 * switches the visible view and finishes the pending refresh or load-more.
 */
package com.cydanix.watch.ui.pagestate;

import android.view.View;

import com.cydanix.watch.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BasePageView implements PageStateListener {

    private RefreshController refreshController;
    private ContentStateViews stateViews;

    // 需要在子类中实现
    protected abstract void refreshData();

    public final void bind(SmartRefreshLayout refreshLayout) {

        // A view missing from the layout comes back null, and ContentStateViews then skips it.
        View dataContentView = refreshLayout.findViewById(R.id.layoutDataContent);
        View emptyContentView = refreshLayout.findViewById(R.id.layoutEmptyContent);
        View loadFailView = refreshLayout.findViewById(R.id.layoutLoadFail);

        refreshController = new RefreshController(this, refreshLayout);
        stateViews = new ContentStateViews(emptyContentView, loadFailView, dataContentView);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshController.setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        refreshController.setLoadMoreEnabled(enabled);
    }

    //--------------------------------------------------------------------

    @Override
    public void refresh() {
        refreshData();
    }

    @Override
    public void showEmpty() {
        stateViews.showEmpty();
        refreshController.setRefreshFinished(true);
    }

    @Override
    public void showContent() {
        stateViews.showContent();
        // setFooterEnabled(true) finishes a pending load-more as successful. It does not finish a
        // pull refresh.
        refreshController.setFooterEnabled(true);
    }

    @Override
    public void showContentRefreshable() {
        stateViews.showContent();
        refreshController.setRefreshFinished(true);
    }

    @Override
    public void showContentLoadable() {
        stateViews.showContent();
        refreshController.setFooterEnabled(true);
    }

    @Override
    public void showLoadFailure(String errorMessage) {
        stateViews.showFail();
        refreshController.setRefreshFinished(true);
    }

    @Override
    public void showContentMessage(String message) {
        stateViews.showContent();
        refreshController.setFooterEnabled(false);
    }

    @Override
    public void loadMore() {
        loadMoreData();
    }

    // 需要在子类中实现
    protected abstract void loadMoreData();

    public RefreshController getRefreshController() {
        return refreshController;
    }

    public void release() {
        // Later controller calls do nothing; calling bind again creates a new controller.
        refreshController.release();
    }
}
