/* Stand-in for SmartRefreshLayout's RefreshInternal: what the layout needs of a header or footer. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Shows the result; returns how long (ms) the finished state stays before the view hides. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
