/*
 * Shows a pull-to-refresh list of topics through SubjectAdapter, loaded by TopicListPresenter. The
 * two Bundle arguments are read in onCreate. When they are non-empty, initView passes them to the
 * presenter as a brand id and a tag name before any load. The presenter also gets two separate
 * ListPageHelper objects on the same RecyclerView. loadData and loadMore map to the presenter's
 * refresh and loadMore, which answer through refreshData, appendData or showError. Tapping a row
 * opens that topic's detail screen by id.
 */
package com.cydanix.watch.module.community.recommend.find;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;

import java.util.List;

public class TopicFragment extends BaseMvpFragment<TopicListPresenter> {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SubjectAdapter subjectAdapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment was built without arguments, both params stay null and initView skips
        // them.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void loadData() {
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


    /**
     * Stores both strings in the arguments Bundle, which onCreate reads back.
     */
    public static TopicFragment newInstance(String param1, String param2) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Once scrolling stops, the adapter gets compact true and every row is rebound. While dragging
     * or flinging, only the flag is cleared and nothing is rebound.
     */
    private void addScrollListener() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    subjectAdapter.setCompact(true);
                    subjectAdapter.notifyDataSetChanged();
                } else {
                    subjectAdapter.setCompact(false);
                }
            }
        });
    }


    @Override
    public TopicListPresenter createPresenter() {
        return new TopicListPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvCommonList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        subjectAdapter = new SubjectAdapter(activity);
        recyclerView.setAdapter(subjectAdapter);
        LinearDividerDecoration divider = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal), false);
        recyclerView.addItemDecoration(divider);

        // A null or empty value leaves the presenter's brand id unset; the tag name below follows
        // the same rule.
        if (mParam1 != null && mParam1.length() > 0) {
            getPresenter().setBrandId(mParam1);
        }

        if (mParam2 != null && mParam2.length() > 0) {
            getPresenter().setTagName(mParam2);
        }

        // Two distinct helper objects are created, one for each setter, and both watch the same
        // RecyclerView.
        getPresenter().setPager(new ListPageHelper(recyclerView));
        getPresenter().setClosedPager(new ListPageHelper(recyclerView));
        addScrollListener();
        // Every tap opens the topic, whatever the action code, since the adapter always reports 0.
        subjectAdapter.setListener(new AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.UgcViewHolder>() {
            @Override
            public void onItemClick(int position, SubjectBucket.Subject item, int action, SubjectAdapter.UgcViewHolder holder) {
                super.onItemClick(position, item, action, holder);
                openTopic(item.getId());
            }
        });

    }

    private void openTopic(String id) {
        ActivityNavigator2.openSubjectDetail(getActivity(), id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    /**
     * Replaces all rows. For an empty result, updateRefreshState gets (true, true).
     */
    public void refreshData(List<SubjectBucket.Subject> subjectList) {
        markLoaded();
        subjectAdapter.replaceItems(subjectList);
        updateRefreshState(true, subjectList.isEmpty());
    }

    /**
     * Appends the page. An empty page passes (false, true) to the base fragment.
     */
    public void appendData(List<SubjectBucket.Subject> subjectList, boolean closedAtFirst) {
        markLoaded();
        subjectAdapter.addItems(subjectList);
        updateRefreshState(false, subjectList.isEmpty());
    }

    /**
     * Unlike FindUserFragment, a failed refresh keeps the rows already shown and only finishes the
     * refresh state with the message.
     */
    public void showError(String message, boolean refresh) {
        finishRefresh(refresh, message);
    }
}
