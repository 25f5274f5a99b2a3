/*
 * Wraps a SmartRefreshLayout for one PageStateListener. The constructor enables pull refresh,
 * disables load-more, turns on auto load-more and routes the layout's refresh and load-more
 * callbacks to the listener. The public methods finish or toggle those actions on the layout. Once
 * release drops both references, every method returns without touching the layout, so later calls
 * are ignored.
 */
package com.cydanix.watch.ui.pagestate;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class RefreshController {

    private boolean released = false;
    private PageStateListener listener;
    private SmartRefreshLayout refreshLayout;

    public RefreshController(@NonNull PageStateListener listener, @NonNull SmartRefreshLayout refreshLayout) {
        this.listener = listener;
        this.refreshLayout = refreshLayout;

        initRefreshLayout();
    }

    private boolean isReleased() {
        return released;
    }

    private void initRefreshLayout() {
        if (isReleased()) {
            return;
        }

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Auto load-more only takes effect after setLoadMoreEnabled(true) turns load-more on.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh) {
                listener.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout load) {
                listener.loadMore();
            }
        });

    }

    //设置刷新完成
    public void setRefreshFinished(boolean success) {
        if (isReleased()) {
            return;
        }
        refreshLayout.finishRefresh(success);
    }

    //设置加载更多完成
    public void setLoadMoreFinished(boolean success) {
        if (isReleased()) {
            return;
        }
        refreshLayout.finishLoadMore(success);
    }

    public void release() {
        released = true;
        listener = null;
        refreshLayout = null;
    }

    //设置刷新接口是否可用 default true
    public void setRefreshEnabled(boolean enabled) {
        if (isReleased()) {
            return;
        }
        refreshLayout.setEnableRefresh(enabled);
    }

    //设置加载更多接口是否可用 default false
    public void setLoadMoreEnabled(boolean enabled) {
        if (isReleased()) {
            return;
        }
        refreshLayout.setEnableLoadMore(enabled);
    }

    //结束加载更多, false 为加载失败
    public void setFooterEnabled(boolean enabled) {
        if (isReleased()) {
            return;
        }
        // Calls finishLoadMore with the flag as the success value. It ends a pending load-more and
        // does not show or hide the footer.
        refreshLayout.finishLoadMore(enabled);
    }

    //设置是否已没有更多数据
    public void setNoMoreData(boolean noMoreData) {
        if (isReleased()) {
            return;
        }
        // true makes the footer show that all data has loaded and stops further load-more.
        refreshLayout.setNoMoreData(noMoreData);
    }

}
