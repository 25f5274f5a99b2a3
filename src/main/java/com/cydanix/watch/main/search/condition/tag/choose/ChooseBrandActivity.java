/*
 * Screen that lists brands grouped under index names, with a side index bar for jumping between
 * groups, and passes the tapped brand to ChooseBrandPresenter. The presenter loads brands and
 * answers through onBrandsLoaded or showMessage, and onBrandsLoaded fills both the index bar and
 * the adapter. The bar and the list stay in step through the presenter. A letter touch is mapped
 * to an adapter position and scrolled to, and each scroll maps the first visible position back to
 * an index name to focus. Activity results are forwarded to the presenter, split by result code.
 */
package com.cydanix.watch.main.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.ui.views.IndexBar;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.main.search.condition.tag.TagConditionHelper;
import com.cydanix.watch.main.search.video.fillinfo.brand.BrandAdapter;
import com.cydanix.watch.main.search.video.fillinfo.brand.BrandGroup;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌页面
 */
public class ChooseBrandActivity extends BaseMvpActivity {
    private static final String TAG = "ChooseBrandActivity";

    /**
     * When true, the next onScrolled callback skips updating the index bar focus; the callback
     * then clears the flag, so only one scroll event is skipped.
     */
    private boolean ignoreScroll = false; // 忽略滑动

    private RecyclerView listView;
    private BrandAdapter brandAdapter;

    private IndexBar indexBar;

    /**
     * Pixel size of the top index-bar icon, read from resources in showBrands; scaledIconSize is
     * this size times scaleFactor.
     */
    private int topIconSize;
    private int scaledIconSize;
    private final float scaleFactor = 1.2f;

    /**
     * On a letter touch, the presenter maps the letter to an adapter position, and
     * scrollToPositionWithOffset with offset 0 puts that item at the very top of the list rather
     * than only making it visible.
     */
    IndexBar.OnLetterChangedListener letterListener = new IndexBar.OnLetterChangedListener() {

        @Override
        public void onLetterChanged(String letter) {
            int n = findPositionOf(letter);
            ((LinearLayoutManager)listView.getLayoutManager()).scrollToPositionWithOffset(n,0);
        }
    };

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    protected void initListener() {

    }

    public ChooseBrandPresenter createPresenter() {
        return new ChooseBrandPresenter();
    }

