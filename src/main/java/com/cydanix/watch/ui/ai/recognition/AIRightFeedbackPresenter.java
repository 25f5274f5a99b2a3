/*
 * Loads the top two markable videos for the feedback screen and hands them to the attached view;
 * failures are dropped with no message.
 */
package com.cydanix.watch.ui.ai.recognition;

import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.List;

/**
 * 功能: AI 识别正确的反馈
 */
public class AIRightFeedbackPresenter extends BasePresenter<AIRightFeedbackActivity> {

    void loadTop2Videos() {
        // Checked before the call because getView() is used to bind the request to the view's
        // lifecycle.
        if (!isAttached()) {
            return;
        }

        AIMentorService.getTop2Videos(new OnRestfulDataFetch<List<MarkableVideoModel>>() {
            @Override
            public void onSuccess(List<MarkableVideoModel> videos) {
                // Checked again because the view can detach while the request is in flight.
                if (!isAttached()) {
                    return;
                }

                getView().showTopVideos(videos);
            }

            @Override
            public void onFail(NetError error) {
                if (!isAttached()){ }

                // ignore
            }
        }, getView().bindToLifecycle());
    }
}
