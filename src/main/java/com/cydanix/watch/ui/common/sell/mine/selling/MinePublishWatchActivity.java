/*
 * Shows the user's own published watch listings in a paged, pull-to-refresh list, and lets them
 * open, contact about, refresh or withdraw each one. onInitData builds the views, the adapter and
 * a ListPageHelper, and hands the helper to MinePublishWatchPresenter. Each onResume asks the
 * presenter for page one again. The presenter calls back into showList, appendList, removeItem and
 * showError. The activity keeps publishList in step with the adapter, so an adapter position
 * indexes the same item in both. Adapter and dialog actions read the item at a position from
 * publishList and pass its ids to the presenter or to another screen.
 */
package com.cydanix.watch.ui.common.sell.mine.selling;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.MinePublishBean;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.publish.adapter.MinePublishAdapter;
import com.cydanix.watch.ui.common.sell.contact.PublishContactActivity;
import com.cydanix.watch.ui.common.sell.faq.PublishFAQActivity;
import com.cydanix.watch.ui.common.sell.mine.detail.DetailPublishActivity;
import com.cydanix.watch.ui.common.sell.publish.main.MainPublishWatchActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.gyf.barlibrary.ImmersionBar;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class MinePublishWatchActivity extends BaseMvpActivity<MinePublishWatchPresenter> implements View.OnClickListener {

    private ImageView imgAdd;
    private ImageView imgMore;
    private ImageView imgHelp;

    private RecyclerView recyclerView;
    private MinePublishAdapter adapter;

    /**
     * Holds the items shown by the adapter, in the same order. Each add or remove here is paired
     * with a matching adapter call so that positions from adapter callbacks stay valid.
     */
    private List<MinePublishBean.ListBean> publishList;
    /**
     * 适配器点击事件
     */
    private void initAdapterListener() {
        // The adapter is created here, so initList must call this method before setAdapter.
        adapter = new MinePublishAdapter(this);
        adapter.setActionListener(new MinePublishAdapter.OnItemActionListener() {
            //查看
            @Override
            public void onItemClick(View view, int position) {
                // The detail and contact screens are keyed by the nested source info's
                // goodsSourceId, while refresh and revoke send the item's own getId().
                IntentBuilder.of(MinePublishWatchActivity.this, DetailPublishActivity.class)//从MinePublishWatchActivity类跳转到DetailPublishActivity页面
                        .putExtra("userGoodsSourceId", publishList.get(position).getUserGoodsSourceInfo().getGoodsSourceId())
                        .start();
            }

            //撤销
            @Override
            public void onEditClick(View view, int position) {
                showRevokeDialog(position);
            }

            //联系
            @Override
            public void onDeleteClick(View view, int position) {
                IntentBuilder.of(MinePublishWatchActivity.this, PublishContactActivity.class)
                        .putExtra("logo", publishList.get(position).getUserGoodsSourceInfo().getFrontImg())
                        .putExtra("model_name", publishList.get(position).getUserGoodsSourceInfo().getSeriesName() + publishList.get(position).getUserGoodsSourceInfo().getGoodsName())
                        .putExtra("brand_name", publishList.get(position).getUserGoodsSourceInfo().getBrandName())
                        .putExtra("userGoodsSourceId", publishList.get(position).getUserGoodsSourceInfo().getGoodsSourceId())
                        .start();
            }

            /**
             * 更新
             */
            @Override
            public void onRefreshClick(View view, int position) {
                // Positions past the end of the current list are ignored; for example, position 5
                // does nothing while publishList holds 3 items.
                if (publishList != null && position < publishList.size()) {
                    getPresenter().refreshGoodsSource(publishList.get(position).getId());
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initList() {
        initAdapterListener();
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The helper is shared with the presenter, which reads page numbers from it on every
        // fetch, so it has to be handed over before the first refresh or load-more.
        ListPageHelper helper = new ListPageHelper(recyclerView);
        getPresenter().setListHelper(helper);
    }

    /**
     * 撤销弹窗
     */
    private void showRevokeDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog);
        LayoutInflater inflater = LayoutInflater.from(MinePublishWatchActivity.this);
        View layout = inflater.inflate(R.layout.dialog_revoke_watch, null);
        builder.setView(layout);
        QMUIRadiusImageView watchImage = layout.findViewById(R.id.img_watch);

        // The image is loaded only when the item carries source info.
        if (publishList.get(position).getUserGoodsSourceInfo() != null) {
            ImageLoader2.loadSimple(this, publishList.get(position).getUserGoodsSourceInfo().getFrontImg(), watchImage);
        }

        final Button doneButton = (Button) layout.findViewById(R.id.btn_done);
        final Button noSellButton = (Button) layout.findViewById(R.id.btn_no_sell);
        Button cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
        final AlertDialog dialog = builder.create();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Sets the width to 90% of the display width, truncated to an int; a 1080 px display gives
        // 972 px.
        p.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.9f);
        dialog.getWindow().setAttributes(p); // 设置生效
        // 撤销原因取自所点按钮的文字
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when the dialog opened, so it is checked against the
                // current list before revoking; the dialog closes either way.
                if (publishList != null && position < publishList.size()) {
                    getPresenter().revokeGoods(position, publishList.get(position).getId(), doneButton.getText().toString());
                }
                dialog.dismiss();
            }
        });

        noSellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (publishList != null && position < publishList.size()) {
                    // Same flow as the done button, but the reason sent is this button's text.
                    getPresenter().revokeGoods(position, publishList.get(position).getId(), noSellButton.getText().toString());
                }
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void initViews() {
        imgAdd = findViewById(R.id.img_add);
        imgMore = findViewById(R.id.img_more);
        imgHelp = findViewById(R.id.img_help);
        imgHelp.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgMore.setOnClickListener(this);
    }

    @Override
    protected void onLoadMore() {
        // Asks the presenter for the next page, which comes back through appendList.
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }


    protected void applyLightStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.gray_light_max)
                .statusBarDarkFont(true)
                .init();
    }

    public void scrollToTop() {
        // Does nothing until initList() has assigned recyclerView. When it has, smooth-scrolls to the
        // first row.
        if (recyclerView != null) {
            RecyclerView.SmoothScroller smoothScroller = new SnapDisabledScroller(this);
            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Called by the presenter after a successful revoke, with the position captured when the
     * dialog opened. The backing list shrinks only when that index is in range, while the adapter
     * is always told to remove it.
     */
    public void removeItem(int position) {
        if (publishList != null && position < publishList.size()) {
            publishList.remove(position);
        }
        adapter.removeItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:

                IntentBuilder.of(this, MainPublishWatchActivity.class)//从MinePublishWatchActivity类跳转到MainPublishWatchActivity页面
                        .start();

                break;
            case R.id.img_help:

                IntentBuilder.of(this, PublishFAQActivity.class)// 从MinePublishWatchActivity类跳转到PublishFAQActivity
                        .start();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one each time the screen resumes.
        onRefresh();
    }

    public void toFinish(View view) {
        finish();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public MinePublishWatchPresenter createPresenter() {
        return new MinePublishWatchPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setRefreshEnabled(true);
        // The list has to exist before any presenter callback, since showList and appendList add
        // to it.
        publishList = new ArrayList<>();
        applyLightStatusBar();

        // Runs before initList(), which sets up the list and its paging helper.
        initViews();
        initList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_publish;
    }

    /**
     * Replaces everything. The field is cleared and refilled, while the adapter receives the
     * passed list itself. updateRefreshState gets true plus whether the new list is empty.
     */
    public void showList(List<MinePublishBean.ListBean> publishList) {
        this.publishList.clear();
        this.publishList.addAll(publishList);
        adapter.setData(publishList);
        updateRefreshState(true, publishList.isEmpty());
    }

    /**
     * Adds the new page to the adapter and to the field in the same order, keeping positions
     * aligned.
     */
    public void appendList(List<MinePublishBean.ListBean> publishList, boolean hasMore) {
        adapter.appendData(publishList);
        this.publishList.addAll(publishList);
        updateRefreshState(false, false);
    }

    /**
     * isRefresh comes from the failed fetch, so the base class can tell a failed refresh from a
     * failed load-more.
     */
    public void showError(String errMessage, boolean isRefresh) {
        finishRefreshWithMessage(isRefresh, errMessage);
    }
}
