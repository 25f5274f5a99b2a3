/*
 * Shows the screen reached after a submission finishes, with an OK button and a two-column list of
 * recommended items filled in by CommitFinishPresenter. onInitData binds the button, asks the
 * presenter to load the list and then subscribes to like events. The presenter calls back into
 * setupRecyclerView on success or hideMoreInfo on failure. Opening a feed item stores its position
 * in selectedPosition, which onRestart uses to redraw that row and the like observer uses to patch
 * its like state. Like toggles go through the presenter and come back through updateLaudState.
 */
package com.cydanix.watch.ui.search.video.fillinfo.commit;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.JumpDispatcher;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.SearchResultAdapter;
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

public class CommitFinishActivity extends BaseMvpActivity<CommitFinishPresenter> {
    /**
     * Adapter position of the last feed item opened from this page; -1 means none.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_watch_finished;
    }

    /**
     * Opens the main page as a new task; the OK button, closePage and the back key all use this
     * instead of finishing the activity.
     */
    private void openMainPage() {
        ActivityNavigator2.openMainNewTask(this);
    }

    private void bindOkButton() {
        ViewUtils2.setOnClick(findViewById(R.id.btnOK), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.btnOK) {
                    openMainPage();
                }
            }
        });
    }

    /**
     * Builds the result list from the items the presenter loaded. It runs from the presenter's
     * success callback, creating a new adapter on each call.
     */
    void setupRecyclerView(List<ResultItem> items) {
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        // Two columns laid out vertically; item heights may differ between the columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setNestedScrollingEnabled(false);
        // Uniform spacing of 6 dp, converted to pixels with the application's screen density.
        recyclerView.addItemDecoration(new UniformSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 6)));
        SearchResultAdapter resultAdapter = new SearchResultAdapter(this);
        resultAdapter.setItems(items);

        // A content click opens the author's home page, a like click opens the UGC detail page,
        // and a comment click toggles the like through the presenter.
        resultAdapter.setOnItemClickListener(new SearchResultAdapter.OnItemClickListener() {
            @Override
            public void onContentClick(View v, UserProContent content, int position) {
                ActivityNavigator2.openUserHome(CommitFinishActivity.this, content.getUserId());
            }

            @Override
            public void onLikeClick(View v, UserProContent content, int position) {
                ActivityNavigator2.openUgcDetail(CommitFinishActivity.this, content.getUgcId());
            }

            @Override
            public void onCommentClick(View v, UserProContent content, int position) {
                // Passes the item's current like state; the presenter sends the opposite and on
                // success calls updateLaudState with this position.
                getPresenter().updateLaud(content, content.isLike(), position);
            }

            @Override
            public void onFeedItemClick(View v, ResultItem item, int position) {
                // PGC videos open the player with the author's name, avatar and type, other PGC
                // items open their detail page, and UGC and subject items open their own detail
                // pages; any other type only records the position.
                if (item.getType() == SearchResultAdapter.TYPE_PGC) {
                    UserProContent proContent = (UserProContent) item.getData();

                    if (proContent.isVideoType()) {
                        ActivityNavigator2.openDouyinPlayerWithUser(CommitFinishActivity.this,
                                proContent.getPgcId(), proContent.getNickName(), proContent.getAvatar(), proContent.getUserTypeDetail());
                    } else {
                        ActivityNavigator2.openPgcDetail(CommitFinishActivity.this, proContent.getPgcId());
                    }
                } else if (item.getType() == SearchResultAdapter.TYPE_UGC) {
                    UserProContent proContent = (UserProContent) item.getData();

                    ActivityNavigator2.openUgcDetail(CommitFinishActivity.this, proContent.getUgcId());
                } else if (item.getType() == SearchResultAdapter.TYPE_SUBJECT) {
                    SubjectBucket.Subject subject = (SubjectBucket.Subject) item.getData();

                    ActivityNavigator2.openSubjectDetail(CommitFinishActivity.this, subject.getId());
                }

                // Remembered so the item can be refreshed when returning to this page
                selectedPosition = position;
            }

            @Override
            public void onBannerClick(View v, HomeBannerModel data, int position) {
                JumpDispatcher.dispatchBanner(CommitFinishActivity.this, data);
            }

            @Override
            public void onHeaderClick(View view) {
                ActivityNavigator2.openMainNewTask(CommitFinishActivity.this);
            }
        });
        recyclerView.setAdapter(resultAdapter);
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        hideTitleShadow();
        bindOkButton();
        // Starts the list request; the result arrives asynchronously through the presenter.
        onRefresh();

        observeLaudChanges();
    }

    @Override
    protected void closePage() {
        openMainPage();
    }

    @Override
    protected void onRefresh() {
        // When the presenter does not exist yet, nothing is loaded.
        if (getPresenter() != null) {
            getPresenter().loadMoreInfo();
        }
    }

    /**
     * No paging: the list is loaded once, in full.
     */
    @Override
    protected void onLoadMore() {
    }

    @Override
    public CommitFinishPresenter createPresenter() {
        return new CommitFinishPresenter();
    }

    @Override
    public void onBackPressed() {
        openMainPage();
    }

    /**
     * Called by the presenter when the list request fails, hiding the list together with its title
     * and end sections.
     */
    public void hideMoreInfo() {
        ViewUtils2.gone(findViewById(R.id.recyclerView));
        ViewUtils2.gone(findViewById(R.id.layoutMoreInfoTitle));
        ViewUtils2.gone(findViewById(R.id.layoutMoreInfoEnd));
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();

        unobserveLaudChanges();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        SearchResultAdapter adapter = (SearchResultAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Redraws only the row opened last, so changes made on its detail page appear on
            // return; the position is then cleared so a later restart does not redraw it again.
            if (selectedPosition >= 0) {
                adapter.notifyItemChanged(selectedPosition);
                selectedPosition = -1;
            }
        }
    }

    /**
     * Ignored when no user token is stored, and applied only to the row opened last; for example,
     * a value with like true and count "8" after opening row 3 marks row 3 as liked with 8 likes.
     */
    Observer<UserProContent> laudObserver = new Observer<UserProContent>() {
        @Override
        public void onChanged(@Nullable UserProContent value) {
            if (UserInfoManager.getInstance().isTokenEmpty()) return;

            if (selectedPosition >= 0) {
                updateLaudState(value.isLike(), value.getLaudCount(), selectedPosition);
            }
        }
    };

    private void observeLaudChanges() {
        // This activity is given as the lifecycle owner, so delivery follows the activity's
        // lifecycle.
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start",
                UserProContent.class).observe(this, laudObserver);
    }

    private void unobserveLaudChanges() {
        // Removal matches only because the key and the observer instance are the same as in
        // observeLaudChanges.
        LiveEventBus.get().with("com.cydanix.watch.event.ugc.start",
                UserProContent.class).removeObserver(laudObserver);
    }

    /**
     * Writes the like state into the row's UserProContent and redraws the list; a position past
     * the end of the list is ignored.
     */
    public void updateLaudState(boolean isLaud, String laudCount, int position) {
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        SearchResultAdapter adapter = (SearchResultAdapter) recyclerView.getAdapter();

        if (position >= adapter.getItems().size()) return;

        ResultItem item = adapter.getItems().get(position);
        // Expects the row to hold UserProContent, as PGC and UGC rows do.
        UserProContent proContent = (UserProContent) item.getData();

        if (isLaud) {
            proContent.setLaudStatus("1");
        } else {
            proContent.setLaudStatus("0");
        }

        int count = NumberUtils.IntParser.parse(laudCount);

        // Only a positive count replaces the stored one: "15" stores 15, while "0" keeps the
        // previous count.
        if (count > 0) {
            proContent.setLaudCount("" + count);
        }

        // Redraws every row, not only the changed position.
        adapter.notifyDataSetChanged();
    }
}
