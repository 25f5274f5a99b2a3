/*
 * Shows the price offers received for one goods item, whose id arrives as the GOODS_ID intent
 * extra, in a paged list with pull-to-refresh and load-more. The activity builds the list and
 * hands a ListPageHelper wrapped around the RecyclerView to ReceivedPricePresenter. The presenter
 * then drives loading and calls back into addPrices, refreshPrices, showLoadResult and
 * refreshItem. Row buttons accept an offer or mark it not interested, and the toolbar trash icon
 * opens the not-interested page.
 */
package com.cydanix.watch.ui.search.myEnquiry.newReceive;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.common.watch.enquiry.received.ReceivedPriceAdapter;

import java.util.List;

public class NewReceivePriceActivity extends BaseMvpActivity<ReceivedPricePresenter> {
    private ReceivedPriceAdapter adapter;

    private RecyclerView recyclerView;


    @Override
    protected int getLayoutId() {
        // The same swipe-list layout is used by NewGoodSourceActivity, so it must contain
        // rcvCommonList and the toolbar views looked up below.
        return R.layout.activity_common_list_swipe;
    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ReceivedPriceAdapter(this);
        recyclerView.setAdapter(adapter);
        // Gap between rows uses the big divider dimension, converted to whole pixels.
        LinearDividerDecoration dividerHelper = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen
                .rcv_divider_height_big));
        recyclerView.addItemDecoration(dividerHelper);

        adapter.setListener(new AdapterItemListener<OfferedPrice, ReceivedPriceAdapter.ReceivedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice inquiry, int action, ReceivedPriceAdapter.ReceivedPriceViewHolder holder) {
                // The base listener's handling runs first, before the action is dispatched.
                super.onItemClick(position, inquiry, action, holder);
                // ACTION_ACCEPT accepts the offer and ACTION_NO_INTEREST marks it not interested.
                // Any other action value does nothing.
                if (action == ReceivedPriceAdapter.ACTION_ACCEPT) {
                    // 接受报价
                    if(getPresenter() != null) {
                        getPresenter().acceptPrice(position, inquiry);
                    }
                } else if (action == ReceivedPriceAdapter.ACTION_NO_INTEREST) {
                    // 不感兴趣
                    getPresenter().markNotInterested(position, inquiry);
                }
            }
        });

        // The helper is owned by the presenter from here on, which reads page numbers from it and
        // updates it on each successful load.
        ListPageHelper helper = new ListPageHelper(recyclerView);
        getPresenter().setLoadMoreHelper(helper);

    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar() {
        initMainTheme();
        setToolbarTitleRes(R.string.received_price_title);

        // The shared toolbar's right button is reused here as a trash icon; it is hidden unless
        // made visible.
        ImageView img = (ImageView) findViewById(R.id.btnToolbarRightOne);
        img.setImageResource(R.drawable.icon_garbage_black);
        img.setVisibility(View.VISIBLE);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().openNotInterestPage();
            }
        });
    }

    @Override
    protected void onLoadMore() {
        // Page numbering is left to the presenter's helper, so this only asks for the next page.
        getPresenter().loadNextPage();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Order matters here. initList hands the paging helper to the presenter, and
        // loadFirstPage needs it.
        setupToolbar();
        initList();
        getPresenter().loadFirstPage();
    }

    public void addPrices(List<OfferedPrice> prices) {
        // Load-more results are appended, and false plus the empty flag tell the base class this
        // was not a refresh and whether the page was empty.
        adapter.addItems(prices);
        updateRefreshState(false, prices.isEmpty());
    }

    public void refreshPrices(List<OfferedPrice> prices) {
        // Page 1 results replace everything shown, so a refresh never leaves stale rows behind.
        adapter.replaceItems(prices);
        updateRefreshState(true, prices.isEmpty());
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh always restarts from page 1.
        getPresenter().loadFirstPage();
    }

    @Override
    public ReceivedPricePresenter createPresenter() {
        // If the extra is missing, goodsId is null and the presenter throws on its first load or
        // action.
        String goodsId = getIntent().getStringExtra("GOODS_ID");
        return new ReceivedPricePresenter(goodsId);
    }

    public void showLoadResult(boolean refresh, String s) {
        // The refresh flag tells the base class whether a pull-to-refresh or a load-more failed,
        // so it can end the right indicator.
        finishRefreshWithMessage(refresh, s);
    }

    public void refreshItem(int position) {
        // Only one row is redrawn, after the presenter has changed that OfferedPrice in place.
        adapter.notifyItemChanged(position);
    }
}
