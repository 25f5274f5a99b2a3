/*
 * Shows the paged list of price offers received for the cached good and passes user actions to
 * ReceivedPricePresenter. onInitData builds the toolbar and the list, then asks the presenter to
 * refresh. The presenter answers through setPrices, appendPrices, removeItem, showError and
 * showGarbageIcon. Row taps arrive from the adapter with a tag and are routed to acceptPrice or
 * markNoInterest. The list must be built before the first refresh, because that is where the
 * presenter receives the ListPageHelper it pages with.
 */
package com.cydanix.watch.ui.common.watch.enquiry.received;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

/**
 * 已收到的报价信息
 */
public class ReceivedPriceActivity
        extends BaseMvpActivity<ReceivedPricePresenter> {

    /**
     * Created in initRecyclerView, so the presenter callbacks that use it rely on onInitData
     * having run first.
     */
    private ReceivedPriceAdapter adapter;
    private RecyclerView recyclerView;

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rcvCommonList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReceivedPriceAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal));
        recyclerView.addItemDecoration(decoration);
        adapter.setListener(new AdapterItemListener<OfferedPrice, ReceivedPriceAdapter.ReceivedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice offeredPrice, int tag, ReceivedPriceAdapter.ReceivedPriceViewHolder viewHolder) {
                super.onItemClick(position, offeredPrice, tag, viewHolder);
                // The tag says which control in the row was tapped: ACTION_ACCEPT for the accept
                // button, ACTION_NO_INTEREST for the dislike icon.
                if (tag == ReceivedPriceAdapter.ACTION_ACCEPT) {
                    if (getPresenter() != null) {
                        getPresenter().acceptPrice(position, offeredPrice);
                    }
                } else if (tag == ReceivedPriceAdapter.ACTION_NO_INTEREST) {
                    getPresenter().markNoInterest(position, offeredPrice);
                }
            }
        });

        // The presenter reads this helper for every page number it requests, so it is handed over
        // here, before the refresh at the end of onInitData.
        final ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPagingHelper(pageHelper);
    }

    private void setupToolbar() {
        initMainTheme();
        setToolbarTitleRes(R.string.received_price_title);

        // The toolbar icon opens the list of offers marked as not interesting. It starts visible,
        // and showGarbageIcon hides it later when no such offer exists.
        ImageView ivGarbage = findViewById(R.id.btnToolbarRightOne);
        ivGarbage.setImageResource(R.drawable.icon_garbage_black);
        ivGarbage.setVisibility(View.VISIBLE);
        ivGarbage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().openNotInterest();
            }
        });
    }


    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        setupToolbar();
        initRecyclerView();

        getPresenter().refresh();

    }

    public void appendPrices(List<OfferedPrice> list) {
        adapter.addItems(list);
        // Passes false here and true in setPrices, matching the presenter's isRefresh flag; the
        // empty flag reflects only the page just received.
        updateRefreshState(false, list.isEmpty());
    }

    public void setPrices(List<OfferedPrice> data) {
        adapter.replaceItems(data);
        updateRefreshState(true, data.isEmpty());
    }

    /**
     * Called with true after an offer is marked, and with the result of the presenter's one-item
     * query on refresh; it also picks the empty-list tip to match.
     */
    void showGarbageIcon(boolean showNoInterest) {
        ImageView ivGarbage = findViewById(R.id.btnToolbarRightOne);
        if (showNoInterest) {
            setEmptyTip("待接受报价被您标记为“不感兴趣”");
            ivGarbage.setVisibility(View.VISIBLE);
        } else {
            setEmptyTip("没有待接收报价");
            ivGarbage.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }


    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    public ReceivedPricePresenter createPresenter() {
        return new ReceivedPricePresenter();
    }

    public void showError(boolean isRefresh, String message) {
        finishRefreshWithMessage(isRefresh, message);
    }

    /**
     * Once the last row is gone, this reports the same state setPrices would report for an empty
     * list, so the empty tip can appear.
     */
    public void removeItem(int position) {
        adapter.removeItemAt(position);
        if (adapter.getItemCount() == 0) {
            updateRefreshState(true, true);
        }
    }

    /**
     * Rebinds one row so changes to its OfferedPrice, such as status or interest, show without
     * reloading the list.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }
}
