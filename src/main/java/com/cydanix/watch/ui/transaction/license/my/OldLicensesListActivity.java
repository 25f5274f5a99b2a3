/*
 * Shows the current transaction licenses in a pull-to-refresh RecyclerView with LicenseAdapter,
 * fetched page by page through OldLicensesPresenter. A toolbar button opens
 * HistoryTransactionLicensesActivity, and tapping a row opens the license detail. The base
 * activity's refresh and load-more hooks call the presenter, which answers through
 * replaceLicenses, appendLicenses or showLoadError, and the list reloads from the first page on
 * every onResume. Setup matches the history screen apart from the toolbar button, the texts and
 * the extra true passed when opening detail.
 */
package com.cydanix.watch.ui.transaction.license.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.RecyclerViewHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class OldLicensesListActivity extends BaseMvpActivity<OldLicensesPresenter> {
    /**
     * Sets the list background color, the toolbar title and the tip shown when the list is empty.
     */
    private void initPageStyle() {
        findViewById(R.id.xRefreshLayout).setBackgroundColor(
                getResources().getColor(R.color.gray_light_max));
        setToolbarTitle("交易券码");
        setEmptyTip("暂无有效交易券码");
    }

    /**
     * Configures the toolbar's right-hand text button, labelled history and colored in the theme
     * red; tapping it starts the history activity with no extras.
     */
    private void initToolbarRightButton() {
        TextView tvToolbarRight = (TextView) findViewById(R.id.tvToolbarRightBtn);
        ViewUtils2.applyToolbarStyle(tvToolbarRight);
        tvToolbarRight.setTextColor(
                getResources().getColor(R.color.theme_bright_red));
        TextViewHelper.setText(tvToolbarRight, "历史记录");
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.of(OldLicensesListActivity.this, HistoryTransactionLicensesActivity.class)
                        .start();
            }
        });
    }

    /**
     * Ignored when no presenter exists.
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().loadMore();
    }

    /**
     * Prepares the toolbar, the styling and an empty list; data arrives from the refresh that
     * onResume starts.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        initToolbarRightButton();
        initPageStyle();
        setupList((RecyclerView) findViewById(R.id.rcvCommonList));
    }

    /**
     * Appends one page and reports a non-refresh plus whether the page came back empty.
     */
    void appendLicenses(List<TransactionLicense> list) {
        ((LicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    /**
     * Replaces all rows after a refresh, reporting whether the result is empty.
     */
    void replaceLicenses(List<TransactionLicense> list) {
        ((LicenseAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from the history or detail screen, reloads the first
        // page and discards pages loaded by scrolling.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() == null) {
            return;
        }
        getPresenter().refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    public OldLicensesPresenter createPresenter() {
        return new OldLicensesPresenter();
    }

    private void setupList(RecyclerView view) {
        // Nothing is set up when rcvCommonList is not in the layout.
        if (view == null) {
            return;
        }
        BaseRecyclerAdapter<TransactionLicense, LicenseAdapter.LicenseViewHolder> adapter =
                new LicenseAdapter(this);
        // Divider spacing comes from the margin_space_vertical_S dimension.
        RecyclerViewHelper.setupRecycler(view, adapter, new LinearLayoutManager(this));
        view.addItemDecoration(
                new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S)));
        adapter.setListener(new AdapterItemListener<TransactionLicense, LicenseAdapter.LicenseViewHolder>() {
            @Override
            public void onItemClick(int pos, TransactionLicense model, int action, LicenseAdapter.LicenseViewHolder holder) {
                super.onItemClick(pos, model, action, holder);
                // Marks the item as coming from the user's list and opens detail by id with an
                // extra true argument, which the history screen does not pass.
                model.setFromMyList(true);
                ActivityNavigator2.openLicenseDetail(OldLicensesListActivity.this, model.getId(), true);
            }
        });
    }

    /**
     * Forwards the refresh flag and message so the base class can end the matching indicator.
     */
    void showLoadError(boolean refresh, String message) {
        finishRefreshWithMessage(refresh, message);
    }
}
