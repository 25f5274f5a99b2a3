/*
 * Lets the user pick a brand from a two-column grid and returns it to the caller. The presenter is
 * created with the incoming BRAND_ID, so that brand starts highlighted. onInitData builds the
 * list, the refresh layout and the reset button, then starts a load whose result arrives in
 * showBrands or showError. A tap selects the brand, puts its native name and id into the result
 * intent as BRAND_NAME and BRAND_ID with RESULT_OK, and finishes.
 */
package com.cydanix.watch.ui.ai.assistant.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.zilib.view.ViewUtils2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

public class SelectMarkBrandActivity extends BaseMvpActivity<BrandPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_mark_brand;
    }

    /**
     * Reset highlights the first brand and scrolls to it, but does not set a result or finish. On
     * an empty list nothing happens. The cast relies on setupRecyclerView having installed a
     * BrandAdapter on the same list view.
     */
    private void bindResetButton() {
        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
                BrandAdapter adapter = (BrandAdapter) recyclerView.getAdapter();
                if (adapter.getItemCount() > 0) {
                    adapter.selectItem(0);
                    recyclerView.scrollToPosition(0);
                }
            }
        }, new View[]{findViewById(R.id.btnReset)});
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        // The span count of 2 matches the span count given to GridSpacingDecoration below, so the
        // two have to change together.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        final BrandAdapter adapter = new BrandAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), 2));
        adapter.setListener(new AdapterItemListener<Brand, BrandAdapter.BrandViewHolder>() {
            @Override
            public void onItemClick(int position, Brand item, int type, BrandAdapter.BrandViewHolder viewHolder) {
                super.onItemClick(position, item, type, viewHolder);
                // The tapped brand is highlighted before the result is set. Its native name and id
                // then go back to the caller, and the activity closes.
                adapter.selectItem(position);
                Intent intent = new Intent();
                intent.putExtra("BRAND_NAME", item.getBrandNameNative());
                intent.putExtra("BRAND_ID", item.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void setupRefreshLayout() {
        SmartRefreshLayout refreshLayout = findViewById(R.id.xRefreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setPrimaryColorsId(R.color.oct_bg_dark_blue, R.color.white);
    }

    /**
     * Load more and refresh both call reload, which fetches the whole brand list again; no paging
     * is done.
     */
    @Override
    protected void onLoadMore() {
        if (getPresenter() != null) {
            getPresenter().reload();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initSubTheme();
        setToolbarTitle("");
        hideTitleShadow();
        setupRecyclerView();
        setupRefreshLayout();
        bindResetButton();
        // The loading dialog is shown here and later dismissed in showBrands or showError.
        onRefresh();
        showLoadingDialog();
    }

    /**
     * Replaces the adapter's items with the presenter's list, whose selected flags the presenter
     * has already set.
     */
    public void showBrands(List<Brand> brands) {
        RecyclerView recyclerView = findViewById(R.id.rcvCommonList);
        BrandAdapter adapter = (BrandAdapter) recyclerView.getAdapter();
        adapter.replaceItems(brands);
        dismissLoadingDialog();

        updateRefreshState(true, brands.isEmpty());
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().reload();
        }
    }

    /**
     * A missing or empty BRAND_ID skips setBrandId, so brandId keeps its default value.
     */
    @Override
    public BrandPresenter createPresenter() {
        BrandPresenter presenter = new BrandPresenter();
        String brandId = getIntent().getStringExtra("BRAND_ID");
        if (!TextUtils.isEmpty(brandId)) {
            presenter.setBrandId(brandId);
        }
        return presenter;
    }

    /**
     * Called from the presenter's failure path, which passes true for isFromRefresh.
     */
    public void showError(String msg, boolean isFromRefresh) {
        dismissLoadingDialog();
        finishRefreshWithMessage(isFromRefresh, msg);
    }
}
