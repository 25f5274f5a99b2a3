/*
 * Shows a two-column grid of items fetched for one goods group and opens a detail screen matched
 * to each item's type when it is tapped. The presenter is built from the "ID_COMMON" intent extra
 * and does the fetching. It calls back showGoods after a refresh, appendGoods after a further page
 * and showError on failure, and each of these dismisses the loading dialog shown at start.
 * onRefresh and onLoadMore forward to the presenter's refresh and loadMore. The list and its
 * adapter are created once in initList and looked up again by id when results arrive.
 */
package com.cydanix.watch.ui.home.dongbiaodi.goodcollection;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.transaction.entry.recommend.SpecialSaleAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.MarginPaddingHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class GoodsCollectionActivity extends BaseMvpActivity<GoodsCollectionPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        hideTitleShadow();
        setToolbarTitle("");

        // The subtitle comes from the "TITLE" extra, and the toolbar title is cleared just above.
        String theme = getIntent().getStringExtra("TITLE");
        setSubTitle(theme);

        // The list and adapter must exist before the first fetch, because the result callbacks
        // cast the RecyclerView's adapter to SpecialSaleAdapter.
        initList();

        // The first load goes through the same path as pull-to-refresh, and showGoods or showError
        // later closes the dialog opened below.
        onRefresh();

        showLoadingDialog();
    }

    private void initList() {
        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);

        // Gives the list a 5dp margin on the left, right and top, with no bottom margin.
        MarginPaddingHelper
                .of(rcvGoods)
                .setLeft(DensityUtil.dpToPx(this, 5.0F))
                .setRight(DensityUtil.dpToPx(this, 5.0F))
                .setTop(DensityUtil.dpToPx(this, 5.0F))
                .applyMargin();

        ViewUtils2.setBackgroundColor(findViewById(R.id.layoutDataContent), Color.WHITE);

        rcvGoods.setLayoutManager(new GridLayoutManager(this, 2));
        SpecialSaleAdapter mAdapter = new SpecialSaleAdapter(this);
        rcvGoods.setAdapter(mAdapter);

        // Taps are routed by item type, each keyed by the item id: discount opens one detail
        // screen, online shopping another and quote a third. The checks run in that order, so a
        // type that more than one helper accepts goes to the first match, and a type matching none
        // of them does nothing.
        mAdapter.setListener(new AdapterItemListener<SpecialSource, SpecialSaleAdapter.BaseSaleViewHolder>() {
            @Override
            public void onItemClick(int position, SpecialSource item, int action, SpecialSaleAdapter.BaseSaleViewHolder viewHolder) {
                super.onItemClick(position, item, action, viewHolder);
                if (SourceTypeHelper.isDiscount(item.getType())) {
                    ActivityNavigator2.openHkGoodDetail(GoodsCollectionActivity.this,
                            item.getId());
                } else if (SourceTypeHelper.isOnlineShopping(item.getType())) {
                    ActivityNavigator2.openBuyOnlineGoodDetail(GoodsCollectionActivity.this, item.getId());
                } else if (SourceTypeHelper.isQuote(item.getType())) {
                    ActivityNavigator2.openOutletDetail(
                            GoodsCollectionActivity.this,
                            item.getId(),
                            null
                    );
                }
            }
        });

    }

    @Override
    public GoodsCollectionPresenter createPresenter() {
        // The id is read when the presenter is created. A missing "ID_COMMON" extra gives a null
        // id, which the presenter passes to its request as is.
        String commonId = getIntent().getStringExtra("ID_COMMON");
        return new GoodsCollectionPresenter(commonId);
    }

    @Override
    protected void onRefresh() {
        // The presenter may not exist yet, so the call is skipped instead of failing.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    /**
     * The refresh flag tells the base class whether the failure ended a refresh or a load-more.
     */
    public void showError(boolean refresh, String error) {
        dismissLoadingDialog();
        finishRefreshWithMessage(refresh, error);
    }
    /**
     * Adds a further page after the current items. The second argument to updateRefreshState is
     * true when the page is null or empty, so a page of 0 items passes true.
     */
    public void appendGoods(List<SpecialSource> goods) {
        dismissLoadingDialog();

        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);
        ((SpecialSaleAdapter)rcvGoods.getAdapter()).addItems(goods);

        updateRefreshState(true, goods == null || goods.isEmpty());
    }

    /**
     * After a refresh the new list replaces all items, with the same null-or-empty check as
     * appendGoods.
     */
    public void showGoods(List<SpecialSource> dataList) {
        dismissLoadingDialog();

        RecyclerView rcvGoods = (RecyclerView) findViewById(R.id.rcvCommonList);
        ((SpecialSaleAdapter)rcvGoods.getAdapter()).replaceItems(dataList);

        updateRefreshState(true, dataList == null || dataList.isEmpty());
    }

    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }
}
