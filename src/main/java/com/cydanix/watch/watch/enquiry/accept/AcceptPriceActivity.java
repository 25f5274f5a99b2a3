/*
 * Lists offered prices in the shared refreshable list layout, with first loads and paging done by
 * AcceptPricePresenter. The presenter reports back through showNewPrices, showOldPrices or
 * showResult. It also asks the screen for the WeChat or dial dialogs. Item clicks are passed to
 * the presenter, and an ExposureTracker on the list is handed over before the first load.
 */
package com.cydanix.watch.watch.enquiry.accept;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.dialog.ConfirmDialog2;
import com.cydanix.watch.base.ui.dialog.MessageDialog;
import com.cydanix.watch.data.helper.ActivityNavigator;
import com.cydanix.watch.data.helper.ExposureTracker;
import com.cydanix.watch.data.model.OfferedPrice;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

/**
 * 接受报价页面
 */

public class AcceptPriceActivity extends BaseMvpActivity {

    private RecyclerView priceList;
    private LinearLayoutManager layoutManager;
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Order matters: initList creates the adapter that initAdapterListener attaches to, and
        // loadData runs last.
        super.setRefreshable(true);
        initList();
        initAdapterListener();
        loadData();
    }

    @Override
    protected void onLoadMore() {
        ((AcceptPricePresenter) getPresenter()).loadMorePrices();
    }

    @Override
    protected void loadData() {
        ((AcceptPricePresenter) getPresenter()).loadPrices();
    }

    @Override
    protected int getLayoutId(){
        return R.layout.activity_common_list;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        super.setToolbarTitle(R.string.enquiry_title_accept);
    }

    private void initList(){
        priceList = (RecyclerView)findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        priceList.setLayoutManager(layoutManager);
        adapter = new PriceAdapter(this);
        priceList.setAdapter(adapter);
        DividerDecoration decoration = new DividerDecoration(getResources().getDimensionPixelOffset
                (R.dimen.rcv_divider_height_big), true);
        priceList.addItemDecoration(decoration);
        // The tracker reaches the presenter here, inside initList, before loadData runs.
        ExposureTracker tracker = new ExposureTracker(priceList);
        ((AcceptPricePresenter) getPresenter()).setExposureTracker(tracker);
    }

    private void initAdapterListener(){
        adapter.setOnItemClickListener(new ItemClickListener<OfferedPrice, PriceAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int type, OfferedPrice data, int position, PriceAdapter.ViewHolder holder) {
                super.onItemClick(type, data, position, holder);
                // The value passed as position picks the action: 2 calls contactSeller and 1 calls
                // acceptPrice. Any other value does nothing beyond the base listener.
                if (position == 2){
                    ((AcceptPricePresenter) getPresenter()).contactSeller(data);
                }else if(position == 1){
                    ((AcceptPricePresenter) getPresenter()).acceptPrice(data);
                }
            }
        });
    }

    private PriceAdapter adapter;

    /**
     * The refresh layout is looked up by id on each call, and its spinner is stopped.
     */
    public void hideRefresh(){
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)findViewById(R.id.rcvRefreshLayout);
        refreshLayout.setRefreshing(false);
    }

    public AcceptPricePresenter newPresenter(){
        return new AcceptPricePresenter();
    }

    /**
     * Replaces the list with the first page; showLoadFinished gets true for a refresh and whether
     * the page was empty.
     */
    public void showNewPrices(List<OfferedPrice> prices){
        adapter.setData(prices);
        showLoadFinished(true, prices.isEmpty());
    }

    /**
     * Appends a further page; false tells showLoadFinished it was not a refresh.
     */
    public void showOldPrices(List<OfferedPrice> prices){
        adapter.appendData(prices);
        showLoadFinished(false, prices.isEmpty());
    }

    public void showResult(boolean success,String msg){
        showLoadFailed(success,msg);
    }

    /**
     * On confirm, WeChat is opened. If openWechat returns false, a message dialog shows instead.
     * Cancel does nothing.
     */
    public void showWechatDialog(){
        ConfirmDialog2.show(this, getString(R.string.msg_dialog_wechat_contact), new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
            }

            @Override
            public void onConfirm(View view) {
                if(!ActivityNavigator.openWechat(AcceptPriceActivity.this)){
                    MessageDialog.show(AcceptPriceActivity.this,getString(R.string.msg_dialog_not_find_wechat));
                }
            }
        }, getString(R.string.msg_dialog_btn_go_wachat));
    }

    /**
     * The phone number is shown as the dialog text and dialled on confirm. It is final so the
     * anonymous listener can use it.
     */
    public void showDialDialog(final String phone){
        ConfirmDialog2.showCancelable(this, true,phone,new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                ActivityNavigator.dialPhone(AcceptPriceActivity.this,phone);
            }

            @Override
            public void onCancel(View view) {

            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }
}
