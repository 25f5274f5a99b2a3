/*
 * Starts the AI, video-marking and search pages through IntentBuilder. Each static method names
 * the target activity and adds string, int or model extras under shared keys such as URL,
 * VIDEO_ID, COMMON_TYPE, MODEL and ID_COMMON. Some methods also ask for a result or add
 * PageLauncher's login interceptor before start. The methods keep no state of their own;
 * openAllMarkedVideos is the only one that also writes shared state, through CurrentVideoHolder.
 * Request codes are either fixed here (1013 or 8001) or passed in by the caller.
 */
package com.cydanix.watch.navigation;

import android.app.Activity;

import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.data.model.WatchModel;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.module.watchfilter.aimark.AIWatchFilterActivity;
import com.cydanix.watch.ui.ai.assistant.AssistantMarkActivity;
import com.cydanix.watch.ui.ai.assistant.brand.SelectMarkBrandActivity;
import com.cydanix.watch.ui.ai.detail.compare.AICompareActivity;
import com.cydanix.watch.ui.ai.detail.compare.AICompareUnmarkActivity;
import com.cydanix.watch.ui.ai.detail.markable.MarkableVideoDetailActivity;
import com.cydanix.watch.ui.ai.detail.marked.AllMarkedVideosActivity;
import com.cydanix.watch.ui.ai.detail.reviewd.ReviewdVideoDetailActivity;
import com.cydanix.watch.ui.ai.learnrank.LearningRankActivity;
import com.cydanix.watch.ui.ai.my.join.JoinAILearningActivity;
import com.cydanix.watch.ui.ai.my.markvideo.MyMarkedVideoActivity;
import com.cydanix.watch.ui.ai.my.message.MyAIMessageActivity;
import com.cydanix.watch.ui.ai.my.uploaded.UploadedVideosActivity;
import com.cydanix.watch.ui.ai.recognition.AIRightFeedbackActivity;
import com.cydanix.watch.ui.ai.recognition.BecomeAIMentorActivity;
import com.cydanix.watch.ui.ai.state.CurrentVideoHolder;
import com.cydanix.watch.ui.ai.upload.brand.ChooseUploadBrandActivity;
import com.cydanix.watch.ui.my.level.MyLevelActivity;
import com.cydanix.watch.ui.search.result.card.FinalCardActivity;
import com.cydanix.watch.ui.search.result.empty.AISearchEmptyActivity;
import com.cydanix.watch.ui.search.result.photo2.PhotoSearchResultActivity;
import com.cydanix.watch.ui.search.result.photonew.AISearchResultActivity;
import com.cydanix.watch.ui.search.video.camera.TakeVideoActivity;
import com.cydanix.watch.ui.search.video.fillinfo.commit.CommitFinishActivity;

/**
 * 关于AI的一些模块
 */
public class ActivityNavigator {

    /**
     * Puts all five arguments, from brand id through video id, as string extras; these key names
     * are what the opened page has to read.
     */
    public static void openTakeVideo(Activity from, String brandId, String brandName, String url, String commonType, String videoId) {
        IntentBuilder.of(from, TakeVideoActivity.class)
                .putExtra("BRAND_ID", brandId)
                .putExtra("BRAND_NAME", brandName)
                .putExtra("URL", url)
                .putExtra("COMMON_TYPE", commonType)
                .putExtra("VIDEO_ID", videoId)
                .start();
    }

    public static void openJoinAILearning(Activity activity) {
        IntentBuilder.of(activity, JoinAILearningActivity.class)
                .start();
    }

    /**
     * The video id is sent under the URL key, not VIDEO_ID.
     */
    public static void openCommitFinish(Activity activity, String videoId) {
        IntentBuilder.of(activity, CommitFinishActivity.class)
                .putExtra("URL", videoId)
                .start();
    }

    public static void openMyMarkedVideos(Activity activity) {
        IntentBuilder.of(activity, MyMarkedVideoActivity.class)
                .start();
    }


    /**
     * Started for result with request code 1013 and the current brand id as BRAND_ID.
     */
    public static void openSelectMarkBrand(Activity activity, String brandId) {
        IntentBuilder.of(activity, SelectMarkBrandActivity.class)
                .putExtra("BRAND_ID", brandId)
                .forResult(1013)
                .start();
    }

