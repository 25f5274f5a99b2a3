/*
 * Hosts a pull-to-refresh list of magazine items, wiring a RecyclerView and a MagazineAdapter to
 * the MagazinePresenter built by createPresenter. initView builds the list, gives the presenter a
 * ListPageHelper over the RecyclerView, sets the click listener, and then loads data if the
 * fragment is visible to the user. loadData asks the presenter to refresh only while visible, and
 * the presenter answers through showRefreshedData, showLoadMoreData or showMessage. Item clicks
 * either open a detail page through the presenter or start video playback, depending on the action
 * code sent by the adapter.
 */
package com.cydanix.watch.module.community.magazine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.MagazineModel;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.module.community.content.ContentMixAdapter.UgcTextViewHolder;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class MagazineFragment extends BaseMvpFragment<MagazinePresenter> {

    private static final String TAG = "MagazineFragment";

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String param1;
    private String param2;

    private RecyclerView recyclerView;

    private MagazineAdapter adapter;

    public MagazineFragment() {
        // Required empty public constructor
    }

    private void addScrollListener () {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    public void loadData() {
        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:" +getUserVisibleHint() ,new Object[0]);
        // Nothing is requested while the fragment is not visible to the user.
        if (!getUserVisibleHint()) {
            return ;
        }

        // If the presenter does not exist yet, no refresh starts.
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    @Override
    protected void loadMore() {
        getPresenter().loadMore();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        XLog.debugTagged(TAG ,"setUserVisibleHint: " +isVisibleToUser ,new Object[0]);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MagazineFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MagazineFragment newInstance(String param1, String param2) {
        // The two parameters are stored in the fragment's arguments Bundle under ARG_PARAM1 and
        // ARG_PARAM2.
        MagazineFragment fragment = new MagazineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public MagazinePresenter createPresenter() {
        return new MagazinePresenter();
    }

    //播放视频
    private void playVideo(String url) {
        VideoPlayActivity.startWithUrl(getActivity(), url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);//可刷新
        XLog.debugTagged(TAG, "initViews", new Object[0]);
        recyclerView = rootView.findViewById(R.id.rcvCommonList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        //Recycler View 适配器
        adapter = new MagazineAdapter( activity);
        recyclerView.setAdapter(adapter);

        //item间的间隔线
        int spacing = getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M);
        // Dividers are spaced by margin_space_vertical_M pixels and span the full width.
        LinearDividerDecoration linearDividerDecoration = new LinearDividerDecoration(spacing, false);
        linearDividerDecoration.setFullWidth(true);
        recyclerView.addItemDecoration(linearDividerDecoration);

        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        // The pager must be set before any fetch, because fetchPage reads the page number from it;
        // setting it here comes before the loadData call at the end of initView.
        getPresenter().setPager(listPageHelper);

        adapter.setListener(new AdapterItemListener<MagazineModel, MagazineAdapter.MagazineViewHolder>() {
            @Override
            //处理用户的点击事件
            public void onItemClick(int position, MagazineModel model, int action, MagazineAdapter.MagazineViewHolder holder) {
                super.onItemClick(position, model, action, holder);

                // ACTION_ITEM_CLICK opens the detail page by the pgc id, ACTION_PLAY_CLICK plays
                // the model's video URL, and any other action code does nothing.
                if (action == MagazineAdapter.ACTION_ITEM_CLICK) {
                    //打开新闻详情
                    getPresenter().openDetail(model.getPgcId());
                }else if (action == MagazineAdapter.ACTION_PLAY_CLICK) {
                    //播放视频
                    playVideo(model.getVideoUrl());
                }

            }
        });

        addScrollListener();

        // Loads at once only if the fragment is already visible when its views are built.
        if (getUserVisibleHint()) {
            loadData();
        }
    }


    public void showRefreshedData(List<MagazineModel> list) {
        markLoaded();
        // All rows are replaced, and updateRefreshState gets true for a refresh plus whether the
        // returned page was empty.
        adapter.replaceItems(list);
        updateRefreshState(true, list.isEmpty());
    }

    /**
     * 加载更多完毕
     *
     * @param list
     */
    public void showLoadMoreData(List<MagazineModel> list, boolean hasMore) {
        markLoaded();
        // Rows are appended after the existing ones, and updateRefreshState gets false for load
        // more plus whether this page was empty.
        adapter.addItems(list);
        updateRefreshState(false, list.isEmpty());
    }

    public void showMessage(String msg, boolean isRefresh) {
        // A failure from either a refresh or a load more ends the refresh state with the error
        // message; isRefresh tells which of the two failed.
        finishRefresh(isRefresh, msg);
    }

    //更新点赞相关UI
    public void updateLikeState(UgcTextViewHolder holder, UserProContent content) {
        // Redraws the like state and count on the given holder from the content's current values,
        // which toggleLike has already updated.
        holder.bindLike(content.isLike(), content.getLaudCount());
    }

    public void onItemUpdated(int position, int type) {
        // Type 1 removes the row at position, type 2 rebinds it in place, and any other type does
        // nothing.
        if (type == 1) {
            adapter.removeItemAt(position);
        } else if (type == 2) {
            adapter.notifyItemChanged(position);
        }
    }
}
