/*
 * Lists the posts that failed to publish, in one vertical list. FailPresenter does the loading,
 * re-editing and deleting, and reports back through showList, showError and removeItem. initViews
 * builds the list and then starts the first loadPosts. Pull-to-refresh calls reloadPosts, and
 * paging calls loadPosts. A scroll listener tells the adapter whether scrolling is idle.
 */
package com.cydanix.watch.community.generate.fail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.publish.FailedPost;
import com.cydanix.watch.data.support.ExposureTracker;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.List;

/**
 * 发布失败内容列表
 */
public class PublishFailActivity extends BaseMvpActivity {
    private static final String TAG = "PublishFailActivity";
    private RecyclerView recyclerView;
    private FailAdapter adapter;

    /**
     * newPresenter returns a FailPresenter, and every cast to FailPresenter in this class depends
     * on that.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRefresh() {
        ((FailPresenter) getPresenter()).reloadPosts();
    }

    @Override
    protected void onLoadMore() {
        ((FailPresenter) getPresenter()).loadPosts();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setToolbarTitle(R.string.title_publish_fail);
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        // The list is set up before the first load, so the adapter exists by the time the
        // presenter calls showList or removeItem.
        setupList();
        ((FailPresenter) getPresenter()).loadPosts();
    }

    private void setupList() {
        adapter = new FailAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        DividerDecoration dividerDecoration = new DividerDecoration(DensityUtil.dp2px(this, 60.0F), true);
        // A divider is also drawn after the final row, not only between rows.
        dividerDecoration.setIncludeLastItem(true);
        recyclerView.addItemDecoration(dividerDecoration);

        // The tracker is bound to this recycler and then handed to the presenter, which is the
        // only place that uses it.
        ExposureTracker tracker = new ExposureTracker(recyclerView);
        ((FailPresenter) getPresenter()).setExposureTracker(tracker);

        setupScrollListener();

        adapter.setOnItemClickListener(new ItemClickListener<FailedPost, FailAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, FailedPost item, int type, FailAdapter.ViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                // The type value tells which control in the row was tapped: 1 re-edits the post
                // and 0 deletes it. Any other type does nothing. The position is passed on so the
                // presenter can later call removeItem for that row.
                if (type == 1) {
                    ((FailPresenter) getPresenter()).reEdit(position, item);
                } else if (type == 0) {
                    ((FailPresenter) getPresenter()).deletePost(position, item);
                }
            }
        });

    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only SCROLL_STATE_IDLE sets the flag to true. Dragging and settling both clear
                // it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrollIdle(true);
                } else {
                    adapter.setScrollIdle(false);
                }
            }
        });
    }

    /**
     * The result replaces the adapter's data instead of being appended. The second onLoadComplete
     * argument is true when the result is empty. result must not be null, because isEmpty is
     * called on it.
     */
    public void showList(List<FailedPost> result) {
        finishRefresh();
        adapter.setData(result);
        onLoadComplete(true, result.isEmpty());
    }

    public void showError(String message) {
        // Failures reach the base class through onLoadFailed, with false as the first argument.
        onLoadFailed(false, message);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    public FailPresenter newPresenter() {
        return new FailPresenter();
    }

    public void removeItem(int pos) {
        adapter.removeItem(pos);
    }
}
