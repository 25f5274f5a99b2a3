/*
 * Shows one page of the filter screen: the page index taken from the fragment arguments picks one
 * filter group out of the list fetched through SimplePresenter. setData puts the brand group
 * first, sets price or brand mode, and builds a three-column grid. On brand pages it also adds a
 * letter IndexBar that scrolls the grid and follows its scrolling. The adapter's selection changes
 * go to SearchFilterActivity tagged with this page's index, and syncChildSelection applies changes
 * coming back.
 */
package com.cydanix.watch.ui.search.filter.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.ui.search.filter.FilterCountAdapter;
import com.cydanix.watch.ui.search.filter.SectionSpanSizeLookup;
import com.cydanix.watch.ui.search.filter.utils.IndexBar;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Filter condition fragment, one page for each filter type.
 */
public class SimpleFragment extends BaseMvpFragment<SimplePresenter> {

    private final static String ARG_POSITION = "param1";
    private RecyclerView recyclerView;
    private FilterCountAdapter adapter;
    /**
     * This page's index into filterList; it stays 0 when the fragment has no arguments.
     */
    private int position;
    private boolean priceFilter;
    private IndexBar indexBar;
    private List<String> groupNames;
    /**
     * When true, the next scroll event skips the IndexBar focus update and resets the flag to
     * false.
     */
    private boolean scrollLocked = false;
    /**
     * brand filter
     */
    private boolean brandFilter;
    protected View rootView2;
    private List<SearchFindBean> filterList;

