/*
 * Shows one model's ResUrl entries as pages, choosing a video page for entries of type 0 and an
 * image page for any other type. Each video page owns a TXVodPlayer tied to its TXCloudVideoView,
 * and the pair is appended to players and playerViews together, so the same index in both lists
 * refers to one holder. Playback follows visibility: attaching a video holder to the window starts
 * its URL, and detaching it stops it. The outer page adapter drives this adapter through
 * playCurrentVideo, stopCurrentVideo, pauseAll, resumeAll and releaseAll.
 */
package com.cydanix.watch.ui.ai.detail.markable;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoVerticalAdapter extends SimpleRecyclerAdapter<MarkableVideoModel.ResUrl, VideoVerticalAdapter.BaseHolder> {

    public static final int VIEW_TYPE_VIDEO = 1;
    public static final int VIEW_TYPE_IMAGE = 2;

    private LayoutInflater inflater;

    /**
     * Holds the most recently created video holder, set in onCreateViewHolder; playCurrentVideo
     * and stopCurrentVideo act only on it and do nothing while it is null.
     */
    private VideoHolder currentVideoHolder;

    /**
     * Filled only in VideoHolder.setupPlayer, with one view and one player per holder, so both
     * lists always have equal length.
     */
    private List<TXCloudVideoView> playerViews = new ArrayList<>();
    private List<TXVodPlayer> players = new ArrayList<>();

    public VideoVerticalAdapter(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the pages of one model, in the order its ResUrl entries come (video, then image).
     */
    public void setSingleItem(MarkableVideoModel.ResUrl[] resUrls) {
        replaceItems(Arrays.asList(resUrls));
    }

    /**
     * Iterates by the size of playerViews but reads players, which works because the two lists
     * grow in step; players that are already paused are skipped.
     */
    public void pauseAll() {
        //Pause every player that is playing;
        for (int i = 0; i < playerViews.size(); i++) {
            TXVodPlayer player = players.get(i);
            if (player.isPlaying()) {
                player.pause();
            }
            XLog.d("WatchDa", "Tecent detail videoView onPause........");
        }
    }

    /**
     * Type 0 maps to the video layout, and every other value falls to the image layout; for
     * example, a ResUrl of type 1 gets VIEW_TYPE_IMAGE.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType() == 0) {
            return VIEW_TYPE_VIDEO;
        } else {
            return VIEW_TYPE_IMAGE;
        }
    }

    /**
     * Mirrors pauseAll by resuming each player that reports it is not playing.
     */
    public void resumeAll() {
        for (int i = 0; i < playerViews.size(); i++) {
            TXVodPlayer player = players.get(i);
            if (!player.isPlaying()) {
                player.resume();
            }
            XLog.d("WatchDa", "Tecent detail videoView onPause........");
        }
    }

    public void playCurrentVideo() {
        if (currentVideoHolder != null) {
            currentVideoHolder.startPlayback();
        }
    }

    public void stopCurrentVideo() {
        if (currentVideoHolder != null) {
            currentVideoHolder.stopPlayback();
        }
    }


    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        XLog.d("WatchDa", "Child onAttachedToRecyclerView");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        XLog.d("WatchDa", "Child onDetachedFromRecyclerView");
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * A video page swiped out of view has its player stopped, while image pages need no cleanup.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);

        XLog.d("WatchDa", "Child onViewDetachedFromWindow : " + holder.getAdapterPosition());

        if(holder instanceof VideoHolder) {
            ((VideoHolder) holder).stopPlayback();
        }
    }

    /**
     * Inflates the layout for the view type. Creating a video holder also makes it
     * currentVideoHolder, so when there are several video entries, the last one created is the one
     * the outer adapter controls.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_IMAGE: {
                View view = inflater
                        .inflate(R.layout.item_image_view, parent, false);
                holder = new ImageHolder(view);
                break;
            }
            case VIEW_TYPE_VIDEO: {

                View view = inflater
                        .inflate(R.layout.item_video_palyer, parent, false);
                holder = new VideoHolder(view);

                currentVideoHolder = (VideoHolder) holder;
                break;
            }
            default:
                holder = new ImageHolder(new View(context));
        }

        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_image_view;
    }

    /**
     * Starts playback as a video page comes into view; RecyclerView binds before attaching, so the
     * URL from bind is already set.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        XLog.d("WatchDa", "Child onViewAttachedToWindow : " + holder.getAdapterPosition());

        if(holder instanceof VideoHolder) {
            ((VideoHolder) holder).startPlayback();
        }
    }

    @Override
    public BaseHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Stops each player and destroys each player view; both lists keep their entries afterwards.
     */
    public void releaseAll() {
        for (int i = 0; i < playerViews.size(); i++) {
            TXCloudVideoView videoView = playerViews.get(i);
            TXVodPlayer player = players.get(i);
            if (player != null) {
                player.stopPlay(true);
            }
            if (videoView != null) {
                videoView.onDestroy();
            }
            XLog.d("WatchDa", "Tecent detail videoView onDestroy........");
        }
    }

    /**
     * Owns one player created in its constructor, so a recycled holder reuses that player for
     * whatever URL the next bind supplies.
     */
    public class VideoHolder extends BaseHolder {

        private TXVodPlayer player;
        private TXCloudVideoView playerView;
        private View playButton;

        private String videoUrl;

        public VideoHolder(View itemView) {
            super(itemView);

            playerView = (TXCloudVideoView) itemView.findViewById(R.id.playerView);
            playButton = itemView.findViewById(R.id.btnPlay);

            setupPlayer();
        }

        /**
         * Registers the view and player in the adapter's lists, which lets pauseAll, resumeAll and
         * releaseAll reach this player; hardware decoding is switched on before the event listener
         * is attached.
         */
        private void setupPlayer() {
            player = new TXVodPlayer(context);
            player.setPlayerView(playerView);

            playerViews.add(playerView);
            players.add(player);

            player.enableHardwareDecode(true);

            player.setVodListener(new ITXVodPlayListener() {
                @Override
                public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
                    // 2006: playback ended, 2004: playback began
                    if(event == 2006) {
                        ViewUtils2.show(playButton);
                    } else if(event == 2004) {
                        ViewUtils2.hide(playButton);
                    }
                }

                @Override
                public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                }
            });
        }

        /**
         * Only stores the URL and replaces the play button's listener; playback itself starts from
         * onViewAttachedToWindow, playCurrentVideo or the button.
         */
        @Override
        void bind(int position) {

            videoUrl = items.get(position).getUrl();
            // A tap restarts playback when it is not playing.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!player.isPlaying()) {
                        startPlayback();
                    }
                }
            });

        }

        public void stopPlayback() {
            XLog.w("WatchDa", "VideoVerticalAdapter stopPlay video :" + videoUrl);
            player.stopPlay(true);
        }

        /**
         * Restarts from the stored URL each time, whether called from an attach, from the outer
         * adapter or from the play button.
         */
        public void startPlayback() {
            XLog.d("WatchDa", "VideoVerticalAdapter play video :" + videoUrl);
            player.startPlay(videoUrl);
        }


    }

    /**
     * Has no player, so pauseAll, releaseAll and the attach and detach hooks pass it by.
     */
    public class ImageHolder extends BaseHolder {

        private ImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        @Override
        void bind(int position) {
            ImageLoader2.loadSimple(context, items.get(position).getUrl(), imageView);
        }
    }

    /**
     * Common parent that lets one adapter hold both page kinds; onBindViewHolder just forwards the
     * position to bind.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(int position);
    }

}
