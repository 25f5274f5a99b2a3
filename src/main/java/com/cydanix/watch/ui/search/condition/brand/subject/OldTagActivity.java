/*
 * Shows one tag's name, its topic count and a paged list of PGC entries, with OldTagPresenter
 * doing the network work and calling back into the public methods here. A refresh first asks for
 * the tag count. onTagCountLoaded then stores that count and starts the first-page feed request,
 * whose result arrives in appendPgcList, while load-more results arrive in refreshPgcList. tagName
 * comes from the "TAG_NAME" intent extra and is passed to every request and to the topic screen.
 * initList must run before any presenter load because it creates the adapter and hands the
 * presenter its ListPageHelper.
 */
package com.cydanix.watch.ui.search.condition.brand.subject;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.ui.search.condition.brand.topic.BrandTopicActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.ui.search.adapter.BrandCommunityAdapter2;
import com.cydanix.watch.device.ListPageHelper;

import java.util.List;

public class OldTagActivity extends BaseMvpActivity<OldTagPresenter> {

    private RecyclerView recyclerView;
    private BrandCommunityAdapter2 adapter;
    private String tagName;
    private TextView nameView;
    /**
     * Topic count exactly as the presenter received it, kept as a string. It is null until the
     * first count request succeeds, and appendPgcList reads it to choose its empty-list flag.
     */
    private String tagCount;

    private void initList() {
        initAdapter();

        nameView = findViewById(R.id.txt_name_cn);
        if (tagName != null) {
            nameView.setText(tagName);
        }

        recyclerView = findViewById(R.id.rcvCommonList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter reads page numbers from this helper in loadPgcList and updates it in that
        // method's success callback, so it has to be set before onRefresh starts the first
        // request.
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(listPageHelper);
    }

    private void initAdapter() {
        adapter = new BrandCommunityAdapter2(this);
        adapter.setListener(new BrandCommunityAdapter2.OnCommunityClickListener() {
            @Override
            public void onHeaderClick(View view, int position) {
            }

            @Override
            public void onTopicClick(View view, int position) {
                // 话题
                Intent intent = new Intent(OldTagActivity.this, BrandTopicActivity.class);
                // Uses the same "TAG_NAME" key that BrandTopicActivity reads. No "BRAND_ID" is
                // sent, so that screen shows this tag name when it is non-empty and makes no brand
                // request.
                intent.putExtra("TAG_NAME", tagName);
                startActivity(intent);
            }

            @Override
            public void onFooterClick(View view, int position) {
            }

            @Override
            public void onPgcClick(View view, String ucgId) {
                PGCDetailActivity.startPgcDetail(OldTagActivity.this, ucgId);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void onRefresh() {
        // Only the tag count is requested here; the feed request follows from onTagCountLoaded
        // once the count arrives.
        if (getPresenter() != null) {
            getPresenter().loadTagCount(tagName);
        }
    }

    @Override
    protected void onLoadMore() {
        // Unlike onRefresh, this goes straight to the next feed page without asking for the count
        // again.
        getPresenter().loadMorePgcList(tagName);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Read before initList and onRefresh, which both use tagName.
        tagName = getIntent().getStringExtra("TAG_NAME");
        setRefreshEnabled(true);
        initList();
        onRefresh();
    }

    @Override
    public OldTagPresenter createPresenter() {
        return new OldTagPresenter();
    }

    /**
     * Does nothing until initList has found the list.
     */
    public void scrollToTop() {
        if (recyclerView != null) { // 把list滚动到0
            RecyclerView.SmoothScroller smoothScroller = new SnapDisabledScroller(this);
            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    public void showMessage(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

    /**
     * Receives the first page after a refresh. The second flag of updateRefreshState is
     * list.isEmpty() only when the tag count parses to zero, and false otherwise. For example,
     * tagCount "0" with an empty list gives updateRefreshState(true, true), while tagCount "5"
     * with an empty list gives updateRefreshState(true, false).
     */
    public void appendPgcList(List<BrandPgcBean.ListBean> list) {
        adapter.setPgcItems(list);
        if (tagCount != null && (Integer.parseInt(tagCount) == 0)) {
            updateRefreshState(true, list.isEmpty());
        } else {
            updateRefreshState(true, false);
        }
    }

    /**
     * Receives a load-more page, hands it to addPgcItems, and updates the refresh state with both
     * flags false.
     */
    public void refreshPgcList(List<BrandPgcBean.ListBean> list, boolean more) {
        adapter.addPgcItems(list);

        updateRefreshState(false, false);
    }

    /**
     * Second step of a refresh: keep the count for appendPgcList, show it through the adapter, and
     * only then ask for the first feed page, so the first page always waits for a count.
     */
    public void onTagCountLoaded(String tagCount) {
        this.tagCount = tagCount;
        adapter.setTopicNum(tagCount);

        getPresenter().refreshPgcFeed(tagName);
    }

    /**
     * Feed failures arrive here with the presenter's isRefresh flag, while count failures go
     * through showMessage with true.
     */
    public void showErrorMessage(String message, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, message);
    }

    public void toFinish(View view) {
        finish();
    }
}
