package com.cydanix.watch.ui.search.myEnquiry.newSource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.common.watch.enquiry.goodsrouce.GoodSourceAdapter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class NewGoodSourceActivity extends BaseMvpActivity<GoodSourcePresenter> {

    private LinearLayoutManager layoutManager;

    private GoodSourceAdapter adapter;

    private RecyclerView recyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list_swipe;
    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);

        // The layout manager is kept in a field, but the list is set up the same way as on the
        // received-price screen.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new GoodSourceAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearDividerDecoration decor = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen
                .rcv_divider_height_big));
        recyclerView.addItemDecoration(decor);


        adapter.setListener(new AdapterItemListener<GoodSource, GoodSourceAdapter.GoodSourceViewHolder>(){
            @Override
            public void onItemClick(int position, GoodSource entity, int action, GoodSourceAdapter.GoodSourceViewHolder holder) {
                super.onItemClick(position, entity, action, holder);
                // The action value is not checked, so every click reported by the adapter sends a
                // reminder for that source.
                getPresenter().remindSource(position, entity);
            }
        });

        // The presenter's loadFirstPage uses this helper, so it must be handed over before loading
        // starts.
        ListPageHelper helper = new ListPageHelper(recyclerView);
        getPresenter().setLoadMoreHelper(helper);

    }

    /**
     * 初始化Toolbar
     */
    private void setupToolbar() {
        initMainTheme();
        // Unlike the received-price screen, this toolbar adds no right-hand button.
        setToolbarTitleRes(R.string.new_good_source_title);
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadNextPage();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setupToolbar();
        initList();
        // This runs after initList, so the helper and adapter exist when results come back.
        getPresenter().loadFirstPage();
    }

    public void addSources(List<GoodSource> goodSources) {
        adapter.addItems(goodSources);
        // A load-more page is appended; the empty flag tells the base class that no items came
        // back.
        updateRefreshState(false, goodSources.isEmpty());
    }

    public void refreshSources(List<GoodSource> goodSources) {
        adapter.replaceItems(goodSources);
        // A first-page result replaces all rows, with true marking it as a refresh.
        updateRefreshState(true, goodSources.isEmpty());
    }

    public void showReminderError(String errorMsg) {
        // Reminder failures show a toast with a fixed prefix and the server's message, rather than
        // ending a list indicator.
        ToastUtils.showToast(ZiApp.getInstance(), "提醒错误:" + errorMsg);
    }

    @Override
    protected void onRefresh() {
        getPresenter().loadFirstPage();
    }

    @Override
    public GoodSourcePresenter createPresenter() {
        String goodsId = getIntent().getStringExtra("GOODS_ID");
        String userEnquiryId = getIntent().getStringExtra("USER_ENQUIRY_ID");
        String lookTime = getIntent().getStringExtra("LOOK_TIME");
        // Missing extras come through as null; only a null goodsId stops a load, by throwing in
        // the presenter.
        return new GoodSourcePresenter(goodsId, userEnquiryId, lookTime);
    }

    public void showLoadResult(boolean refresh, String s) {
        finishRefreshWithMessage(refresh, s);
    }

    public void refreshItem(int position, GoodSource source) {
        // The presenter has already marked the source reminded in place, so redrawing this one row
        // is enough.
        adapter.notifyItemChanged(position);
    }
}