    @Override
    protected void loadData() {
        ((ChooseBrandPresenter)getPresenter()).loadBrands();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        this.findViewById(R.id.tvCancelChooseBrand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.indexBar = (IndexBar) this.findViewById(R.id.indexBarChooseBrand);

        // The title is set from the intent before the list is built, and the brand load is then
        // requested straight from the presenter.
        initTitle();
        initRecyclerView();

        ((ChooseBrandPresenter) getPresenter()).loadBrands();
    }

    /**
     * 初始化 Title
     */
    private void initTitle() {

        // The toolbar text changes only when SEARCH_TAG_ID names a tag that TagConditionHelper can
        // find; otherwise the layout's own text stays.
        Intent intent = getIntent();
        if (intent != null) {
            String tagId = intent.getStringExtra("SEARCH_TAG_ID");
            SearchTag searchTag = TagConditionHelper.findTag(tagId);

            if (searchTag == null) {
                return;
            }

            TextView tvToolBarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
            TextView tvToolBarSubTitle = (TextView) findViewById(R.id.tvToolbarSubTitle);

            // The null checks let this run on layouts that lack these toolbar views.
            if (tvToolBarTitle != null)
                tvToolBarTitle.setText(R.string.title_search_condition);

            if (tvToolBarSubTitle != null)
                tvToolBarSubTitle.setText(getString(R.string.title_prefix_choose) + searchTag.getTitle());
        }
    }

    private void initRecyclerView() {
        listView = (RecyclerView) findViewById(R.id.rcvCommonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        listView.setLayoutManager(layoutManager);

        brandAdapter = new BrandAdapter(this);
        listView.setAdapter(brandAdapter);

        DividerDecoration dividerDecoration = new DividerDecoration(DensityUtil.dp2px(this, 16));
        listView.addItemDecoration(dividerDecoration);

        // The clicked brand is taken from the group by childPosition and cast to Brand. The
        // adapter is then refreshed so the selection can redraw, and a loading dialog is shown
        // while the presenter handles the choice.
        brandAdapter.setOnItemClickListener(new ItemClickListener<BrandGroup, BrandAdapter.ViewHolder>(){
            @Override
            public void onItemClick(int groupPosition, BrandGroup group, int childPosition, BrandAdapter.ViewHolder viewHolder) {
                super.onItemClick(groupPosition, group, childPosition, viewHolder);

                ((ChooseBrandPresenter)getPresenter()).selectBrand((Brand) group.getBrands().get(childPosition));

                brandAdapter.notifyDataSetChanged();

                LoadingDialog.show(ChooseBrandActivity.this);
            }
        });
    }

    void showBrands(List<BrandGroup> brandGroups) {
        indexBar.setVisibility(View.VISIBLE);

        // One navigator per group, in group order, so navigator i matches brandGroups.get(i).
        List<String> indexs = new ArrayList<>();
        for (int i = 0; i < brandGroups.size(); i++) {
            String name = brandGroups.get(i).getIndexName();
            indexs.add(name);
        }

        indexBar.setNavigators(indexs);
        indexBar.setOnTouchingLetterChangedListener(letterListener);

        topIconSize = getResources().getDimensionPixelOffset(R.dimen.width_icon_indexbar_top);
        // The cast truncates: a 40 px icon scales to 48, and a 33 px icon scales to (int) 39.6 =
        // 39.
        scaledIconSize = (int)(topIconSize * scaleFactor);
        indexBar.refresh();

        listView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The first visible adapter position is mapped back to an index name, so the bar
                // highlights the group now at the top of the list.
                if (!ignoreScroll) {
                    int firstVisiblePosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    indexBar.setFocus(getNavigatorAt(firstVisiblePosition));
                }
                ignoreScroll = false;
            }
        });
    }

    /**
     * The index bar is filled before the adapter gets its data. An empty list still counts as a
     * successful load and is passed as the empty flag to showLoadResult.
     */
    public void onBrandsLoaded(List<BrandGroup> brandGroups) {
        showBrands(brandGroups);
        brandAdapter.setData(brandGroups);

        finishLoading();
        showLoadResult(true,  brandGroups.isEmpty());
    }

    /**
     * Ends the loading state and shows the message through showLoadError, with true as its first
     * argument.
     */
    public void showMessage(String error, boolean isFatal) {
        finishLoading();
        showLoadError(true, error);
    }

    /**
     * Sets the icon to the unscaled topIconSize; the icon's layout params must be ConstraintLayout
     * ones or the cast throws.
     */
    private void applyTopIconSize(ImageView icon) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)icon.getLayoutParams();
        layoutParams.width = topIconSize;
        layoutParams.height = topIconSize;

        Log.d(TAG, topIconSize + "  ->  " + topIconSize);
        icon.setLayoutParams(layoutParams);
    }

    /**
     * Scaled counterpart of applyTopIconSize, using scaledIconSize for both width and height.
     */
    private void applyScaledIconSize(ImageView icon) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)icon.getLayoutParams();
        layoutParams.width = scaledIconSize;
        layoutParams.height = scaledIconSize;

        Log.d(TAG, topIconSize + "  ->  " + scaledIconSize);
        icon.setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand_test;
    }

    /**
     * Maps an adapter position to an index name the way the presenter does; findPositionOf below
     * is the reverse mapping.
     */
    private String getNavigatorAt(int n) {
        return ((ChooseBrandPresenter) getPresenter()).getNavigatorText(n);
    }

    private int findPositionOf(String navigator) {
        return ((ChooseBrandPresenter) getPresenter()).getPositionOf(navigator);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK goes to handleResult, and every other code, including RESULT_CANCELED, goes to
        // handleCancel. Both receive the request code and the data intent, which may be null.
        if (resultCode == Activity.RESULT_OK) {
            ((ChooseBrandPresenter) getPresenter()).handleResult(requestCode, data);
        } else {
            ((ChooseBrandPresenter) getPresenter()).handleCancel(requestCode, data);
        }
    }
}
