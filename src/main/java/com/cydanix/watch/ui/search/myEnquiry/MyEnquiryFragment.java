/*
 * Hosts the enquiry list: a RecyclerView driven by MyEnquiryAdapter inside a SwipeRefreshLayout,
 * with all data loading delegated to MyEnquiryPresenter. A swipe reloads everything, and scrolling
 * to the end through ListPageHelper asks for the next page. The presenter pushes results back
 * through setData, addData or showError, and each of these stops the spinner. initView must have
 * run before any of these callbacks, since they use the adapter and the refresh layout it sets up.
 */
package com.cydanix.watch.ui.search.myEnquiry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseFragment;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * Remark   ： 该类用于实现  询价
 */
public class MyEnquiryFragment  extends BaseMvpFragment<MyEnquiryPresenter> {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "EnquiryFragment";

    private MyEnquiryAdapter mAdapter;
    private String mParam1;
    private String mParam2;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Set only when the host activity implements LoadingListener, and cleared in onDetach so it is
     * not used after the activity is gone.
     */
    private BaseFragment.LoadingListener mListener;

    private RecyclerView mRecyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_standard;
    }

    /**
     * The load-more listener reads mRefreshLayout only when it fires, so setting up the recycler
     * before the refresh layout is safe here.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        XLog.debugTagged(TAG, "initViews", new Object[0]);
        initRecyclerView(view);
        initRefreshLayout(view);
    }

    private void initRecyclerView(View baseView) {
        mRecyclerView = baseView.findViewById(R.id.rcvCommonList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Spacing between rows is 25dp, converted to pixels for this device.
        LinearDividerDecoration divider = new LinearDividerDecoration(
                DensityUtil.dp2px(getContext(), 25.0F));
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new MyEnquiryAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        // Click event
        mAdapter.setListener(new AdapterItemListener<EnquiryPrice, RecyclerView.ViewHolder>() {
            @Override
            public void onItemClick(int position, EnquiryPrice model, int actionType, RecyclerView.ViewHolder vh) {
                super.onItemClick(position, model, actionType, vh);
                getPresenter().onGoodsClicked(model);
            }
        });

        // Page turn
        ListPageHelper pager = new ListPageHelper(mRecyclerView);
        pager.setLoadMoreListener(new ListPageHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The spinner appears at once and the request follows 200 ms later.
                mRefreshLayout.setRefreshing(true);

                // new Handler() uses the looper of the thread that runs onLoadMore, so the delayed
                // request runs on that same thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().refreshEnquiries();
                    }
                }, 200L);
            }
        });
        // The presenter needs this pager before any page fetch, because fetchPage reads page
        // numbers from it.
        getPresenter().setListPageHelper(pager);
    }

    /**
     * A pull-to-refresh runs the full reload, which also resets paging to the first page.
     */
    private void initRefreshLayout(View baseView) {
        mRefreshLayout = baseView.findViewById(R.id.rcvRefreshLayout);
        mRefreshLayout.setColorSchemeColors(ThemeManager.getInstance().getSecondaryTheme().getThemeColor());
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadAllEnquiries();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept only if it can show loading messages; otherwise notifyListenerMessage
        // does nothing.
        if (context instanceof BaseFragment.LoadingListener) {
            mListener = (BaseFragment.LoadingListener) context;
        }
    }

    public MyEnquiryFragment() {
    }

    /**
     * Stores both strings in the arguments bundle so they survive the fragment being recreated.
     */
    public static MyEnquiryFragment newInstance(String param1, String param2) {
        MyEnquiryFragment fragment = new MyEnquiryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        bundle.putString(ARG_PARAM2, param2);
        fragment.setArguments(bundle);
        return fragment;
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
        mListener = null;
    }

    /**
     * Appends one page, stops the spinner and marks the fragment as loaded.
     */
    public void addData(List<EnquiryPrice> items) {
        mAdapter.addItems(items);
        mRefreshLayout.setRefreshing(false);
        markLoaded();
    }

    /**
     * Replaces the whole list, as used for cached data and for a reset first page.
     */
    public void setData(List<EnquiryPrice> items) {
        mAdapter.replaceItems(items);
        mRefreshLayout.setRefreshing(false);
        markLoaded();
    }

    /**
     * Stops the spinner and shows a toast with the localized failure text followed by ":" and the
     * server message.
     */
    public void showError(String msg) {
        mRefreshLayout.setRefreshing(false);
        ToastUtils.showToast(ZiApp.getInstance(), activity.getResources().getString(R.string.msg_fail_fetch_data) + ":"+ msg);
    }

    public void notifyListenerMessage(String tag) {
        if (mListener != null) {
            mListener.onShowLoading(tag);
        }
    }

    /**
     * The presenter shows cached enquiries when there are any and fetches from the server
     * otherwise.
     */
    @Override
    protected void loadData() {
        getPresenter().loadData();
    }

    /**
     * Requests the next page, the same as when scrolling reaches the end.
     */
    @Override
    protected void loadMore() {
        getPresenter().refreshEnquiries();
    }

    @Override
    public MyEnquiryPresenter createPresenter() {
        return new MyEnquiryPresenter();
    }
}
