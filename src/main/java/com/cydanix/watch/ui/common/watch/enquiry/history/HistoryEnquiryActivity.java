/*
 * A screen listing past enquiries for the cached SKU, with pull-to-refresh and load-more passed on
 * to HistoryEnquiryPresenter. onInitData builds the list, gives the presenter a ListPageHelper
 * bound to the RecyclerView, and then starts the first refresh. The presenter calls back into
 * setEnquiries, appendEnquiries and onLoadError with results, and into showWeChatDialog and
 * showDialDialog for contact actions. Taps on a row's phone or WeChat fields reach the presenter
 * through the adapter listener, keyed by the adapter's action codes.
 */
package com.cydanix.watch.ui.common.watch.enquiry.history;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.HistoryEnquiry;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.SimpleDialogs;

import java.util.LinkedList;
import java.util.List;

public class HistoryEnquiryActivity extends BaseMvpActivity<HistoryEnquiryPresenter> {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HistoryEnquiryAdapter adapter;


    /**
     * Creates the adapter and the page helper, which later refresh and load-more calls depend on.
     */
    private void initRecyclerView() {
        List<String> list = new LinkedList<>();
        for (int i = 0; i < 8; i++) {
            list.add("test-" + i);
        }

        // Init controls
        this.recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new HistoryEnquiryAdapter(this);
        this.recyclerView.setAdapter(adapter);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen
                .rcv_divider_height_normal), false);
        // The helper is bound to this RecyclerView and shared with the presenter, which reads page
        // numbers from it; this must happen before onRefresh.
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(pageHelper);
        this.recyclerView.addItemDecoration(decoration);

        setupClickListeners();
    }

    /**
     * Maps the adapter's action codes to presenter calls; any other action code does nothing
     * beyond the base handling.
     */
    private void setupClickListeners() {
        this.adapter.setListener(new AdapterItemListener<HistoryEnquiry, HistoryEnquiryAdapter.HistoryEnquiryViewHolder>
                () {
            @Override
            public void onItemClick(int position, HistoryEnquiry historyEnquiry, int action, HistoryEnquiryAdapter
                    .HistoryEnquiryViewHolder holder) {
                super.onItemClick(position, historyEnquiry, action, holder);
                // Process it's action.
                if (action == HistoryEnquiryAdapter.ACTION_WECHAT) {
                    getPresenter().copyWechat(historyEnquiry);
                } else if (action == HistoryEnquiryAdapter.ACTION_PHONE) {
                    getPresenter().dialPhone(historyEnquiry);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // The shared list layout must contain the rcvCommonList view that initRecyclerView looks
        // up.
        return R.layout.activity_common_list;
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    /**
     * Shows a confirm dialog offering to open WeChat after the account was
     * copied. If WeChat cannot be launched, a message dialog says so.
     */
    public void showWeChatDialog() {
        AlertDialogs.showConfirmDialog(this, getString(R.string.msg_dialog_wechat_contact), new AlertDialogs
                .DialogCallback() {
            @Override
            public void onConfirm(View v) {
                // launchWeChat returns false when WeChat could not be opened, and a message dialog
                // says so instead.
                if (!ActivityNavigator2.launchWeChat(HistoryEnquiryActivity.this)) {
                    SimpleDialogs.showMessageDialog(HistoryEnquiryActivity.this, getString(R.string
                            .msg_dialog_not_find_wechat));
                }
            }

            @Override
            public void onCancel(View v) {
            }
        }, getString(R.string.msg_dialog_btn_go_wachat));
    }

    /**
     * The order matters: initRecyclerView creates the adapter and page helper, and onRefresh
     * then loads the first page using them.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);  // enable refresh
        setEmptyTip(getString(R.string.msg_empty_no_history));

        initRecyclerView();
        noopHook();
        onRefresh();
    }

    /**
     * Adds a further page after the existing rows; the list must not be null, since isEmpty is
     * called on it to update the refresh state.
     */
    public void appendEnquiries(List<HistoryEnquiry> recordPrices) {
        this.adapter.addItems(recordPrices);
        updateRefreshState(false, recordPrices.isEmpty());
    }

    /**
     * Replaces all rows with a first page; the true flag marks this as the refresh case for
     * updateRefreshState.
     */
    public void setEnquiries(List<HistoryEnquiry> recordPrices) {
        this.adapter.replaceItems(recordPrices);
        updateRefreshState(true, recordPrices.isEmpty());
    }

    /**
     * The phone number itself is the dialog message, and the dialer opens only after the user
     * confirms.
     */
    public void showDialDialog(final String phone) {
        AlertDialogs.showConfirmDialog(this, true, phone, new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View v) {
                ActivityNavigator2.dialPhone(HistoryEnquiryActivity.this, phone);
            }

            @Override
            public void onCancel(View v) {
            }
        }, getString(R.string.msg_dialog_btn_go_dial));
    }

    @Override
    protected void onRefresh() {
        // Pull-to-refresh and the first load in onInitData both end up here.
        getPresenter().refresh();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(R.string.enquiry_title_history));
    }

    @Override
    public HistoryEnquiryPresenter createPresenter() {
        return new HistoryEnquiryPresenter();
    }

    /**
     * Passes the refresh flag on so the base screen ends the right loading indicator with the
     * message.
     */
    public void onLoadError(boolean isRefresh, String errorMessage) {
        finishRefreshWithMessage(isRefresh, errorMessage);
    }

    private void noopHook() {
    }

}
