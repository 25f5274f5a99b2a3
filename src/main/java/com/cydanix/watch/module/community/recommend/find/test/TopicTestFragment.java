/*
 * Shows topic subjects in a pull-to-refresh RecyclerView and passes refresh and paging requests to
 * TopicTestPresenter, which calls back into showNewSubjects, appendSubjects and showError.
 * initView connects the adapter and divider, and hands the presenter two ListPageHelper instances,
 * one for open subjects and one for closed. It also adds a scroll listener that lets big images
 * load only while the list is idle. Tapping a row opens that subject's detail screen.
 */
package com.cydanix.watch.module.community.recommend.find.test;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.Collection;
import java.util.List;

/**
 * 社区 -> 发现
 * desc: 话题模块
 */

public class TopicTestFragment extends BaseMvpFragment<TopicTestPresenter> {

    private RecyclerView recyclerView;
    private SubjectAdapter adapter;

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On reaching idle, image loading is turned on and the whole list is rebound, so
                // visible rows load the big images skipped during scrolling. While dragging or
                // settling, binds skip them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setLoadImages(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setLoadImages(false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // With no presenter the request is simply dropped.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    private void openSubject(String subjectId) {
        ActivityNavigator2.openSubjectDetail(getActivity(), subjectId);
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstParam;
    private String secondParam;

    public TopicTestFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TopicTestFragment.
     */
    public static TopicTestFragment newInstance(String param1, String param2) {
        TopicTestFragment fragment = new TopicTestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public TopicTestPresenter createPresenter() {
        return new TopicTestPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        recyclerView = view.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SubjectAdapter(R.layout.item_layout_subecjt);
        recyclerView.setAdapter(adapter);

        LinearDividerDecoration dividerDecoration =
                new LinearDividerDecoration(getResources().
                        getDimensionPixelOffset(R.dimen.margin_space_vertical_L), false);
        dividerDecoration.setFullWidth(false);
        recyclerView.addItemDecoration(dividerDecoration);
        // Both pagers watch the same RecyclerView. They must be set here, before the presenter's
        // first fetch, which uses both.
        getPresenter().setPager(new ListPageHelper(recyclerView));
        getPresenter().setClosedPager(new ListPageHelper(recyclerView));

        addScrollListener();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as the index into the adapter's data list.
                SubjectBucket.Subject subject = (SubjectBucket.Subject) adapter.getData().get(position);
                openSubject(subject.getId());
            }
        });
    }

    public void showNewSubjects(List<SubjectBucket.Subject> subjects) {
        markLoaded();
        // setNewData replaces the whole list; whether the refresh came back empty is passed to
        // updateRefreshState.
        adapter.setNewData(subjects);

        updateRefreshState(true, subjects.isEmpty());
    }

    public void appendSubjects(List<SubjectBucket.Subject> subjects, boolean end) {
        markLoaded();
        // Appends one page; whether that page was empty is passed to updateRefreshState.
        adapter.addData(subjects);

        updateRefreshState(false, subjects.isEmpty());
    }

    public void showError(String userMessage, boolean refresh) {
        // Passes along whether the failed request was a refresh, together with the message.
        finishRefresh(refresh, userMessage);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }
}