    public static void openUploadedVideos(Activity activity) {
        IntentBuilder.of(activity, UploadedVideosActivity.class)
                .start();
    }


    public static void openMyLevel(Activity activity) {
        IntentBuilder.of(activity, MyLevelActivity.class)
                .start();
    }

    /**
     * Same page and the same request code 1013 as openSelectMarkBrand, but no BRAND_ID is sent, so
     * code handling 1013 gets results from both launches.
     */
    public static void openSelectMarkBrandForResult(Activity activity) {
        IntentBuilder.of(activity, SelectMarkBrandActivity.class)
                .forResult(1013)
                .start();
    }

    public static void openReviewedVideoDetail(Activity activity, String videoId) {
        IntentBuilder.of(activity, ReviewdVideoDetailActivity.class)
                .putExtra("ID_COMMON", videoId)
                .start();
    }

    /**
     * BECOME_AI_MENTOR values by opener: TYPE_THANKS here with COMMON_TYPE "1", TYPE_THANKS in
     * openBecomeAIMentorDefault with "0", TYPE_UNKNOWN in openAISearchEmpty and TYPE_PARTIAL in
     * openBecomeAIMentor.
     */
    public static void openAIRightFeedback(Activity activity, String url) {
        IntentBuilder.of(activity, AIRightFeedbackActivity.class)
                .putExtra("URL", url)
                .putExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_THANKS)
                .putExtra("COMMON_TYPE", "1")
                .start();
    }

    public static void openLearningRank(Activity activity) {
        IntentBuilder
                .of(activity, LearningRankActivity.class)
                .start();
    }

    /**
     * Goes through PageLauncher's login interceptor before starting, as openFinalCard does.
     */
    public static void openMyAIMessage(Activity activity) {
        IntentBuilder
                .of(activity, MyAIMessageActivity.class)
                .addInterceptor(PageLauncher.loginInterceptor())
                .start();
    }

    /**
     * Request code 8001 is also used by openAllMarkedVideos and openAICompareUnmark.
     */
    public static void openAICompare(Activity from, MarkableVideoModel model) {
        IntentBuilder.of(from, AICompareActivity.class)
                .forResult(8001)
                .putExtra("MODEL", model).start();
    }

    /**
     * model must be non-null, since its id is read here. It is sent both as ID_COMMON and as the
     * whole MODEL, while openReviewedVideoDetail sends only the id.
     */
    public static void openReviewedVideoDetailModel(Activity activity, MarkableVideoModel model) {
        IntentBuilder.of(activity, ReviewdVideoDetailActivity.class)
                .putExtra("ID_COMMON", model.getId())
                .putExtra("MODEL", model)
                .start();
    }


    /**
     * The caller's requestCode goes to forResult, so the caller decides how to match the returned
     * result.
     */
    public static void openAISearchResult(Activity activity, String imgUrl, int requestCode) {
        IntentBuilder.of(activity, AISearchResultActivity.class)
                .putExtra("URL", imgUrl)
                .forResult(requestCode)
                .start();
    }

    /**
     * Opens the same page as openMarkableVideoDetail, but names the video by an int POSITION
     * instead of an ID_COMMON string.
     */
    public static void openMarkableVideoDetailAt(Activity activity, int position) {
        IntentBuilder.of(activity, MarkableVideoDetailActivity.class)
                .putExtra("POSITION", position)
                .start();
    }

    public static void openMarkableVideoDetail(Activity activity, String uniqueId) {
        IntentBuilder.of(activity, MarkableVideoDetailActivity.class)
                .putExtra("ID_COMMON", uniqueId)
                .start();
    }

    /**
     * Sends COMMON_TYPE "2" with BECOME_AI_MENTOR set to TYPE_UNKNOWN, and is started for result
     * with the caller's code.
     */
    public static void openAISearchEmpty(Activity activity, String imgUrl, int requestCode, String videoId) {
        IntentBuilder.of(activity, AISearchEmptyActivity.class)
                .putExtra("URL", imgUrl)
                .putExtra("VIDEO_ID", videoId)
                .putExtra("COMMON_TYPE", "2")
                .putExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_UNKNOWN)
                .forResult(requestCode)
                .start();
    }

    public static void openAllMarkedVideos(Activity activity
            , String watchName
            , MarkableVideoModel model) {
        // The model is stored in CurrentVideoHolder before the page starts, besides being sent as
        // the MODEL extra. The watch name is sent under the VIDEO_ID key.
        CurrentVideoHolder.setCurrentVideo(model);
        IntentBuilder.of(activity, AllMarkedVideosActivity.class)
                .forResult(8001)
                .putExtra("VIDEO_ID", watchName)
                .putExtra("MODEL", model)
                .start();
    }

    public static void openAIWatchFilter(Activity from, int requestCode) {
        // FROM carries the caller's simple class name, and the intent action is set to
        // SELECT_WATCH.
        IntentBuilder.of(from, AIWatchFilterActivity.class)
                .putExtra("FROM", from.getClass().getSimpleName())
                .forResult(requestCode)
                .setAction("SELECT_WATCH")
                .start();
    }

    /**
     * watchName and videoId are sent as GOODS_NAME and GOODS_ID, and imgUrl is sent as URL.
     */
    public static void openAICompareUnmark(Activity from, MarkableVideoModel model, String watchName, String imgUrl, String videoId, int addResultCode) {
        IntentBuilder.of(from, AICompareUnmarkActivity.class)
                .forResult(8001)
                .putExtra("MODEL", model)
                .putExtra("GOODS_NAME", watchName)
                .putExtra("URL", imgUrl)
                .putExtra("GOODS_ID", videoId)
                .forResult(addResultCode)
                .start();
    }

    public static void openAssistantMark(Activity activity) {
        IntentBuilder.of(activity, AssistantMarkActivity.class)
                .start();
    }

    /**
     * SERVER_ERROR is always sent as true; the resultCode argument is the value handed to
     * forResult.
     */
    public static void openPhotoSearchResult(Activity from, String imageUrl, int resultCode) {
        IntentBuilder.of(from, PhotoSearchResultActivity.class)
                .putExtra("URL", imageUrl)
                .putExtra("SERVER_ERROR", true)
                .forResult(resultCode)
                .start();
    }


    /**
     * COMMON_TYPE "2" and BECOME_AI_MENTOR TYPE_PARTIAL, started for result.
     */
    public static void openBecomeAIMentor(Activity from, String imgUrl, int requestCode, String videoId) {
        IntentBuilder.of(from, BecomeAIMentorActivity.class)
                .putExtra("URL", imgUrl)
                .putExtra("VIDEO_ID", videoId)
                .putExtra("COMMON_TYPE", "2")
                .putExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_PARTIAL)
                .forResult(requestCode)
                .start();
    }

    /**
     * Not started for result, unlike openBecomeAIMentor.
     */
    public static void openBecomeAIMentorDefault(Activity from, String imgUrl, String videoId) {
        IntentBuilder.of(from, BecomeAIMentorActivity.class)
                .putExtra("URL", imgUrl)
                .putExtra("VIDEO_ID", videoId)
                .putExtra("BECOME_AI_MENTOR", BecomeAIMentorActivity.TYPE_THANKS)
                .putExtra("COMMON_TYPE", "0")
                .start();
    }

    /**
     * commonType comes from the caller rather than a fixed value.
     */
    public static void openChooseUploadBrand(Activity from
            , String imgUrl, String commonType, String videoId) {
        IntentBuilder.of(from, ChooseUploadBrandActivity.class)
                .putExtra("URL", imgUrl)
                .putExtra("COMMON_TYPE", commonType)
                .putExtra("VIDEO_ID", videoId)
                .start();
    }

    /**
     * The watch model is sent as MODEL, behind the login interceptor.
     */
    public static void openFinalCard(Activity from, WatchModel model) {
        IntentBuilder.of(from, FinalCardActivity.class)
                .addInterceptor(PageLauncher.loginInterceptor())
                .putExtra("MODEL", model)
                .start();
    }
}
