/*
 * Fragment that shows a paged list of user-generated posts, optionally filtered by a brand id
 * passed as the first argument, and drives it through UGCPrimePresenter. initView gives the brand
 * id to the presenter, builds the adapter and bus helper, and hands a ListPageHelper over the
 * RecyclerView to the presenter, which then answers through onRefreshData, onLoadMoreData and
 * onLoadFailed. Item clicks are routed by a numeric code to presenter actions or to other screens.
 * When the user opens a topic, its position is recorded in PendingTabState, and onResume later
 * applies the result to that row through handleResult and onItemAction. A bus "add" event reloads
 * the whole list, and the scroll listener tells the adapter when scrolling starts and stops.
 */
package com.cydanix.watch.ui.zold.ugc;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.PendingTabState;
import com.cydanix.watch.module.community.content.ContentMixAdapter;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.pgc.VideoPlayActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class UGCShareFragment extends BaseMvpFragment<UGCPrimePresenter> {
    /**
     * Key for the first argument, which onCreate stores as brandId.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    private static final String TAG = "UGCShareFragment";

    private String brandId;
    private String param2Value;

    private UgcListAdapter adapter;
    private RecyclerView recyclerView;
    private UGCBusHelper busHelper;

    private static final int REQUEST_CODE_B = 99;
    private static final int REQUEST_CODE_A = 99 + 1;

    /**
     * Any add event from the bus triggers a full refresh through loadData, whatever the value.
     */
    private Observer<Integer> addObserver = new Observer<Integer>() {
        @Override
        public void onChanged(@Nullable Integer integer) {
            loadData();
        }
    };

    /**
     * Registered with the bus helper, but the item ids it receives are ignored.
     */
    private Observer<String> refreshItemObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String pids) {
        }
    };

    boolean hasLoaded = false;

    public UGCShareFragment() {
        // Required empty public constructor
    }

    /**
     * Refreshing is delegated to the presenter. Nothing happens while the presenter is null.
     */
    @Override
    protected void loadData() {
        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint());
        if (getPresenter() != null) {
            getPresenter().refresh();
        }
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment UGCShareFragment.
     */
    public static UGCShareFragment newInstance(String param1, String param2) {
        UGCShareFragment fragment = new UGCShareFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments brandId stays null, so the toolbar stays visible in initView.
        if (getArguments() != null) {
            brandId = getArguments().getString(PARAM1_KEY);
            param2Value = getArguments().getString(PARAM2_KEY);
        }
    }

    /**
     * The helper is set to null after unregistering so that initAdapterAndBus builds a new one for
     * the next view. The scroll listener is a field that outlives the view, so it is removed from
     * the old RecyclerView here.
     */
    @Override
    public void onDestroyView() {
        if (busHelper != null) {
            busHelper.unregister();
            busHelper = null;
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies a result recorded while another screen was open. The stored tab index is passed
        // as the request code, so only tab TAB_SHARE has an effect.
        if (PendingTabState.getPending()) {
            handleResult(PendingTabState.getTabIndex(), PendingTabState.getPendingPosition(), PendingTabState.getPendingAction());
            // The flag is cleared after handling, so a result is applied only once. handleResult
            // catches errors from onItemAction, so a bad index cannot stop this reset.
            PendingTabState.setPending(false);
        }
    }

    /**
     * Needs the adapter that initView builds.
     */
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public UGCPrimePresenter createPresenter() {
        return new UGCPrimePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ugc_in_home;
    }

    /**
     * setBrandId runs before initList hands the pager to the presenter.
     */
    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // 设置 品牌
        getPresenter().setBrandId(brandId);

        setPullRefreshEnabled(true);

        initList();
        bindPublishButton(rootView);

        // 传入品牌时隐藏标题栏
        if (brandId != null && brandId.length() > 0) {
            rootView.findViewById(R.id.layoutToolbar).setVisibility(View.GONE);
        }
    }

    private void initAdapterAndBus() {
        adapter = new UgcListAdapter(activity);


        adapter.setListener(new AdapterItemListener<UserProContent, UgcListAdapter.BaseViewHolder>() {
            @Override
            public void onItemClick(final int pos, final UserProContent item, final int pid, UgcListAdapter.BaseViewHolder holder) {
                super.onItemClick(pos, item, pid, holder);

                // Code 0 opens a topic. The position and TAB_SHARE are recorded so that onResume
                // can apply the returned result to this row. Codes 1 to 4, 6 and 10 have their own
                // branches, and any other code does nothing.
                if (pid == 0) {
                    // 点击ugc话题
                    PendingTabState.setPendingPosition(pos);
                    PendingTabState.setTabIndex(PendingTabState.TAB_SHARE);
                    getPresenter().openTopic(item.getUgcId(), pos);

                } else if (pid == 1) {

                    // Sends the opposite of the item's current like state, so each tap toggles it.
                    getPresenter().touchLike(pos, item, !item.isLike());

                } else if (pid == 2) {

                    // 打开别人的个人主页
                    getPresenter().openUserProfile(item);

                } else if (pid == 3) {

                    // 点击进入pgc详情
                    getPresenter().openPgcDetail(item.getRelId());

                } else if (pid == 4) {

                    // 打开视频播放器
                    VideoPlayActivity.startWithUrl(getActivity(), item.getVideoUrl());
                } else if (pid == 6) {

                    ActivityNavigator2.openSubjectDetail(getActivity(), item.getUserSubjectId());

                } else if (pid == 10) {
                    // Opens only the first file. get(0) throws if the file list is empty.
                    BigImageListActivity.startWithImage(activity, item.getFileList().get(0), "");
                }

            }
        });

        // 初始化 bus
        if (null == busHelper) {
            busHelper = new UGCBusHelper(adapter);
            busHelper.setAddOb(addObserver);
            busHelper.setRefreshItemOb(refreshItemObserver);
            busHelper.register(this);
        }
    }

    /**
     * While the list is dragged or settling, the adapter is flagged as scrolling. On idle the flag
     * is cleared and every row is rebound so visible items can react to the stop.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // 通知播放，停止
                adapter.setScrolling(true);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 通知播放
                adapter.setScrolling(false);
                adapter.notifyDataSetChanged();
            }

        }
    };

    private void bindPublishButton(View rootView) {
        final View addPublish = rootView.findViewById(R.id.ivPublishUgc);
        // Layouts without the publish button are skipped quietly.
        if (addPublish == null) {
            return;
        }

        addPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPublishClick();
            }
        });
    }

    private void onPublishClick() {

        // 查看token是否为null
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getActivity(), getString(R.string.msg_dialog_need_login_publish_ugc));
        } else {
            // 跳转到发布UGC的页面
            ActivityNavigator2.openPublishTestEmpty(getActivity());
        }

    }

    /**
     * The adapter must exist before setAdapter, and the pager is given to the presenter after
     * initView has set the brand id.
     */
    private void initList() {
        initAdapterAndBus();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcvCommonList);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        ListPageHelper pageHelper = new ListPageHelper(recyclerView);

        getPresenter().setPager(pageHelper);

        LinearDividerDecoration decoration = new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini)
                , false);
        decoration.setFullWidth(true);

        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    protected void loadMore() {
        // 加载更多数据
        getPresenter().loadMore();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        XLog.debugTagged(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    /**
     * Replaces every row with the first page. data must be non-null, because isEmpty is called on
     * it.
     */
    public void onRefreshData(List<UserProContent> data) {
        markLoaded();
        adapter.replaceItems(data);
        updateRefreshState(true, data.isEmpty());
    }

    /**
     * Appends a page to the existing rows.
     */
    public void onLoadMoreData(List<UserProContent> data, boolean hasNext) {
        markLoaded();
        adapter.addItems(data);
        updateRefreshState(false, data.isEmpty());
    }

    public void onLoadFailed(String message, boolean isRefresh) {
        finishRefresh(isRefresh, message);
    }

    public void updateLikeState(ContentMixAdapter.UgcTextViewHolder holder, UserProContent item) {
        holder.bindLike(item.isLike(), item.getLaudCount());
    }

    /**
     * itemType 1 removes the row. itemType 2 copies the like count and like status from
     * PendingArgs onto the item and redraws it. Other types do nothing. An out-of-range index
     * throws, which handleResult catches.
     */
    public void onItemAction(int itemIndex, int itemType) {

        if (itemType == 1) {
            adapter.removeItemAt(itemIndex);
        } else if (itemType == 2) {

            UserProContent item = adapter.getItems().get(itemIndex);
            PendingTabState.PendingArgs args = PendingTabState.getPendingArgs();
            if (null != item && null != args) {
                item.setLaudCount(args.getLaudCount());
                item.setLaudStatus(args.getLaudStatus());
            }

            adapter.notifyItemChanged(itemIndex);
        }
    }

    /**
     * requestCode carries the stored tab index, so only TAB_SHARE acts, and any error from
     * onItemAction is caught and printed.
     */
    private void handleResult(int requestCode, int itemIndex, int itemType) {

        if (requestCode == PendingTabState.TAB_SHARE) {
            try {
                onItemAction(itemIndex, itemType);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

}
