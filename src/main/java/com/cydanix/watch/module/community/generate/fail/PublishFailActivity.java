/*
 * Screen that lists publish tasks that failed, each with resend and delete. onInitData sets up the
 * list and asks PublishFailPresenter for the tasks. The presenter calls back showDrafts, showError
 * and removeAt, and pull-to-refresh and load-more both lead to a full reload. The adapter's row
 * listener maps ACTION_RESEND to republish and ACTION_DELETE to deleteItem.
 */
package com.cydanix.watch.module.community.generate.fail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.failtask.FailTask;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.List;

/**
 * Failed tasks of publish.
 *
 */
public class PublishFailActivity extends BaseMvpActivity<PublishFailPresenter> {

    private static final String TAG = "PublishFailActivity";

    private RecyclerView recyclerView;

    private ContentMixAdapter adapter;

    /**
     * Load-more also reloads everything, because retryLoad in the presenter runs the same full
     * fetch.
     */
    @Override
    protected void onLoadMore() {
        getPresenter().retryLoad();
    }

    /**
     * Replaces the whole list rather than appending, since every load in the presenter fetches all
     * tasks at once.
     */
    public void showDrafts(List<FailTask> items) {
        dismissLoadingDialog();
        adapter.replaceItems(items);
        updateRefreshState(true, items.isEmpty());
    }

    /**
     * Only ends the refresh with the message; the presenter shows its own toast alongside it.
     */
    public void showError(String error) {
        finishRefreshWithMessage(false, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onRefresh() {
        getPresenter().reloadDrafts();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_publish_fail);

        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        initRecyclerView();

        // Loading starts only after initRecyclerView has created the adapter, because showDrafts
        // writes into it.
        getPresenter().reloadDrafts();

    }

    @Override
    public PublishFailPresenter createPresenter() {
        return new PublishFailPresenter();
    }

    /**
     * Removes the row without reloading; the presenter calls this after deleting the stored task.
     */
    public void removeAt(int position) {
        adapter.removeItemAt(position);
    }

    /**
     * Only a scroll listener is added here. Rows count as clickable only while the list is idle,
     * and ContentMixAdapter uses that flag to skip image loading while scrolling; when the scroll
     * stops the rows are bound again, as TopicFragment does.
     */
    private void addScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setClickable(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setClickable(false);
                }
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ContentMixAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        LinearDividerDecoration divider = new LinearDividerDecoration(DensityUtil.dpToPx(this, 60), true);
        divider.setFullWidth(true);

        recyclerView.addItemDecoration(divider);

        // The page helper is handed to the presenter, which keeps it; the screen does not use it
        // after this.
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(listPageHelper);

        addScrollListener();

        // The positions passed here are the ones captured when the row was bound.
        adapter.setListener(new AdapterItemListener<FailTask, ContentMixAdapter.TextViewHolder>() {
            @Override
            public void onItemClick(int position, FailTask item, int type, ContentMixAdapter.TextViewHolder holder) {
                super.onItemClick(position, item, type, holder);
                if (type == ContentMixAdapter.ACTION_RESEND) {
                    getPresenter().republish(position, item);
                } else if (type == ContentMixAdapter.ACTION_DELETE) {
                    getPresenter().deleteItem(position, item);
                }
            }
        });

    }

}