    /**
     * 处理IndexBar手指滑动事件
     */
    IndexBar.OnTouchingLetterChangedListener letterListener = new IndexBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Maps the touched letter to its group index, and that group to its first adapter row,
            // then scrolls that row to the top with no offset. A letter missing from groupNames
            // gives -1.
            int section = indexOfGroup(s);
            int position = adapter.findFirstPosition(section);
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    };

    private void setRecyclerRightMargin() {
        // Adds a 25 dp right margin, converted to pixels, beside the IndexBar. The cast only works
        // while the RecyclerView sits in a ConstraintLayout.
        ConstraintLayout.LayoutParams mLayoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        mLayoutParams.setMargins(0, 0, DensityUtil.dp2px(Objects.requireNonNull(getActivity()), 25.0F), 0);
        recyclerView.setLayoutParams(mLayoutParams);
    }

    @Override
    protected void loadData() {
        // Marks the page loaded, then asks the presenter for the filter list, which comes back
        // through setData. Nothing is requested when there is no presenter.
        markLoaded();
        SimplePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.loadFilterCondition();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(ARG_POSITION);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple;
    }

    /**
     * Clears all selections and redraws; does nothing until setData has created the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.resetSelections();
            adapter.notifyDataSetChanged();
        }
    }

    protected void setupRecyclerView() {
        // Needs setData to have filled filterList and set the price and brand flags first.
        adapter = new FilterCountAdapter(getActivity(),filterList.get(position), priceFilter, brandFilter);
        recyclerView.setAdapter(adapter);
        // Row 1 stays highlighted until a group reports its top state as on.
        adapter.setHighlightPosition(1);
        adapter.notifyDataSetChanged();
        /*将选择变化转发给SearchFilterActivity*/
        adapter.setOnCountSelectListener(new FilterCountAdapter.OnCountSelectListener() {
            @Override
            public void onItemSelected(int group, int child, String labelName) {
                ((SearchFilterActivity)getActivity()).addSelected(position, group, child, labelName);
            }

            @Override
            public void onItemDeselected(int group, int child, String labelName) {
                ((SearchFilterActivity)getActivity()).removeSelected(position, group, child, labelName);
            }

            @Override
            public void onGroupSelected(int outerPos, boolean topState) {
                // The highlight moves to row 0 when topState is on and back to row 1 when it is
                // off. The activity then records the section state for this page.
                if (topState)
                    adapter.setHighlightPosition(0);
                else
                    adapter.setHighlightPosition(1);
                adapter.notifyDataSetChanged();
                ((SearchFilterActivity)getActivity()).updateSectionSelected(position, outerPos, topState);
            }
        });
        // Three columns; SectionSpanSizeLookup, given the adapter, decides how many spans each row
        // takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);

    }

    void showIndexBar(List<SearchFindBean.ChildBean> childBeans) {
        indexBar.setVisibility(View.VISIBLE);
        // Index i holds the name of child group i, and both getGroupNameAt and indexOfGroup rely
        // on that match.
        groupNames = new ArrayList<>(); // 用来存放分组名
        for (SearchFindBean.ChildBean city : childBeans) {
            groupNames.add(city.getGroupName());
        }
        indexBar.setNavigators(groupNames);
        indexBar.setOnTouchingLetterChangedListener(letterListener);
        indexBar.reset();

        // Each call adds one more scroll listener. On every scroll, the group of the first visible
        // row becomes the IndexBar focus.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!scrollLocked) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    int firstPosition = layoutManager.findFirstVisibleItemPosition();
                    indexBar.setFocus(getGroupNameAt(adapter.getGroupIndex(firstPosition)));
                } else {
                    scrollLocked = false;
                }
            }
        });
    }

    public String getGroupNameAt(int position) {
        // Out-of-range positions fall back to the first name; -1 or 12 with ten names both return
        // groupNames.get(0).
        if (position < 0 || position >= groupNames.size())
            position = 0;
        return groupNames.get(position);
    }

    public static SimpleFragment newInstance(int position) {
        SimpleFragment fragment = new SimpleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadMore() {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        // Views are found before loadData, because the response that setData handles uses
        // recyclerView and indexBar.
        filterList = new ArrayList<>();
        findViews(rootView);
        loadData();
    }

    /**
     * 将所有列表加进去，品牌始终第一
     */
    private void addFiltersBrandFirst(List<SearchFindBean> list) {
        // Each "brand" group goes in at index 0 and the others are appended in order, so [price,
        // brand, color] becomes [brand, price, color]. The type match here is exact, while setData
        // trims the type first.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType().equals("brand")) {
                filterList.add(0, list.get(i));
            } else {
                filterList.add(list.get(i));
            }
        }
    }

    private void findViews(View view) {
        recyclerView = view.findViewById(R.id.recycler);
        indexBar = view.findViewById(R.id.indexBarChooseBrand);
    }

    /**
     * 获取字母索引的位置
     */
    public int indexOfGroup(String name) {
        // Null maps to the first group; a name that is not present returns -1 from indexOf.
        if (name == null) return 0;
        return groupNames.indexOf(name);
    }

    public void syncChildSelection(int pos, int outerPos, int innerPos, boolean newState) {
        // Only the page whose index equals pos changes; calls for other pages are ignored.
        if (pos == position)  //如果是当前位置，更新该样本的选择状态
        {
            adapter.setItemSelected(outerPos, innerPos, newState);
            adapter.notifyDataSetChanged();
        }
        // On the brand page one label can appear in several groups, so every item with the same
        // labelName gets the same selection state.
        if (brandFilter && pos == position)  //调用者为品牌页，为了同步非同层Item元素
        {
            //先取出选择对象
            String newName = filterList.get(pos).getChild().get(outerPos).getData().get(innerPos).getLabelName();
            //顺序遍历所有的同级group、样本，同步选择状态
            List<SearchFindBean.ChildBean> childBeanList = filterList.get(pos).getChild();
            for (int i = 0; i < childBeanList.size(); i++) {
                //选出当前样本集
                List<SearchFindBean.ChildBean.DataBean> tempChildBeanList = childBeanList.get(i).getData();
                for (int j = 0; j < tempChildBeanList.size(); ++j) {
                    //名称相同则同步选择状态
                    if (tempChildBeanList.get(j).getLabelName().equals(newName)) {
                        adapter.setItemSelected(i, j, newState);
                        // The redraw is skipped during layout, because RecyclerView throws
                        // IllegalStateException when the data changes while it computes a layout.
                        if (!recyclerView.isComputingLayout())  //不处于计算过程，可以刷新
                            adapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    @Override
    public SimplePresenter createPresenter() {
        return new SimplePresenter();
    }

    /**
     * The group at this page's index, after the brand-first ordering, sets the mode: a trimmed
     * type of "price" or "brand" sets the matching flag before the adapter is built.
     */
    public void setData(List<SearchFindBean> list) {
        markLoaded();
        dismissLoading();
        addFiltersBrandFirst(list);
        //滤镜设置
        if (filterList.get(position).getType().trim().equals("price"))
            priceFilter = true;
        if (filterList.get(position).getType().trim().equals("brand"))
            brandFilter = true;
        setupRecyclerView();
        // Brand pages show the IndexBar and move the list in from the right; other pages hide the
        // bar.
        if (brandFilter) {
            indexBar.setVisibility(View.VISIBLE);
            setRecyclerRightMargin();
            showIndexBar(filterList.get(position).getChild());
        } else {
            indexBar.setVisibility(View.GONE);
        }
    }
}
