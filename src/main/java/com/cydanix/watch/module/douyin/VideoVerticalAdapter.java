/*
 * Binds each UserProContent to a full-page item that owns its own Tencent TXVodPlayer, and ties
 * playback to the RecyclerView attach cycle. A page starts playing its bound URL when attached to
 * the window and stops, clearing the last frame, when detached. Each holder's player and view are
 * also recorded in two parallel lists, so the host can pause, resume or destroy them all at once.
 * Player events drive the play button, the progress bar and the overlay visibility. For videos
 * wider than tall, a fullscreen button toggles render rotation and resizes the view, and taps on
 * the user, like, share or other views reach the listener as CLICK_* codes.
 */
package com.cydanix.watch.module.douyin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class VideoVerticalAdapter extends SimpleRecyclerAdapter<UserProContent, VideoVerticalAdapter.VideoViewHolder> {

    /**
     * Parallel lists: index i in both belongs to the same holder. initPlayer is the only place
     * that adds to them, once per holder created, and nothing here removes entries, so the bulk
     * loops cover every holder ever made.
     */
    private List<TXCloudVideoView> playerViews = new ArrayList<TXCloudVideoView>();
    private List<TXVodPlayer> players = new ArrayList<>();

    private int currentPosition;

    /**
     * Action codes passed as the third argument of listener.onItemAction by bindClickListeners;
     * CLICK_ITEM covers any bound view that is not matched by the other codes.
     */
    public static final int CLICK_ITEM = 3, CLICK_LIKE = 1, CLICK_USER = 2, CLICK_SHARE = 4;

    public VideoVerticalAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_video_player_test;
    }

    @Override
    public VideoViewHolder createViewHolder(View view) {
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        XLog.debugTagged("WatchDa", "Child onViewDetachedFromWindow : " + holder.getAdapterPosition());
        holder.stopPlayback();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Loops by the size of playerViews but reads players; the two lists always have equal length,
     * because initPlayer adds to both. Only players that report isPlaying are paused.
     */
    public void pauseAll() {
        for (int i = 0; i < playerViews.size(); i++) {
            TXVodPlayer v = players.get(i);
            if (v.isPlaying()) {
                v.pause();
            }
            XLog.debugTagged("WatchDa", "Tecent detail videoView onPause........ count:" + playerViews.size());
        }
    }

    /**
     * Calls resume on every recorded player whose isPlaying reports false, whether or not its page
     * is currently attached.
     */
    public void resumeAll() {
        for (int i = 0; i < playerViews.size(); i++) {
            TXVodPlayer v = players.get(i);
            if (!v.isPlaying()) {
                v.resume();
            }
            XLog.debugTagged("WatchDa", "Tecent detail videoView resume........ count:" + playerViews.size());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        XLog.debugTagged("WatchDa", "Child onViewAttachedToWindow : " + holder.getAdapterPosition());
        holder.startPlayback();
    }

    /**
     * For every recorded pair, it stops the player with the last frame cleared and then destroys
     * its view, skipping null entries.
     */
    public void destroyAll() {
        for (int i = 0; i < playerViews.size(); i++) {

            TXCloudVideoView v = playerViews.get(i);
            TXVodPlayer player = players.get(i);
            if (player != null) {
                player.stopPlay(true); // true表示停止播放时清除最后一帧画面
            }
            if (v != null) {
                v.onDestroy();
            }
            XLog.debugTagged("WatchDa", "Tecent detail videoView onDestroy........ count:" + playerViews.size());
        }

    }


    /**
     * One page of the pager. Its single TXVodPlayer is created in the constructor and reused for
     * whatever position bindPosition assigns next.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText, userNameText;
        private View playButton;
        private ImageView[] vipIcons;
        private ImageView userIcon;
        private TXVodPlayer player;
        public TXCloudVideoView videoView;
        public ImageView likeIcon;
        public TextView laudCountText;
        private TextView commentCountText;
        public TextView shareCountText;
        public ImageView shareIcon;
        protected SeekBar progressBar;
        private TextView progressText;
        private TextView durationText;
        private View userInfoLayout;
        private View playerControlLayout;
        private View fullscreenButton;

        /**
         * URL from the most recent bind, read by startPlayback and logged by stopPlayback.
         */
        private String videoUrl;

        /**
         * Reset to true on every bind, together with portrait render rotation; toggleRotation
         * flips it and passes its opposite to updateVideoSize.
         */
        private boolean landscape = true;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = (TXCloudVideoView) itemView.findViewById(R.id.mp_video);
            contentText = (TextView) itemView.findViewById(R.id.tvItemContent);
            fullscreenButton = itemView.findViewById(R.id.iv_fullscreen);
            shareCountText = (TextView) itemView.findViewById(R.id.tvShareCount);
            userNameText = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
            commentCountText = (TextView) itemView.findViewById(R.id.tvUGCCommentCount);
            laudCountText = (TextView) itemView.findViewById(R.id.tvUGCLaudCount);
            userIcon = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
            likeIcon = (ImageView) itemView.findViewById(R.id.ivUGCLaud);
            userInfoLayout = itemView.findViewById(R.id.layoutPgcUserInfo);
            playerControlLayout = itemView.findViewById(R.id.layoutPlayerControl);
            shareIcon = (ImageView) itemView.findViewById(R.id.ivShare);
            playButton = itemView.findViewById(R.id.btnPlay);
            progressBar = (SeekBar) itemView.findViewById(R.id.progressBar);
            progressText = (TextView) itemView.findViewById(R.id.tvPlayProgress);
            durationText = (TextView) itemView.findViewById(R.id.tvPlayMax);
            vipIcons = new ImageView[]{
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon2),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon3),
                    (ImageView) itemView.findViewById(R.id.ivUserVipIcon4),
            };
            initPlayer();
        }

        /**
         * Creates the player bound to this holder's videoView, with no looping, hardware decoding,
         * adjust-resolution rendering and portrait rotation on both the view and the player. It
         * then registers the pair for the bulk operations.
         */
        private void initPlayer() {
            player = new TXVodPlayer(context);
            player.setPlayerView(videoView);
            player.setLoop(false);
            videoView.setUseBeautyView(true);
            videoView.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            // 硬件解码
            player.enableHardwareDecode(true);
            // PLAY_END shows the play button, resets the progress and swaps the user info for the
            // controls. PLAY_BEGIN hides the play button and uses the decoded size to decide the
            // fullscreen button and the layout. PROGRESS updates the bar and both time labels.
            player.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                    if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                        // stop
                        ViewUtils2.show(playButton);
                        progressBar.setProgress(0);
                        ViewUtils2.gone(userInfoLayout);
                        ViewUtils2.show(playerControlLayout);
                        XLog.debugTagged("PlayPlay", "stop play bundle:" + bundle);
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                        // start
                        ViewUtils2.gone(playButton);
                        XLog.debugTagged("PlayPlay", "start play bundle:" + bundle);
                        XLog.debugTagged("PlayPlay", "start play size:" + txVodPlayer.getWidth() + " , " + txVodPlayer.getHeight());
                        int width = txVodPlayer.getWidth();
                        int height = txVodPlayer.getHeight();
                        updateCoverVisibility(width, height);
                        updateLayout(width, height);
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
                        // progress
                        int progress = bundle.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                        int max = bundle.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                        progressBar.setProgress(progress);
                        progressBar.setMax(max);
                        progressText.setText(NumberUtils.TimeFormatter.format(progress));
                        durationText.setText(NumberUtils.TimeFormatter.format(max));
                        if (max != 0) {
                            XLog.debugTagged("XXXXX", "progress : " + progress + " / " + max);
                        }
                    } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {
                        XLog.debugTagged("PlayPlay", "loading size:" + txVodPlayer.getWidth() + " , " + txVodPlayer.getHeight());
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                }
            });
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the setProgress calls from progress events arrive with
                    // fromUser false, so they don't seek back into the player.
                    if (fromUser) {
                        player.seek(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            playerViews.add(videoView);
            players.add(player);
        }

        public void stopPlayback() {
            XLog.warnTagged("WatchDa", "VideoVerticalAdapter stopPlay video :" + videoUrl);
            // Clearing the last frame keeps a recycled page from showing the previous video's
            // picture.
            player.stopPlay(true);
        }

        /**
         * Wider-than-tall videos are sized by updateVideoSize with the current landscape flag.
         * Others fill the parent both ways; for example, a 720x1280 video uses MATCH_PARENT for
         * both width and height.
         */
        private void updateLayout(int width, int height) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            if (width > height) {
                // change layout height
                updateVideoSize(landscape);
            } else {
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }
            videoView.setLayoutParams(layoutParams);
        }

        /**
         * Holders are recycled, so each bind first restores portrait rotation and hides the
         * fullscreen button until PLAY_BEGIN shows it for a wide video. It then binds text, icons
         * and listeners, and shows the user info with the controls hidden.
         */
        void bindPosition(int position) {
            landscape = true;
            videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            ViewUtils2.invisible(fullscreenButton);
            XLog.infoTagged("WatchDa", "bind " + position);
            UserProContent content = items.get(position);
            this.videoUrl = content.getVideoUrl();
            // bind vip icon
            VipIconHelper.bindIcons(content.getUserTypeDetail(), vipIcons, new BooleanFlags());
            bindContent(content);
            bindClickListeners(position, content);
            setLikeState(content.isLike());

            ViewUtils2.show(userInfoLayout);
            ViewUtils2.gone(playerControlLayout);

            // Shared by the play button and the video surface. Pausing shows the play button and
            // the controls in place of the user info, and resuming reverses that.
            View.OnClickListener clickPlayListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player.isPlaying()) {
                        player.pause();
                        playButton.setVisibility(View.VISIBLE);
                        ViewUtils2.show(playerControlLayout);
                        ViewUtils2.gone(userInfoLayout);
                    } else {
                        player.resume();
                        playButton.setVisibility(View.INVISIBLE);
                        ViewUtils2.gone(playerControlLayout);
                        ViewUtils2.show(userInfoLayout);
                    }
                }
            };
            playButton.setOnClickListener(clickPlayListener);
            videoView.setOnClickListener(clickPlayListener);
        }

        public void setLikeState(boolean isLike) {
            likeIcon.setImageResource(isLike ? R.drawable.icon_like_dark : R.drawable.icon_like_white_empty);
        }

        /**
         * Called on every attach, so a page that comes back on screen plays its URL again.
         */
        public void startPlayback() {
            XLog.debugTagged("WatchDa", "VideoVerticalAdapter play video :" + videoUrl);
            player.startPlay(videoUrl);
        }

        /**
         * One listener for all the views, dispatched by view identity. If no listener is set,
         * every tap is ignored, the fullscreen toggle included, because that check runs first.
         */
        private void bindClickListeners(int position, UserProContent content) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) {
                        return;
                    }
                    if (v == userNameText || v == userIcon) {
                        listener.onItemAction(position, content, CLICK_USER, VideoViewHolder.this);
                    } else if (v == likeIcon || v == laudCountText) {
                        listener.onItemAction(position, content, CLICK_LIKE, VideoViewHolder.this);
                    } else if (v == shareIcon) {
                        listener.onItemAction(position, content, CLICK_SHARE, VideoViewHolder.this);
                    } else if (fullscreenButton == v) {
                        toggleRotation();
                    } else {
                        listener.onItemAction(position, content, CLICK_ITEM, VideoViewHolder.this);
                    }
                }
            };

            // The user-info container matches none of the identity checks, so taps on it are
            // reported as CLICK_ITEM.
            userInfoLayout.setOnClickListener(onClickListener);
            userNameText.setOnClickListener(onClickListener);
            userIcon.setOnClickListener(onClickListener);
            likeIcon.setOnClickListener(onClickListener);
            laudCountText.setOnClickListener(onClickListener);
            shareIcon.setOnClickListener(onClickListener);
            fullscreenButton.setOnClickListener(onClickListener);
        }


        /**
         * The fullscreen button is offered only when width exceeds height. Otherwise it becomes
         * invisible rather than gone, so it keeps its space in the layout.
         */
        private void updateCoverVisibility(int width, int height) {
            if (width > height) {
                ViewUtils2.show(fullscreenButton);
            } else {
                ViewUtils2.invisible(fullscreenButton);
            }
        }

        /**
         * Width always fills the parent; the height follows the screen width and the video's
         * aspect ratio. With a 1080 screen and a 1920x1080 video, landscape true gives
         * 1080*1080/1920 = 607, while false gives 1080*1920/1080 = 1920. Integer division
         * truncates.
         */
        void updateVideoSize(boolean landscape) {
            int width = player.getWidth();
            int height = player.getHeight();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            int screenWidth = ScreenUtils.getScreenWidth(context);
            if (!landscape) {
                layoutParams.height = screenWidth * width / height;
            } else {
                layoutParams.height = screenWidth * height / width;
            }
            videoView.setLayoutParams(layoutParams);
        }

        /**
         * From the bind default, it switches both the view and the player to landscape rotation
         * and sizes with the swapped ratio; the next call restores portrait. The flag is flipped
         * after the branch.
         */
        void toggleRotation() {
            if (landscape) {
                videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
                player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
                updateVideoSize(false);
            } else {
                videoView.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                player.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
                updateVideoSize(true);
            }
            landscape = !landscape;
        }

        /**
         * Count fields arrive as strings: each is parsed to an int and then shortened by
         * CountFormatter. The share-count text shows the reading count.
         */
        void bindContent(UserProContent content) {
            ImageLoader2.loadThumbnail(context, content.getAvatar(), userIcon);
            contentText.setText(content.getPgcTitle());
            userNameText.setText(content.getNickName());
            int commentCount = NumberUtils.IntParser.parse(content.getCommentCount());
            String showCommentCount = NumberUtils.CountFormatter.format(commentCount);
            commentCountText.setText(showCommentCount);

            int laudCount = NumberUtils.IntParser.parse(content.getLaudCount());
            String showLaudCount = NumberUtils.CountFormatter.format(laudCount);
            laudCountText.setText(showLaudCount);
            int readingCount = NumberUtils.IntParser.parse(content.getReadingCount());
            String showReadingCount = NumberUtils.CountFormatter.format(readingCount);
            shareCountText.setText(showReadingCount);
        }
    }


}
