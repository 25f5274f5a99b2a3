/*
 * Lists the videos through which the current user took part in AI teaching of watch models, with a
 * header showing how many. JoinLearningPresenter does the fetching. Refresh results replace the
 * list and update the header from the server total, load-more results are appended, and failures
 * end the matching animation with a message. Tapping a row opens the reviewed-video detail for
 * that video, and the question icon opens a dialog explaining what counts as taking part.
 */
package com.cydanix.watch.ui.ai.my.join;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.ui.ai.adapter.JoinLearningAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;
import java.util.Locale;

public class JoinAILearningActivity extends BaseMvpActivity<JoinLearningPresenter> {

    @Override
    protected void onLoadMore() {
        // Guards against a missing presenter, so a scroll or pull callback then does nothing.
        if(getPresenter() != null){
            getPresenter().loadMore();
        }
    }

    @Override
    protected void onRefresh() {
        if(getPresenter() != null){
            getPresenter().refresh();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_ai_learning;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("");
        hideTitleShadow();
        setRefreshEnabled(true);

        // The RecyclerView and adapter must exist before onRefresh, because replaceVideos and
        // appendVideos fetch that adapter and cast it.
        setupRecyclerView();
        bindQuestionClick();
        // 刷新数据 - 初始化刷新动画
        onRefresh();

        // The dialog opens after the request is issued; replaceVideos, appendVideos and showError
        // each dismiss it.
        showLoadingDialog();
    }

    private void setupRecyclerView() {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(this));

        BaseRecyclerAdapter<MarkableVideoModel, JoinLearningAdapter.ViewHolder> attentAdapter = new JoinLearningAdapter(this);
        rcvCommonList.setAdapter(attentAdapter);
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S)));
        attentAdapter.setListener(new AdapterItemListener<MarkableVideoModel, JoinLearningAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, MarkableVideoModel item, int resid, JoinLearningAdapter.ViewHolder viewHolder) {
                super.onItemClick(position, item, resid, viewHolder);
                // Navigation carries only the item's id.
                ActivityNavigator.openReviewedVideoDetail(JoinAILearningActivity.this, item.getId());
            }
        });
    }

    private void bindQuestionClick() {
        ViewUtils2.setOnClickListener(findViewById(R.id.ivQuestion), new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // A dialog with no title and one button that shows the explanation text.
                DialogBuilder.with(JoinAILearningActivity.this)
                        .hideTitle()
                        .singleButton()
                        .setMessage("AI小懂学习过你上传、或标记正确的视频，即可视为你参与了视频所属表款的AI教学")
                        .show();

            }
        });
    }

    @Override
    public JoinLearningPresenter createPresenter() {
        return new JoinLearningPresenter();
    }

    /**
     * Adds a load-more page to the current items and reports load-more completion, with the empty
     * flag taken from this page alone.
     */
    public void appendVideos(RestfulListWrapper<MarkableVideoModel> videoWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        // The cast assumes setupRecyclerView installed a JoinLearningAdapter.
        JoinLearningAdapter joinLearningAdapter = (JoinLearningAdapter) rcvCommentsList.getAdapter();
        List<MarkableVideoModel> markableVideoModels = videoWrapper.getContent();
        joinLearningAdapter.addItems(markableVideoModels);
        // 刷新状态改变
        updateRefreshState(false, markableVideoModels.isEmpty());
        dismissLoadingDialog();
    }

    /**
     * Closes the refresh or load-more indicator chosen by isRefresh with the error text and drops
     * the loading dialog.
     */
    public void showError(String errorMsg, boolean isRefresh){
        finishRefreshWithMessage(isRefresh, errorMsg);
        dismissLoadingDialog();
    }

    /**
     * Used after a refresh: the new list replaces everything shown, and the header is rewritten.
     */
    public void replaceVideos(RestfulListWrapper<MarkableVideoModel> videoWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        JoinLearningAdapter joinLearningAdapter = (JoinLearningAdapter) rcvCommentsList.getAdapter();
        List<MarkableVideoModel> markableVideoModels = videoWrapper.getContent();
        joinLearningAdapter.replaceItems(markableVideoModels);
        // 刷新状态改变 - 此api为刷新后调用
        updateRefreshState(true, markableVideoModels.isEmpty());
        dismissLoadingDialog();

        //更新已参与表款教学
        showJoinedCount(videoWrapper.getTotalElements());
    }

    /**
     * Formats the server's total element count with the default locale, not the number of rows
     * loaded; a total of 37 gives 已参与37款手表AI教学.
     */
    private void showJoinedCount(int joinedCount) {
        TextView tvTopMessage = findViewById(R.id.tvTopMessage);
        String msg = String.format(Locale.getDefault(), "已参与%d款手表AI教学", joinedCount);
        TextViewHelper.setText(tvTopMessage, msg);
    }

    /**
     * Turns refreshing on and gives the refresh layout classic header and footer views, with
     * dark-blue and white primary colors.
     */
    private void setupRefreshLayout() {
        setRefreshEnabled(true);
        SmartRefreshLayout refreshLayout = findViewById(R.id.xRefreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setPrimaryColorsId(R.color.oct_bg_dark_blue, R.color.white);
    }
}
