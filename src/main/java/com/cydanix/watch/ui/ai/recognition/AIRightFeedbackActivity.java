/*
 * Shows the screen after a correct recognition: on start it asks its presenter for the top two
 * videos, fills up to two cover images from the reply, and wires two buttons that leave the flow.
 * onRefresh starts the load, the presenter later calls showTopVideos with the result, and each
 * filled cover opens the marking page when tapped.
 */
package com.cydanix.watch.ui.ai.recognition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 识别正确的反馈，提示进行视频标记
 */
public class AIRightFeedbackActivity extends BaseMvpActivity<AIRightFeedbackPresenter> {

    /**
     * One shared listener serves both buttons and branches on the clicked view's id; both targets
     * open in a new task.
     */
    private void bindClickListeners() {
        int[] buttons = new int[]{R.id.btnTrayAgain, R.id.btnExitAISearch};
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();

                if (viewId == R.id.btnTrayAgain) {
                    ActivityNavigator2.openSearchByPhotoNewTask(AIRightFeedbackActivity.this);
                } else if (viewId == R.id.btnExitAISearch) {
                    ActivityNavigator2.openMainNewTask(AIRightFeedbackActivity.this);
                }
            }
        };

        for (int resId : buttons) {
            ViewUtils2.setOnClickListener(listener, findViewById(resId));
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle state) {
        onRefresh();
        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airight_feedback;
    }

    /**
     * Takes at most the first two videos, the first into ivVideoCover1 and the second into
     * ivVideoCover2. A null or empty list fills nothing, a one-item list leaves the second cover
     * untouched, and any items past the second are ignored.
     */
    public void showTopVideos(List<MarkableVideoModel> videos) {
        if (videos == null) {
            videos = new ArrayList<>();
        }

        if (videos.size() > 0) {
            MarkableVideoModel video = videos.get(0);

            showVideoCover((ImageView) findViewById(R.id.ivVideoCover1), video);
        }

        if (videos.size() > 1) {
            MarkableVideoModel video = videos.get(1);

            showVideoCover((ImageView) findViewById(R.id.ivVideoCover2), video);
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        // If there is no presenter the load is skipped and the covers stay empty.
        if (getPresenter() != null) {
            getPresenter().loadTop2Videos();
        }
    }

    @Override
    public AIRightFeedbackPresenter createPresenter() {
        return new AIRightFeedbackPresenter();
    }

    /**
     * Returns quietly when the view or the video is missing. Otherwise it loads the thumbnail from
     * the video's image URL, and the cover opens the marking page whichever video it shows.
     */
    private void showVideoCover(ImageView imageView, final MarkableVideoModel video) {
        if (imageView == null) {
            return;
        }

        if (video == null) {
            return;
        }

        ImageLoader2.loadThumbnail(this, video.getImageUrl(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openAssistantMark(AIRightFeedbackActivity.this);
            }
        });
    }
}
