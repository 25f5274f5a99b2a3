/*
 * Holds the intent values for the no-result screen and runs its two network tasks. handleIntent
 * fills url, commonType and videoId, tells the view to show a loading dialog and the image, then
 * calls loadMoreInfo. loadMoreInfo turns the response into ResultItems for the view, or hides that
 * section; the loading dialog is dismissed on both paths. updateLaud sends a like or unlike
 * request, then updates the content's status and count and tells the view to redraw that position.
 */
package com.cydanix.watch.ui.search.result.empty;

import android.content.Intent;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.model.aimentor.BannerMix;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.ui.ai.recognition.BecomeAIMentorActivity;
import com.cydanix.watch.ui.search.result.ResultItem;
import com.cydanix.watch.ui.search.result.ResultItemBuilder;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.List;

/**
 * AISearchEmptyPresenter
 * <p>
 * 识别无结果时, 展示图片预览与底部推荐信息流.
 */

public class AISearchEmptyPresenter extends BasePresenter<AISearchEmptyActivity> {

    /**
     * Taken from the "BECOME_AI_MENTOR" extra, defaulting to TYPE_THANKS when the extra is absent.
     */
    private int mentorType;
    /**
     * Starts as an empty string, but handleIntent overwrites it with the URL extra, which is null
     * when the extra is absent.
     */
    private String url = "";
    private String videoId;
    private String commonType;

    /**
     * 加载更多信息.
     */
    void loadMoreInfo() {
        if (!isViewAttached()) {
            return;
        }

        // bindToLifecycle is taken from the view after the attach check, so the request is tied to
        // the current activity.
        AIMentorService.getAISearchMoreInfo(new OnRestfulDataFetch<BannerMix>() {
            @Override
            public void onSuccess(BannerMix bannerMix) {

                // The view can detach while the request is in flight, so it is checked again
                // before any view call.
                if (!isViewAttached()) {
                    return;
                }

                List<ResultItem> results = ResultItemBuilder.buildItems(bannerMix);
                getView().showRecommendList(results);
                getView().dismissLoadingDialog();
            }

            @Override
            public void onFail(NetError error) {
                // On failure the recommendation area is hidden instead of being left empty.
                if (isViewAttached()) {
                    getView().hideMoreInfo();
                    getView().dismissLoadingDialog();
                }
            }
        }, getView().bindToLifecycle());
    }

    public String getCommonType() {
        return commonType;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoId() {
        return videoId;
    }

    void handleIntent(Intent intent) {
        // A null intent keeps the current field values, but the loading and image steps below
        // still run.
        if (intent != null) {
            mentorType = intent.getIntExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_THANKS);
            url = intent.getStringExtra("URL");
            commonType = intent.getStringExtra("COMMON_TYPE");
            videoId = intent.getStringExtra("VIDEO_ID");
        }

        if (isViewAttached()) {
            getView().showLoadingDialog();
            getView().loadBigImage(url);
        }

        // Called even when no view is attached; loadMoreInfo returns early in that case.
        loadMoreInfo();
    }

    void updateLaud(UserProContent content, boolean laud, int position) {
        if (!isViewAttached()) {
            return;
        }
        if (content == null) {
            return;
        }

        // A user without a token gets a login notice and no request is sent.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            AlertDialogs.showNotice(getView(), ZiApp.getInstance().getString(R.string.msg_dialog_need_login_laud_content));
            return;
        }

        // laud is the current state, so "1" asks to like an item not yet liked and "2" asks to
        // unlike a liked one.
        String laudType = !laud ? "1" : "2";
        RequestParams param = new RequestParams();
        // related type
        if ("1".equalsIgnoreCase(content.getRelType())) {
            param.putString("ugcId", content.getRelId());
        } else {
            param.putString("pgcId", content.getRelId());
        }
        param.putString("laudType", laudType);

        // 点赞的请求
        OnDataFetch callback = new OnDataFetch<RemoteResponse>() {
            @Override
            public void onSuccess(RemoteResponse adsListRemoteResponse) {
                if (!isViewAttached()) {
                    return;
                }

                // For example, a count of "5" on an item not yet liked becomes status "1" with
                // count "6". Unliking from "0" sets status "0" and leaves the count at "0".
                int count = NumberUtils.IntParser.parse(content.getLaudCount());
                if (!laud) {
                    content.setLaudStatus("1");
                    content.setLaudCount((count + 1) + "");
                } else {
                    content.setLaudStatus("0");
                    if (count > 0) {
                        content.setLaudCount((count - 1) + "");
                    }
                }
                // Passes the new state and count, so the view writes the same values into the
                // adapter item at this position.
                getView().updateLaudState(!laud, content.getLaudCount(), position);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) {
                    return;
                }
                // Only a toast is shown; the content's status and count stay unchanged.
                ToastUtils.showToast(ZiApp.getInstance(), error.getMessage());
            }
        };

        // Uses the same relation type test as the id key above, so the id key and the endpoint
        // always match.
        if ("1".equalsIgnoreCase(content.getRelType())) {
            RemoteSource.updateUgcLaud(param, callback, getView().bindToLifecycle());
        } else {
            RemoteSource.updatePgcLaud(param, callback, getView().bindToLifecycle());
        }
    }
}
