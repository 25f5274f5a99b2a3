/*
 * Shows a reviewed video in a looping player and fills two bottom panels with its review result
 * and its uploader. onInitData creates the player and the share menu, then calls onRefresh, which
 * passes the launch intent to the presenter. The presenter then calls back into bindModel,
 * bindLaudInfo, bindUserInfo or showUnderReviewBar as its data arrives. Share menu picks go back
 * to the presenter as platform codes. Only one of layoutBottom and layoutBottom2 is visible at a
 * time: each path that shows one hides the other.
 */
package com.cydanix.watch.ui.ai.detail.reviewd;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.WatchInVideo;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedList;
import java.util.Locale;

public class ReviewdVideoDetailActivity extends BaseMvpActivity<ReviewdVideoDetailPresenter> {

    /**
     * Built by initShareDialog only when the layout has the toolbar share button, which is the
     * only thing that opens it.
     */
    private BottomGridMenu shareDialog;
    private TXVodPlayer videoPlayer;
    /**
     * Log tag, used only by the debug line in bindLaudInfo.
     */
    private String tag = ReviewdVideoDetailActivity.class.getSimpleName();

    /**
     * Creates the looping player. This must run before onRefresh, because handleIntent can call
     * bindModel, and so playVideo, right away. onPause and onDestroy also use videoPlayer without
     * a null check.
     */
    private void initVideoPlayer() {
        TXCloudVideoView videoOne = findViewById(R.id.superPlayerView);
        videoPlayer = new TXVodPlayer(this);
        videoPlayer.setPlayerView(videoOne);
        videoPlayer.setLoop(true);
        videoOne.setUseBeautyView(true);
    }

    /**
     * Returns early if the layout has no right toolbar button, and then no share dialog is built
     * at all.
     */
    private void initShareButton() {
        ImageView btnShare = findViewById(R.id.btnToolbarRightOne);
        if(btnShare == null){
            return;
        }
        btnShare.setImageResource(R.drawable.icon_share);
        btnShare.setVisibility(View.VISIBLE);
        // The lambda reads shareDialog when it is clicked, so building the dialog on the next line
        // is still in time.
        btnShare.setOnClickListener(v -> shareDialog.show());
        initShareDialog();
    }

    private void initShareDialog(){
        shareDialog = new BottomGridMenu(this);
        ShareOptionsProvider optionsProvider = new ShareOptionsProvider();
        LinkedList<BottomMenuItem> items = optionsProvider.getShareItems(getResources());
        shareDialog.setItems(items);
        // Turns menu item ids into the platform codes the presenter expects; for example "weibo"
        // is sent as "sina". Ids not listed here are ignored.
        shareDialog.setListener((String itemId) -> {
            if (itemId.equals("wx_circle")) {
                getPresenter().sendInvite("weixin_circle");
            } else if (itemId.equals("wx_chat")) {
                getPresenter().sendInvite("weixin");
            } else if (itemId.equals("qq_chat")) {
                getPresenter().sendInvite("qq");
            } else if (itemId.equals("qq_zone")) {
                getPresenter().sendInvite("qq_zone");
            } else if (itemId.equals("weibo")) {
                getPresenter().sendInvite("sina");
            } else if (itemId.equals("copy_url")) {
                getPresenter().copyShareUrl();
            }
        });
    }

    /**
     * Streams from the model's URL; because initVideoPlayer set looping, the clip restarts when it
     * ends.
     */
    private void playVideo(MarkableVideoModel video) {
        String videoUrl = video.getVideoUrl();
        videoPlayer.startPlay(videoUrl);
    }

    /**
     * Writes brand, series and good name as one string, with no separator, and loads the product
     * image.
     */
    private void bindGoodInfo(MarkableVideoModel video) {

        String brandName = video.getBrandName();
        String seriesName = video.getSeriesName();
        String goodName = video.getGoodName();
        // Null parts become empty strings so the concatenation never shows "null"; for example
        // brand "A", series null and good "B" display as "AB".
        if (brandName == null)
            brandName = "";
        if (seriesName == null)
            seriesName = "";
        if (goodName == null)
            goodName = "";

        // The view shown here is the same text view that gets the combined name on the next line.
        View layoutBottom = findViewById(R.id.tvWatchBrandAndSeries);
        ViewUtils2.show(layoutBottom);
        TextViewHelper.setText(findViewById(R.id.tvWatchBrandAndSeries), brandName + seriesName + goodName);
        ImageLoader2.loadImage(this, video.getGoodImage(), (ImageView) findViewById(R.id.ivWatchIcon));
    }

