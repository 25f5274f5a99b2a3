/*
 * Binds each video entry to a full-page item with an Android VideoView, author info, counts and
 * like and share controls, and reports taps through the listener as one of four action codes.
 * Playback follows window attachment: attaching starts the video with a loading icon shown,
 * detaching stops it, and onPrepared hides the icon and resizes the view to the video's aspect
 * ratio. Each holder registers its VideoView in videoViews when it is created, so pauseAll,
 * resumeAll and releaseAll, called from the activity's lifecycle, reach every view the
 * RecyclerView has created.
 */
package com.cydanix.watch.module.douyinOrigin;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends SimpleRecyclerAdapter<UserProContent, VideoListAdapter.VideoViewHolder> {

    /**
     * Action codes passed to the listener's onItemClick; the activity treats any code other than
     * like, profile and share as a detail request.
     */
    public final static int ACTION_LIKE = 1;
    public final static int ACTION_USER_PROFILE = 2;
    public final static int ACTION_PGC_DETAIL = 3;
    public final static int ACTION_SHARE = 4;

    private int currentPosition;

    /**
     * Fallback width until the constructor sets the real screen width; resetVideoViewSize scales
     * the video height against it.
     */
    int screenWidth = 1080;

    /**
     * Gains one entry per created holder and is never trimmed, so its size is bounded by the
     * number of holders RecyclerView creates.
     */
    private List<VideoView> videoViews = new ArrayList<>();
    private List<TXVodPlayer> players = new ArrayList<>();
    private String TAG = "OriginAdapter";

    public VideoListAdapter(Context context) {
        super(context);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        // Stopping on detach is what ends a page's playback once it scrolls out of the window.
        super.onViewDetachedFromWindow(holder);
        XLog.debugTagged(TAG, "Child onViewDetachedFromWindow : "+ holder.getAdapterPosition());
        holder.stopPlay();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Views that are not playing are skipped, so their state stays as it was.
     */
    public void pauseAll(){

        for (int i = 0; i < videoViews.size(); i++) {
            VideoView videoView = videoViews.get(i);
            if(videoView.isPlaying()) {
                videoView.pause();
            }
            XLog.debugTagged(TAG, "Tecent detail videoView onPause........ count:" + videoViews.size());
        }
    }

    /**
     * No record is kept of which views pauseAll actually paused, so resume is called on every view
     * that is not playing.
     */
    public void resumeAll(){
        for(int i = 0;i < videoViews.size();i++) {
            VideoView videoView = videoViews.get(i);
                if(!videoView.isPlaying()) {
                    videoView.resume();
                }
            XLog.debugTagged(TAG, "Tecent detail videoView resume........ count:" + videoViews.size());

        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        // Each attached item starts its own video; the loading icon shown by play stays until
        // onPrepared hides it.
        super.onViewAttachedToWindow(holder);

        XLog.debugTagged(TAG, "Child onViewAttachedToWindow : "+ holder.getAdapterPosition());

        holder.play();

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_video_player_origin;
    }

    @Override
    public VideoViewHolder createViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    /**
     * Stops every registered VideoView; the activity calls this from onDestroy.
     */
    public void releaseAll() {

        for (int i = 0; i < videoViews.size(); i++) {
            VideoView videoView = videoViews.get(i);

            if (videoView != null) {
                videoView.stopPlayback();
            }

            XLog.debugTagged(TAG, "Tecent detail videoView onDestroy........ count:" + videoViews.size());
        }
    }

    /**
     * Holds one page's views; videoView, likeIcon, likeCountText and shareIcon are public so code
     * outside the adapter can reach them.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;
        private TextView contentText;
        private TextView userNameText;
        private TextView commentCountText;
        public TextView likeCountText;
        private ImageView avatarImage;
        public ImageView likeIcon;
        // PGC head line
        private View userInfoLayout;
        // share
        public ImageView shareIcon;
        private VideoController videoController;
        // play button
        private View playButton;

        protected QMUIProgressBar progressBar;

        private ImageView loadingIcon;

        /**
         * Source of the current binding, kept for logging and for resuming after a tap.
         */
        private String videoUrl;

        public VideoViewHolder(View view) {
            super(view);

            videoView = view.findViewById(R.id.mp_video);
            contentText = view.findViewById(R.id.tvItemContent);
            userNameText = view.findViewById(R.id.tvUGCItemUserName);
            commentCountText = view.findViewById(R.id.tvUGCCommentCount);
            likeCountText = view.findViewById(R.id.tvUGCLaudCount);

            avatarImage = view.findViewById(R.id.ivUGCItemUserIcon);
            likeIcon = view.findViewById(R.id.ivUGCLaud);
            userInfoLayout = view.findViewById(R.id.layoutPgcUserInfo);
            shareIcon = view.findViewById(R.id.ivShare);
            playButton = view.findViewById(R.id.btnPlay);
            progressBar = view.findViewById(R.id.progressBar);
            loadingIcon = view.findViewById(R.id.ivLoading);

            initPlayerListeners();
        }

        /**
         * Listeners are attached once per holder rather than per bind, because the same VideoView
         * is reused for each position the holder is bound to.
         */
        private void initPlayerListeners() {

            videoController = new VideoController();

            //视频播放结束
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    XLog.debugTagged(TAG,
                            "OnCompletionListener " + " duration:" + videoView.getDuration() + "   curPos:" + videoView.getCurrentPosition());

                    // On completion the play button reappears, the controller is marked completed
                    // and the progress bar goes back to 0.
                    ViewUtils2.show(playButton);
                    videoController.setCompleted(true);
                    progressBar.setProgress(0);
                }
            });

            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {

                    XLog.debugTagged(TAG, "OnInfoListener : " + what + " / " + extra);

                    // Returning false leaves info events to default handling; they are only logged
                    // here.
                    return false;
                }
            });

            //播放准备工作完成
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ViewUtils2.hide(playButton);

                    int videoWidth = mp.getVideoWidth();
                    int videoHeight = mp.getVideoHeight();

                    XLog.debugTagged(TAG, "OnPreparedListener " + videoWidth + " * " + videoHeight);
                    resetVideoViewSize(videoView, videoWidth, videoHeight);

                    ViewUtils2.hide(loadingIcon);
                }
            });

            videoViews.add(videoView);
        }

        public void stopPlay() {
            XLog.warnTagged(TAG, "VideoVerticalAdapter stopPlay video :"+videoUrl);
            videoView.stopPlayback();
        }

        private void resetVideoViewSize(VideoView videoView, int videoWidth, int videoHeight) {

            if (videoView == null) {
                return;
            }

            // A height of 0 leaves the current layout untouched and returns before the division
            // below.
            if (videoHeight == 0) {
                return;
            }

            // Keeps the video's aspect ratio at full screen width: a 720 x 1280 video on a
            // 1080-pixel-wide screen gets 1280 / 720 * 1080 = 1920 pixels of height.
            int height = (int) ((float) videoHeight / (float) videoWidth * screenWidth);
            XLog.debugTagged(TAG, "resetVideoViewSize targetHeight:" + height);

            // The cast requires the VideoView's parent in item_layout_video_player_origin to be a
            // ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            params.height = height;

            videoView.setLayoutParams(params);
        }

        /**
         * Runs for each new position on a reused holder: the controller is reset, the new URI is
         * set without starting playback, then texts, click targets and the like icon are
         * refreshed.
         */
        void bind(int position) {


            videoController.reset();

            XLog.infoTagged(TAG, "bind " + position);

            UserProContent content = items.get(position);
            videoUrl = content.getVideoUrl();
            videoView.setVideoURI(Uri.parse(videoUrl));

            bindInfo(content);
            setClickListeners(position, content);
            setLikeIcon(content.isLike());

            // Tapping the video toggles pause and resume through the controller, with the play
            // button visible only while paused; INVISIBLE keeps its layout space.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (videoView.isPlaying()) {
                        XLog.infoTagged(TAG, "pause " + position + " seek:" + videoView.getCurrentPosition());
                        videoController.pause(videoView);
                        playButton.setVisibility(View.VISIBLE);

                    } else {
                        XLog.infoTagged(TAG, "resume " + position + " seek:" + videoView.getCurrentPosition());
                        videoController.resume(videoView, videoUrl);
                        playButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

        }

        /**
         * Maps the tapped view to an action code: name or avatar gives profile, like icon or count
         * gives like, share icon gives share, and anything else, here userInfoLayout, gives
         * detail. Taps are dropped while no listener is set.
         */
        private void setClickListeners(int position, UserProContent item) {
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) {
                        return;
                    }

                    if (view == userNameText || view == avatarImage) {
                        listener.onItemClick(position, item, ACTION_USER_PROFILE, VideoViewHolder.this);

                    } else if (view == likeIcon || view == likeCountText) {
                        listener.onItemClick(position, item, ACTION_LIKE, VideoViewHolder.this);

                    } else if (view == shareIcon) {
                        listener.onItemClick(position, item, ACTION_SHARE, VideoViewHolder.this);

                    } else {
                        listener.onItemClick(position, item, ACTION_PGC_DETAIL, VideoViewHolder.this);

                    }
                }
            };

            userInfoLayout.setOnClickListener(clickListener);
            userNameText.setOnClickListener(clickListener);
            avatarImage.setOnClickListener(clickListener);

            likeIcon.setOnClickListener(clickListener);
            likeCountText.setOnClickListener(clickListener);

            shareIcon.setOnClickListener(clickListener);
        }

        /**
         * Counts are parsed to int and printed back, so the shown text is whatever IntParser
         * returns rather than the raw string.
         */
        void bindInfo(UserProContent content) {

            ImageLoader2.loadThumbnail(context, content.getAvatar(), avatarImage);

            contentText.setText(content.getPgcTitle());
            userNameText.setText(content.getNickName());
            commentCountText.setText("" + NumberUtils.IntParser.parseInt(content.getCommentCount()));
            likeCountText.setText("" + NumberUtils.IntParser.parseInt(content.getLaudCount()));
        }

        public void setLikeIcon(boolean isLaud) {
            likeIcon.setImageResource(isLaud ? R.drawable.icon_like_dark : R.drawable.icon_like_empty);
        }

        /**
         * Shows the loading icon, which onPrepared hides, then calls start; a VideoView that is
         * still preparing begins playing once preparation finishes.
         */
        public void play() {
            XLog.debugTagged(TAG, "VideoVerticalAdapter play video :"+videoUrl);
            ViewUtils2.show(loadingIcon);

            videoView.start();
        }
    }
}
