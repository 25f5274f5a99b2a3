/*
 * Drives a paged content feed with a banner header for a fragment view. A refresh clears banners
 * and cover URLs, then fetches banner ads and stores them. The first feed page is requested once
 * that call fails or returns data. Later pages come through loadNextPage, with a ListPageHelper,
 * set through setPageHelper before any load, tracking page numbers. Each feed request is posted
 * after a 200 ms delay. The presenter also toggles likes, shares or copies the share URL and opens
 * detail or profile screens, and each callback checks that the view is still attached before
 * touching it.
 */
package com.cydanix.watch.ui.home.special;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.base.kit.share.ShareBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.device.ListPageHelper;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.ContentData;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.sang.AppIndexModel;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.data.remote.service.OutletService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.watch.module.community.pgc.PGCDetailActivity;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.log.XLog;

import java.util.ArrayList;
import java.util.List;

public class SpecialPresenter extends BasePresenter<SpecialFragment> {

    /**
     * Payload of the last successful feed response, overwritten by every page, not only the first.
     */
    private ContentData content;
    private ListPageHelper pageHelper;
    /**
     * Starts false; addFlowAd inserts its placeholder only while this is true.
     */
    private boolean flowAdEnabled = false;
    /**
     * Rebuilt by setBanners in banner order, skipping null models, so positions line up with
     * banners only when no entry is null.
     */
    private List<String> coverUrls = new ArrayList<>();
    private final String recommendType = "RECOMMEND";
    private final String latestType = "LATEST";
    /**
     * Replaced wholesale by setBanners, so a list obtained earlier from getBanners keeps pointing
     * at the old banners.
     */
    List<HomeBannerModel> banners = new ArrayList<>();
    /**
     * Defaults used by share and copyUrl until setShareInfo replaces them.
     */
    private String shareTitle = "这里有好多购表优惠信息啊！";
    private String shareUrl = "测试分享URL";
    private String shareText = "我在懂表帝看到的，一定要分享给你";

    List<String> getCoverUrls() {
        return coverUrls;
    }

    List<HomeBannerModel> getBanners() {
        return banners;
    }

