/*
 * Binds a feed-ad row: it looks up the cover, title, user name and reader count views, and on bind
 * loads an ad for the row's position and fills those views when the ad arrives. Loaders are cached
 * per position in a SparseArray owned by the caller. A position therefore reuses its FlowAdHelper
 * but gets a new listener and a new load on every bind. When hide is true, only the empty click
 * listener is attached and no ad is requested.
 */
package com.cydanix.watch.module.ad.toutiao;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.zilib.log.XLog;

public class TTADViewHolder {

    private View itemView;

    private ImageView cover;
    private TextView title;
    private TextView userName;
    private TextView readerCount;

    /**
     * Given to every loader this holder creates, through setMode.
     */
    private int mode;

    public TTADViewHolder(View itemView, int mode) {
        this.itemView = itemView;
        this.mode = mode;

        bindViews(itemView);
    }

    public void bindViews(View view) {
        cover = view.findViewById(R.id.ivCover);
        title = view.findViewById(R.id.tvTitle);
        userName = view.findViewById(R.id.tvUserName);
        readerCount = view.findViewById(R.id.tvReaderCount);
    }

    /**
     * position is the cache key in container; the caller keeps that array across binds so loaders
     * survive view recycling.
     */
    public <T> void bindAd(final int position, final T item, final AdapterItemListener adapterListener, final RecyclerView.ViewHolder holder, final Activity activity, final SparseArray<FlowAdHelper> container, boolean hide) {
        View.OnClickListener postListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        if (itemView != null) {
            itemView.setOnClickListener(postListener);
        }
        if (!hide) {

            // 每个位置复用同一个广告加载器
            FlowAdHelper flowAdHelper = container.get(position);
            // The first bind at a position creates its loader; its container is the root view of
            // the holder doing that first bind.
            if (flowAdHelper == null) {
                flowAdHelper = createFlowAdHelper(activity);
                flowAdHelper.setMode(mode);
                container.put(position, flowAdHelper);
                XLog.debugTagged("TTADViewHolderImpl", "TTADViewHolderImpl load", new Object[0]);
            }

            // Attached on every bind, also to a cached loader. It writes into the views of the
            // holder that bound this position last.
            flowAdHelper.setListener(new FlowAdHelper.FeedAdLoadListener() {
                @Override
                public void onFeedAdLoaded(TTFeedAd ttFeedAd) {
                    XLog.infoTagged("TTADViewHolderImpl", "TTADViewHolderImpl load finished!!!!", new Object[0]);
                    // The cover shows the ad's logo bitmap, and the reader count shows the app
                    // score converted to text.
                    cover.setImageBitmap(ttFeedAd.getAdLogo());
                    title.setText(ttFeedAd.getTitle());
                    userName.setText("头条广告");
                    readerCount.setText(String.valueOf(ttFeedAd.getAppScore()));
                }
            });

            // load runs on every bind, even when the cached loader already holds an ad.
            flowAdHelper.load();
        }
    }


    private FlowAdHelper createFlowAdHelper(final Activity activity) {

        // The holder's root view is cast to ViewGroup, so the item layout root must be one.
        final FlowAdHelper helper = new FlowAdHelper(activity, (ViewGroup) itemView);

        return helper;
    }


}
