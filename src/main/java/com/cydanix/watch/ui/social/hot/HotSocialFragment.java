/*
 * Shows a two-column grid of hot user posts with a subject strip. HotSocialPresenter drives the
 * data and SocialHotAdapter draws it. A refresh delivers subjects through showSubjects and rows
 * through showListPage, and load-more goes through appendList. Taps arrive through the adapter
 * listener methods this fragment implements; cover and item taps store the row in clickedPosition,
 * so that like events from the bus update that row. A UGCBusHelper bound to the adapter is
 * registered when the list is built and unregistered in onDestroyView.
 */
package com.cydanix.watch.ui.social.hot;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.LiveEventBus;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.social.adapter.HotUgcAdapter;
import com.cydanix.watch.social.adapter.SocialHotAdapter;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.ui.decoration.UniformSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

public class HotSocialFragment extends BaseMvpFragment<HotSocialPresenter> implements HotUgcAdapter.OnUgcActionListener, SocialHotAdapter.UgcItemListener {

    private SocialHotAdapter adapter;
    private UGCBusHelper busHelper;
    private Observer<UserProContent> laudObserver;
    private RecyclerView recyclerView;
    /**
     * Adapter index of the last row opened by a cover or item tap, read by the bus observer.
     */
    private int clickedPosition;

    public HotSocialFragment() {
        // Bus like events update the row at clickedPosition, but only while the user has a token.
        laudObserver= new Observer<UserProContent>(){
            /**
             * Called when the data is changed.
             *
             * @param userProContent The new data
             */
            @Override
            public void onChanged(@Nullable UserProContent userProContent) {
                if (UserInfoManager.getInstance().isTokenEmpty()) {

                } else {
                    updateLaud(userProContent.isLike(), userProContent.getLaudCount(), clickedPosition);
                }
            }
        };
    }



    private void observeLaudEvents() {
        LiveEventBus
                .get()
                .with("com.cydanix.watch.event.ugc.start", UserProContent.class)
                .observe(this, laudObserver);

    }

    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().refresh();
        }

    }




    /**
     * Releases the bus helper created in initList; the null check covers a view destroyed before
     * the list was built.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (busHelper != null) {
            busHelper.unregister();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sang_social_column;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        setPullRefreshEnabled(true);
        observeLaudEvents();
        initList(view);

    }

    @Override
    public HotSocialPresenter createPresenter() {
        return new HotSocialPresenter();
    }

    /**
     * Rows with relType "1" open the topic detail at this position. Other rows play their video
     * when the URL is non-empty and otherwise open the post detail.
     */
    @Override
    public void onCoverClick(View v, UserProContent item, int position) {
        clickedPosition = position;
        if("1".equalsIgnoreCase(item.getRelType())){
            getPresenter().openTopic(item.getUgcId(),position);
        }else if(item.getVideoUrl()!=null&&item.getVideoUrl().length()>0){
            VideoPlayActivity.startWithUrl(getActivity(), item.getVideoUrl());
        }else{
            getPresenter().openPgcDetail(item.getRelId());
        }

    }

    /**
     * Same routing as a cover tap, but without the video branch.
     */
    @Override
    public void onItemClick(View v, UserProContent item, int position) {
        clickedPosition = position;
        if("1".equalsIgnoreCase(item.getRelType())){
            getPresenter().openTopic(item.getUgcId(),position);
        }else{
            getPresenter().openPgcDetail(item.getRelId());
        }

    }

    public void onEmptyHint(String error) {
    }

    private void initList(View view){
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvCommonList);
        // Grid of two spans. Item 0 takes both spans and every later item takes one, so each row
        // after the first holds two items.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(mLayoutManager);


        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        adapter = new SocialHotAdapter(activity);
        adapter.setItemListener(this);
        recyclerView.setAdapter(adapter);
        // Turns off nested scrolling for the list.
        recyclerView.setNestedScrollingEnabled(false);
        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);
        // The presenter reads page numbers from this helper, so it must be set before any refresh
        // or load-more.
        getPresenter().setLoadMoreHelper(listPageHelper);


        final UniformSpacingDecoration uniformSpacingDecoration = new UniformSpacingDecoration(DensityUtil.dpToPx(getContext(), 2.0F));
        recyclerView.addItemDecoration(uniformSpacingDecoration);
        // The helper is tied to this adapter and registered with this fragment; onDestroyView
        // unregisters it.
        busHelper = new UGCBusHelper(adapter);
        busHelper.register(this);
    }

    /**
     * Adds the presenter's "ALL" entry to the end of the given list before handing it to the
     * adapter, so the list must be mutable: three subjects become four entries.
     */
    public void showSubjects(List<SubjectBucket.Subject> subjects) {
        subjects.add(getPresenter().allSubject());
        adapter.setSubjects(subjects);
    }

    /**
     * isEmpty comes from the presenter, which counts the page as empty only when the rows are
     * empty and the latest subject answer was empty too.
     */
    public void showListPage(List<UserProContent> ugcList, boolean isEmpty) {
        markLoaded();

        adapter.setUgcList(ugcList);
        updateRefreshState(true,isEmpty);
    }

    public void appendList(List<UserProContent> ugcList) {
        markLoaded();
        adapter.addUgcList(ugcList);
        updateRefreshState(false,ugcList.isEmpty());
    }

    public void showError(String message,boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }


    /**
     * Indices at or above the row count are ignored. The status always follows isLiked, and the
     * count is written only when it parses above zero.
     */
    void updateLaud(boolean isLiked, String latestLaudCount,int latestPosition){
        // validity check
        if(latestPosition>=adapter.getUgcList().size()){
            return;
        }
        // update data in adapter
        UserProContent content = adapter.getUgcList().get(latestPosition);
        if (isLiked) {
            content.setLaudStatus("1");
        } else {
            content.setLaudStatus("0");
        }
        int countnum= NumberUtils.IntParser.parse(latestLaudCount);

        if (countnum> 0) {
            content.setLaudCount(""+countnum);
        }
        // notify
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLikeClick(View v, UserProContent item, int position) {
        // Passes the row's current like state; the presenter sends the opposite and calls back
        // with this position.
        getPresenter().updateLaud(item, item.isLike(),position);
    }

    @Override
    public void onUserClick(View v, UserProContent item, int position) {
        getPresenter().openUserDetail(item.getUserId());

    }



}
