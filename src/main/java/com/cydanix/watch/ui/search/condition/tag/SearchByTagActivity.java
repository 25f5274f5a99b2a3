/*
 * Shows the list of search tags, routes each tap to a chooser screen, and refreshes the list when
 * a chooser returns. On each resume, onRefresh asks SearchTagPresenter for tags. The presenter
 * shows them from the shared TagManager once they have loaded, or fetches them first;
 * showSearchTags then fills the adapter. Chooser results arrive in onActivityResult and are
 * dispatched by request code to presenter methods that update the tags and redraw. When the
 * activity is destroyed, all tag selections are reset.
 */
package com.cydanix.watch.ui.search.condition.tag;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.adapter2.SearchTagAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.SearchTag;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseBrandActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChoosePriceActivity;
import com.cydanix.watch.ui.search.condition.tag.choose.ChooseTagValueActivity;
import com.cydanix.watch.ui.search.result.common.CommonSearchResultActivity;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class SearchByTagActivity extends BaseMvpActivity<SearchTagPresenter> {

    // 关闭页面
    ImageView backButton;

    // 开始搜索区
    ImageView searchButton;
    private SearchTagAdapter tagAdapter;
    private RecyclerView tagList;

    private void initTagList() {
        tagList = (RecyclerView) findViewById(R.id.rcvCommonList);
        tagList.setLayoutManager(new LinearLayoutManager(this));
        // A dedicated pool that keeps up to 20 recycled holders of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        tagList.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);
        tagAdapter = new SearchTagAdapter(this);
        tagList.setAdapter(tagAdapter);

        tagAdapter.setListener(new AdapterItemListener<SearchTag, SearchTagAdapter.SearchTagHolder>() {
            @Override
            public void onItemClick(int pos, SearchTag data, int type, SearchTagAdapter.SearchTagHolder holder) {
                super.onItemClick(pos, data, type, holder);
                // The click type picks the chooser: 1 opens the price chooser, 2 the brand chooser
                // for the tag, 4 the series chooser, and any other type the tag value chooser.
                if (type == 1) {
                    openTagSelector(data);
                } else if (type == 2) {
                    openTagEditor(data);
                } else if (type == 4) {
                    openSeriesChooser(data);
                } else {
                    openTagPicker(data);
                }
            }

        });


        // Spacing between rows uses the smallest margin dimension.
        LinearDividerDecoration decoration = new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.margin_space_min), false);

        tagList.addItemDecoration(decoration);
    }

    private void openSearchResult() {
        Intent intent = new Intent(this, CommonSearchResultActivity.class);
        // Only an action string is sent; the intent carries no selections.
        intent.setAction("SEARCH_BY_TAG");
        startActivity(intent);
    }

    private void setBackIcon() {
        // The back icon is replaced only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable icon = ContextCompat.getDrawable(this, R.drawable.icon_back_black);
            backButton.setImageDrawable(icon);
        }
    }

    public void refreshTagItems() {
        //刷新 标签item title
        tagAdapter.notifyDataSetChanged();
    }


    public void refreshTagItem(int valuePosition) {
        // valuePosition is only logged; the whole list is redrawn.
        XLog.debugTagged("refreshTagItem", "valuePosition:" + valuePosition);
        tagAdapter.notifyDataSetChanged();
    }

    public void showErrorMessage(String message) {
        finishRefreshWithMessage(true, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SearchTagPresenter presenter = getPresenter();
        // Results that arrive while no presenter exists are dropped.
        if (presenter == null) return;
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SEARCH_TAG_EDIT) {
                presenter.applyPriceResult(data);
            } else if (requestCode == 1013) {
                presenter.refreshAfterBrand(data);
            } else if (requestCode == 1012) {
                presenter.refreshAfterPrice(data);
            } else if (requestCode == REQUEST_CODE_CHOOSE_TAG_FILTER) {
                presenter.refreshAfterTagValue(data);
            }
        }

        // A cancelled edit returns its tag to the default value and the list is redrawn; this
        // happens only for REQUEST_CODE_SEARCH_TAG_EDIT.
        if (resultCode == RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_SEARCH_TAG_EDIT) {
                presenter.applyTagFromIntent(data);
                tagAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Clears selections in the shared TagManager and SelectionHolder before teardown, so a new
        // visit starts from defaults; nothing is reset if conditions never loaded.
        this.getPresenter().resetTagsIfLoaded();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume shows the current state of the shared tags after returning
        // from any chooser.
        onRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onViewClicked(View view) {
        // Cancel closes the screen; start opens the search results.
        switch (view.getId()) {
            case R.id.ivCancelSearchByTag:
                finish();
                break;
            case R.id.ivStartSearchByTag:
                openSearchResult();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefresh() {
        getPresenter().refreshTags();
    }

    private void openTagPicker(SearchTag data) {
        ActivityNavigator2.openChooseTagValue(this, data);

    }

    private void openTagSelector(SearchTag data) {
        ActivityNavigator2.openChoosePrice(this, data);

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Load-more is turned off, and onLoadMore is empty.
        setLoadMoreEnabled(false);
        backButton = (ImageView) findViewById(R.id.ivCancelSearchByTag);
        searchButton = (ImageView) findViewById(R.id.ivStartSearchByTag);
        setToolbarTitleRes(R.string.search_by_tag_title);
        hideCloseButton();
        initTagList();
    }


    private void openSeriesChooser(SearchTag data) {
        // The series chooser needs a brand id, so without a selected brand only a toast is shown.
        if (getPresenter().hasBrandSelected()) {
            ActivityNavigator2.openChooseSeries(SearchByTagActivity.this, getPresenter().getBrandId());
        } else {
            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_need_choose_brand);
        }
    }




    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_by_tag;
    }



    public void showSearchTags(List<SearchTag> searchTags) {
        tagAdapter.replaceItems(searchTags);
        dismissLoadingDialog();
        // Marks the refresh as finished and flags an empty list when no tags came back.
        updateRefreshState(true, searchTags.isEmpty());

    }

    public void openBrandChooser(int valuePosition) {
        Intent intent = new Intent(SearchByTagActivity.this, ChooseBrandActivity.class);
        startActivityForResult(intent, 1013);
    }

    public void openPriceChooser(int valuePosition) {
        Intent intent = new Intent(SearchByTagActivity.this, ChoosePriceActivity.class);
        startActivityForResult(intent, 1012);
    }

    @Override
    public SearchTagPresenter createPresenter() {
        return new SearchTagPresenter();
    }

    public void openTagValueChooser(int valuePosition) {
        Intent intent = new Intent(SearchByTagActivity.this, ChooseTagValueActivity.class);
        startActivityForResult(intent, 1012);

    }

    /**
     * onActivityResult handles only results returned under these two codes and under 1012 and
     * 1013.
     */
    private static final int REQUEST_CODE_SEARCH_TAG_EDIT = 5003;
    private static final int REQUEST_CODE_CHOOSE_TAG_FILTER = 5002;

    private void openTagEditor(SearchTag data) {
        ActivityNavigator2.openChooseBrandForTag(this, data);
    }

}
