/*
 * Shows one tab of markable videos in the sort order given to newInstance, and supports
 * pull-to-refresh and load-more. initView reads the sort argument into the presenter, which
 * fetches pages and calls back refreshVideos, loadMore(response) or showError. The activity calls
 * applyBrandFilter and applyLaudedFilter, which store the filter in the presenter and reload from
 * the first page. On resume, rows matching CurrentVideoHolder's video are redrawn. A normal row
 * click copies the list into MarkableVideoCache before opening the detail screen.
 */
package com.cydanix.watch.ui.ai.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.ui.ai.adapter.MarkableVideoAdapter;
import com.cydanix.watch.ui.ai.assistant.cache.MarkableVideoCache;
import com.cydanix.watch.ui.ai.state.CurrentVideoHolder;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;

public class MarkFragment extends BaseMvpFragment<MarkFragmentPresenter> {

    public static final String SORT_CREATE_TIME = "-createTime";
    public static final String SORT_LAUD_COUNT = "-laudCount";
    private static final String TAG = MarkFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the sort order.
     */
    private static String ARG_MARK_TYPE = "MARK_TYPE";
    /**
     * createPresenter copies this default. readArguments later overwrites it and pushes the
     * argument to the presenter, so either order ends with the argument's sort.
     */
    private String sortOrder = SORT_CREATE_TIME;

    private void initViews(View rootView) {
        setPullRefreshEnabled(true);
        ((SmartRefreshLayout) rootView.findViewById(R.id.xRefreshLayout))
                .setPrimaryColorsId(R.color.oct_bg_dark_blue, R.color.white);
    }

    public static MarkFragment newInstance(String order) {
        MarkFragment markFragment = new MarkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MARK_TYPE, order);
        markFragment.setArguments(args);
        return markFragment;
    }

    /**
     * newInstance always puts the key, and Bundle.getString would return null for a missing key.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            sortOrder = arguments.getString(ARG_MARK_TYPE);
            if (getPresenter() != null) {
                getPresenter().setSortOrder(sortOrder);
            }
        }
    }


    /**
     * Returns early when there is no current video, no adapter or an empty list. Every row whose
     * id matches is redrawn, and any exception during the scan is printed and swallowed so
     * onResume carries on.
     */
    private void refreshCurrentItem() {

        final MarkableVideoModel videoCache = CurrentVideoHolder.getCurrentVideo();
        if (videoCache == null) {
            return;
        }
        RecyclerView.Adapter adapter = ((RecyclerView) rootView.findViewById(R.id.rcvCommonList)).getAdapter();
        if (adapter == null) {
            return;
        }
        // The cast relies on setupRecycler having installed a MarkableVideoAdapter.
        MarkableVideoAdapter videoAdapter = (MarkableVideoAdapter) adapter;
        List<MarkableVideoModel> list = videoAdapter.getItems();
        if (StringUtils.isEmpty(list)) {
            return;
        }
        try {
            for (int i = 0; i < list.size(); i ++) {
                MarkableVideoModel video = list.get(i);
                if (video != null && video.getId().equals(videoCache.getId())) {
                    adapter.notifyItemChanged(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }




    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Runs before the null-view check, so the presenter gets its sort order even when there is
        // no view.
        readArguments();
        if (rootView == null) {
            return;
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.oct_bg_dark_blue));
        setupRecycler(rootView);
        initViews(rootView);
    }

    void applyLaudedFilter(String filter) {
        getPresenter().setLaudedFilter(filter);
        loadData();
    }

    /**
     * The blocking dialog shows only while isLoaded is false, which refreshVideos ends by calling
     * markLoaded. Every call refreshes from the first page.
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            if (!isLoaded()) {
                showLoadingDialog();
            }
            getPresenter().refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCurrentItem();
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    public MarkFragmentPresenter createPresenter() {
        MarkFragmentPresenter presenter = new MarkFragmentPresenter();
        presenter.setSortOrder(sortOrder);
        return presenter;
    }

    /**
     * The top message shows the server's total element count, not the page size. The list is
     * replaced, and an empty page is reported to the refresh state.
     */
    public void refreshVideos(RestfulListWrapper<MarkableVideoModel> response) {
        markLoaded();
        TextViewHelper.setText(((TextView) findViewById(R.id.tvTopMessage)),
                String.format(Locale.getDefault(), "已上传%d个视频", response.getTotalElements()));
        MarkableVideoAdapter adapter =
                (MarkableVideoAdapter) (((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter());


        final List<MarkableVideoModel> videoList = response.getContent();

        adapter.replaceItems(videoList);
        updateRefreshState(true, videoList.isEmpty());
        dismissLoading();
    }


    /**
     * Stores the brand id in the presenter and then reloads from the first page.
     */
    void applyBrandFilter(String s) {
        getPresenter().setBrandId(s);
        loadData();
    }


    private void setupRecycler(View rootView) {
        if (rootView == null) {
            return;
        }
        // Returns without a list if the fragment is detached from its activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        final RecyclerView rcvCommonList = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        rcvCommonList.setLayoutManager(new LinearLayoutManager(activity));
        int paddingHorizontal = getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S);
        rcvCommonList.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        MarkableVideoAdapter adapter = new MarkableVideoAdapter(activity);
        rcvCommonList.setAdapter(adapter);

        rcvCommonList.addItemDecoration(new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M)));
        adapter.setListener(new AdapterItemListener<MarkableVideoModel, MarkableVideoAdapter.MarkableVideoViewHolder>() {
            @Override
            public void onItemClick(int position, MarkableVideoModel item, int action, MarkableVideoAdapter.MarkableVideoViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                // TYPE_NORMAL opens the detail screen and TYPE_SELECTED opens the compare screen
                // for the tapped item.
                if (action == MarkableVideoAdapter.TYPE_NORMAL) {
                    // The detail pages through the cache, so it holds this tab's rows.
                    MarkableVideoCache.replace(adapter.getItems());
                    // position indexes into the cache just filled, so both come from the same
                    // adapter list.
                    ActivityNavigator.openMarkableVideoDetailAt(getActivity(), position);
                } else if (action == MarkableVideoAdapter.TYPE_SELECTED) {
                    ActivityNavigator.openAICompare(getActivity(), item);
                }
            }
        });

    }

    /**
     * Appends the next page rather than replacing. An empty page passed to updateRefreshState
     * marks the end of the list.
     */
    public void loadMore(RestfulListWrapper<MarkableVideoModel> response) {

        MarkableVideoAdapter adapter =
                (MarkableVideoAdapter) (((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter());
            final List<MarkableVideoModel> videoList = response.getContent();
        adapter.addItems(videoList);
            updateRefreshState(false, videoList.isEmpty());
        dismissLoading();
    }

    /**
     * The refresh flag tells finishRefresh whether a pull-refresh or a load-more failed.
     */
    public void showError(String message, boolean refresh) {
        finishRefresh(refresh, message);
        dismissLoading();


    }
}