    /**
     * The request is bound to the view's lifecycle, and each callback still re-checks attachment
     * before using the view.
     */
    public  void loadOpenAd(){
        if(getView() == null){
            return;
        }
        EliService.getOpenAD("APP_DBD", "PGC_1", new OnDataFetch<RemoteListResponse<HomeBannerModel>>() {

            @Override
            public void onSuccess(RemoteListResponse<HomeBannerModel> result) {
                if (!isViewAttached())
                    return;

                // When data is null, neither banners nor the feed are loaded.
                if(result.getData() != null){
                    // Copied into a new list because setBanners keeps the reference it is given.
                    List<HomeBannerModel> banners = new ArrayList<>(result.getData());
                    setBanners( banners);
                    loadContent(10, true);
                }
            }

            @Override
            public void onFail(NetError error) {

                if (!isViewAttached())
                    return;
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage() + "");
                // Loads the first page even when banners fail, so the feed still appears without a
                // header.
                loadContent(10, true);
            }
        }, getView().bindLifecycle());
    }

    /**
     * Clears both lists first, so the old header data is gone while the new request is pending.
     */
    public void refresh() {
        banners.clear();
        coverUrls.clear();
        loadOpenAd();

    }

    /**
     * Takes the banners from the app index data's index1 list, then requests the first feed page
     * on success or failure.
     */
    void loadAppIndex() {
        if (!isViewAttached())
            return;
        OutletService.getAppIndexData(new OnDataFetch<RemoteResponse<AppIndexModel>>() {
            @Override
            public void onSuccess(RemoteResponse<AppIndexModel> result) {
                if (!isViewAttached())
                    return;

                AppIndexModel appIndexModel = result.getData();
                setBanners(appIndexModel.getIndex1List());

                loadContent(10, true);


            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached())
                    return;
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage() + "");
                loadContent(10, true);

            }
        }, getView().bindLifecycle());
    }

    /**
     * Appends 10 more items; loadContent asks pageHelper for the page number.
     */
    public void loadNextPage() {
        loadContent(10, false);
    }

    void openPgcDetail(String id) {
        if (!isViewAttached())
            return;
        PGCDetailActivity.startPgcDetail(getView().getActivity(), id);
    }

    void openUserProfile(String userId) {
        if (!isViewAttached())
            return;
        ActivityNavigator2.openUserHome(getView().getActivity(), userId);
    }

    public void share(String user_id) {
        if (!isViewAttached()) {
            return;
        }
        ShareBuilder.create().setTitle(shareTitle).setText(shareText).setUrl(shareUrl).setUserId(user_id).setIcon(R.mipmap.ic_launcher_share).share(getView().getActivity());
    }

    public void copyUrl() {
        if (!isViewAttached())
            return;
        ClipboardManager clipboard =
                (ClipboardManager) getView().getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("text", shareUrl);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);

    }

    /**
     * Mutates the list in place, so the view receives the placeholder. With 10 items, the
     * placeholder becomes the eighth entry and the list grows to 11. Lists of 7 or fewer items get
     * none.
     */
    private void addFlowAd(List<UserProContent> result) {
        XLog.debugTagged("tryAddFlowAd", "result size:" + result.size(), new Object[0]);
        if (flowAdEnabled && result.size() > 7) {
            UserProContent content = new UserProContent();
            content.setFlowAd(true);
            result.add(7, content);
            XLog.debugTagged("tryAddFlowAd", "after result size:" + result.size(), new Object[0]);
        }
    }

    /**
     * With reset true, the page counter goes back to the first page and the result replaces the
     * shown list. Otherwise the next page is requested and appended.
     */
    void loadContent(final int size, final boolean reset) {
        final OnDataFetch<RemoteResponse<ContentData>> onDataFetch = new OnDataFetch<RemoteResponse<ContentData>>() {
            @Override
            public void onSuccess(RemoteResponse<ContentData> result) {

                content = result.getData();

                if(content != null && content.getList() != null) {
                    addFlowAd(content.getList());
                }
                if (isViewAttached()) {
                    if (reset) {
                        pageHelper.resetPage();
                        getView().showData(content.getList());
                    } else {
                        pageHelper.onLoadMoreSuccess(content.getList().size());
                        // The count passed to pageHelper includes any flow ad placeholder. More
                        // data is assumed as long as this page was not empty.
                        getView().showMoreData(content.getList(), !content.getList().isEmpty());
                    }
                }
            }

            @Override
            public void onFail(NetError error) {
                if (isViewAttached()) {
                    getView().showError(error.getMessage(), reset);
                }
            }
        };

        // The page number is taken now, not when the delayed request fires.
        int page = reset ? pageHelper.resetToFirstPage() : pageHelper.getNextPage();

        final RequestParams params = new RequestParams();
        params.putInt("page", page);
        params.putInt("size", size);
        // Every request asks for the latest listing.
        params.putString("type", latestType);
        // Attachment is checked again after the 200 ms delay because the view may have detached in
        // the meantime.
        HandlerUtils.postDelayed(() -> {
            if (isViewAttached()) {
                RemoteSource.getCoverCreateList(params, onDataFetch, getView().bindLifecycle());
            }
        }, 200);

    }

    public void setPageHelper(ListPageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * isLaud is the current state, so type "1" adds a like and "2" removes one. A visitor without
     * a login token only sees a notice and sends no request.
     */
    void toggleLaud(final UserProContent content, final boolean isLaud, final int pos) {
        if (!isViewAttached())
            return;

        if (content == null) {
            return;
        }


        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView().getActivity(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        String type = "1";
        if (isLaud) {
            type = "2";
        }

        RequestParams paramsLaud = new RequestParams();
        paramsLaud.putString("pgcId", content.getRelId());
        paramsLaud.putString("laudType", type);
        RemoteSource.updatePgcLaud(paramsLaud, new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse result) {
                if (!isViewAttached())
                    return;
                // The count is updated locally only after the server accepts. For example, "5"
                // while not liked becomes status "1" with "6". Removing a like from "0" leaves
                // "0".
                int laudCount = NumberUtils.IntParser.parseInt(content.getLaudCount());

                if (!isLaud) {
                    content.setLaudStatus("1");
                    content.setLaudCount("" + (++laudCount));
                } else {
                    content.setLaudStatus("0");
                    if (laudCount > 0) {
                        content.setLaudCount("" + (--laudCount));
                    }
                }
                // Reports the new state, the opposite of isLaud, with the updated count and list
                // position.
                getView().updateLaudState(!isLaud, content.getLaudCount(), pos);

            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached())
                    return;
                ToastUtils.showToast(getView().getActivity(), error.getMessage());
            }
        }, getView().bindLifecycle());
    }


    /**
     * A null list is ignored, keeping the current banners. An empty one becomes a fresh empty list
     * and leaves coverUrls as they were. Every non-null model gets its detail string parsed into a
     * detail model, and its cover is added to coverUrls.
     */
    private void setBanners(List<HomeBannerModel> banners) {
        if (banners == null)
            return;
        this.banners = banners;
        if (StringUtils.isEmpty(this.banners)) {
            this.banners = new ArrayList<>();
            return;
        }
        coverUrls.clear();
        for (HomeBannerModel model : this.banners) {
            if (model == null)
                continue;
            model.setDetailModel(SourceTypeHelper.parseDetail(model.getDetail()));
            coverUrls.add(model.getCover());
        }
    }


    /**
     * Replaces the values later sent by share and copied by copyUrl.
     */
    void setShareInfo(String title, String url, String text) {
        shareTitle = title;
        shareUrl = url;
        shareText = text;
    }

}
