/*
 * Drives a list of pages, one per MarkableVideoModel, where each page holds its own horizontally
 * paged RecyclerView of that model's ResUrl entries, backed by a VideoVerticalAdapter. Attaching a
 * page to the window starts the inner adapter's current video, and detaching it stops that video.
 * Two tabs on each page both mirror and control which inner page, 0 or 1, is shown. Each inner
 * adapter is recorded when its page holder is built, so pauseAll, resumeAll and releaseAll can fan
 * out to all of them.
 */
package com.cydanix.watch.ui.ai.detail.markable;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.List;

public class VideoPageAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, VideoPageAdapter.PageHolder> {

    /**
     * Gets one entry per PageHolder created by this adapter, added in setupPager; nothing here
     * removes entries, so the fan-out methods also reach holders that are off screen.
     */
    private List<VideoVerticalAdapter> pageHolders = new ArrayList<>();

    public VideoPageAdapter(Context context) {
        super(context);
    }

    /**
     * Forwards to each inner adapter, which pauses those of its players that are currently
     * playing.
     */
    public void pauseAll() {

        for(int i = 0; i < pageHolders.size(); i++) {
            VideoVerticalAdapter adapter = pageHolders.get(i);
            if(adapter != null) {
                adapter.pauseAll();
            }
        }
    }

    public void resumeAll() {

        for(int i = 0; i < pageHolders.size(); i++) {
            VideoVerticalAdapter adapter = pageHolders.get(i);
            if(adapter != null) {
                adapter.resumeAll();
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        XLog.i("WatchDa", "Parent onAttachedToRecyclerView");
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        XLog.i("WatchDa", "Parent onDetachedFromRecyclerView");
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Stops the video of a page that leaves the window, so a page scrolled off screen does not
     * keep playing.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull PageHolder holder) {
        super.onViewDetachedFromWindow(holder);

        XLog.i("WatchDa", "Parent onViewDetachedFromWindow : " + holder.getAdapterPosition());

        holder.stopCurrentVideo();
    }

    @Override
    public PageHolder createViewHolder(View view) {
        PageHolder holder = new PageHolder(view);
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_video_page;
    }

    /**
     * Starts the inner adapter's current video once the page becomes visible; with
     * onViewDetachedFromWindow this ties playback to page visibility.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        super.onViewAttachedToWindow(holder);

        XLog.i("WatchDa", "Parent onViewAttachedToWindow : " + holder.getAdapterPosition());

        holder.playCurrentVideo();
    }


    /**
     * Stops and destroys every player of every recorded inner adapter; pageHolders itself keeps
     * its entries.
     */
    public void releaseAll() {
        for(int i = 0; i < pageHolders.size(); i++) {
            VideoVerticalAdapter adapter = pageHolders.get(i);
            if(adapter != null) {
                adapter.releaseAll();
            }
        }
    }

    public class PageHolder extends RecyclerView.ViewHolder {

        private RecyclerView pageList;
        private TextView videoTab;
        private TextView imageTab;
        private View tabLayout;
        private VideoVerticalAdapter videoAdapter;

        /**
         * Tab state kept per holder, where true means page 0 and the video tab are shown; it is
         * not reset on rebinding.
         */
        private boolean videoSelected = true;

        public PageHolder(View itemView) {
            super(itemView);

            videoTab = (TextView) itemView.findViewById(R.id.tvTabVideo);
            imageTab = (TextView) itemView.findViewById(R.id.tvTabImage);
            tabLayout = itemView.findViewById(R.id.layoutTab);
            pageList = (RecyclerView) itemView.findViewById(R.id.rcvPageDetail);

            setupPager();
        }

        /**
         * Gives each holder its own inner adapter on a horizontal pager layout and registers it in
         * pageHolders, which is why this runs once, from the constructor.
         */
        private void setupPager() {
            ViewPagerLayoutManager manager = new ViewPagerLayoutManager(context, RecyclerView.HORIZONTAL);
            pageList.setLayoutManager(manager);

            videoAdapter = new VideoVerticalAdapter(context);
            pageList.setAdapter(videoAdapter);

            pageHolders.add(videoAdapter);
        }

        public void stopCurrentVideo() {
            videoAdapter.stopCurrentVideo();
        }

        /**
         * Runs on every bind and replaces both listeners each time. A tab tap flips videoSelected
         * and scrolls to match, e.g. true becomes false, the list scrolls to position 1 and the
         * image tab is selected; a swipe landing on position 0 selects the video tab, and any
         * other position selects the image tab.
         */
        void bindListeners() {
            ViewUtils2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoSelected = !videoSelected;
                    int position = videoSelected ? 0 : 1;

                    pageList.smoothScrollToPosition(position);
                    updateTabs(videoSelected);
                }
            }, tabLayout);

            // The cast holds because setupPager installs a ViewPagerLayoutManager on pageList.
            ViewPagerLayoutManager pagerLayoutManager = (ViewPagerLayoutManager) pageList.getLayoutManager();
            pagerLayoutManager.setPageChangeListener(new PageChangeListener() {
                @Override
                public void onPageSelected(int position, boolean isBottom) {
                    videoSelected = position == 0;
                    updateTabs(videoSelected);
                }

                @Override
                public void onPageIdle() {
                }

                @Override
                public void onPageChanging(boolean startChange, int lastPage) {
                }
            });

        }

        /**
         * Hands the model's ResUrl array to the inner adapter, then restores the tab highlight
         * from videoSelected before wiring the listeners.
         */
        void bind(int position) {
            MarkableVideoModel model = items.get(position);

            videoAdapter.setSingleItem(model.getResUrl());
            XLog.d("WatchDa", "Vertical bind :" + model.getVideoUrl());
            updateTabs(videoSelected);

            bindListeners();
        }

        public void playCurrentVideo() {
            videoAdapter.playCurrentVideo();
        }

        void updateTabs(boolean videoSelected) {
            videoTab.setSelected(videoSelected);
            imageTab.setSelected(!videoSelected);
        }
    }
}
