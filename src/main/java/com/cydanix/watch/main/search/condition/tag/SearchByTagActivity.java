/*
 * Lists search tags in a recycler view and routes each tapped tag to a price, tag-value, brand or
 * detail screen by action code. Tags are requested from SearchTagPresenter whenever the activity
 * resumes. showTags or showError then fills the list and sets the load result. Chooser screens
 * opened here report back through onActivityResult, which passes the returned Intent to the
 * presenter callback matched to the request code. The presenter is released in onDestroy.
 */
package com.cydanix.watch.main.search.condition.tag;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.listener.ItemClickListener;
import com.cydanix.watch.data.adapter.SearchTagAdapter;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.data.navigation.ActivityNavigator;
import com.cydanix.watch.main.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.main.search.condition.tag.choose.ChoosePriceActivity;
import com.cydanix.watch.main.search.condition.tag.choose.ChooseTagValueActivity;
import com.cydanix.watch.main.search.result.common.CommonSearchResultActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchByTagActivity extends BaseMvpActivity {

    /**
     * onViewClicked dispatches on the ids of these two buttons.
     */
    ImageView backButton;
    ImageView searchButton;

    private SearchTagAdapter tagAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void initInjector() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_tag;
    }

    @Override
    public BasePresenter createPresenter() {
        // getPresenter() is cast to SearchTagPresenter throughout this class, which holds because
        // this method supplies that type.
        return newPresenter();
    }

    /**
     * Also called from onResume, so the tag list reloads each time the screen comes back to the
     * front.
     */
    @Override
    protected void loadData() {
        ((SearchTagPresenter) getPresenter()).loadTags();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

        // Pull-to-refresh is off; the loading state shown below stays until showTags hides it.
        setRefreshEnabled(false);

        backButton = findViewById(R.id.ivCancelSearchByTag);
        searchButton = findViewById(R.id.ivStartSearchByTag);

        setToolbarTitle(R.string.search_by_tag_title);

        showLoading();

        initRecyclerView();

    }

    private void initRecyclerView() {

        recyclerView = findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A dedicated pool that keeps up to 20 recycled views of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);

        List<SearchTag> searchTags = new ArrayList<>();
        tagAdapter = new SearchTagAdapter(this);
        recyclerView.setAdapter(tagAdapter);

        tagAdapter.setOnItemClickListener(new ItemClickListener<SearchTag, SearchTagAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, SearchTag item, int actionCode, SearchTagAdapter.ViewHolder holder) {
                super.onItemClick(position, item, actionCode, holder);

                // Action code 1 opens the price filter, 2 the tag-value filter and 4 the brand
                // filter; any other code, such as 0 or 3, opens the tag detail.
                if (actionCode == 1) {
                    openPriceFilter(item);
                } else if (actionCode == 2) {
                    openTagValueFilter(item);
                } else if (actionCode == 4) {
                    openBrandFilter(item);
                } else {
                    openTagDetail(item);
                }

            }
        });

        DividerDecoration dividerDecoration = new DividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);
        recyclerView.addItemDecoration(dividerDecoration);
    }

    private void openTagDetail(SearchTag item) {
        ActivityNavigator.startTagDetail(this, item);
    }

    private void openBrandFilter(SearchTag item) {
        // The brand filter opens only once the presenter has a brand selected, and it receives
        // that brand rather than the tapped tag.
        if (((SearchTagPresenter) getPresenter()).isBrandSelected()) {
            ActivityNavigator.startBrandFilter(this, ((SearchTagPresenter) getPresenter()).getSelectedBrand());
        } else {
            // 提示用户需要选择一个品牌
            ToastUtils.show(ZiApp.getContext(), R.string.msg_need_choose_brand);
        }

    }

    private void openTagValueFilter(SearchTag item) {
        ActivityNavigator.startTagValueFilter(this, item);
    }

    private void openPriceFilter(SearchTag item) {
        ActivityNavigator.startPriceFilter(this, item);
    }


    public void showTags(List<SearchTag> tags) {
        tagAdapter.setData(tags);
        hideLoading();
        // The second flag marks the result as empty, so an empty list shows the empty state.
        showLoadResult(true, tags.isEmpty());
    }

    public void showError(String errorMessage) {
        showLoadResult(true, errorMessage);
    }

    public SearchTagPresenter newPresenter(){
        return new SearchTagPresenter();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivCancelSearchByTag:
                finish();
                break;
            case R.id.ivStartSearchByTag:
                startSearch();
                break;
        }
    }

    private void startSearch() {
        Intent intent = new Intent(this, CommonSearchResultActivity.class);
        // The intent carries only this action string and no extras.
        intent.setAction("SEARCH_BY_TAG");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 获取选中的数据
        SearchTagPresenter resultor = (SearchTagPresenter) getPresenter();

        // Without a presenter there is nothing to receive the chosen values, so the result is
        // dropped.
        if (resultor == null) {
            return;
        }

        // Only OK results reach the presenter, so a cancelled chooser leaves the selection
        // unchanged. 1012 comes from both openTagValueChooser and openPriceChooser, so both route
        // to onValueChosen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5003) {
                resultor.onFilterChosen(data);
            } else if (requestCode == 1013) {
                resultor.onBrandChosen(data);
            } else if (requestCode == 1012) {
                resultor.onValueChosen(data);
            } else if (requestCode == 5002) {
                resultor.onFilterRangeChosen(data);
            }
        }
    }


    private void setupBackIcon() {
        // The back icon is replaced only on API 21 and above; older versions keep the layout's
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
            ContextCompat.getColor(this, R.color.white);

            backButton.setImageDrawable(drawable);
        }

    }

    /**
     * The whole list is refreshed; the position is only logged.
     */
    public void refreshTagItem(int valuePosition) {
        Log.d("refreshTagItem", "valuePosition:" + valuePosition);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * The position is not put into the intent; the chosen brand returns through onActivityResult
     * under 1013.
     */
    public void openBrandChooser(int position) {
        Intent intent = new Intent(this, ChooseBrandActivity.class);
        startActivityForResult(intent, 1013);
    }

    public void openTagValueChooser(int position) {
        Intent intent = new Intent(this, ChooseTagValueActivity.class);
        startActivityForResult(intent, 1012);
    }

    public void openPriceChooser(int position) {
        Intent intent = new Intent(this, ChoosePriceActivity.class);
        startActivityForResult(intent, 1012);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The presenter is released before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        ((SearchTagPresenter) getPresenter()).release();
        super.onDestroy();
    }

    /**
     * Rebinds every row from the adapter's current data.
     */
    public void refreshList() {
        tagAdapter.notifyDataSetChanged();
    }
}
