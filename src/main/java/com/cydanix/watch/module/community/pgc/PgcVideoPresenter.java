/*
 * Decides which video a VideoPlayActivity plays. handleIntent reads the launch intent and either
 * fetches the URL for a PGC id through MainService or uses a URL passed in directly. It then asks
 * the view to start the player and keeps the URL for getVideoUrl.
 */
package com.cydanix.watch.module.community.pgc;

import android.content.Intent;

import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.remote.service.MainService;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

public class PgcVideoPresenter extends BasePresenter<VideoPlayActivity> {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    private void fetchPgcVideo(String pgcId) {
        // Every callback checks attachment again, because the response can arrive after the view
        // has gone.
        if (!isViewAttached()) return;
        MainService.getPgcVideo(new OnDataFetch<RemoteResponse<UserProContent>>() {
            @Override
            public void onSuccess(RemoteResponse<UserProContent> response) {
                if (!isViewAttached()) return;
                UserProContent content = response.getData();
                videoUrl = content.getVideoUrl();
                getView().startPlayer(videoUrl);
            }

            @Override
            public void onFail(NetError error) {
                if (!isViewAttached()) return;
                getView().showLoadFailAndFinish();
            }
        }, pgcId, getView().bindLifecycle());
    }

    public void handleIntent(Intent intent) {
        if (!isViewAttached()) return;
        if (intent == null)  return;

        // A PGC_ID extra takes priority over URL; when neither is present, startPlayer receives
        // null.
        String pgcId = intent.getStringExtra("PGC_ID");
        if (pgcId != null) {
            fetchPgcVideo(pgcId);
        } else {
            videoUrl = intent.getStringExtra("URL");
            getView().startPlayer(videoUrl);
        }
    }
}
