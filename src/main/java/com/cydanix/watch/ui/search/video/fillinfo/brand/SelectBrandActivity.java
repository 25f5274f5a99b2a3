/*
 * Brand picker made of a list of letter sections with an index bar beside it. onInitData builds
 * the list and asks the presenter to fetch; the presenter answers with showBrands, which fills the
 * index bar and adapter and ends the refresh. Touching a bar letter scrolls to that group, and
 * scrolling the list moves the bar's focus to the first visible group's letter; both use positions
 * from the presenter. Choosing a brand opens the series picker, and when that returns OK with
 * request code 5002 this screen passes the result on and closes.
 */
package com.cydanix.watch.ui.search.video.fillinfo.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.IndexBar;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择品牌
 */
public class SelectBrandActivity extends BaseMvpActivity<SelectBrandPresenter> {
    private static final String TAG = "SelectBrandActivity";
    private RecyclerView recyclerView;
    private BrandGroupAdapter groupAdapter;
    private IndexBar indexBar;
    private int iconSize;
    private int enlargedIconSize;
    private final float scaleRatio = 1.2f;
    /**
     * Scrolls the tapped letter's group to the very top; offset 0 puts its title flush with the
     * list edge.
     */
    IndexBar.OnTouchingLetterChangedListener letterListener = new IndexBar.OnTouchingLetterChangedListener() {

        @Override
        public void onLetterChanged(String letter) {
            int position = getPositionForLetter(letter);
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);

        }
    };

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        groupAdapter = new BrandGroupAdapter(this);
        recyclerView.setAdapter(groupAdapter);
        RecyclerView.ItemDecoration itemDecoration = new LinearDividerDecoration(DensityUtil.dpToPx(this, 16.0F));
        recyclerView.addItemDecoration(itemDecoration);
        // The brand is found from the group and the brand's index inside it. notifyDataSetChanged
        // rebinds every group so the old highlight clears and the new one appears.
        groupAdapter.setListener(new AdapterItemListener<BrandGroup, BrandGroupAdapter.GroupViewHolder>() {
            @Override
            public void onItemClick(int groupPosition, BrandGroup item, int itemPosition, BrandGroupAdapter.GroupViewHolder itemHolder) {
                super.onItemClick(groupPosition, item, itemPosition, itemHolder);
                getPresenter().onBrandSelected(item.getBrands().get(itemPosition));
                groupAdapter.notifyDataSetChanged();
            }
        });
    }

    private int getPositionForLetter(String l) {
        return getPresenter().getPositionForLetter(l);
    }


    /**
     * Results here come from the series picker that onBrandSelected opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            getPresenter().onSelectResult(requestCode, data);
        } else {
            getPresenter().onOtherResult(requestCode, data);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    protected void onRefresh() {
        getPresenter().refresh();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public SelectBrandPresenter createPresenter() {
        return new SelectBrandPresenter();
    }

    /**
     * When true, the next onScrolled skips syncing the index bar. Every onScrolled call resets it
     * to false.
     */
    private boolean ignoreNextScroll = false;

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitleRes(R.string.title_tag_brand);
        indexBar = (IndexBar) findViewById(R.id.indexBarChooseBrand);
        // initList must come before refresh, because showBrands uses the recyclerView and
        // groupAdapter that initList creates.
        initList();
        getPresenter().refresh();
    }

    /**
     * The bar's letters are rebuilt in group order, so bar entry i matches list position i.
     */
    void showBrandGroups(final List<BrandGroup> groups) {
        indexBar.setVisibility(View.VISIBLE);
        List<String> letters = new ArrayList<>();
        for (BrandGroup brandGroup : groups) {
            letters.add(brandGroup.getLetter());
        }
        indexBar.setNavigators(letters);

        indexBar.setOnTouchingLetterChangedListener(letterListener);

        iconSize = getResources().getDimensionPixelOffset(R.dimen.width_icon_indexbar_top);
        // For example, an iconSize of 40 px gives 48 px; the int cast drops any fraction.
        enlargedIconSize = (int) (iconSize * scaleRatio);

        indexBar.clearSelection();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // keep the index bar in sync with the first visible letter group
                if (!ignoreNextScroll) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is visible, and
                    // getLetterAt maps that to the first group.
                    String letter = getLetterAt(firstVisibleItemPosition);
                    indexBar.setFocus(letter);
                }
                ignoreNextScroll = false;
            }
        });

    }

    /**
     * Called after each successful fetch. The index bar is set first, then the list. The empty
     * flag tells the refresh state whether any letter had brands.
     */
    public void showBrands(final List<BrandGroup> groups) {
        showBrandGroups(groups);

        groupAdapter.replaceItems(groups);
        dismissLoadingDialog();

        updateRefreshState(true, groups.isEmpty());

    }

    /**
     * Failure path: hides the loading dialog and ends the refresh with the error text.
     */
    public void showMessage(String msg, boolean isFromServer) {
        dismissLoadingDialog();
        finishRefreshWithMessage(true, msg);

    }


    /**
     * Gives the icon a square iconSize box. The icon's parent must be a ConstraintLayout, or the
     * cast fails.
     */
    private void setIconSize(ImageView icon) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = layoutParams.height = iconSize;
        XLog.debugTagged(TAG, iconSize + "  ->  " + iconSize);
        icon.setLayoutParams(layoutParams);
    }

    /**
     * Same as setIconSize, but uses the enlarged size, 1.2 times iconSize.
     */
    private void setEnlargedIconSize(ImageView icon) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.width = layoutParams.height = enlargedIconSize;
        XLog.debugTagged(TAG, iconSize + "  ->  " + enlargedIconSize);
        icon.setLayoutParams(layoutParams);
    }

    private String getLetterAt(int position) {
        return getPresenter().getLetterAt(position);
    }

}
