/*
 * Lists goods sources in a vertical RecyclerView and leaves loading, refreshing, paging and item
 * clicks to a GoodSourcePresenter. initPage enables the loading state and takes the toolbar title
 * from the presenter. It then builds the list with a divider, click listener and exposure tracker,
 * creates one reusable AlertDialog, and starts loading. showGoods replaces the items and
 * appendGoods adds a batch, each updating the empty state. confirmEnquiry reuses the dialog to ask
 * before the presenter starts an enquiry for an item.
 */
package com.cydanix.watch.watch.enquiry.goodsrouce;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class GoodSourceActivity extends BaseMvpActivity {

    private RecyclerView goodsList;
    private LinearLayoutManager layoutManager;
    private GoodSourceAdapter adapter;

    /**
     * Created once in initDialog and reused for every confirmation, so confirmEnquiry must not run
     * before initPage.
     */
    AlertDialog dialog;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onRefresh() {
        ((GoodSourcePresenter) getPresenter()).refreshGoods();
    }

    @Override
    protected void loadData() {
        ((GoodSourcePresenter) getPresenter()).loadGoods();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // Loading must be enabled before loadData so the base class can show its progress state.
        setLoadingEnabled(true);

        setupTitle();
        initList();
        initDialog();

        loadData();
    }

    private void setupTitle() {
        initToolbar();
        setTitle(((GoodSourcePresenter) getPresenter()).getTitle());
    }

    private void initList() {
        goodsList = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        goodsList.setLayoutManager(layoutManager);

        adapter = new GoodSourceAdapter(this);
        goodsList.setAdapter(adapter);

        DividerDecoration ds = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_L),
                true);
        ds.setDrawLast(true);
        goodsList.addItemDecoration(ds);
        // Clicks pass both position and item to the presenter, which needs the position to refresh
        // that row later.
        adapter.setItemClickListener(new ItemClickListener<GoodSource, GoodSourceAdapter.GoodSourceViewHolder>() {
            @Override
            public void onItemClick(int position, GoodSource item, int type, GoodSourceAdapter.GoodSourceViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                ((GoodSourcePresenter) getPresenter()).onGoodsClick(position, item);
            }
        });

        // The tracker wraps goodsList, so it can only be built once the list exists.
        ExposureTracker exposureTracker = new ExposureTracker(goodsList);
        ((GoodSourcePresenter) getPresenter()).bindExposure(exposureTracker);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    public void showGoods(List<GoodSource> goods) {
        adapter.setItems(goods);
        // The first argument tells updateEmptyState whether the list was replaced (true) or
        // extended (false); the second tells it whether this batch had no items.
        updateEmptyState(true, goods.isEmpty());
    }

    public void appendGoods(List<GoodSource> goods) {
        adapter.appendItems(goods);
        updateEmptyState(false, goods.isEmpty());
    }

    public void showStatus(boolean isLoading, String error) {
        updateStatus(isLoading, error);
    }

    public GoodSourcePresenter newPresenter() {
        return new GoodSourcePresenter();
    }

    public void showToast(String msg) {
        ToastUtils.show(ZiApp.getContext(), msg);
    }

    public void refreshItem(int position, GoodSource client) {
        // Rebinds only the row at this position, for example after its data changed in place.
        adapter.notifyItemChanged(position);
    }

    public void initDialog() {
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_open_enquiry)
                .setMessage(R.string.dialog_msg_tip_inquiry)
                .create();
    }

    /**
     * The buttons are set again on every call so the positive button captures this call's position
     * and item. Setting a button replaces the listener from the previous call.
     */
    public void confirmEnquiry(final int position, final GoodSource client) {
        String btnCancel = getResources().getString(R.string.btn_cancel);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, btnCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only dismisses the dialog and starts nothing.
                dialog.cancel();
            }
        });

        String btnOK = getResources().getString(R.string.btn_start_enquiry);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, btnOK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((GoodSourcePresenter) getPresenter()).startEnquiry(position, client);

                // The enquiry is handed to the presenter before the dialog closes.
                dialog.cancel();
            }
        });

        dialog.show();
    }
}
