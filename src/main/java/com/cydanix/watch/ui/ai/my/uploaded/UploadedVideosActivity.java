/*
 * Screen listing the current user's uploaded videos, with pull-to-refresh and load-more driven by
 * UploadedVideosPresenter. Setup builds the list with an UploadedVideosAdapter, configures the
 * refresh header and footer, starts the first load and shows a loading dialog. The presenter then
 * calls showFirstPage after a refresh, which replaces the list and updates the count banner, or
 * appendPage for later pages, which adds to the list. On failure it calls showLoadError. Each of
 * these paths dismisses the dialog. Taps open different video screens depending on the click type
 * and the item's audit feedback.
 */
package com.cydanix.watch.ui.ai.my.uploaded;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.ui.ai.adapter.UploadedVideosAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.TextViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;
import java.util.Locale;

/**
 * 已上传的视频页面
 */

public class UploadedVideosActivity extends BaseMvpActivity<UploadedVideosPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uploaded_videos;
    }

    @Override
    public UploadedVideosPresenter createPresenter() {
        return new UploadedVideosPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        initSubTheme();
        setToolbarTitle("");
        hideTitleShadow();

        // 创建各种组件
        setupRecyclerView();
        // The list and refresh layout are set up before onRefresh. Results from the presenter cast
        // the RecyclerView's adapter, so the adapter must already be in place.
        initRefreshLayout();

        onRefresh();
        showLoadingDialog();
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created only here. showFirstPage, appendPage and notifyItemChanged fetch
        // it again through the RecyclerView and cast it to UploadedVideosAdapter.
        BaseRecyclerAdapter<MarkableVideoModel, UploadedVideosAdapter.ViewHolder> adapter =
                new UploadedVideosAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(
                new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M)));

        adapter.setListener(new AdapterItemListener<MarkableVideoModel, UploadedVideosAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, MarkableVideoModel item, int type, UploadedVideosAdapter.ViewHolder holder) {
                super.onItemClick(position, item, type, holder);

                // CLICK_TYPE_MARK and every other type lead to different screens for an audit
                // feedback of "0". A feedback of "1" opens the reviewed detail either way. Any
                // other feedback value does nothing.
                if (type == UploadedVideosAdapter.CLICK_TYPE_MARK) {
                    // getAuditFeedback() must not be null here, because equals is called on it
                    // directly.
                    if (item.getAuditFeedback().equals("0")) {
                        // This is the only one of the four openings that passes the whole item as
                        // well as its id.
                        ActivityNavigator.openAllMarkedVideos(UploadedVideosActivity.this, item.getId(), item);
                    } else if (item.getAuditFeedback().equals("1")) {
                        ActivityNavigator.openReviewedVideoDetail(UploadedVideosActivity.this, item.getId());
                    }

                } else {
                    if (item.getAuditFeedback().equals("0")) {
                        ActivityNavigator.openMarkableVideoDetail(UploadedVideosActivity.this, item.getId());
                    } else if (item.getAuditFeedback().equals("1")) {
                        ActivityNavigator.openReviewedVideoDetail(UploadedVideosActivity.this, item.getId());
                    }

                }
            }
        });
    }

    private void initRefreshLayout() {
        // Only refresh is enabled explicitly here; load-more is not set anywhere in this class.
        setRefreshEnabled(true);
        SmartRefreshLayout xRefreshLayout = findViewById(R.id.xRefreshLayout);
        xRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        xRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // These two colour resources are passed straight to setPrimaryColorsId.
        xRefreshLayout.setPrimaryColorsId(R.color.oct_bg_dark_blue, R.color.white);
    }


    @Override
    protected void onRefresh() {
        if (getPresenter() != null) getPresenter().onRefresh();
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) getPresenter().onLoadMore();
    }


    // 回调得到正确数据后的显示处理函数
    public void showFirstPage(RestfulListWrapper<MarkableVideoModel> wrapper) {
        // The count comes from wrapper.getTotalElements(), not from the size of content. Example:
        // a total of 12 shows "已上传12个视频". Locale.getDefault() controls how %d is rendered.
        TextViewHelper.setText((TextView) findViewById(R.id.tvTopMessage), String.format(Locale.getDefault(),
                "已上传%d个视频", wrapper.getTotalElements()));

        UploadedVideosAdapter adapter =
                (UploadedVideosAdapter) ((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter();
        List<MarkableVideoModel> content = wrapper.getContent();
        // Replacing the items, rather than adding to them, discards every page loaded before the
        // refresh.
        adapter.replaceItems(content);

        // The first argument is true here and false in appendPage, matching the presenter's
        // isRefresh branch. The second argument is true when this page came back empty.
        updateRefreshState(true, content.isEmpty());

        dismissLoadingDialog();
    }

    public void appendPage(RestfulListWrapper<MarkableVideoModel> wrapper) {
        UploadedVideosAdapter adapter =
                (UploadedVideosAdapter) ((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter();
        List<MarkableVideoModel> content = wrapper.getContent();
        // New items are added after those already shown; only showFirstPage clears the list.
        adapter.addItems(content);

        updateRefreshState(false, content.isEmpty());
        dismissLoadingDialog();
    }


    /**
     * Called through the presenter's refreshItem. position indexes the adapter's current list.
     */
    public void notifyItemChanged(int position) {
        UploadedVideosAdapter adapter =
                (UploadedVideosAdapter) ((RecyclerView)findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.notifyItemChanged(position);
    }

    // 加载失败
    public void showLoadError(String msg, boolean isRefresh) {
        // The arguments arrive in the order (msg, isRefresh), which is the reverse of
        // finishRefreshWithMessage's order, so callers must pass the message first.
        finishRefreshWithMessage(isRefresh, msg);
        dismissLoadingDialog();;
    }




}
