/*
 * Holds the state for the mentor prompt: the result type and the URL, common type and video id
 * taken from the launch intent, plus the login and random checks the view uses. It also fetches
 * the result-page banner and passes only its first item to the view.
 */
package com.cydanix.watch.ui.ai.recognition;

import android.content.Intent;

import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.RemoteListResponse;
import com.cydanix.watch.data.model.sang.HomeBannerModel;
import com.cydanix.watch.data.remote.service.EliService;
import com.cydanix.watch.market.check.SourceTypeHelper;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 提示用户是否成为AI学员导师，一起帮助AI识别手表
 */
public class BecomeAIMentorPresenter extends BasePresenter<BecomeAIMentorActivity> {
    /**
     * Stays the thanks result until parseIntent runs.
     */
    private int type = BecomeAIMentorActivity.TYPE_THANKS;

    private String url = "";

    private String commonType;
    private String videoId;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCommonType() {
        return commonType;
    }

    public String getUrl() {
        return url;
    }

    public void loadBannerAd() {
        if (getView() == null){
            return;
        }

        // The request is tied to the view's lifecycle through bindToLifecycle, which is why the
        // view must be present before this call.
        EliService.getOpenAD("APP_DBD", "DISTINGUISH_RESULT",
                new OnDataFetch<RemoteListResponse<HomeBannerModel>>() {
                    @Override
                    public void onSuccess(RemoteListResponse<HomeBannerModel> response) {
                        if (!isAttached()) {
                            return;
                        }

                        if (response.getData() != null) {
                            // The data is copied into a new list before use; an empty result stops
                            // here without touching the view.
                            List<HomeBannerModel> items = new ArrayList<>(response.getData());

                            if (StringUtils.isEmpty(items)) {
                                return;
                            }

                            // 只取第一个
                            HomeBannerModel item = items.get(0);

                            // The raw detail is parsed into a detail model here because
                            // showBannerAd reads the ad source from it.
                            item.setDetailModel(SourceTypeHelper.parseDetail(item.getDetail()));

                            getView().showBannerAd(item);
                        }
                    }

                    @Override
                    public void onFail(NetError error) {
                        if (!isAttached()){

                        }

                        // 广告不做任何提示
                    }
                }, getView().bindToLifecycle() );
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    boolean isRandomlyPassed() {
        // 随机产生一个布尔值
        Random random = new Random(System.currentTimeMillis());
        return random.nextBoolean();
    }

    boolean isNotLoggedIn() {
        // True when a token is stored, that is, when the token is not empty.
        return !UserInfoManager.getInstance().isTokenEmpty();
    }

    void parseIntent(Intent intent) {
        if (intent != null) {
            // A missing BECOME_AI_MENTOR extra yields TYPE_THANKS. Absent string extras come back
            // as null, which replaces the empty default URL. With a null intent every field keeps
            // its default.
            type = intent.getIntExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_THANKS);

            url = intent.getStringExtra("URL");

            commonType = intent.getStringExtra("COMMON_TYPE");
            videoId = intent.getStringExtra("VIDEO_ID");
        }
    }
}
