/*
 * Shows the user level list in a RecyclerView through LevelAdapter, seeded at start with eight
 * empty UserLevel items. Refresh and load-more are forwarded to MyLevelPresenter, which reports
 * back through showLevelList, appendLevelList and showLoadError. Each of those dismisses the
 * loading dialog and updates the refresh indicator.
 */
package com.cydanix.watch.ui.my.level;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户等级
 */
public class MyLevelActivity extends BaseMvpActivity<MyLevelPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_level;
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        this.initSubTheme();
        initLevelList();
    }

    private void initLevelList() {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        LevelAdapter adapter = new LevelAdapter(this);
        recyclerView.setAdapter(adapter);
        // Spaces the rows with the margin_space_min dimension.
        recyclerView.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));
        adapter.setListener(new AdapterItemListener<UserLevel, LevelAdapter.LevelViewHolder>() {
            @Override
            public void onItemClick(int position, UserLevel userLevel, int action, LevelAdapter.LevelViewHolder holder) {
                super.onItemClick(position, userLevel, action, holder);
            }
        });
        List<UserLevel> items = new ArrayList<>();
        // Eight placeholder rows are shown before any server data arrives.
        for (int i = 0; i < 8; i++) {
            UserLevel item = new UserLevel();
            items.add(item);
        }
        adapter.replaceItems(items);
    }

    /**
     * Adds the given items after the current ones; the second updateRefreshState argument is true
     * when the list is null or empty.
     */
    public void showLevelList(List<UserLevel> contentList) {
        dismissLoadingDialog();
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        LevelAdapter adapter = (LevelAdapter) recyclerView.getAdapter();
        adapter.addItems(contentList);

        updateRefreshState(true, contentList == null || contentList.isEmpty());
    }

    /**
     * Replaces the whole list, dropping the seeded placeholders, and uses the same empty-list flag
     * as showLevelList.
     */
    public void appendLevelList(List<UserLevel> contentList) {
        dismissLoadingDialog();
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        LevelAdapter adapter = (LevelAdapter) recyclerView.getAdapter();
        adapter.replaceItems(contentList);

        updateRefreshState(true, contentList == null || contentList.isEmpty());
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public MyLevelPresenter createPresenter() {
        return new MyLevelPresenter();
    }

    /**
     * Ends the refresh or load-more indicator, chosen by isRefresh, showing the error text.
     */
    public void showLoadError(boolean isRefresh, String errorDesc) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isRefresh, errorDesc);
    }
}
