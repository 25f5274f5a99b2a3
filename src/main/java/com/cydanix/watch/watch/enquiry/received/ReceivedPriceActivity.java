/*
 * Shows a paged list of received price offers and hands every user action to a
 * ReceivedPricePresenter, which calls back into the public show, refresh and remove methods.
 * Refresh and load-more requests from the base activity map to the presenter's loadData and
 * loadMore. showPrices replaces the list with a first page, showMorePrices appends a later page,
 * and showStatus reports a failure for either kind of page. initialize sets up the toolbar and
 * list before the first loadData, so the adapter and tracker exist by the time results come back.
 */
package com.cydanix.watch.watch.enquiry.received;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.tracking.ExposureTracker;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

public class ReceivedPriceActivity extends BaseMvpActivity {
    private RecyclerView recyclerView;
    /**
     * Created in initRecyclerView, so showPrices, showMorePrices, refreshItem and removeItem can
     * only run after initialize.
     */
    private OfferedPriceAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        // Because the presenter is built here as a ReceivedPricePresenter, each cast of
        // getPresenter() in this class holds.
        return newPresenter();
    }

    @Override
    protected void onRefreshRequested() {
        ((ReceivedPricePresenter) getPresenter()).loadData();
    }

    @Override
    protected void onLoadRequested() {
        ((ReceivedPricePresenter) getPresenter()).loadMore();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initialize(@Nullable Bundle savedInstanceState) {
        // Turns on the base activity's load-status display, which showLoadResult and showLoadError
        // below report into.
        enableLoadStatus(true);
        setupToolbar();
        // The list must exist before loadData, because initRecyclerView also hands the tracker to
        // the presenter.
        initRecyclerView();
        ((ReceivedPricePresenter) getPresenter()).loadData();
    }

    private void setupToolbar() {
        enableToolbarBack();    // 设置toolbar back 可点击
        setToolbarTitle(R.string.received_price_title);
        // The right toolbar slot is reused as a trash button; updateEmptyState later shows or
        // hides this same view.
        ImageView imgDeleteAll = (ImageView) findViewById(R.id.btnToolbarRightOne);
        imgDeleteAll.setImageResource(R.drawable.icon_garbage_black);
        imgDeleteAll.setVisibility(View.VISIBLE);
        imgDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReceivedPricePresenter) getPresenter()).onTrashIconClicked();
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new OfferedPriceAdapter(this);
        recyclerView.setAdapter(adapter);

        // 设置分割线。
        DividerDecoration decor = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal));
        recyclerView.addItemDecoration(decor);

        // Action 0 opens the item's detail and action 1 runs the row's action button; any other
        // code is ignored.
        adapter.setOnItemClickListener(new ItemClickListener<OfferedPrice, OfferedPriceAdapter.OfferedPriceViewHolder>() {
            @Override
            public void onItemClick(int position, OfferedPrice offeredPrice, int action, OfferedPriceAdapter.OfferedPriceViewHolder holder) {
                super.onItemClick(position, offeredPrice, action, holder);

                if (action == 0) {  // 点击item 详情
                    if (getPresenter() != null) {
                        ((ReceivedPricePresenter) getPresenter()).onItemClicked(position, offeredPrice);
                    }
                } else if (action == 1) {
                    ((ReceivedPricePresenter) getPresenter()).onItemActionClicked(position, offeredPrice);
                }
            }
        });

        // The tracker wraps the list, so it can only be built after recyclerView has been
        // assigned.
        ExposureTracker tracker = new ExposureTracker(recyclerView);
        ((ReceivedPricePresenter) getPresenter()).setTracker(tracker);
    }

    public ReceivedPricePresenter newPresenter() {
        return new ReceivedPricePresenter();
    }

    /**
     * 表示第一页加载成功。可显示数据列表了
     */
    public void showPrices(List<OfferedPrice> data) {
        // The first flag marks this as the first page; an empty list lets the base activity show
        // its empty state.
        adapter.setData(data);

        showLoadResult(true, data.isEmpty()); // 刚显示第一页数据
    }

    /**
     * 加载更多数据成功。
     */
    public void showMorePrices(List<OfferedPrice> morePics) {
        adapter.appendData(morePics);

        // An empty page here tells the base activity that loading more returned no further
        // records.
        showLoadResult(false, morePics.isEmpty());    // 加载更多的记录
    }

    /**
     * 数据加载出错显示提示。
     * @param isFirstPage   是否是第一页数据加载出错。
     */
    public void showStatus(boolean isFirstPage, String msg) {
        // isFirstPage lets the base activity pick between a full-page error and a load-more error.
        showLoadError(isFirstPage, msg);
    }

    /**
     * When isEmpty is true the trash icon is shown; when it is false the icon is hidden and the
     * other empty message is set.
     */
    void updateEmptyState(boolean isEmpty) {
        ImageView icon = (ImageView) findViewById(R.id.btnToolbarRightOne);
        if (isEmpty) {
            setEmptyMessage("待接受报价被您标记为“不感兴趣”");

            // 显示上部 “icon_garbage_black”
            icon.setVisibility(View.VISIBLE);
        } else {
            setEmptyMessage("没有待接收报价");

            // 隐藏垃圾桶
            icon.setVisibility(View.GONE);
        }
    }

    public void refreshItem(int position) {
        // Rebinds only the row at this position, for example after the presenter changes that
        // offer's state.
        adapter.notifyItemChanged(position);
    }

    public void removeItem(int position) {
        adapter.removeItem(position);

        // Removing the last row leaves the list empty, so it is reported as an empty first page,
        // for example 1 row removed leaves 0 rows and calls showLoadResult(true, true).
        if (adapter.getItemCount() == 0) {

            showLoadResult(true, true);
        }
    }
}
