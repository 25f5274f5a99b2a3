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

        refreshLayout.s(true);
        refreshLayout.n(false);
        refreshLayout.i(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void a(@NonNull RefreshLayout refresh) {
                listener.refresh();
            }

            @Override
            public void b(@NonNull RefreshLayout load) {
                listener.loadMore();
            }
        });

    }

    //设置刷新完成
    public void setRefreshFinished(boolean success) {
        if (isReleased()) {
            return;
        }
        refreshLayout.r(success);
    }

    //设置加载更多完成
    public void setLoadMoreFinished(boolean success) {
        if (isReleased()) {
            return;
        }
        refreshLayout.a(success);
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
        refreshLayout.s(enabled);
    }

    //设置加载更多接口是否可用 default false
    public void setLoadMoreEnabled(boolean enabled) {
        if (isReleased()) {
            return;
        }
        refreshLayout.n(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        if (isReleased()) {
            return;
        }
        refreshLayout.f(enabled);
    }

}