    /**
     * Shows the "under review" panel and hides the
     * result panel. It is used when no correct watch is known yet and when that lookup fails.
     */
    void showUnderReviewBar() {
        TextViewHelper.setText(findViewById(R.id.tvBottomTitle2), "视频正在审核中");
        TextViewHelper.setText(findViewById(R.id.tvLaudMessage2), "");
        ViewUtils2.show(findViewById(R.id.layoutBottom2));
        ViewUtils2.gone(findViewById(R.id.layoutBottom));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is looked up after super.onDestroy; any exception from stopping the player or
        // destroying its view is caught and only logged.
        TXCloudVideoView videoOne = (TXCloudVideoView) findViewById(R.id.superPlayerView);
        try {
            videoPlayer.stopPlay(true);
            videoOne.onDestroy();
        } catch (Exception e) {
            XLog.infoTagged("WatchDa", "TX播放器报错,先不管了.(也管不了)");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only while playing, so a player that is stopped or already paused is left alone.
        if(videoPlayer.isPlaying()){
            videoPlayer.pause();
        }
    }

    /**
     * Re-reads the launch intent through the presenter; nothing happens when there is no
     * presenter.
     */
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().handleIntent(getIntent());
        }
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initVideoPlayer();
        initShareButton();
        onRefresh();
    }

    @Override
    public ReviewdVideoDetailPresenter createPresenter() {
        return new ReviewdVideoDetailPresenter();
    }

    public void onVideoNotFound() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reviewd_video_detail;
    }

    public void showError(String errorMessage) {
    }

    /**
     * Returns the not-marked message whenever isLauded is false, whatever isLaudedCorrect says;
     * otherwise isLaudedCorrect picks the correct or the wrong message.
     */
    private String buildLaudStatus(MarkableVideoModel video) {
        boolean isLauded = video.isLauded();
        boolean isRight = video.isLaudedCorrect();
        return !isLauded ? "你未参与标记" : isRight ? "你标记了正确表款" : "你标记了错误表款";

    }

    /**
     * Only starts playback; the review and uploader panels are filled later by bindLaudInfo and
     * bindUserInfo.
     */
    public void bindModel(final MarkableVideoModel video) {
        playVideo(video);
    }

    /**
     * Chooses one of three states: no correct watch gives the under-review bar, feedback "1" gives
     * the result panel, and any other feedback shows the audit message in the second panel.
     */
    void bindLaudInfo(MarkableVideoModel video, WatchInVideo correctVideo) {
        // 视频信息
        if (correctVideo == null) {
            showUnderReviewBar();
        } else {
            String auditFeedback = video.getAuditFeedback();
            XLog.debugTagged(tag, "feedback  bindLaudInfo : feedbackStatus:" + auditFeedback);
            // The feedback is compared as the string "1". The status is then extended with the
            // laud count, for example ", " followed by the count message for 5 when getLaudCount
            // returns 5.
            if (auditFeedback.equals("1")) {
                String laudStatus;

                laudStatus = buildLaudStatus(video);
                laudStatus += ", " + String.format(Locale.getDefault(), "共%d位导师标记正确", video.getLaudCount());
                TextViewHelper.setText(findViewById(R.id.tvBottomTitle), "已加入AI学习资料库");
                TextViewHelper.setText(findViewById(R.id.tvLaudMessage), laudStatus);
                bindGoodInfo(video);
                ViewUtils2.show(findViewById(R.id.layoutBottom));
                ViewUtils2.gone(findViewById(R.id.layoutBottom2));
            } else {
                String feedback = video.getAuditFeedbackMsg();
                TextViewHelper.setText(findViewById(R.id.tvLaudMessage2), feedback);
                ViewUtils2.show(findViewById(R.id.layoutBottom2));
                ViewUtils2.gone(findViewById(R.id.layoutBottom));
            }
        }
    }

    /**
     * Name, AI code and the upload line come from the logged-in user in UserInfoManager, not from
     * communityUser. communityUser only supplies the avatar, so a null one leaves the avatar
     * unchanged. With no user or an empty token the activity shows a toast and finishes.
     */
    void bindUserInfo(MarkableVideoModel video, CommunityUser communityUser) {
        UserInfo user = UserInfoManager.getInstance().getUserInfo();
        if (user == null || UserInfoManager.getInstance().isTokenEmpty()) {
            ToastUtils.showToast(ZiApp.getInstance(), "未登录");
            finish();
            return;
        }
        TextViewHelper.setText(findViewById(R.id.tvUserName), user.getNickName());
        TextViewHelper.setText(findViewById(R.id.tvAICode), user.getAiCode());
        // The count in this text is always 1; only the brand name is filled in from the video.
        TextViewHelper.setText(findViewById(R.id.tvUploadedCount), String.format(Locale.getDefault(), "我上传了1个%s腕表", video.getBrandName()));
        if (communityUser != null) {
            ImageLoader2.loadImage(this, communityUser.getAvatar(), (ImageView) findViewById(R.id.ivUserIcon));
        }
    }
}
