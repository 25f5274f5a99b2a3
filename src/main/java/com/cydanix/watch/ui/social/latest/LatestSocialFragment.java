/*
 * Shows a three-column image grid of the user content feed, with pull-to-refresh and load-more.
 * initView builds the grid once and registers for content-removal events. loadData and loadMore
 * ask LatestSocialPresenter for the first or next page, and the presenter answers through
 * replaceList, appendList or showError. Removal by id looks the item up in the presenter's content
 * list and deletes the row at the same index in the adapter, so adapter rows and that list must
 * stay in the same order.
 */
package com.cydanix.watch.ui.social.latest;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.UGCBusHelper;
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.base.component.BaseMvpFragment;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.ImageBean;
import com.cydanix.watch.adapter2.ImageAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class LatestSocialFragment extends BaseMvpFragment<LatestSocialPresenter> implements UgcListListener {

    /**
     * Created once together with the grid. It is unregistered in onDestroyView and registered
     * again by initRecycler when the view comes back.
     */
    private UGCBusHelper ugcBusHelper;

    @Override
    protected void loadData() {
        if(getPresenter() != null) {
            getPresenter().loadFirstPage();
        }
    }

    private void setupRefresh(View rootView) {
        setPullRefreshEnabled(true);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.xRefreshLayout);
        if(refreshLayout != null) {
            // With auto load-more off, reaching the end of the list does not fetch by itself; the
            // next page is only asked for through the layout's load-more, which ends in loadMore.
            refreshLayout.setEnableAutoLoadMore(false);
        }
    }

    @Override
    public void onDestroyView() {
        // It is null if initRecycler never ran for this fragment.
        if(ugcBusHelper != null) {
            ugcBusHelper.unregister();
        }
        super.onDestroyView();
    }

    @Override
    protected void loadMore() {
        if(getPresenter() != null) {
            getPresenter().loadNextPage();
        }
    }

    @Override
    public void removeUgcById(String id) {

        ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();
        List<UserProContent> contents = getPresenter().getContents();

        // The loop does not stop at a match, so it keeps the last matching index: ids [a, b, a]
        // with id a give position 2. With no match, position stays -1 and nothing is removed.
        if(id != null && contents.size() > 0) {
            int position = -1;
            for(int i = 0; i < contents.size(); i++){
                UserProContent content = contents.get(i);
                if(content.getUgcId().equals(id)) {
                    position = i;
                }
            }

            // The index comes from the presenter's list but is removed from the adapter, which
            // relies on both holding the same items in the same order.
            if(position >=0 && position < contents.size()) {
                adapter.removeItemAt(position);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sang_social_latest;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        setupRefresh(rootView);
        initRecycler(rootView);
    }

    @Override
    public LatestSocialPresenter createPresenter() {
        return new LatestSocialPresenter();
    }

    private RecyclerView recyclerView;

    private void initRecycler(View rootView) {

        // The root view is reused when the view is recreated, so a second initView must not add
        // another adapter or decoration. It only makes again the bus registration that
        // onDestroyView dropped.
        if(recyclerView != null) {
            ugcBusHelper.register(this);
            return;
        }

        recyclerView = rootView.findViewById(R.id.rcvCommonList);
        // COLUMN_COUNT is 3, so each row holds three images. The spacing decoration below uses the
        // same count so the gaps line up with the columns.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, LatestSocialPresenter.COLUMN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        ImageAdapter adapter = new ImageAdapter(activity);
        recyclerView.setAdapter(adapter);

        com.luck.picture.lib.decoration.GridSpacingItemDecoration decoration = new com.luck.picture.lib.decoration.GridSpacingItemDecoration(LatestSocialPresenter.COLUMN_COUNT,
                activity.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp), false);
        recyclerView.addItemDecoration(decoration);

        adapter.setListener(new AdapterItemListener<ImageBean, ImageAdapter.ImageViewHolder>(){
            @Override
            public void onItemClick(int position, ImageBean item, int viewType, ImageAdapter.ImageViewHolder viewHolder) {
                super.onItemClick(position, item, viewType, viewHolder);

                // The cast holds because the presenter's toImageBeans builds every item as a
                // LatestSocialImage. The detail page opens for that item's ugc id at index 0.
                ActivityNavigator2.openUgcDetailAt(activity, ((LatestSocialImage)item).getUgcId(), 0);

            }
        });

        ugcBusHelper = new UGCBusHelper(this);
        ugcBusHelper.register(this);
    }

    public void replaceList(List<UserProContent> contents) {
        markLoaded();

        // true marks a first-page result. The second argument tells whether the returned page is
        // empty.
        updateRefreshState(true, contents.isEmpty());
        ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();
        // The whole adapter list is replaced, matching the presenter, which has cleared and
        // refilled its contents for a first page.
        adapter.replaceItems(getPresenter().toImageBeans(contents));
    }

    public void appendList(List<UserProContent> contents) {
        markLoaded();
        // false marks a load-more result, again with whether the page came back empty.
        updateRefreshState(false, contents.isEmpty());

        ImageAdapter adapter = (ImageAdapter) recyclerView.getAdapter();
        adapter.addItems(getPresenter().toImageBeans(contents));
    }


    public void showError(String msg, boolean refresh) {
        // refresh tells whether the failed request was a first-page load or a load-more, so the
        // matching indicator is finished.
        finishRefresh(refresh, msg);
    }
}
