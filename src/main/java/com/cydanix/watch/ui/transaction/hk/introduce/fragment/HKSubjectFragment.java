/*
 * Shows one subject's posts and articles in a two-column grid with pull-to-refresh, and
 * HKSubjectPresenter drives the paging. The sort and subject id arrive as arguments from
 * newInstance, are read in onCreate, and are handed to the presenter in initView. The presenter
 * calls back into setSubjects, appendSubjects or showError with results, and into updateLikeState
 * after a like request. Opening a card records its position, so a like event that arrives later on
 * the bus is written back to that row.
 */
package com.cydanix.watch.ui.transaction.hk.introduce.fragment;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.watch.ui.transaction.hk.introduce.adapter.SubjectListAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.util.List;

public class HKSubjectFragment extends BaseMvpFragment<HKSubjectPresenter>
        implements SubjectListAdapter.OnSubjectItemClickListener {

    private SubjectListAdapter adapter;
    private RecyclerView recyclerView;

    private static final String SORT_KEY = "sort";
    private static final String SUBJECT_ID_KEY = "subject_id";

    private String sort;
    private String subjectId;

    /**
     * Position of the last card opened through onItemClick or onCoverClick. The like observer
     * applies incoming like events to this row.
     */
    private int clickedPosition;

    /**
     * 同步被点击条目的点赞状态
     */
    private Observer<UserProContent> likeObserver = new Observer<UserProContent>() {

        @Override
        public void onChanged(@Nullable UserProContent item) {
            // Events are ignored while there is no login token.
            if (!UserInfoManager.getInstance().isTokenEmpty()) {
                updateLikeState(item.isLike(), item.getLaudCount(), clickedPosition);
            }
        }
    };

    /**
     * Registered with this fragment as the lifecycle owner, so delivery of like events follows the
     * fragment's lifecycle.
     */
    private void observeLikeEvents() {
        LiveEventBus.get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .observe(this, likeObserver);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // On idle, the adapter leaves scrolling mode and rebinds every row, which loads the
            // covers skipped while the list was moving. Any dragging or settling state turns
            // skipping back on.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                adapter.setScrolling(false);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setScrolling(true);
            }
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    @Override
    public void onLikeClick(View view, UserProContent content, int position) {
        // Sends the current like state so the presenter can request the opposite. The row position
        // goes along for the later updateLikeState call.
        getPresenter().updateLaud(content, content.isLike(), position);
    }

    @Override
    protected void loadData() {
        // Guards against a load triggered before the presenter exists.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sort = getArguments().getString(SORT_KEY);
            subjectId = getArguments().getString(SUBJECT_ID_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null)
            getPresenter().loadMore();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Smooth-scrolls back to the first item. Does nothing until initRecyclerView has
            // created the list.
            RecyclerView.SmoothScroller smoothScroller = new SnapDisabledScroller(getActivity());
            smoothScroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * The keys match those read in onCreate. Null values are stored as given and later sent by the
     * presenter as request parameters.
     */
    public static HKSubjectFragment newInstance(String sort, String subjectId) {
        HKSubjectFragment fragment = new HKSubjectFragment();
        Bundle bundle = new Bundle();

        bundle.putString(SORT_KEY, sort);
        bundle.putString(SUBJECT_ID_KEY, subjectId);

        fragment.setArguments(bundle);

        return fragment;
    }

    public void setSubjects(List<UserProContent> subjectUgcList) {

        markLoaded();

        // Replaces the whole list. The true flag tells updateRefreshState that this result came
        // from a refresh, and an empty result is passed on as such.
        adapter.replaceItems(subjectUgcList);

        boolean isEmpty = subjectUgcList.isEmpty();

        updateRefreshState(true, isEmpty);
    }

    @Override
    public HKSubjectPresenter createPresenter() {
        return new HKSubjectPresenter();
    }

    @Override
    public void onItemClick(View view, UserProContent content, int position) {
        clickedPosition = position;

        // relType "1" opens the post detail by ugc id and passes the position. Other types open
        // the article by rel id.
        if ("1".equalsIgnoreCase(content.getRelType())) {
            getPresenter().openUgcDetailAt(content.getUgcId(), position);
        } else {
            getPresenter().openPgcDetail(content.getRelId());
        }
    }

    @Override
    public void onCoverClick(View view, UserProContent content, int position) {
        clickedPosition = position;

        if ("1".equalsIgnoreCase(content.getRelType())) {
            getPresenter().openUgcDetailAt(content.getUgcId(), position);
        } else {
            // For an article with a video URL, a cover tap plays the video directly instead of
            // opening the article.
            if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                VideoPlayActivity.startWithUrl(getActivity(), content.getVideoUrl());
            } else {
                getPresenter().openPgcDetail(content.getRelId());
            }
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        // The sort, the subject id and the page controller must all reach the presenter before its
        // first request, because loadSubjectUgc reads them.
        setPullRefreshEnabled(true);

        getPresenter().setSort(sort);
        getPresenter().setSubjectId(subjectId);

        observeLikeEvents();

        initRecyclerView(rootView);
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rcvCommonList);

        // Two columns, matching the span count given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new SubjectListAdapter(activity);
        adapter.setOnItemClickListener(this);

        recyclerView.setAdapter(adapter);

        // The helper tracks paging for this list. The presenter uses it to choose page numbers and
        // to record load-more results.
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);

        getPresenter().setPageController(pageHelper);

        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2,
                getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S), true);

        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(scrollListener);
    }

    public void appendSubjects(List<UserProContent> subjectUgcList) {
        markLoaded();

        adapter.addItems(subjectUgcList);

        boolean isEmpty = subjectUgcList.isEmpty();

        // false marks this as a load-more result, and an empty page is passed on as such.
        updateRefreshState(false, isEmpty);
    }

    public void showError(String errorHint, boolean isRefresh) {
        finishRefresh(isRefresh, errorHint);
    }

    /**
     * 更新点赞状态
     */
    void updateLikeState(boolean nextStatus, String laudCount, int position) {

        // Drops updates for positions past the end, such as a like event for row 12 after a
        // refresh left only 10 rows.
        if (position >= adapter.getItems().size()) return;

        UserProContent content = adapter.getItems().get(position);

        // The status is stored as the string "1" or "0", which is what the adapter tests when it
        // chooses the like icon.
        if (nextStatus) {
            content.setLaudStatus("1");
        } else {
            content.setLaudStatus("0");
        }

        int count = NumberUtils.IntParser.parseInt(laudCount);

        // Only positive counts are written. For example, "7" parses to 7 and is stored as "7",
        // while "0" leaves the row's existing count in place.
        if (count > 0) {
            content.setLaudCount("" + count);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserClick(View view, UserProContent content, int position) {
        // Opens the author's home page. Unlike card and cover taps, this does not record
        // clickedPosition.
        getPresenter().openUserDetail(content.getUserId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hk_subject;
    }
}
