/*
 * Shows the prices offered for one goods item, named by the "GOODS_ID" intent extra, in a swipe
 * list with refresh and load-more. The activity only builds views and passes user actions on.
 * NewReceivePricePresenter, created through createPresenter, does the loading. It calls back with
 * full pages, appended pages, load errors and single-row updates. onInit must set up the
 * RecyclerView before the first refresh, because those callbacks write into the adapter and the
 * presenter gets its ExposureTracker during that setup.
 */
package com.cydanix.watch.main.search.myEnquiry.newReceive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.listener.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.tracker.ExposureTracker;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.watch.enquiry.received.OfferedPriceAdapter;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

/**
 * 新询价收到的价格清单
 */

public class NewReceivePriceActivity extends BaseMvpActivity {


    private RecyclerView recyclerView;

    private OfferedPriceAdapter adapter;

    /**
     * Called by the base class to obtain the presenter; every later cast of getPresenter() to
     * NewReceivePricePresenter relies on this returning that type.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onLoadMore() {
        ((NewReceivePricePresenter) getPresenter()).loadMore();
    }

    @Override
    protected void onRefresh() {
        ((NewReceivePricePresenter) getPresenter()).refresh();
    }

    @Override
    protected void onInit(@Nullable Bundle bundle) {
        setupToolbar();

        setupRecyclerView();

        ((NewReceivePricePresenter) getPresenter()).refresh();
    }

    private void setupToolbar() {
        showBackButton();
        setToolbarTitle(R.string.received_price_title);
        // The shared toolbar's right-hand slot is reused as a delete button, and its click is left
        // entirely to the presenter.
        ImageView ib = (ImageView) findViewById(R.id.btnToolbarRightOne);
        ib.setImageResource(R.drawable.icon_garbage_black);
        ib.setVisibility(View.VISIBLE);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((NewReceivePricePresenter) getPresenter()).onDeleteClicked();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new OfferedPriceAdapter(this);
        recyclerView.setAdapter(adapter);
        DividerDecoration divider = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_big));
        recyclerView.addItemDecoration(divider);

        // viewId tells which part of a row was tapped: 0 goes to onPriceClick and 1 to
        // onPriceAction, both with the row position; any other value does nothing beyond the base
        // listener call.
        adapter.setOnItemClickListener(new ItemClickListener<OfferedPrice, OfferedPriceAdapter.OfferedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice data, int viewId, OfferedPriceAdapter.OfferedPriceViewHolder holder) {
                super.onItemClick(position, data, viewId, holder);
                if (viewId == 0) {
                    if (getPresenter() != null) {
                        ((NewReceivePricePresenter) getPresenter()).onPriceClick(position, data);
                    }
                } else if (viewId == 1) {
                    ((NewReceivePricePresenter) getPresenter()).onPriceAction(position, data);
                }
            }
        });

        // The tracker is bound to this RecyclerView and handed to the presenter, which holds it
        // from here on.
        ExposureTracker exposureTracker = new ExposureTracker(recyclerView);
        ((NewReceivePricePresenter) getPresenter()).setExposureTracker(exposureTracker);
    }

    public NewReceivePricePresenter newPresenter() {
        // getStringExtra yields null when the extra is absent, so the presenter can be built with
        // a null id.
        String goodId = getIntent().getStringExtra("GOODS_ID");
        return new NewReceivePricePresenter(goodId);
    }

    /**
     * Replaces the adapter contents with a fresh first page; finishLoading gets true for a
     * refresh, along with whether the page came back empty.
     */
    public void showPrices(List<OfferedPrice> priceList) {
        adapter.setData(priceList);
        finishLoading(true, priceList.isEmpty());
    }

    /**
     * Adds a further page after the existing rows; false marks a load-more, and the emptiness of
     * this page alone is passed on.
     */
    public void appendPrices(List<OfferedPrice> priceList) {
        adapter.addData(priceList);
        finishLoading(false, priceList.isEmpty());
    }

    public void showLoadResult(boolean isRefresh, String errorMsg) {
        showLoadError(isRefresh, errorMsg);
    }

    /**
     * Rebinds only the row at position from the adapter's current data, so any change must already
     * be made to that row's object.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_swipe;
    }
}
