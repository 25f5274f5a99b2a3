/*
 * Shows the goods list kept in the shared SearchResultRepository singleton in a vertical
 * RecyclerView, and forwards item taps to a PhotoSearchResultPresenter. initData sets the toolbar
 * title, builds the list in initViews and wires the tvTakeVideo view to open ReadyTakeWatchVideo.
 * The same list object feeds both the adapter and showEmptyState, so the panel shown always
 * matches what the adapter holds. toReTakePhoto simply finishes, returning to the previous screen.
 */
package com.cydanix.watch.main.search.result.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.ActivityIntentBuilder;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.listener.ItemClickListener;
import com.cydanix.watch.data.adapter.SearchResultAdapter;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.repository.SearchResultRepository;
import com.cydanix.watch.main.search.video.camera.ReadyTakeWatchVideo;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.adapter.CommonViewHolder;

import java.util.List;

/**
 * 拍照搜图的结果响应界面
 */
public class PhotoSearchResultActivity extends BaseMvpActivity implements PhotoSearchResultContract.ResultView {

    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;//连接 RecyclerView和数据源之间的桥梁

    /**
     * Delegates to newPresenter so the base class holds a PhotoSearchResultPresenter; the
     * item-click listener in initViews casts getPresenter() to that type and depends on this.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void setupListeners() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_photo_result;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        //title
        setToolbarTitle(R.string.title_search_photo_result);
        initViews();
        //拍摄视频
        findViewById(R.id.tvTakeVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toTakeWatchVedio(view);
            }
        });
    }

    // 初始化view
    private void initViews() {
        //recycleView是为了展示商品信息的
        recyclerView = (RecyclerView) findViewById(R.id.rcvSearchResult);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchResultAdapter(this);
        // The repository list is passed through prepareResults before the adapter gets it, so the
        // adapter and the empty check both see the prepared list.
        List<SearchResult.GoodVOsBean> list = SearchResultRepository.getInstance().getGoodsList();
        SearchResultRepository.prepareResults(list);
        adapter.setData(list);
        adapter.setEnabled(true);
        // The gap between rows comes from the margin_space_vertical_S dimension, converted to a
        // whole pixel offset.
        DividerDecoration decoration = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S), false);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

      //给adapter 添加监听事件
        this.adapter.setOnItemClickListener(new ItemClickListener<SearchResult.GoodVOsBean, CommonViewHolder>(){
            @Override
            public void onItemClick(int position, SearchResult.GoodVOsBean item, int viewType, CommonViewHolder holder) {
                super.onItemClick(position, item, viewType, holder);
                //先判断getPresenter()是否为空 然后再调用方法
                if (getPresenter() != null) {
                    ((PhotoSearchResultPresenter) getPresenter()).onGoodClicked(item);
                }
            }
        });

        // Runs after the adapter is attached. It decides visibility only from the list size, so a
        // list of zero goods hides the result panel even though the adapter is set.
        showEmptyState(list);//显示无结果界面
        String countText = list.size() + " " + getString(R.string.search_count_append);

    }

    /***
     * 显示无搜索结果界面
     */
    private void showEmptyState(List<SearchResult.GoodVOsBean> wallpapers) {
        View viewEmpty = findViewById(R.id.viewEmptySearchResult);
        View viewSearchResult = findViewById(R.id.viewSearchResult);
        // Exactly one panel is visible. GONE, unlike INVISIBLE, also removes the hidden panel from
        // layout, so it takes no space.
        if (wallpapers.isEmpty()) {
            viewSearchResult.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.VISIBLE);
        } else {
            viewSearchResult.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        }
    }

    //拍摄视频
    public void toTakeWatchVedio(View view) {
        ActivityIntentBuilder.from(this, ReadyTakeWatchVideo.class).launch();
    }

    //重拍
    public void toReTakePhoto(View view) {
        //重新拍摄，直接返回前页面即可
        finish();
    }

    public PhotoSearchResultPresenter newPresenter() {
        return new PhotoSearchResultPresenter();
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
    }

}
