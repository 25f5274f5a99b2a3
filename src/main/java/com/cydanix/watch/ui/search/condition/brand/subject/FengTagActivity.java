/*
 * Builds a tag page from the TAG_NAME extra. onInitData gives the tag name to both the presenter
 * and FengTagFlexAdapter, fills a linear list and starts the first refresh itself. After that,
 * pull and scroll events go to the presenter's refresh and loadMore. The presenter reports back
 * through the subject and article callbacks, which fill the adapter's header and article sections
 * and settle the refresh state.
 */
package com.cydanix.watch.ui.search.condition.brand.subject;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Collections;
import java.util.List;

/**
 * Tag page for the "TAG_NAME" extra: the tag's hot subjects in a header row (with a "全部话题"
 * entry that opens all subjects of the tag), then the tag's articles, paged.
 */
public class FengTagActivity extends BaseMvpActivity<FengTagPresenter> {

    private FengTagFlexAdapter adapter;

    @Override
    public FengTagPresenter createPresenter() {
        return new FengTagPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        String tagName = getIntent().getStringExtra("TAG_NAME");
        // A missing extra becomes "", so the presenter, the toolbar and the adapter all receive a
        // non-null name.
        if (tagName == null) {
            tagName = "";
        }
        getPresenter().setTagName(tagName);
        setToolbarTitle(tagName);
        setRefreshEnabled(true);

        adapter = new FengTagFlexAdapter(this);
        adapter.setTagName(tagName);
        adapter.setOnItemClick(new FengTagFlexAdapter.OnItemClick<UserProContent, FengTagFlexAdapter.PGCViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent item, int action, FengTagFlexAdapter.PGCViewHolder holder) {
                // Articles open by pgcId. The action code and the holder are not used.
                PGCDetailActivity.startPgcDetail(FengTagActivity.this, item.getPgcId());
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The first load starts at once instead of waiting for a pull.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    /**
     * This exposes the activity's lifecycle binding for callers that need to tie work to this
     * screen.
     */
    public LifecycleTransformer getRequestTag() {
        return bindToLifecycle();
    }

    /** The header is shown with the next article refresh, which the presenter starts. */
    public void showRefreshSubjectsSuccess(List<SubjectBucket.Subject> subjects) {
        adapter.setSubjectsData(subjects);
    }

    public void showRefreshSubjectsFail(String message) {
        // On failure the header is cleared with an empty list rather than keeping old subjects.
        // The message is not shown.
        adapter.setSubjectsData(Collections.<SubjectBucket.Subject>emptyList());
    }

    /** The page counts as empty only when there are neither subjects nor articles. */
    public void showRefreshPGCs(List<UserProContent> list, boolean isEmptySubject) {
        adapter.setPGCsData(list);
        // For example, no subjects plus zero articles shows the empty state, while subjects with
        // zero articles does not.
        updateRefreshState(true, isEmptySubject && list.isEmpty());
    }

    public void showLoadMorePGCs(List<UserProContent> list, boolean isRefresh) {
        // Pages are appended. isRefresh comes from the caller and picks which indicator to settle.
        adapter.addPGCsData(list);
        updateRefreshState(isRefresh, list.isEmpty());
    }

    public void showPGCsFail(String message, boolean isRefresh) {
        // Finishes the indicator chosen by isRefresh and passes the message for display.
        finishRefreshWithMessage(isRefresh, message);
    }
}
