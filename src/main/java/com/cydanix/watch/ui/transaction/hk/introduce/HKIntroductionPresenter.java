/*
 * Loads the introduction page in two stages. loadIntroduction fetches the banners and the article
 * tag and passes the banners to the view. refresh then loads the first article page for that tag,
 * and loadMore loads the pages after it. tagName, hasBanners and hasList are shared across these
 * calls. pageHelper must be set through setPageHelper before any list load. A refreshed list that
 * is empty while there were no banners makes the view show no data and close.
 */
package com.cydanix.watch.ui.transaction.hk.introduce;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.watch.data.model.HKIntroductionDetails;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.log.XLog;

import java.util.List;

/**
 * <h1>HKIntroductionPresenter</h1>
 *
 * @see HKIntroductionActivity
 */

public class HKIntroductionPresenter extends BasePresenter<HKIntroductionActivity> {

    private static final String TAG = "HKIntroductionPresenter";
    /**
     * 列表分页.
     */
    private ListPageHelper pageHelper;
    /**
     * Null until the introduction response arrives; while it is null, refresh and loadMore do
     * nothing.
     */
    private String tagName;
    /**
     * Starts true and becomes false only when both banner lists in the introduction response were
     * empty.
     */
    private boolean hasBanners = true;
    /**
     * Tracks whether the last refreshed page had any items.
     */
    private boolean hasList = true;


    void openPgcDetail(String id) {
        if (!isViewAttached()) return;
        PGCDetailActivity.startPgcDetail(getView(), id);
    }

    public void refresh() {
        if (tagName != null) {
            // The page size is fixed at 10, and true resets paging to the first page.
            loadPgcList(tagName, 10, true);
        }
    }

    void loadIntroduction() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<HKIntroductionDetails>> onDataFetch;
        onDataFetch = new OnDataFetch<RemoteResponse<HKIntroductionDetails>>() {
            @Override
            public void onSuccess(RemoteResponse<HKIntroductionDetails> t) {
                if (!isViewAttached()) return;
                List<HomeBannerModel> ssResearch1 = t.getData().getSsResearch1();
                List<HomeBannerModel> ssResearch2 = t.getData().getSsResearch2();
                // Both banner lists go to the view before the article list is requested.
                getView().showTopBanner(ssResearch1);
                getView().showBanners(ssResearch2);
                HKIntroductionDetails.TagVoBean tagVoBean = t.getData().getTagVo();
                // The tag from the response becomes the key for every later list load.
                tagName = tagVoBean.getTagName();
                refresh();
                getView().dismissLoadingDialog();
                hasBanners = !(ssResearch1.isEmpty() && ssResearch2.isEmpty());
            }

            @Override
            public void onFail(NetError netError) {
                if (!isViewAttached()) return;
                getView().noopHook();
                getView().dismissLoadingDialog();
                // An introduction failure is reported as a refresh error.
                getView().showError(netError.getMessage(), true);

            }
        };
        EliService.getHKIntroductionDetails(onDataFetch, getView().bindLifecycle());
    }

    public void loadMore() {
        if (tagName != null) {
            // Loads the next page of 10 for the current tag.
            loadPgcList(tagName, 10, false);
        }
    }

    void loadPgcList(final String tagName, final int pageSize, final boolean isRefresh) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingDialog();
        OnDataFetch<RemoteResponse<BrandPgcBean>> onDataFetch;
        onDataFetch = new OnDataFetch<RemoteResponse<BrandPgcBean>>() {
            @Override
            public void onSuccess(RemoteResponse<BrandPgcBean> t) {
                // Logged before the attach check, so the response is recorded even after the view
                // is gone.
                XLog.debugTagged(TAG, "RemoteResponse:" + t.getData(), new Object[0]);
                BrandPgcBean brandPgcBean = t.getData();
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
                if (isRefresh) {
                    // A refresh resets paging and replaces the list. Only this branch can trigger
                    // the empty-page close.
                    pageHelper.resetPage();
                    getView().showFirstPage(brandPgcBean.getList());
                    hasList = !(brandPgcBean.getList().isEmpty());
                    checkEmpty(hasList, hasBanners);
                } else {
                    // The helper advances by the number of items that came back; for example, a
                    // page of 10 moves it on by one page.
                    pageHelper.onLoadMoreSuccess(brandPgcBean.getList().size());
                    getView().appendPage(brandPgcBean.getList(), !brandPgcBean.getList().isEmpty());
                }
            }

            @Override
            public void onFail(NetError netError) {
                XLog.warnTagged(TAG, "RemoteResponse:" + netError, new Object[0]);
                if (!isViewAttached()) return;
                getView().dismissLoadingDialog();
                getView().showError(netError.getMessage(), isRefresh);
            }
        };
        // The page number is fixed before the request: a refresh resets to the first page, and any
        // other load takes the helper's next page.
        int page = isRefresh ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", pageSize);
        params.putString("tagName", tagName);
        RemoteSource.pgcOftag(params, onDataFetch, getView().bindLifecycle());
    }

    private void checkEmpty(boolean hasList, boolean hasBanners) {
        if (!isViewAttached()) return;
        // Closes the page only when both the list and the banners are empty.
        if (!hasList && !hasBanners) {
            getView().showNoDataAndFinish();
        }
    }

    public void setPageHelper(ListPageHelper helper) {
        // Supplied by the activity's setupRecycler; loadPgcList reads it on every call.
        this.pageHelper = helper;
    }
}
