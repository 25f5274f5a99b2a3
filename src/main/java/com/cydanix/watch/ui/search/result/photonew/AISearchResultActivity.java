/*
 * Shows the results of an AI image search. The top is a swipeable card pager of matched goods with
 * a row of round thumbnails that stays in step with it. Below that is a two-column staggered list
 * of related content. onRefresh hands the launching intent to the presenter, while showGoodsPager
 * and setupResultList build the screen from the data they receive. The shared field
 * selectedPosition remembers which list item the user last opened. Like events from the event bus
 * write into that item, and onRestart redraws it once the user returns and then clears it.
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter2.ImageAdapter;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.WatchModel;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.cydanix.watch.module.community.ugc.SelectableImage;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.SearchResultAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AISearchResultActivity extends BaseMvpActivity<AISearchResultPresenter> {

    static final int MODE_PHOTO = 0;

    static final int MODE_VIDEO = 1;

    /**
     * Created at the end of showGoodsPager after the pager is filled, so showGoodsPager attaches
     * whatever instance existed before that call.
     */
    CardScaleController pageTransformer;

    CardPagerAdapter pagerAdapter;

    ViewPager viewPager;

    /**
     * -1 means no list item has been opened. Like events and onRestart act on this index only when
     * it is 0 or more.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_search_new;
    }

    private void bindActionButtons() {
        final View btnTrayAgain = findViewById(R.id.btnTrayAgain);
        final View btnUploadVideo = findViewById(R.id.btnUploadVideo);
        final View btnGoWatchFilter = findViewById(R.id.btnGoWatchFilter);

        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnTrayAgain) {
                    // Finishing returns the user to the previous screen to search again.
                    finish();
                } else if (id == R.id.btnUploadVideo) {
                    // The presenter's image URL, source type and search id are passed on so the
                    // brand chooser works on the same search.
                    ActivityNavigator.openChooseUploadBrand(AISearchResultActivity.this, getPresenter().getImageUrl(),
                            getPresenter().getSourceType(), getPresenter().getSearchId());
                } else if (id == R.id.btnGoWatchFilter) {
                    ActivityNavigator2.openWatchFilter(AISearchResultActivity.this);
                }
            }
        }, new View[]{btnTrayAgain, btnUploadVideo, btnGoWatchFilter});
    }

    /**
     * 响应用户评点广播
     */
    Observer<UserProContent> likeObserver = new Observer<UserProContent>() {
        @Override
        public void onChanged(@Nullable UserProContent event) {
            // 如果用户登录，更新点赞状态
            if (!UserInfoManager.getInstance().isTokenEmpty() && selectedPosition >= 0) {
                updateLikeState(event.isLike(), event.getLaudCount(), selectedPosition);
            }
        }
    };

    /**
     * 订阅用户点赞广播，如果用户登录，刷新界面
     */
    private void subscribeLikeEvents() {
        // The observer is tied to this activity's lifecycle. The same event key must be used in
        // unsubscribeLikeEvents for the removal to find it.
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start", UserProContent.class).observe(this, likeObserver);
    }

    private void unsubscribeLikeEvents() {
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start", UserProContent.class).removeObserver(likeObserver);
    }

    public void hideMoreInfo() {
        // Hides the result list along with its title and end sections.
        ViewUtils2.hideView(findViewById(R.id.recyclerView));
        ViewUtils2.hideView(findViewById(R.id.layoutMoreInfoTitle));
        ViewUtils2.hideView(findViewById(R.id.layoutMoreInfoEnd));
    }

    public void onUploadFailed() {

    }

    @Override
    public AISearchResultPresenter createPresenter() {
        return new AISearchResultPresenter();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        setToolbarTitle(getResources().getString(R.string.app_name));
        hideTitleShadow();

        // onRefresh runs before the buttons are bound and the bus is subscribed, so like events
        // are only received after the first load request has gone out.
        onRefresh();
        bindActionButtons();
        subscribeLikeEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribeLikeEvents();
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // On returning from a screen opened from the list, only the opened item is rebound so that
        // it shows changes made there. Resetting to -1 makes this happen once per opening.
        SearchResultAdapter adapter = (SearchResultAdapter) ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter();
        if (adapter != null && selectedPosition >= 0) {
            adapter.notifyItemChanged(selectedPosition);
            selectedPosition = -1;
        }
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().handleIntent(getIntent());
            getPresenter().loadOpenAd();
        }
    }

    /**
     * 更新点赞状态
     */
    public void updateLikeState(boolean laudStatus, String laudCount, int position) {
        SearchResultAdapter adapter = (SearchResultAdapter) ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter();
        // A stale position past the end of the list is ignored. The item at a valid position must
        // hold UserProContent, or the cast below throws.
        if (position >= adapter.getItems().size()) {
            // 当前结果已经不在列表里，不更新
            return;
        }

        UserProContent content = (UserProContent) adapter.getItems().get(position).getData();
        if (laudStatus) {
            // The like flag is stored as the string "1" or "0".
            content.setLaudStatus("1");
        } else {
            content.setLaudStatus("0");
        }
        int count = NumberUtils.IntParser.parse(laudCount);
        // The count is overwritten only when it parses to a positive number. "12" stores "12",
        // while "0" keeps the previous count.
        if (count > 0) {
            content.setLaudCount(count + "");
        }
        // The whole list is redrawn, not just the one item.
        adapter.notifyDataSetChanged();
    }

    public void onBannerLoaded(HomeBannerModel bannerModel) {

    }

    void setupSmallImages(List<String> images) {
        RecyclerView rcvImages = findViewById(R.id.rcvSmallImages);
        // Horizontal strip of thumbnails, one per goods card, in the same order as the pager
        // pages.
        LinearLayoutManager mgrImages = new LinearLayoutManager(this);
        mgrImages.setOrientation(LinearLayoutManager.HORIZONTAL);

        rcvImages.setLayoutManager(mgrImages);
        rcvImages.addItemDecoration(new StartSpacingDecoration(
                getResources().getDimensionPixelOffset(R.dimen.round_radius_mid)
        ));

        ImageAdapter imageAdapter = new ImageAdapter(this) {
            @Override
            public void onBindViewHolder(ImageViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                SelectableImage selectableImage = (SelectableImage) items.get(position);
                // The border width is the same in both branches; only the size set below differs
                // between the selected and unselected thumbnail.
                if (selectableImage.isSelected()) {
                    ((QMUIRadiusImageView) holder.imageView).setBorderWidth(3);
                } else {
                    ((QMUIRadiusImageView) holder.imageView).setBorderWidth(3);
                }

                // The selected thumbnail is drawn at 50dp and the rest at 34dp.
                setImageSize(holder.imageView, selectableImage.isSelected());
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_layout_single_image_50;
            }
        };
        imageAdapter.setCenterCrop(true);
        imageAdapter.setCircle(true);

        List<ImageBean> imageBeans = new ArrayList<>();
        for (String img : images) {
            // Each URL is wrapped as a SelectableImage, which selectSmallImage and the binder
            // above cast to.
            imageBeans.add(new SelectableImage(img));
        }
        imageAdapter.replaceItems(imageBeans);
        rcvImages.setAdapter(imageAdapter);

        // The first thumbnail is marked as selected to match the pager, which starts on page 0.
        selectSmallImage(0, imageBeans);
        imageAdapter.notifyDataSetChanged();

        imageAdapter.setListener(new AdapterItemListener<ImageBean, ImageAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int position, ImageBean item, int action, ImageAdapter.ImageViewHolder viewHolder) {
                // A thumbnail tap moves the pager to the same index, which works because both are
                // built from one list in one order.
                super.onItemClick(position, item, action, viewHolder);
                ((ViewPager) findViewById(R.id.viewPager)).setCurrentItem(position, true);
            }
        });
    }

    public void showGoodsPager(List<SearchResult.GoodVOsBean> list) {
        // An empty list returns early, leaving any existing pager and thumbnails as they are.
        if (list.isEmpty()) {
            return;
        }
        List<String> smallImages = new LinkedList<>();

        for (int i = 0; i < list.size(); i++) {
            // Every entry must have goods info, since its default image is read without a null
            // check.
            smallImages.add(list.get(i).getGoodInfo().getImageDefault());
        }

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CardPagerAdapter();

        for (SearchResult.GoodVOsBean vo : list) {
            pagerAdapter.addModel(WatchModel.createFrom(vo));
        }
        viewPager.setAdapter(pagerAdapter);

        // 使用当前已有的变换器，新的变换器在列表设置完后才创建
        viewPager.setPageTransformer(false, pageTransformer);
        // Keeps up to five pages on each side of the current one alive, so neighbouring cards are
        // not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);

        setupSmallImages(smallImages);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ImageAdapter imageAdapter = (ImageAdapter) ((RecyclerView) findViewById(R.id.rcvSmallImages)).getAdapter();
                // Each page change moves the thumbnail highlight to the same index and redraws the
                // strip, keeping the two in sync.
                selectSmallImage(position, imageAdapter.getItems());

                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter.setClickListener(new CardPagerAdapter.CardClickListener() {
            @Override
            public void onCardClick(WatchModel model, View v, int pos) {
                // CLICK_TYPE_BUTTON opens the final card with the searched image and records the
                // brand. CLICK_TYPE_IMAGE opens the SKU page. Other values do nothing.
                if (pos == CardPagerAdapter.CLICK_TYPE_BUTTON) {
                    model.setAiResultImageUrl(getPresenter().getImageUrl());
                    getPresenter().recordBrand(model.getBrandId());

                    ActivityNavigator.openFinalCard(AISearchResultActivity.this, model);
                } else if (pos == CardPagerAdapter.CLICK_TYPE_IMAGE) {
                    ActivityNavigator2.openSkuById(currentInstance, model.getGoodsId());
                }
            }
        });
        pagerAdapter.notifyDataSetChanged();

        pageTransformer = new CardScaleController(viewPager, pagerAdapter);
        // The controller receives the pager and the adapter after both are fully set up.
        pageTransformer.enableScalingWithLog(true);
    }

    void setupResultList(List<ResultItem> items) {
        RecyclerView rcvResult = findViewById(R.id.recyclerView);
        // Two columns with staggered heights, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rcvResult.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not scroll by itself and moves with its
        // scrolling parent.
        rcvResult.setNestedScrollingEnabled(false);
        rcvResult.addItemDecoration(new UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6.0F)));

        SearchResultAdapter adapter = new SearchResultAdapter(this);
        adapter.setItems(items);
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onContentClick(View view, UserProContent item, int position) {
                // A content tap opens the author's home page.
                ActivityNavigator2.openUserHome(AISearchResultActivity.this, item.getUserId());
            }

            @Override
            public void onLikeClick(View view, UserProContent item, int position) {
                // This callback opens the UGC detail page.
                ActivityNavigator2.openUgcDetail(AISearchResultActivity.this, item.getUgcId());
            }

            @Override
            public void onCommentClick(View view, UserProContent item, int position) {
                // This callback sends the item's current like state and its position to the
                // presenter.
                getPresenter().updateLaud(item, item.isLike(), position);
            }

            @Override
            public void onFeedItemClick(View view, ResultItem item, int position) {
                // TYPE_PGC and TYPE_UGC carry UserProContent, and TYPE_SUBJECT carries a Subject.
                // For TYPE_PGC, video content opens the detail page with the author's info. Any
                // other type only records the position.
                if (item.getType() == SearchResultAdapter.TYPE_PGC) {
                    UserProContent pgcItem = (UserProContent) item.getData();
                    if (pgcItem.isVideoType()) {
                        ActivityNavigator2.openDouyinPlayerWithUser(currentInstance, pgcItem.getPgcId(),
                                pgcItem.getNickName(), pgcItem.getAvatar(), pgcItem.getUserTypeDetail());
                    } else {
                        ActivityNavigator2.openPgcDetail(currentInstance, pgcItem.getPgcId());
                    }
                } else if (item.getType() == SearchResultAdapter.TYPE_UGC) {
                    UserProContent ugcItem = (UserProContent) item.getData();
                    ActivityNavigator2.openUgcDetail(currentInstance, ugcItem.getUgcId());
                } else if (item.getType() == SearchResultAdapter.TYPE_SUBJECT) {
                    SubjectBucket.Subject subjectItem = (SubjectBucket.Subject) item.getData();
                    ActivityNavigator2.openSubjectDetail(currentInstance, subjectItem.getId());
                }

                // The position is recorded for every item type, so a later like event or onRestart
                // targets this item.
                selectedPosition = position;
            }

            @Override
            public void onBannerClick(View view, HomeBannerModel bannerModel, int position) {
                JumpDispatcher.dispatchBanner(AISearchResultActivity.this, bannerModel);
            }

            @Override
            public void onHeaderClick(View view) {
                ActivityNavigator2.openMainNewTask(AISearchResultActivity.this);
            }
        });
        rcvResult.setAdapter(adapter);
    }

    private void selectSmallImage(int position, List<ImageBean> images) {
        // A null list or an out-of-range position leaves the current selection unchanged.
        if (images == null) {
            return;
        }
        if (position < 0 || position >= images.size()) {
            return;
        }

        // Clearing all flags first leaves exactly one thumbnail selected. Every element must be a
        // SelectableImage.
        for (ImageBean bean : images) {
            ((SelectableImage) bean).setSelected(false);
        }
        ((SelectableImage) images.get(position)).setSelected(true);
    }

    private void setImageSize(View itemView, boolean selected) {
        int sizeNarrow = DensityUtil.dp2px(this, 34.0F);
        int sizeBroader = DensityUtil.dp2px(this, 50.0F);

        // The item view must sit directly in a ConstraintLayout, or this cast throws.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) itemView.getLayoutParams();

        if (selected) {
            params.width = sizeBroader;
            params.height = sizeBroader;
        } else {
            params.width = sizeNarrow;
            params.height = sizeNarrow;
        }

        // The params are set again so the view lays out again at the new size.
        itemView.setLayoutParams(params);
    }

}
