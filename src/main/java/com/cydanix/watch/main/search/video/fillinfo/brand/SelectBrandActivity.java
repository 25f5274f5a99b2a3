/*
 * Shows brands in lettered groups next to a side IndexBar and lets the user pick one brand for the
 * watch form. SelectBrandPresenter loads the groups and calls onBrandsLoaded, which fills the
 * IndexBar from the group titles and hands the groups to BrandAdapter. The presenter also maps
 * between list positions and letters in both directions: touching a letter scrolls the list to
 * that letter's position, and scrolling moves the bar's focus to the letter of the first visible
 * item. Tapping a brand passes it to the presenter and shows a loading dialog, and results from
 * screens opened from here go back to the presenter.
 */
package com.cydanix.watch.main.search.video.fillinfo.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.dialog.LoadingDialog;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.views.IndexBar;
import com.cydanix.watch.data.model.Brand;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandActivity extends BaseMvpActivity {

    private static final String TAG = "SelectBrandActivity";
    private RecyclerView recyclerView;
    private BrandAdapter adapter;

    private IndexBar indexBar;

    @Override
    public BasePresenter newPresenter() {
        return createPresenter();
    }

    public SelectBrandPresenter createPresenter() {
        return new SelectBrandPresenter();
    }

    @Override
    protected void reloadData() {
        ((SelectBrandPresenter) getPresenter()).loadBrands();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        this.setToolbarTitleRes(R.string.title_tag_brand);
        indexBar = (IndexBar) findViewById(R.id.indexBarChooseBrand);
        // The list and adapter are set up before loadBrands, because onBrandsLoaded calls
        // adapter.setGroups and needs the adapter to exist.
        setupRecyclerView();
        ((SelectBrandPresenter) getPresenter()).loadBrands();

    }

    private void setupRecyclerView() {

        // recycler view
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BrandAdapter(this);
        recyclerView.setAdapter(adapter);

        // The divider inset is 16 dp converted to pixels, so it scales with screen density.
        DividerDecoration dividerDecoration = new DividerDecoration(DensityUtil.dpToPx(this, 16.0F));
        recyclerView.addItemDecoration(dividerDecoration);

        adapter.setOnItemClickListener(new ItemClickListener<BrandGroup, BrandAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int bigPosition, BrandGroup brandGroup, int smallPosition, BrandAdapter.ViewHolder viewHolder) {
                super.onItemClick(bigPosition, brandGroup, smallPosition, viewHolder);
                ((SelectBrandPresenter) getPresenter()).selectBrand((Brand) brandGroup.getBrands().get(smallPosition));
                // Every row is redrawn after the selection so the list reflects the new choice.
                adapter.notifyDataSetChanged();
                LoadingDialog.show(SelectBrandActivity.this);
            }
        });
    }


    /**
     * 列表index
     */
    IndexBar.OnTouchingLetterChangedListener letterListener = new IndexBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // The presenter turns the touched letter into an adapter position, and an offset of 0
            // puts that row at the very top instead of just scrolling it into view.
            int position = getPositionForLetter(s);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    };

    /**
     * 显示品牌列表
     */
    void showBrands(List<BrandGroup> brandGroups) {
        // The index bar is made visible only once brand data has arrived.
        indexBar.setVisibility(View.VISIBLE);

        // The index entries are the group titles, one per group and in the same order as the
        // groups.
        List<String> indexList = new ArrayList<>();
        for( BrandGroup brandGroup : brandGroups) {
            indexList.add(brandGroup.getTitle());
        }
        indexBar.setNavigators(indexList);
        indexBar.setOnTouchingLetterChangedListener(letterListener);

        iconSizeTop = getResources().getDimensionPixelOffset(R.dimen.width_icon_indexbar_top);
        // The scaled size is the top icon size times enlargeFactor, truncated to int; for example,
        // a 40 px dimension gives 48 px.
        iconSizeScaled = (int) (iconSizeTop * enlargeFactor);

        indexBar.refresh();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // The first visible adapter position is mapped to its letter by the presenter so
                // the bar's focus follows the scroll.
                int position = layoutManager.findFirstVisibleItemPosition();

                if(!isPlusSroll){
                    indexBar.setFocus(getNavigatorAt(position));
                }

                // The flag is cleared after every scroll callback, so when set it suppresses at
                // most the one focus update that follows.
                isPlusSroll = false;

            }
        });
    }

    private int iconSizeTop;
    private int iconSizeScaled;
    private final float enlargeFactor = 1.2f;

    /**
     * The index bar is built first, then the adapter gets the groups, and only then is the loading
     * state cleared and the result shown.
     */
    public void onBrandsLoaded(List<BrandGroup> brandGroups ) {

        showBrands(brandGroups);

        adapter.setGroups(brandGroups);

        hideLoading();
        // The second argument marks an empty result, so an empty list is reported as empty rather
        // than as an error.
        showLoadResult(true, brandGroups.isEmpty());
    }

    public void showError(String title, boolean isClickable) {
        // isClickable is not used here; the loading state is cleared before the error is shown.
        hideLoading();
        showLoadError(true, title);
    }

    private boolean isPlusSroll = false;

    private void resizeIconTop(ImageView iconFocus) {

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) iconFocus
                .getLayoutParams();

        p.width = iconSizeTop;
        p.height = iconSizeTop;

        Log.d(TAG, iconSizeTop + "  ->  " + iconSizeTop);

        iconFocus.setLayoutParams(p);
    }

    private void resizeIconScaled(ImageView iconFocus) {

        ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) iconFocus
                .getLayoutParams();

        p.width = iconSizeScaled;
        p.height = iconSizeScaled;

        Log.d(TAG, iconSizeTop + "  ->  " + iconSizeScaled);

        iconFocus.setLayoutParams(p);
    }



    private String getNavigatorAt(int position) {
        return ((SelectBrandPresenter) getPresenter()).getLetterAt(position);
    }

    private int getPositionForLetter(String letter) {
        return ((SelectBrandPresenter) getPresenter()).getPosition(letter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result code other than RESULT_OK is passed to handleCancel along with the request
        // code.
        if( resultCode == RESULT_OK ) {
            ((SelectBrandPresenter) getPresenter()).handleResult(requestCode, data);
        } else {
            ((SelectBrandPresenter) getPresenter()).handleCancel(requestCode, data);
        }
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand;
    }
}
