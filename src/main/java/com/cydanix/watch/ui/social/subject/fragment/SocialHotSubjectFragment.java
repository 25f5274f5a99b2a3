/*
 * Shows one page of the subject pager as a pull-to-refresh list backed by
 * SocialHotSubjectPresenter. initView builds the list and gives its paging helper to the
 * presenter. loadData asks for a fresh first page and loadMore for the next one, and the presenter
 * answers through showSubjects, appendSubjects or showError. Tapping an item opens that subject's
 * detail screen through the presenter.
 */
package com.cydanix.watch.ui.social.subject.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.social.adapter.SubjectAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

/**
 * 热门专题
 */

public class SocialHotSubjectFragment extends BaseMvpFragment<SocialHotSubjectPresenter> {
    /**
     * Created in initAdapter during initView; the display methods below write into it.
     */
    private SubjectAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_hot_subject;
    }

    /**
     * Finds the list in rootView and hands the presenter the paging helper that every fetch reads,
     * so this must precede any refresh or loadMore.
     */
    private void initRecyclerView() {
        initAdapter();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // 分页
        ListPageHelper pagingHelper = new ListPageHelper(recyclerView);
        getPresenter().setPagingHelper(pagingHelper);
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_XS), false);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void initAdapter() {
        adapter = new SubjectAdapter(getActivity());
        adapter.setOnItemClickListener(new SubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onItemClick(View view, SubjectBucket.Subject subject, int index) {
                // getActivity() supplies the host activity that the detail screen is opened from.
                getPresenter().openSubject(getActivity(), subject.getId());
            }
        });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // loadData checks for a presenter before refreshing; loadMore below does not, so it
        // assumes one exists.
        if (null != getPresenter()) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void loadMore() {
        getPresenter().loadMore();
    }


    @Override
    public SocialHotSubjectPresenter createPresenter() {
        return new SocialHotSubjectPresenter();
    }

    /**
     * 用这个填充所有数据显示。
     *
     * @param subjects subjects
     */
    public void showSubjects(List<SubjectBucket.Subject> subjects) {
        // Replaces all items; subjects must not be null since isEmpty is called on it, and true
        // marks the call as a refresh.
        adapter.setSubjects(subjects);
        updateRefreshState(true, subjects.isEmpty());
    }

    public void appendSubjects(List<SubjectBucket.Subject> subjects, boolean moreData) {
        // Appends a later page; false marks it as not a refresh, so an empty page passes (false,
        // true).
        adapter.appendSubjects(subjects);
        updateRefreshState(false, subjects.isEmpty());
    }

    public void showError(String errorMessage, boolean isRefresh) {
        // isRefresh is the presenter's isReset, so the base knows whether a refresh or a load-more
        // failed.
        finishRefresh(isRefresh, errorMessage);
    }
}
