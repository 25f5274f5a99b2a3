/*
 * Drives the AI photo search result screen. handleIntent reads the server-error flag and image URL
 * from the intent and, when there is no error, takes the cached goods and video id from
 * SearchResultCache, shows them in the pager, then fetches extra result info. uploadWatchVideo and
 * updateLaud send requests built from that cached state, so handleIntent must run first; otherwise
 * an upload reports failure without a request. Each callback checks hasView before touching the
 * view, because the activity may be gone when a response arrives.
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.cache.SearchResultCache;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.model.aimentor.WatchVideoCreateModel;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.ResultItemBuilder;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AISearchResultPresenter extends BasePresenter<AISearchResultActivity> {

    /**
     * Set from the intent's SERVER_ERROR extra, which defaults to false. When true, handleIntent
     * skips the cache and the remote load, and getServerErrorCode returns 1.
     */
    private boolean serverError;

    /**
     * Filled from SearchResultCache in handleIntent, with null replaced by an empty list. Only its
     * first element is sent by uploadWatchVideo.
     */
    private List<SearchResult.GoodVOsBean> goodsList;

    /**
     * The cached watch video id, passed to putWatchVideoInfo as the record to update.
     */
    private String searchId;

    private String imageUrl;

    /**
     * Fills the result list from BannerMix through ResultItemBuilder. On failure it hides the
     * more-info section instead. Both callbacks dismiss the loading dialog that handleIntent
     * showed.
     */
    private void loadAiSearchInfo() {

        if(!hasView()) {
            return;
        }

        // bindToLifecycle ties the request to the activity's lifecycle.
        AIMentorService.getAISearchMoreInfo(new OnRestfulDataFetch<BannerMix>() {
            @Override
            public void onSuccess(BannerMix data) {

                if(!hasView()) {
                    return;
                }

                List<ResultItem> items = ResultItemBuilder.buildItems(data);
                getView().setupResultList(items);
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {
                if(!hasView()) {
                    return;
                }
                getView().hideMoreInfo();
                getView().dismissLoadingDialog();
            }
        }, getView().bindToLifecycle());
    }

    public String getSourceType() {
        return "1";
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * load the open ad.
     */
    public void loadOpenAd() {

        if(getView() == null) {
            return;
        }

        // Asks for the DISTINGUISH_RESULT placement and uses only the first banner returned. An
        // empty or null list leaves the view untouched.
        EliService.getOpenAD("APP_DBD", "DISTINGUISH_RESULT",
                new OnDataFetch<RemoteListResponse<HomeBannerModel>>(){
                    @Override
                    public void onSuccess(RemoteListResponse<HomeBannerModel> data) {

                        if(!hasView()) {
                            return;
                        }

                        if(data == null) {
                            return;
                        }

                        if(data.getData() != null) {
                            List<HomeBannerModel> list = new ArrayList<>(data.getData());

                            if(StringUtils.isEmpty(list)) {
                                return;
                            }

                            HomeBannerModel bannerModel = list.get(0);

                            // The detail string is parsed into a detail model before the banner
                            // reaches the view, so the view receives the parsed form.
                            bannerModel.setDetailModel(SourceTypeHelper.parseDetail(bannerModel.getDetail()));
                            getView().onBannerLoaded(bannerModel);
                        }


                    }

                    // A failure is dropped, so no banner is shown.
                    @Override
                    public void onFail(NetError error) {
                        if(!hasView()) {
                            return;
                        }
                    }
                }, getView().bindToLifecycle());
    }


    /**
     * Turns the flag into an int, 1 for a server error and 0 otherwise.
     */
    public int getServerErrorCode() {
        if(isServerError()){
            return 1;
        }else{
            return 0;
        }
    }

    public List<SearchResult.GoodVOsBean> getGoods() {
        return goodsList;
    }

    String getSearchId() {
        return searchId;
    }

    /**
     * Builds a new Random seeded with the current milliseconds on every call, so two calls within
     * the same millisecond return the same value.
     */
    boolean randomBoolean( ) {
        return new Random(System.currentTimeMillis()) .nextBoolean();
    }

    boolean isNotLoggedIn() {
        return  !UserInfoManager.getInstance().isTokenEmpty();
    }

    public boolean isServerError() {
        return serverError;
    }

    void handleIntent(Intent intent) {

        if(!hasView()) {
            return;
        }

        // Shown before anything else. Only loadAiSearchInfo's callbacks dismiss it.
        getView().showLoadingDialog();
        if(intent != null ) {
            serverError = intent.getBooleanExtra("SERVER_ERROR",false);
            imageUrl = intent.getStringExtra("URL");

            if(!serverError) {

                goodsList = SearchResultCache.getInstance().getSearchResults();
                if(goodsList == null) {
                    goodsList = Collections.emptyList();
                }
                searchId = SearchResultCache.getInstance().getWatchVideoId();

                // The view is checked again before the goods pager is shown, and the extra-info
                // request starts afterwards.
                if(hasView()) {
                    goodsList.isEmpty();

                    getView().showGoodsPager(goodsList);
                }
                loadAiSearchInfo();
            }
        }

    }

    /**
     * Sends the recognised brand together with the first cached good's brand. An empty goods list
     * reports failure at once and sends nothing.
     */
    void uploadWatchVideo(String brandId) {

        if(!hasView()) {
            return;
        }

        if(goodsList == null || goodsList.isEmpty()) {
            getView().onUploadFailed();
            return;
        }

        getView().showLoadingDialog();

        OnRestfulDataFetch<WatchVideoCreateModel> onDataFetch = new OnRestfulDataFetch<WatchVideoCreateModel>() {
            @Override
            public void onSuccess(WatchVideoCreateModel data) {

                if(!hasView()) {
                    return;
                }
                // Success only closes the dialog. Failure reports the upload failure to the view.
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {

                if(!hasView()) {
                    return;
                }

                getView().onUploadFailed();
            }
        };

        // Reading the chain getGoodInfo().getBrandInfo() can throw, for example on a null brand
        // info. Any exception here becomes onUploadFailed instead of a crash.
        try {
            SearchResult.GoodVOsBean mainGood = this.goodsList.get(0);

            // aiResult carries the caller's brandId, while brandId and brandName come from the
            // first good; source is always 1.
            RequestParams params = new RequestParams()
                    .put("aiResult", brandId)
                    .put("brandId", mainGood.getGoodInfo().getBrandInfo().getId())
                    .put("brandName", mainGood.getGoodInfo().getBrandInfo().getBrandNameNative())
                    .put("imageUrl", imageUrl)
                    .put("source", 1);
            AIMentorService.putWatchVideoInfo(onDataFetch, searchId, params, getView().bindToLifecycle());
        }catch (Exception ex) {
            ex.printStackTrace();
            getView().onUploadFailed();
        }

    }

    /**
     * Sends the search result and ignores the outcome: both callbacks are empty.
     */
    void recordBrand(final String searchResult) {
        AIMentorService.recordBrandInfo(new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {
            }

            @Override
            public void onFail(NetError error) {

            }
        }, searchResult, getView().bindToLifecycle());
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Toggles the like on one content item, then updates the item and the view row at pos once the
     * server accepts.
     */
    void updateLaud(final UserProContent item, final boolean isLiked, final int pos) {

        if(!hasView()) {
            return;
        }

        if(item == null) {
            return;
        }
        // A user with no token gets a login notice instead of a request.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        // laudType "1" likes an item not yet liked and "2" removes an existing like.
        final String laudType = !isLiked ? "1":"2";

        RequestParams params = new RequestParams();

        // relType "1" sends ugcId and anything else sends pgcId. The same test below picks the
        // matching endpoint.
        if("1".equalsIgnoreCase(item.getRelType())) {
            params.put("ugcId", item.getRelId());
        }
        else {
            params.put("pgcId", item.getRelId());
        }

        params.put("laudType", laudType);

        OnDataFetch dataFetch = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse data) {

                if(!hasView()) {
                    return;
                }

                // The count is a string on the item. Liking "5" gives "6"; unliking "5" gives "4";
                // unliking "0" keeps "0", because the count never drops below zero.
                int srcLaudCount = NumberUtils.IntParser.parse(item.getLaudCount());

                if(!isLiked) {
                    item.setLaudStatus("1");
                    item.setLaudCount("" + (srcLaudCount + 1));
                }
                else {
                    item.setLaudStatus("0");
                    if(srcLaudCount > 0) {
                        item.setLaudCount("" + (srcLaudCount - 1));
                    }
                }

                // The view gets the new state, which is the opposite of isLiked, along with the
                // updated count string.
                getView().updateLikeState(!isLiked, item.getLaudCount(), pos);
            }

            @Override
            public void onFail(NetError error) {

                if(!hasView()) {
                    return;
                }

                // A failed toggle leaves the item unchanged and shows the error message as a
                // toast.
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage() );
            }
        };

        if("1".equalsIgnoreCase(item.getRelType())) {
            RemoteSource.updateUgcLaud(params, dataFetch, getView().bindToLifecycle());
        }
        else {
            RemoteSource.updatePgcLaud(params, dataFetch, getView().bindToLifecycle());
        }
    }
}
