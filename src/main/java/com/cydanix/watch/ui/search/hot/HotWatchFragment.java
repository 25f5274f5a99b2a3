/*
 * Shows hot watch search results in a paged RecyclerView list and forwards user actions to
 * HotWatchPresenter. initView builds the adapter and hands a ListPageHelper to the presenter. That
 * must happen before loadData or loadMore reach requestGoods, which reads the helper. The
 * presenter answers with showGoods for a refresh, appendGoods for the next page and showError on
 * failure, and each of these dismisses the loading indicator. An activity that implements
 * LoadingListener receives loading messages through notifyCallback between onAttach and onDetach.
 */
package com.cydanix.watch.ui.search.hot;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.adapter2.WatchSearchAdapter;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;
import com.cydanix.zilib.log.XLog;

import java.util.List;

public class HotWatchFragment extends BaseMvpFragment<HotWatchPresenter> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "HotWatchFragment";

    private String mParam1;
    private String mParam2;

    private WatchSearchAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Set only when the attaching context implements LoadingListener. It is null otherwise and
     * after onDetach.
     */
    private BaseFragment.LoadingListener host;

    public HotWatchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HotWatchFragment.
     */
    public static HotWatchFragment newInstance(String param1, String param2) {
        HotWatchFragment fragment = new HotWatchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the whole list with the first page. An empty result turns pull-to-refresh off, and
     * a non-empty one turns it back on.
     */
    public void showGoods(List<SearchResult.GoodVOsBean> goodInfoList) {
        markLoaded();
        dismissLoading();
        adapter.replaceItems(goodInfoList);

        updateRefreshState(true, goodInfoList.isEmpty());

        if (goodInfoList.isEmpty()) {
            setPullRefreshEnabled(false);
        } else {
            setPullRefreshEnabled(true);
        }

    }

    @Override
    protected void loadData() {

        XLog.debugTagged(TAG, "initData , presenter:" + getPresenter() + " visible:" + getUserVisibleHint());

        // A call that arrives while no presenter is attached is dropped, not queued.
        if (getPresenter() != null) {
            getPresenter().loadData();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        if (context instanceof BaseFragment.LoadingListener) {
            host = (BaseFragment.LoadingListener) context;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();

        host = null;

    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    public void hideFilterPanel() {

    }

    public void showFilterPanel() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        XLog.debugTagged(TAG, "setUserVisibleHint: " + isVisibleToUser);
    }

    public void notifyCallback(String s) {
        // Without a LoadingListener host, the message is ignored.
        if (host != null) {
            host.onShowLoading(s);
        }

    }

    @Override
    public HotWatchPresenter createPresenter() {
        return new HotWatchPresenter();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {

        XLog.debugTagged(TAG, "initViews");


        recyclerView = (RecyclerView) v.findViewById(R.id.rcvCommonList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        adapter = new WatchSearchAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Each click is forwarded with its bound item, and the presenter opens that item's detail
        // page.
        adapter.setListener(new AdapterItemListener<SearchResult.GoodVOsBean, CommonViewHolder>() {
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean good, int vid, CommonViewHolder vh) {
                super.onItemClick(position, good, vid, vh);

                HotWatchFragment.this.getPresenter().onGoodClick(good);

            }
        });


        ListPageHelper listPageHelper = new ListPageHelper(recyclerView);

        // The helper is built on this RecyclerView and shared with the presenter, which uses it to
        // choose page numbers and to record load-more results.
        getPresenter().setPageHelper(listPageHelper);

        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_M), false);
        recyclerView.addItemDecoration(decoration);


    }


    public void showError(boolean refresh, String msg) {
        dismissLoading();
        // refresh is true when the failed request was a first-page reload and false for a
        // next-page load.
        finishRefresh(refresh, msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    public void appendGoods(List<SearchResult.GoodVOsBean> data) {

        // 设置加载过
        markLoaded();
        dismissLoading();

        // Appends to the end without clearing. The empty flag passed to updateRefreshState
        // reflects this page alone.
        adapter.addItems(data);

        updateRefreshState(false, data.isEmpty());


    }


}
