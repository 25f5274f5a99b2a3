/*
 * Loads and holds the data for the photo recognition result screen. handleIntent reads the
 * server-error flag and the image url from the intent. When there is no error, it also takes the
 * first cached result and the cached video id. The activity reads these fields through getters
 * after calling handleIntent. loadBanner fetches the open ad list and passes its first entry to
 * loadAd. submitSelection sends the user's answer with brand data and the image url, then routes
 * the view by that answer.
 */
package com.cydanix.watch.ui.search.result.photo2;

import android.content.Intent;

import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.aimentor.WatchVideoCreateModel;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.cache.SearchResultCache;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * PhotoSearchResultPresenter
 *
 */

public class PhotoSearchResultPresenter extends BasePresenter<PhotoSearchResultActivity> {

    private String url;
    private String videoId;
    /**
     * Defaults to false when the SERVER_ERROR extra is absent.
     */
    private boolean serverError;
    /**
     * Stays null when the cache is empty or a server error was reported.
     */
    private SearchResult.GoodVOsBean goodVo;

    public String getUrl() {
        return url;
    }

    public void loadBanner(){
        // The view is needed here for bindToLifecycle, so the request is not started without one.
        if (getView() == null) return;
        EliService.getOpenAD("APP_DBD", "DISTINGUISH_RESULT",
            new OnDataFetch<RemoteListResponse<HomeBannerModel>>() {
                @Override
                public void onSuccess(RemoteListResponse<HomeBannerModel> homeBannerModelRemoteListResponse) {
                    if (!isViewAttached()) {
                        return;
                    }
                    if (homeBannerModelRemoteListResponse == null) return;
                    if (homeBannerModelRemoteListResponse.getData() != null) {
                        // Works on a copy of the response data; an empty list ends the flow with
                        // no ad.
                        List<HomeBannerModel> models =
                                new ArrayList<>(homeBannerModelRemoteListResponse.getData());
                        if (StringUtils.isEmptyCollection(models)) return;
                        HomeBannerModel model = models.get(0);
                        // Parses the raw detail into the detail model that the activity's loadAd
                        // reads for the ad source.
                        model.setDetailModel(SourceTypeHelper.parseDetail(model.getDetail()));
                        getView().loadAd(model);
                    }
                }

                @Override
                public void onFail(NetError error) {
                    if (!isViewAttached()){

                    }
                }
            }, getView().bindToLifecycle());
    }

    /**
     * A missing good still gives TYPE_RESULT; only the server-error flag selects TYPE_ERROR.
     */
    public int getResultState() {
        if (isServerError()) {
            return PhotoSearchResultActivity.TYPE_ERROR;
        }
        return PhotoSearchResultActivity.TYPE_RESULT;
    }

    public SearchResult.GoodVOsBean getGoodVo() {
        return goodVo;
    }

    String getVideoId() {
        return videoId;
    }

    /**
     * 随机二选一
     */
    boolean randomBoolean() {
        // Seeds a new Random from the current time on each call and returns its first boolean.
        return new Random(System.currentTimeMillis()).nextBoolean();
    }

    /**
     * login status
     */
    boolean isLoggedIn() {
        return !UserInfoManager.getInstance().isTokenEmpty();
    }

    public boolean isServerError() {
        return serverError;
    }

    void handleIntent(Intent intent) {
        if (intent != null) {
            // A null intent leaves every field at its previous value.
            serverError = intent.getBooleanExtra("SERVER_ERROR", false);
            url = intent.getStringExtra("URL");
            // The cache is read only without a server error, so goodVo and videoId stay unset
            // after an error.
            if (!serverError) {
                List<SearchResult.GoodVOsBean> list = SearchResultCache.getInstance().getSearchResults();
                if (list != null && !list.isEmpty()) {
                    goodVo = list.get(0);
                }
                // Read from the cache even when the result list is empty.
                videoId = SearchResultCache.getInstance().getWatchVideoId();
            }
        }
    }

    /**
     * 提交
     *
     * @param choice aiResult string
     */
    void submitSelection(final String choice) {
        if (!isViewAttached()) {
            return;
        }

        // A missing good reports failure at once, before any loading dialog is shown.
        if (goodVo == null) {
            getView().showLoadFailure();
            return;
        }

        // Each outcome below ends in a view method that dismisses this dialog.
        getView().showLoadingDialog();

        OnRestfulDataFetch callback = new OnRestfulDataFetch<WatchVideoCreateModel>() {
            @Override
            public void onSuccess(WatchVideoCreateModel integerRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }
                // Only "1" and "0" lead to a new screen; any other choice reports failure even
                // after the request succeeds.
                if (choice.equals("1")) {
                    getView().openRightFeedback();
                } else if (choice.equals("0")) {
                    getView().openBecomeAIMentor();
                } else {
                    getView().showLoadFailure();
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showLoadFailure();
            }
        };

        // A missing good info or brand info throws here; the catch reports failure, which also
        // dismisses the loading dialog.
        try {
            RequestParams param = new RequestParams()
                    .putString("aiResult", choice)
                    .put("brandId", goodVo.getGoodInfo().getBrandInfo().getId())
                    .putString("brandName", goodVo.getGoodInfo().getBrandInfo().getBrandNameNative())
                    .putString("imageUrl", url)
                    .putInt("source", 1);
            // The answer is attached to the cached video id; the source value is sent as the fixed
            // integer 1.
            AIMentorService.putWatchVideoInfo(callback, videoId, param, getView().bindToLifecycle());
        } catch (Exception e) {
            e.printStackTrace();
            getView().showLoadFailure();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
