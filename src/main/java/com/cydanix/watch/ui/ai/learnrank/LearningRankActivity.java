/*
 * Shows a ranking of brands the AI has learned in a vertical list, with a header counting them.
 * The activity builds the list and its adapter, then asks LearningRankPresenter to fetch. The
 * presenter's callbacks come back into replaceBrands or showError, and appendBrands can also
 * receive results. Each of these finds the adapter again through the RecyclerView and casts it to
 * BrandRankAdapter. Both pull-to-refresh and load-more are forwarded to the presenter.
 */
package com.cydanix.watch.ui.ai.learnrank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.aimentor.BrandRankWrapper;
import com.cydanix.watch.ui.ai.adapter.BrandRankAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.List;

public class LearningRankActivity extends BaseMvpActivity<LearningRankPresenter> {

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_rank;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        hideTitleShadow();

        // The adapter has to be attached before onRefresh starts a request, since the result
        // callbacks fetch it from the RecyclerView and cast it; a missing adapter would fail
        // there.
        setupRecyclerView();

        onRefresh();
    }

    private void setupRecyclerView() {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(this));

        BaseRecyclerAdapter<BrandRankWrapper.BrandRankModel, BrandRankAdapter.ViewHolder> rankAdapter = new BrandRankAdapter(this);
        rcvCommonList.setAdapter(rankAdapter);
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.cell_space_height_small)));
        rankAdapter.setListener(new AdapterItemListener<BrandRankWrapper.BrandRankModel, BrandRankAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, BrandRankWrapper.BrandRankModel item, int resid, BrandRankAdapter.ViewHolder viewHolder) {
                super.onItemClick(position, item, resid, viewHolder);
            }
        });
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }


    @Override
    public LearningRankPresenter createPresenter() {
        return new LearningRankPresenter();
    }

    /**
     * Appends one page to the existing adapter items and reports a load-more completion, passing
     * whether this page came back empty.
     */
    public void appendBrands(BrandRankWrapper brandRankWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        BrandRankAdapter brandRankAdapter = (BrandRankAdapter) rcvCommentsList.getAdapter();
        List<BrandRankWrapper.BrandRankModel> rankModels = brandRankWrapper.getAuditPassTopBrandResponseList();
        brandRankAdapter.addItems(rankModels);
        // 刷新状态改变
        updateRefreshState(false, rankModels.isEmpty());
        dismissLoadingDialog();
    }

    /**
     * Ends the refresh or load-more animation named by isRefresh with the message, then closes any
     * loading dialog.
     */
    public void showError(String errorMsg, boolean isRefresh){
        finishRefreshWithMessage(isRefresh, errorMsg);
        dismissLoadingDialog();
    }

    /**
     * Swaps the whole adapter content for the response list, as after a refresh, and rewrites the
     * learned-count header.
     */
    public void replaceBrands(BrandRankWrapper brandRankWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        BrandRankAdapter brandRankAdapter = (BrandRankAdapter) rcvCommentsList.getAdapter();
        List<BrandRankWrapper.BrandRankModel> rankModels = brandRankWrapper.getAuditPassTopBrandResponseList();
        brandRankAdapter.replaceItems(rankModels);
        // 刷新状态改变 - 此api为刷新后调用
        updateRefreshState(true, rankModels.isEmpty());
        dismissLoadingDialog();

        // 更新“已学习xxx款”
        TextView tvAiLearnCount = findViewById(R.id.tvLearnCount);
        // The count comes from the wrapper, not from the list size; for a learn count of 12 the
        // text reads 已学习12款.
        TextViewHelper.setText(tvAiLearnCount, "已学习" + brandRankWrapper.getLearnCount() + "款");
    }
}
