/*
 * Shows the picked image and a recommended feed when a recognition finds no match. On create,
 * onInitData calls onRefresh, so the presenter reads the intent, shows a loading dialog, loads the
 * big image and requests recommendations. The presenter then calls back into showRecommendList on
 * success, or hideMoreInfo on failure. Like changes come in two ways: from the event bus via
 * laudObserver, and from the presenter's updateLaud callback. Both end in updateLaudState, which
 * edits the adapter's item in place. selectedPosition links a feed click to later bus updates, so
 * only the last opened item receives them.
 */
package com.cydanix.watch.ui.search.result.empty;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.SearchResultAdapter;
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class AISearchEmptyActivity extends BaseMvpActivity<AISearchEmptyPresenter> {

    /**
     * Applies like-state updates posted under the "com.cydanix.watch.event.ugc.start" key to the
     * feed item last opened from this screen. Updates are ignored when no user token exists or no
     * item has been opened yet.
     */
    Observer<UserProContent> laudObserver = new Observer<UserProContent>() {
        // Both checks run before content is read, so without a login or a prior feed click the
        // event is dropped untouched.
        @Override
        public void onChanged(@Nullable UserProContent content) {
            if (UserInfoManager.getInstance().isTokenEmpty()) {
                return;
            }
            if (selectedPosition < 0) {
                return;
            }
            updateLaudState(content.isLike(), content.getLaudCount(), selectedPosition);
        }
    };
    /**
     * Starts at -1 so that bus events arriving before any feed click fail the check in
     * laudObserver.
     */
    private int selectedPosition = -1;

    /**
     * The presenter getters used by the upload button return values set in handleIntent, so this
     * must run after onRefresh, as onInitData orders it.
     */
    private void bindClickListeners() {
        int[] ids = {R.id.btnTrayAgain, R.id.btnUploadVideo, R.id.btnGoWatchFilter};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = findViewById(ids[i]);
        }
        ViewUtils2.setOnClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btnTrayAgain) {
                    // Closing this screen returns the user to the previous one to try the search
                    // again.
                    finish();
                } else if (id == R.id.btnUploadVideo) {
                    // Passes the image url, common type and video id that were read from the
                    // launching intent.
                    ActivityNavigator.openChooseUploadBrand(currentInstance,
                            getPresenter().getUrl(), getPresenter().getCommonType(), getPresenter().getVideoId());
                } else if (id == R.id.btnGoWatchFilter) {
                    ActivityNavigator2.openWatchFilter(currentInstance);
                }
            }
        }, views);
    }

    private void registerLaudObserver() {
        // observe(this, ...) ties delivery to this activity's lifecycle; onDestroy also removes
        // the same observer instance.
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start", UserProContent.class).observe(this, laudObserver);
    }

    private void unregisterLaudObserver() {
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start", UserProContent.class).removeObserver(laudObserver);
    }

    /**
     * Hides the list together with its title and end layouts, so a failed load leaves no empty
     * section headers.
     */
    public void hideMoreInfo() {
        // hide all
        ViewUtils2.hide(findViewById(R.id.recyclerView));
        ViewUtils2.hide(findViewById(R.id.layoutMoreInfoTitle));
        ViewUtils2.hide(findViewById(R.id.layoutMoreInfoEnd));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLaudObserver();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_search_empty;
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            // Re-reads the launching intent and restarts the whole load: image, loading dialog and
            // recommendations.
            getPresenter().handleIntent(getIntent());
        }
    }

    /**
     * Builds a two-column vertical staggered grid and fills it with the presenter's items; item
     * spacing is 6 dp converted to pixels for this device.
     */
    void showRecommendList(List<ResultItem> results) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // add decoration
        recyclerView.addItemDecoration(new UniformSpacingDecoration(DensityUtil.dip2px(ZiApp.getInstance(), 6.0F)));

        // set adapter
        SearchResultAdapter adapter = new SearchResultAdapter(this);
        adapter.setItems(results);
        adapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onHeaderClick(View v) {
                // The header opens the main screen through a navigator method named as a new task.
                ActivityNavigator2.openMainNewTask(currentInstance);
            }

            @Override
            public void onBannerClick(View v, HomeBannerModel model, int position) {
                JumpDispatcher.dispatchBanner(currentInstance, model);
            }

            @Override
            public void onContentClick(View v, UserProContent content, int position) {
                // Content clicks open the author's home page by user id, not the content itself.
                ActivityNavigator2.openUserHome(currentInstance, content.getUserId());
            }

            @Override
            public void onFeedItemClick(View v, ResultItem item, int position) {
                // TYPE_PGC items are opened as PGC video or article, TYPE_UGC as UGC detail and
                // TYPE_SUBJECT as subject. Any other type only records the position.
                if (item.getType() == SearchResultAdapter.TYPE_PGC) {
                    UserProContent content = (UserProContent) item.getData();
                    if (content.isVideoType()) {
                        ActivityNavigator2.openDouyinPlayerWithUser(currentInstance,
                                content.getPgcId(), content.getNickName(), content.getAvatar(), content.getUserTypeDetail());
                    } else {
                        ActivityNavigator2.openPgcDetail(currentInstance, content.getPgcId());
                    }
                } else if (item.getType() == SearchResultAdapter.TYPE_UGC) {
                    UserProContent content = (UserProContent) item.getData();
                    ActivityNavigator2.openUgcDetail(currentInstance, content.getUgcId());
                } else if (item.getType() == SearchResultAdapter.TYPE_SUBJECT) {
                    SubjectBucket.Subject subject = (SubjectBucket.Subject) item.getData();
                    ActivityNavigator2.openSubjectDetail(currentInstance, subject.getId());
                }
                // Recorded after every feed click, including types that navigate nowhere, so a
                // later bus update is applied to this position.
                selectedPosition = position;
            }

            @Override
            public void onLikeClick(View v, UserProContent content, int position) {
            }

            @Override
            public void onCommentClick(View v, UserProContent content, int position) {
                // Sends the current like state; the presenter toggles it and calls updateLaudState
                // back with the same position.
                getPresenter().updateLaud(content, content.isLike(), position);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    public void loadBigImage(String url) {
        ImageView v = (ImageView) findViewById(R.id.ivBigImage);
        // Called by the presenter with the url from the intent, which may be null when the extra
        // is missing.
        ImageLoader2.load(this, url, v);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        hideTitleShadow();
        // Runs before the listeners and the observer are set up, so the presenter's fields are
        // filled before any click can read them.
        onRefresh();

        // btn click
        bindClickListeners();

        registerLaudObserver();
    }

    @Override
    public AISearchEmptyPresenter createPresenter() {
        return new AISearchEmptyPresenter();
    }

    /**
     * Writes a like state into the feed item at position and redraws the list. Out-of-range
     * positions and items not carrying a UserProContent are ignored.
     */
    public void updateLaudState(boolean laud, String laudCount, int position) {
        // Reads the adapter that showRecommendList installed on the list.
        SearchResultAdapter adapter = (SearchResultAdapter) ((RecyclerView) findViewById(R.id.recyclerView)).getAdapter();
        // Rejects both negatives and positions past the end, so the -1 start value or a stale
        // index after the list changes does nothing.
        if (position >= adapter.getItems().size() || position < 0) {
            return;
        }
        Object data = adapter.getItems().get(position).getData();
        if (!(data instanceof UserProContent)) {
            return;
        }
        UserProContent content = (UserProContent) data;

        // The like state is stored as the string "1" for liked and "0" for not liked.
        if (laud) {
            content.setLaudStatus("1");
        } else {
            content.setLaudStatus("0");
        }
        // 直接更新无延迟
        int count = NumberUtils.IntParser.parse(laudCount);
        // The count is kept only when it parses to more than zero; for example, "12" is written as
        // "12", while "0" leaves the stored count as it was.
        if (count > 0) {
            content.setLaudCount(count + "");
        }
        // Redraws the whole list, because the item was changed in place rather than replaced.
        adapter.notifyDataSetChanged();
    }
}
