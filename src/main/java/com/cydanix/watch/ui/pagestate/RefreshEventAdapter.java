/*
 * Holds no state and does nothing: the constructor ignores its RefreshLayout, and onRefreshEvent
 * has an empty body.
 */
package com.cydanix.watch.ui.pagestate;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RefreshEventAdapter {

    public RefreshEventAdapter(RefreshLayout refreshLayout) {
    }

    public void onRefreshEvent() {

    }
}
