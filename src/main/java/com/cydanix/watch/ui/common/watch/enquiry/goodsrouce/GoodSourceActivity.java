/*
 * Lists goods sources for the SKU cached in SkuCache, under a header that shows its name and
 * brand. The user can ask to be reminded about a source. onInitData shows a loading dialog, builds
 * the header, the list and a confirmation dialog, and then asks GoodSourcePresenter to refresh,
 * with onLoadMore paging further. The presenter answers through showSources, appendSources,
 * setListState, refreshItem and confirmEnquiry. Confirming that dialog calls openEnquiry with the
 * same position and source.
 */
package com.cydanix.watch.ui.common.watch.enquiry.goodsrouce;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.data.model.SkuDetail;
import com.cydanix.watch.cache.SkuCache;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class GoodSourceActivity extends BaseMvpActivity<GoodSourcePresenter> {

    // show the dialog for tips.
    AlertDialog confirmDialog;


    private GoodSourceAdapter adapter;

    /**
     * A tap on a row's remind button goes to the presenter's remind method with the row position.
     * The page helper wraps this list and is handed to the presenter here, so this must run before
     * onRefresh.
     */
    private void initRecyclerView() {

        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GoodSourceAdapter(this);
        recyclerView.setAdapter(adapter);

        LinearDividerDecoration divider = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_L), true);
        divider.setFullWidth(true);
        recyclerView.addItemDecoration(divider);

       AdapterItemListener<GoodSource, GoodSourceAdapter.GoodSourceViewHolder> listener = new AdapterItemListener<GoodSource, GoodSourceAdapter.GoodSourceViewHolder>() {
           @Override
           public void onItemClick(int position, GoodSource data, int viewId, GoodSourceAdapter.GoodSourceViewHolder vh) {
               super.onItemClick(position, data, viewId, vh);

               getPresenter().remind(position,data);
           }
       };

        adapter.setListener(listener);

        ListPageHelper refresher = new ListPageHelper(recyclerView);
        getPresenter().setPageHelper(refresher);

    }

    /**
     * The brand line joins the brand and series names with no separator, so "Alpha" and "One" give
     * "AlphaOne".
     */
    private void showHeader() {
        // show the header content.

        SkuDetail skuDetail = SkuCache.getInstance().getSkuDetail();
        if (skuDetail == null) {
            return;
        }
        TextView goodName;
        TextView goodBrand;
        goodName = findViewById(R.id.tvGoodName);
        goodBrand = findViewById(R.id.tvGoodBrandSeries);

        String name = skuDetail.getGoodNameNative();
        String brand = skuDetail.getBrandNameNative() + skuDetail.getSeriesNameNative();

        goodName.setText(name);
        goodBrand.setText(brand);
    }

    /**
     * The dialog has no text; showSources, appendSources and setListState dismiss it.
     */
    private void loadData() {
        showLoadingDialogWithText("");
    }

    @Override
    protected void onLoadMore() {
        getPresenter().loadMore();
    }

    /**
     * Built once without buttons. confirmEnquiry sets the buttons before each show, because they
     * capture the chosen source.
     */
    public void createConfirmDialog(){
        // create dialog here.
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_open_enquiry)
                .setMessage(R.string.dialog_msg_tip_inquiry)
                .create();
    }

    public void showNeedLoginNotice() {
        AlertDialogs.showNotice(this,ZiApp.getInstance().getString(R.string.msg_dialog_need_login_open_enquiry));

    }

    /**
     * Pull-to-refresh is switched off. The adapter and dialog must exist before onRefresh, because
     * results and confirmations use them.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        setRefreshEnabled(false);
        loadData();

        showHeader();

        initRecyclerView();

        createConfirmDialog();
        // 在数据初始化完成之后再刷新。
        onRefresh();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_source;
    }

    @Override
    public GoodSourcePresenter createPresenter() {
        return new GoodSourcePresenter();
    }

    public void showSources(List<GoodSource> sources) {
        adapter.addItems(sources);
        updateRefreshState(false, sources.isEmpty());
        dismissLoadingDialog();
    }

    public void appendSources(List<GoodSource> sources) {
        adapter.replaceItems(sources);

        updateRefreshState(true, sources.isEmpty());
        dismissLoadingDialog();
    }

    public void showToast(String msg) {
        ToastUtils.showToast(ZiApp.getInstance(), msg);
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    /**
     * Finishes the list's loading state with the message and closes the loading dialog.
     */
    public void setListState(boolean isAppend, String msg) {
        finishRefreshWithMessage(isAppend, msg);
        dismissLoadingDialog();
    }

    /**
     * Redraws the row from the object the adapter already holds; the remind button follows that
     * object's reminded flag.
     */
    public void refreshItem(int index, GoodSource source) {
        adapter.notifyItemChanged(index);
    }

    /**
     * Both buttons on the shared dialog are reassigned before each show, so confirming opens the
     * enquiry for this position and source. Either button then closes the dialog.
     */
    public void confirmEnquiry(final int position,final GoodSource source) {
        String cancel = getResources().getString(R.string.btn_cancel);
        this.confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        String confirm = getResources().getString(R.string.btn_start_enquiry);

        this.confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do open enquiry here.
                getPresenter().openEnquiry(position,source);
                dialog.cancel();
            }
        });

        confirmDialog.show();
    }
}
