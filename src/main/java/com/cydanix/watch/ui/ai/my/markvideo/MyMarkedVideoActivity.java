/*
 * Shows the user's marked videos split into three tabs (waiting for review, in learning and
 * removed), plus a total count header and per-tab counts. Each tab view carries a string tag that
 * becomes the presenter's audit-feedback filter; clicking a tab sets it and refreshes the list.
 * The presenter answers through replaceVideos, appendVideos, showError and showCounts. showCounts
 * sums the three counts for the header and writes each count onto its tab. Rows open a different
 * detail screen depending on their audit feedback.
 */
package com.cydanix.watch.ui.ai.my.markvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.ui.ai.adapter.MyAttentVideoAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.ViewSelector;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyMarkedVideoActivity extends BaseMvpActivity<MyMarkedVideoPresenter> {
    private ViewSelector tabSelector ;

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_marked_video;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        hideTitleShadow();
        setToolbarTitle("");
        initTabs();
        // initTabs builds tabSelector, which showCounts reads. It must run before the
        // count requests can return.
        setupRecyclerView();

        // Starts the chained count requests alongside the first list refresh; both paths end in
        // showCounts.
        getPresenter().loadWaitReviewCount();
        // 刷新数据 - 初始化刷新动画
        onRefresh();

        // Shown after the request goes out; the list callbacks dismiss it.
        showLoadingDialog();
    }

    private void setupRecyclerView() {
        RecyclerView rcvCommonList = findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(this));

        BaseRecyclerAdapter<MarkableVideoModel, MyAttentVideoAdapter.MyAttentVideoViewHolder> attentAdapter = new MyAttentVideoAdapter(this);
        rcvCommonList.setAdapter(attentAdapter);
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));
        attentAdapter.setListener(new AdapterItemListener<MarkableVideoModel, MyAttentVideoAdapter.MyAttentVideoViewHolder>() {

            @Override
            public void onItemClick(int position, MarkableVideoModel item, int resid, MyAttentVideoAdapter.MyAttentVideoViewHolder viewHolder) {
                super.onItemClick(position, item, resid, viewHolder);
                // Audit feedback 0 opens the markable detail and 1 the reviewed detail; any other
                // value, such as 2 for removed videos, opens nothing.
                if (item.getAuditFeedback().equals("0")){
                    // 未审核
                    ActivityNavigator.openMarkableVideoDetail(MyMarkedVideoActivity.this, item.getId());
                }else if (item.getAuditFeedback().equals("1")){
                    ActivityNavigator.openReviewedVideoDetail(MyMarkedVideoActivity.this, item.getId());
                }
            }

        });
    }

    private void initTabs() {
        // Tab的切换器
        View layoutWaitReview = findViewById(R.id.layoutWaitReview);
        // Tags 0, 1 and 2 are the exact auditFeedback strings the presenter sends and compares
        // against.
        layoutWaitReview.setTag("0");

        View layoutInLearning = findViewById(R.id.layoutInLearning);
        layoutInLearning.setTag("1");

        View layoutRemoved = findViewById(R.id.layoutRemoved);
        layoutRemoved.setTag("2");

        List<View> tabButtonList = new ArrayList<>();
        tabButtonList.add(layoutWaitReview);
        tabButtonList.add(layoutInLearning);
        tabButtonList.add(layoutRemoved);
        // The selector is built once; on a repeat call the existing one is kept, though the
        // listeners are set again.
        if(tabSelector == null){
            tabSelector = new ViewSelector(tabButtonList);
        }

        // Tab切换监听器
        View.OnClickListener onTabSelectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the selection is updated first, then the filter, then onRefresh,
                // so the refresh request carries the new tab's value.
                tabSelector.select(v);

                getPresenter().setAuditFeedback((String)v.getTag());
                onRefresh();
            }
        };

        layoutRemoved.setOnClickListener(onTabSelectListener);
        layoutInLearning.setOnClickListener(onTabSelectListener);
        layoutWaitReview.setOnClickListener(onTabSelectListener);

        // 设置默认选中哪个tab
        tabSelector.select(layoutWaitReview);
    }

    /**
     * 设置当前选中Tab上的Text
     */
    private void setSelectedTabText(String text) {
        // Writes into the first child of the selected tab, and only if the tab is a ViewGroup
        // whose first child is a TextView; otherwise nothing changes.
        View selectedView = tabSelector.getSelectedView();
        if (selectedView instanceof ViewGroup) {
            View view = ((ViewGroup) selectedView).getChildAt(0);
            if (view instanceof TextView) {
                TextViewHelper.setText((TextView) view, text);
            }
        }
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * 追加加载视频
     */
    public void appendVideos(RestfulListWrapper<MarkableVideoModel> videoWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        // The cast relies on setupRecyclerView having installed a MyAttentVideoAdapter.
        MyAttentVideoAdapter adapter = (MyAttentVideoAdapter) rcvCommentsList.getAdapter();
        List<MarkableVideoModel> markableVideoModels = videoWrapper.getContent();
        adapter.addItems(markableVideoModels);
        // 刷新状态改变
        updateRefreshState(false, markableVideoModels.isEmpty());
        dismissLoadingDialog();
    }

    /**
     * 显示网络错误
     */
    public void showError(String errorMsg, boolean isRefresh){
        // isRefresh picks which indicator to close; the loading dialog is dropped either way.
        finishRefreshWithMessage(isRefresh, errorMsg);
        dismissLoadingDialog();
    }

    /**
     * 替换视频列表
     */
    public void replaceVideos(RestfulListWrapper<MarkableVideoModel> videoWrapper){
        RecyclerView rcvCommentsList = findViewById(R.id.rcvCommonList);
        MyAttentVideoAdapter adapter = (MyAttentVideoAdapter) rcvCommentsList.getAdapter();
        List<MarkableVideoModel> markableVideoModels = videoWrapper.getContent();
        // Replacing is for refresh results; updateRefreshState gets true plus whether the new list
        // is empty.
        adapter.replaceItems(markableVideoModels);
        // 刷新状态改变 - 此api为刷新后调用
        updateRefreshState(true, markableVideoModels.isEmpty());
        dismissLoadingDialog();
    }

    @Override
    public MyMarkedVideoPresenter createPresenter() {
        return new MyMarkedVideoPresenter();
    }

    /**
     * 更新Tab上的Text和counts
     */
    private void updateTabCounts(int...tabCounts){
        // A null array, possible only when passed explicitly, is ignored.
        if(tabCounts == null){
            return;
        }

        int countSize = tabCounts.length;
        List<ViewSelector.SelectableItem> tabs = tabSelector.getItems();
        // Counts are paired with getItems() by index, so their order must follow the tabs' order
        // in the selector; tabs past the last count keep their text.
        for(int i = 0; i < tabs.size(); i++){
            if(i < countSize){
                int tabCount = tabCounts[i];
                View tabView = tabs.get(i).getView();
                if(tabView instanceof ViewGroup) {
                    View view = ((ViewGroup) tabView).getChildAt(0);
                    if (view instanceof TextView) {
                        // The count replaces the tab's first child text; for example, 5 becomes
                        // "5".
                        TextViewHelper.setText((TextView) view, ""+tabCount);
                    }
                }
            }
        }
    }

    /**
     * Example: counts 3, 5 and 1 give the header 已标记9个视频 and the tab texts 3, 5 and 1.
     */
    void showCounts(int waitReviewCount, int inLearningCount, int removedCount){
        TextView tvCount = findViewById(R.id.tvMarkedNumber);
        int total = waitReviewCount + inLearningCount + removedCount;
        String msg = String.format(Locale.getDefault(), "已标记%d个视频", total);
        TextViewHelper.setText(tvCount, msg);

        updateTabCounts(waitReviewCount, inLearningCount, removedCount);
    }
}
