/*
 * Shows one brand's community content as a paged list, and feeds brand-level info into the same
 * adapter. initView turns on pull refresh and builds the adapter and RecyclerView. It hands the
 * presenter a ListPageHelper bound to that list, then calls loadData for the first page and the
 * brand info. The presenter answers through showContents, appendContents, showError or
 * showBrandContents. brandId, read from the arguments in onCreate, drives every request and every
 * navigation from the adapter callbacks. keyword is set from outside and only reaches the publish
 * screen.
 */
package com.cydanix.watch.ui.search.condition.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.BrandCommunityBean;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.search.adapter.BrandCommunityAdapter;
import com.cydanix.watch.ui.search.condition.brand.topic.BrandTopicActivity;
import com.cydanix.watch.ui.search.condition.brand.ugc.BrandUGCActivity;
import com.cydanix.watch.ui.search.filter.utils.SnapDisabledScroller;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class SearchCommunityFragment extends BaseMvpFragment<SearchCommunityPresenter> {
    private static final String TAG = "SearchCommunityFragment";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final int MAX_PAGE_SIZE = 100;
    private static final int DEFAULT_PAGE_SIZE = 99;
    private String brandId;
    private String extraParam;
    private BrandCommunityAdapter adapter;

    private String keyword;

    private RecyclerView recyclerView;

    /**
     * Builds the adapter before attaching it to the list. The ListPageHelper must reach the
     * presenter before any request, because requestContents reads its page number from that
     * helper.
     */
    private void setupRecyclerView() {
        setupAdapter();
        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ListPageHelper pageHelper = new ListPageHelper(recyclerView);
        getPresenter().setLoadMoreController(pageHelper);
    }

    private void setupAdapter() {
        adapter = new BrandCommunityAdapter(activity);
        // The item, publish and empty callbacks ignore pos and navigate with the fragment's
        // brandId. Only the PGC callback uses an id taken from the clicked item.
        adapter.setListener(new BrandCommunityAdapter.BrandActionListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), BrandTopicActivity.class);
                // The extra key is "BRAND_ID" here but "brandId" for the UGC screen below. Each
                // key has to match the name its target activity looks up.
                intent.putExtra("BRAND_ID", brandId);
                startActivity(intent);
            }

            @Override
            public void onPublishClick(View view, int pos) {
                // keyword stays null unless setKeyword ran before the tap.
                ActivityNavigator2.openPublishTest(getActivity(), brandId, keyword);
            }

            @Override
            public void onEmptyClick(View view, int pos) {
                Intent intent = new Intent(getActivity(), BrandUGCActivity.class);
                intent.putExtra("brandId", brandId);
                startActivity(intent);
            }

            @Override
            public void onPgcClick(View view, String id) {
                PGCDetailActivity.startPgcDetail(getActivity(), id);
            }
        });
    }


    @Override
    protected void loadData() {
        // refresh resets paging to the first page and replaces the list, and loadBrandContents
        // fetches brand info separately. If the fragment was built without arguments, both run
        // with a null brandId.
        if (getPresenter() != null) {
            getPresenter().refresh(brandId);
            getPresenter().loadBrandContents(brandId);
        }
    }

    /**
     * brandId is used for every request and navigation. extraParam is only kept.
     */
    public static SearchCommunityFragment newInstance(String brandId, String extraParam) {
        SearchCommunityFragment fragment = new SearchCommunityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, brandId);
        args.putString(ARG_PARAM2, extraParam);
        fragment.setArguments(args);
        return fragment;
    }

    public SearchCommunityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, brandId and extraParam stay null.
        if (getArguments() != null) {
            brandId = getArguments().getString(ARG_PARAM1);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Only affects publish clicks made after this call; nothing reloads.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public SearchCommunityPresenter createPresenter() {
        return new SearchCommunityPresenter();
    }

    @Override
    protected void loadMore() {
        // The presenter picks the page after the last one recorded in the ListPageHelper.
        getPresenter().loadMore(brandId);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Order matters: the list and the presenter's paging helper must exist before loadData
        // triggers the first request.
        setPullRefreshEnabled(true);
        setupRecyclerView();
        loadData();
    }

    /**
     * Used for refresh results: the adapter's content is replaced rather than extended. The
     * refresh state gets true here, where appendContents passes false.
     */
    public void showContents(List<UserProContent> contents) {
        markLoaded();
        adapter.setContent(contents);
        updateRefreshState(true, false);
    }

    /**
     * Used for load-more results: the page is added after the existing items.
     */
    public void appendContents(List<UserProContent> contents, boolean isTail) {
        markLoaded();
        adapter.appendContent(contents);
        updateRefreshState(false, false);
    }

    /**
     * isRefresh picks which indicator finishRefresh stops, the pull refresh or the load more. The
     * error text is passed along with it.
     */
    public void showError(String error, boolean isRefresh) {
        finishRefresh(isRefresh, error);
    }

    /**
     * Brand info travels on its own request, independent of the paged list, so it may arrive
     * before or after the first page.
     */
    public void showBrandContents(BrandCommunityBean brandCommunityBean) {
        adapter.setBrandInfo(brandCommunityBean);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        XLog.debugTagged(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_community;
    }


    public String getKeyword() {
        return this.keyword;
    }

    /**
     * 调用返回顶部
     */
    public void scrollToTop() {
        // recyclerView is null until initView runs, so an earlier call does nothing.
        if (recyclerView != null) {
            RecyclerView.SmoothScroller scroller = new SnapDisabledScroller(getActivity());
            scroller.setTargetPosition(0);
            recyclerView.getLayoutManager().startSmoothScroll(scroller);
        }

    }
}
