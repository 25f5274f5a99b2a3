/*
 * Fragment for one tab that shows TempItem rows in a vertical RecyclerView, paged through
 * MyTempFragmentPresenter. The tab type given to newInstance travels in the arguments Bundle, and
 * initView hands it to the presenter as its title. initView also builds the list and adapter.
 * loadData asks for a refresh and loadMore for a further page. The presenter answers with
 * replaceItems, appendItems or showStatus, and each of them closes the loading state.
 */
package com.cydanix.watch.base.kit.coding.tab;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.BaseRecyclerAdapter;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.base.kit.coding.list.TempItem;
import com.cydanix.watch.base.kit.coding.list.TempListAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;

import java.util.List;

/**
 * 常规列表，这个可以在TAB显示一个列表信息。
 */
public class MyTempFragment extends BaseMvpFragment<MyTempFragmentPresenter> {

    /**
     * Bundle key shared by newInstance, which writes the type, and readArguments, which reads it
     * back.
     */
    private static String ARG_TYPE = "PARAM_TYPE";

    /**
     * Used only when the fragment has no arguments. With arguments it is overwritten, and it
     * becomes null if the key is absent.
     */
    private String tabType = "tab";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_nov;
    }

    @Override
    protected void loadMore() {
        if (getPresenter() != null) {
            getPresenter().loadMore();
        }
    }

    @Override
    protected void initView(View v, Bundle saveInstanceState) {
        // Arguments are read before the view check, so the presenter gets its title even when no
        // view is passed in.
        readArguments();
        if (v == null) {
            return;
        }
        // setupRecyclerView sets up rcvCommonList and its adapter. replaceItems and appendItems
        // cast that adapter, so this must run before any result arrives.
        setupRecyclerView();
    }

    private void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            tabType = data.getString(ARG_TYPE);

            // If the presenter does not exist yet, the title is not passed on and only tabType
            // holds it.
            if (getPresenter() != null) {
                getPresenter().setTitle(tabType);
            }
        }
    }

    private void setupRecyclerView() {

        RecyclerView rcvCommonList = (RecyclerView) findViewById(R.id.rcvCommonList);
        // Uses the base fragment's activity field as the context for both the layout manager and
        // the adapter.
        rcvCommonList.setLayoutManager(new LinearLayoutManager(activity));



        BaseRecyclerAdapter<TempItem, TempListAdapter.ItemViewHolder> adapter = new TempListAdapter(activity);
        rcvCommonList.setAdapter(adapter);
        rcvCommonList.addItemDecoration(new LinearDividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.margin_space_min)));

        adapter.setListener(new AdapterItemListener<TempItem, TempListAdapter.ItemViewHolder>() {
            @Override
            public void onItemClick(int i, TempItem item, int type, TempListAdapter.ItemViewHolder viewHolder) {
                super.onItemClick(i, item, type, viewHolder);
            }
        });

    }

    @Override
    protected void loadData() {
            // The first data comes through the presenter's refresh, which calls replaceItems on
            // success.
            if (getPresenter() != null) {
                getPresenter().refresh();
            }
    }

    @Override
    public MyTempFragmentPresenter createPresenter() {
        return new MyTempFragmentPresenter();
    }

    /**
     * Factory used by the tab activity. The type string is stored under ARG_TYPE so readArguments
     * can recover it, including after the framework recreates the fragment with its arguments.
     */
    public static MyTempFragment newInstance(String type) {
        MyTempFragment fragment = new MyTempFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces all rows with the first page. A null or empty page passes true as the second
     * argument of updateRefreshState: 0 items gives true and 15 gives false.
     */
    public void replaceItems(List<TempItem> items) {
        dismissLoading();
        ((TempListAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).replaceItems(items);

        updateRefreshState(true, items == null || items.isEmpty());
    }

    /**
     * Adds a further page below the current rows, using the same null-or-empty test.
     */
    public void appendItems(List<TempItem> items) {
        dismissLoading();
        ((TempListAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter()).addItems(items);

        updateRefreshState(true, items == null || items.isEmpty());
    }

    /**
     * refresh says whether the failed load was a refresh, so finishRefresh can end the matching
     * state along with the error text.
     */
    public void showStatus(boolean refresh, String message) {
        dismissLoading();
        finishRefresh(refresh, message);
    }
}
