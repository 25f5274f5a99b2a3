/*
 * Lets the user pick a brand and opens SearchBrandActivity with that brand's "brand_id". Brands
 * can be picked from an alphabetically grouped list with a letter index bar, or from the brands of
 * a tag chosen in a horizontal tag bar. onInitData wires the views, builds the result list and the
 * tag bar, and asks the presenter to load data; the public show methods then fill the lists and
 * refresh the adapters. A single RecyclerView, resultRecycler, switches between two adapters as
 * tags are tapped. The showingTagResults flag stops the index bar from tracking scrolls while tag
 * results are shown.
 */
package com.cydanix.watch.ui.search.condition.tag.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.IndexBar;
import com.cydanix.watch.data.model.BrandByTagBean;
import com.cydanix.watch.data.model.BrandTag;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.search.adapter.BrandAdapter;
import com.cydanix.watch.ui.search.adapter.BrandTagAdapter;
import com.cydanix.watch.ui.search.screen.ScrollDirectionListener;
import com.cydanix.watch.ui.search.condition.brand.SearchBrandActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.ui.search.video.fillinfo.brand.BrandGroup;
import com.cydanix.watch.ui.search.video.fillinfo.brand.BrandGroupAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ChooseBrandActivity extends BaseMvpActivity<ChooseBrandPresenter> {

    private static final String TAG = "ChooseBrandActivity";
    /**
     * Backing list handed to brandByTagAdapter when it is built; showBrandResults refills it in
     * place, so the adapter and the click handler always index the same items.
     */
    private List<BrandByTagBean> brandResults = new ArrayList<>();
    private BrandAdapter brandByTagAdapter;
    private RecyclerView tagRecycler;
    private BrandTagAdapter tagAdapter;
    private List<BrandTag> tagList;
    private RecyclerView resultRecycler;
    /**
     * Grouped brands that the click handler resolves by group and item index; showBrandGroups
     * copies new data here before passing this same list to brandFillAdapter, which keeps the two
     * in step.
     */
    private List<BrandGroup> brandGroups = new ArrayList<>();
    private BrandGroupAdapter brandFillAdapter;
    /**
     * Set in setupIndexBar as topIconSize times factor, for example 40 px becomes 48 px.
     */
    private int scaledIconSize;
    // 所有Item缩放的因子
    private final float factor = 1.2f;

    private LinearLayout brandLayout;
    /**
     * When true, the next onScrolled callback skips moving the index bar focus; the scroll
     * listener clears it after every callback.
     */
    private boolean ignoreNextScroll = false;

    /**
     * True while resultRecycler shows brandByTagAdapter; set by the tag click handler and read by
     * the index bar's scroll listener.
     */
    private boolean showingTagResults = false;
    private ConstraintLayout toolbarLayout;

    /**
     * Maps the touched letter to an adapter position through the presenter and puts that item at
     * the very top of the list (offset 0); the cast relies on the LinearLayoutManager set in
     * initResultList.
     */
    IndexBar.OnTouchingLetterChangedListener letterListener = new IndexBar.OnTouchingLetterChangedListener() {
        @Override
        public void onLetterChanged(String letter) {
            int position = positionForLetter(letter);
            LinearLayoutManager mgr = (LinearLayoutManager) resultRecycler.getLayoutManager();
            mgr.scrollToPositionWithOffset(position, 0);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_brand_test;
    }

    private IndexBar indexBar;

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setLoadMoreEnabled(false);
        setRefreshEnabled(false);

        TextView cancelBrand = findViewById(R.id.tvCancelChooseBrand);
        cancelBrand.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        indexBar = findViewById(R.id.indexBarChooseBrand);

        refreshLayout = findViewById(R.id.xRefreshLayout);
        toolbarLayout = findViewById(R.id.layoutToolbar);

        brandLayout = findViewById(R.id.layout_brand);
        // Tapping the toolbar scrolls the list back to the first item; the null check covers taps
        // that arrive before initResultList has assigned the recycler.
        toolbarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultRecycler != null) {
                    SnapDisabledScroller scroller = new SnapDisabledScroller(ChooseBrandActivity.this);
                    scroller.setTargetPosition(0);
                    resultRecycler.getLayoutManager().startSmoothScroll(scroller);
                }
            }
        });

        this.setupToolbar();
        this.initResultList();
        this.getPresenter().loadData();

        // The list must exist before initTagBar, which hands this same instance to BrandTagAdapter.
        // showTags later refills it in place so the adapter sees the change.
        this.tagList = new ArrayList<>();
        this.initTagBar();

        // Dismissed later by showBrandResults, showBrandGroups or showError.
        this.showLoadingDialog();
    }


    /**
     * Attaches brandFillAdapter as the default adapter and builds brandByTagAdapter unattached,
     * ready for the tag bar to swap it in. It also slides brandLayout out or back in as the scroll
     * direction changes.
     */
    private void initResultList() {
        this.resultRecycler = findViewById(R.id.rcvCommonList);

        resultRecycler.setFocusableInTouchMode(false);

        LinearLayoutManager mgr = new LinearLayoutManager(this);
        resultRecycler.setLayoutManager(mgr);

        brandFillAdapter = new BrandGroupAdapter(this);
        resultRecycler.setAdapter(brandFillAdapter);

        brandByTagAdapter = new BrandAdapter(this, brandResults);
        brandByTagAdapter.setListener(new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 跳转到搜索界面，并显示对应品牌下视频
                Intent intent = new Intent(ChooseBrandActivity.this, SearchBrandActivity.class);
                // position indexes brandResults, the same list the adapter was built on.
                intent.putExtra("brand_id", brandResults.get(position).getId());
                startActivity(intent);
            }
        });

        brandFillAdapter.setListener(new AdapterItemListener<BrandGroup, BrandGroupAdapter.GroupViewHolder>() {
            @Override
            public void onItemClick(int groupIndex, BrandGroup item, int itemIndex, BrandGroupAdapter.GroupViewHolder viewHolder) {
                super.onItemClick(groupIndex, item, itemIndex, viewHolder);
                Intent intent = new Intent(ChooseBrandActivity.this, SearchBrandActivity.class);
                // Two-level lookup: groupIndex picks the letter group and itemIndex picks the
                // brand inside it.
                intent.putExtra("brand_id", brandGroups.get(groupIndex).getBrands().get(itemIndex).getId());
                startActivity(intent);
            }
        });

        resultRecycler.addOnScrollListener(new ScrollDirectionListener() {
                                               @Override
                                               public void onHide() {
                                                   // Moving up by the full screen height takes
                                                   // brandLayout fully off screen whatever its own
                                                   // size; onShow returns it to 0, and both animations
                                                   // run 800 ms with factor 2.
                                                   DisplayMetrics metrics = getResources().getDisplayMetrics();
                                                   brandLayout.animate().translationY(-metrics.heightPixels).setInterpolator(new AccelerateInterpolator(2)).setDuration(800).start();
                                               }

                                               @Override
                                               public void onShow() {
                                                   brandLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setDuration(800).start();
                                               }
                                           }
        );
    }

    private SmartRefreshLayout refreshLayout;

    private int topIconSize;

    private void setupToolbar() {
        this.initMainTheme();

        this.getIntent();

        TextView toolbarTitle = this.findViewById(R.id.tvToolbarTitle);
        toolbarTitle.setText(this.getString(R.string.home_entry_tag_new));
    }


    /**
     * Builds the horizontal tag row over tagList. Position 0 is the "all brands" entry that
     * showTags puts first, so a tap there restores the grouped list and the index bar. Any other
     * position swaps in brandByTagAdapter, hides the index bar and fetches brands by that tag's
     * id. For example, tags [A, B] become [全部品牌, A, B], and tapping position 2 fetches by B's id.
     */
    private void initTagBar() {
        this.tagRecycler = this.findViewById(R.id.recycler_brand);

        this.tagAdapter = new BrandTagAdapter(this, this.tagList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.tagRecycler.setLayoutManager(linearLayoutManager);
        this.tagRecycler.setAdapter(tagAdapter);
        tagAdapter.setListener(new BrandTagAdapter.OnBrandTagClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    // 显示第一次加载的列表（分组显示）
                    showingTagResults = false;
                    resultRecycler.setAdapter(brandFillAdapter);
                    indexBar.setVisibility(View.VISIBLE);
                } else {
                    // 调用Tag获取品牌接口，显示查询结果
                    showingTagResults = true;
                    resultRecycler.setAdapter(brandByTagAdapter);
                    indexBar.setVisibility(View.GONE);
                    getPresenter().fetchBrandsByTag(tagList.get(position).getId());
                }
            }
        });
    }

    @Override
    public ChooseBrandPresenter createPresenter() {
        return new ChooseBrandPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK goes to handleActivityResult; any other code, RESULT_CANCELED included, goes
        // to onEmptyResult.
        if (resultCode == Activity.RESULT_OK) {
            getPresenter().handleActivityResult(requestCode, data);
        } else {
            getPresenter().onEmptyResult(requestCode, data);
        }
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefresh() {
        this.getPresenter().loadData();
    }

    private void setRefreshLayoutMarginEnd(int marginDp) {
        // The cast requires refreshLayout to sit inside a ConstraintLayout; the margin is given in
        // dp and converted to pixels.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) refreshLayout.getLayoutParams();
        layoutParams.setMarginEnd(DensityUtil.dp2px(this, marginDp));
        refreshLayout.setLayoutParams(layoutParams);
    }


    /**
     * Replaces the tag results in place, then tells updateRefreshState whether the list came back
     * empty.
     */
    public void showBrandResults(List<BrandByTagBean> items) {
        this.brandResults.clear();
        this.brandResults.addAll(items);

        // 刷新
        brandByTagAdapter.notifyDataSetChanged();
        this.dismissLoadingDialog();

        this.updateRefreshState(true, items.isEmpty());
    }

    public void showTags(List<BrandTag> tags) {
        this.tagList.clear();
        // A null argument only empties the list.
        if (tags == null) {
            return;
        }

        // 先添加" 全部品牌" TAG
        BrandTag all = new BrandTag();
        all.setId("0");
        all.setName("全部品牌");
        this.tagList.add(all);
        this.tagList.addAll(tags);
        this.tagAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the index bar from the new groups before copying them into brandGroups and handing
     * that list to the adapter.
     */
    public void showBrandGroups(List<BrandGroup> items) {
        this.setupIndexBar(items);
        this.brandGroups.clear();
        this.brandGroups.addAll(items);
        this.brandFillAdapter.replaceItems(this.brandGroups);
        this.dismissLoadingDialog();
        this.updateRefreshState(true, items.isEmpty());
    }

    /**
     * Adds one navigator entry per group, in group order, so an entry's place matches its group
     * index. It also installs a scroll listener that moves the index bar focus to the group of the
     * first visible item.
     */
    void setupIndexBar(List<BrandGroup> groups) {
        indexBar.setVisibility(View.VISIBLE);
        List<String> sections = new ArrayList<>();
        for (BrandGroup gp : groups) {
            sections.add(gp.getLetter());
        }
        indexBar.setNavigators(sections);
        indexBar.setOnTouchingLetterChangedListener(letterListener);

        topIconSize = getResources().getDimensionPixelOffset(R.dimen.width_icon_indexbar_top);
        // The cast truncates: 41 * 1.2 = 49.2 becomes 49.
        scaledIconSize = (int) (topIconSize * factor);

        indexBar.clearSelection();
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Focus follows scrolling only while the grouped list is showing and no skip is
                // pending.
                if (!ignoreNextScroll && !showingTagResults) {
                    indexBar.setFocus(letterForPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition()));
                }
                // Cleared on every callback, so a skip lasts for a single scroll event.
                ignoreNextScroll = false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


        };
        resultRecycler.addOnScrollListener(scrollListener);
    }

    private void applyScaledIconSize(ImageView iconTopLeft) {
        // Gives the icon a square of scaledIconSize; the cast needs a ConstraintLayout parent.
        ConstraintLayout.LayoutParams parm = (ConstraintLayout.LayoutParams) iconTopLeft.getLayoutParams();
        parm.width = parm.height = scaledIconSize;//实际布局中的宽高
        XLog.d(TAG, topIconSize + "  ->  " + scaledIconSize, new Object[0]);
        iconTopLeft.setLayoutParams(parm);
    }

    private void applyIconSize(ImageView iconTopLeft) {
        // Same as applyScaledIconSize, but restores the unscaled topIconSize.
        ConstraintLayout.LayoutParams parm = (ConstraintLayout.LayoutParams) iconTopLeft.getLayoutParams();
        parm.width = parm.height = topIconSize;//实际布局中的宽高
        XLog.d(TAG, topIconSize + "  ->  " + topIconSize, new Object[0]);
        iconTopLeft.setLayoutParams(parm);
    }

    /**
     * Both lookups are delegated to the presenter, which maps letters to positions and back.
     */
    private int positionForLetter(String letter) {
        return getPresenter().getBrandIndex(letter);
    }

    private String letterForPosition(int position) {
        return getPresenter().getSectionName(position);
    }

    public void showError(String errMessage, boolean shouldClosePage) {
        // Hides the dialog, ends the refresh with the message, and shows the same text as a toast.
        this.dismissLoadingDialog();
        // 结束刷新，并显示错误消息
        this.finishRefreshWithMessage(true, errMessage);
        ToastUtils.showToast(this, errMessage);
    }
}
