/*
 * Screen that asks its presenter for a first page when it starts, and for the next page when the
 * base activity signals load-more. Each presenter call is skipped when getPresenter() returns
 * null. showItem closes the loading dialog and marks the refresh as finished, passing noMore on to
 * the base class.
 */
package com.cydanix.watch.base.kit.coding.common;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.kit.coding.list.TempItem;

public class MyTempActivity extends BaseMvpActivity<MyTempPresenter> {
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle saveInstanceState) {
        // Refresh is requested before the loading dialog is shown; showItem is the method that
        // dismisses that dialog again.
        onRefresh();
        showLoadingDialog();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public MyTempPresenter createPresenter() {
        return new MyTempPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_temp;
    }

    public void showItem(TempItem item, boolean noMore) {
        dismissLoadingDialog();
        updateRefreshState(true, noMore);
    }
}
