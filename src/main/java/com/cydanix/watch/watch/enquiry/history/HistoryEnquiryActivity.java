/*
 * Shows the user's past enquiries in a vertical list and leaves loading, refreshing, paging and
 * row actions to a HistoryEnquiryPresenter. initPage enables the loading state and the empty-list
 * text, builds the list and then loads. A row click carries a type: 2 sends the item to
 * onCallClick, 1 sends it to onDetailClick, and any other type does nothing. dialPhone and
 * showWechatDialog ask the user to confirm before dialing a number or opening WeChat.
 */
package com.cydanix.watch.watch.enquiry.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cydanix.watch.data.model.HistoryEnquiry;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.LinkedList;
import java.util.List;

/**
 * 显示历史询价列表
 */

public class HistoryEnquiryActivity extends BaseMvpActivity {

    private RecyclerView historyList;
    private LinearLayoutManager layoutManager;
    private HistoryEnquiryAdapter adapter;


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // Must be enabled before loadData so the base class can show progress for the first load.
        setLoadingEnabled(true);

        // The empty text is set before the first load so an empty result can show it at once.
        setEmptyText(getString(R.string.msg_empty_no_history));

        initList();
        setupEmptyView();

        loadData();
    }

    @Override
    protected void onRefresh() {
        ((HistoryEnquiryPresenter) getPresenter()).refresh();
    }

    @Override
    protected void loadData() {
        ((HistoryEnquiryPresenter) getPresenter()).load();
    }

    @Override
    protected void initTitle() {
        // The base title setup runs first, then this screen's own title replaces the title it set.
        super.initTitle();

        setTitle(getString(R.string.enquiry_title_history));
    }

    private void initList() {

        List<String> tips = new LinkedList<>();
        for (int i = 0; i < 8; i++) {
            tips.add("test-" + i);
        }

        historyList = (RecyclerView) findViewById(R.id.rcvCommonList);
        layoutManager = new LinearLayoutManager(this);
        historyList.setLayoutManager(layoutManager);

        adapter = new HistoryEnquiryAdapter(this);
        // The adapter is attached before the exposure tracker is bound and the click listener is
        // set.
        historyList.setAdapter(adapter);

        DividerDecoration ds = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal),
                false);
        // The tracker wraps historyList, so it can only be built after the list view is found.
        ExposureTracker exposureTracker = new ExposureTracker(historyList);
        ((HistoryEnquiryPresenter) getPresenter()).bindExposure(exposureTracker);

        historyList.addItemDecoration(ds);

        setItemListener();
    }

    private void setItemListener() {
        adapter.setItemClickListener(new ItemClickListener<HistoryEnquiry, HistoryEnquiryAdapter.HistoryEnquiryViewHolder>() {
            @Override
            public void onItemClick(int position, HistoryEnquiry item, int type, HistoryEnquiryAdapter.HistoryEnquiryViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                // The type tells which part of the row was tapped. For example, type 2 starts a
                // call flow for that enquiry, type 1 opens its details, and any other value is
                // ignored.
                if (type == 2) {
                    ((HistoryEnquiryPresenter) getPresenter()).onCallClick(item);
                } else if (type == 1) {
                    ((HistoryEnquiryPresenter) getPresenter()).onDetailClick(item);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    public HistoryEnquiryPresenter newPresenter() {
        return new HistoryEnquiryPresenter();
    }

    public void showHistory(List<HistoryEnquiry> histories) {
        adapter.setItems(histories);

        // The first argument tells updateEmptyState whether the list was replaced (true) or
        // extended (false); the second tells it whether this batch had no items.
        updateEmptyState(true, histories.isEmpty());
    }

    public void appendHistory(List<HistoryEnquiry> histories) {
        // An appended batch adds to the current items rather than replacing them.
        adapter.appendItems(histories);
        updateEmptyState(false, histories.isEmpty());
    }

    public void showStatus(boolean isLoading, String error) {
        // Passes the presenter's loading flag and error text straight to the base class status
        // handling.
        updateStatus(isLoading, error);
    }

    /**
     * On confirm, WeChat is opened; if it cannot be, the not-installed message is shown instead.
     * Cancel does nothing.
     */
    public void showWechatDialog() {
        ConfirmDialog2.show(this, getString(R.string.msg_dialog_wechat_contact),
                new ConfirmDialog2.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(View view) {
                        if (!ActivityNavigator.openWechat(HistoryEnquiryActivity.this)) {
                            MessageDialog.show(HistoryEnquiryActivity.this, getString(R.string.msg_dialog_not_find_wechat));
                        }
                    }

                    @Override
                    public void onCancel(View view) {

                    }
                }, getString(R.string.msg_dialog_btn_go_wachat));
    }

    public void dialPhone(final String phone) {
        // The number is shown in the dialog, and dialing happens only on confirm; cancel does
        // nothing.
        ConfirmDialog2.show(this, true, phone, new ConfirmDialog2.ConfirmDialogListener() {
            @Override
            public void onConfirm(View view) {
                ActivityNavigator.dial(HistoryEnquiryActivity.this, phone);
            }

            @Override
            public void onCancel(View view) {

            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }

    private void setupEmptyView() {

    }
}
