/*
 * Binds search-result goods into item_watch_model_second_price rows, each with an image, a
 * brand-plus-model name and a formatted second-hand reference price. onBindViewHolder fills a row,
 * sets its click handler and then adjusts its vertical spacing by position. Clicks go to the
 * listener set on the adapter, if there is one, with action 0. Both binding steps read the
 * adapter's items list at the position given at bind time.
 */
package com.cydanix.watch.ui.home.dongbiaodi.secondhand;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.remote.settings.RemoteServerSetting;
import com.cydanix.zilib.util.common.NumberUtils.IntParser;

/**
 * 对应布局 item_watch_model_second_price
 */

public class WatchListAdapter extends SimpleRecyclerAdapter<SearchResult.GoodVOsBean, WatchListAdapter.ViewHolder> {

    public WatchListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(WatchListAdapter.ViewHolder holder, int position) {
        holder.bindData(position);
        holder.bindClick(position);

        // Spacing depends on both the position and the current item count, so it is worked out
        // again on every bind.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_watch_model_second_price;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Fills all three views from the item's goodInfo. The name is the brand's native name, a
         * space, then the model's native name. The price line is the reference-price label, a
         * space, the money string, then the second-hand price formatted by IntParser with 0 and
         * true as its other arguments.
         */
        public void bindData(int position) {
            SearchResult.GoodVOsBean good = items.get(position);
            SearchResult.GoodVOsBean.GoodInfoBean info = good.getGoodInfo();
            // The image field is appended to the default server URL read at bind time, so it is
            // used as a path on that server.
            ImageLoader2.loadSimple(context, RemoteServerSetting.readDefaultServerUrl() + info.getImageDefault(), (ImageView) itemView.findViewById(R.id.ivWatchSecondPrice));
            ((TextView) itemView.findViewById(R.id.tvWatchNameSecondPrice)).setText(info.getBrandInfo().getBrandNameNative() + " " + info.getGoodNameNative());
            ((TextView) itemView.findViewById(R.id.tvValueSecondPrice)).setText(context.getString(R.string.tip_reference_price) + " "
                    + context.getString(R.string.tip_money_syntax) + IntParser.formatNumberText(info.getSecondHandPrice(), 0, true));
        }

        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (getListener() == null) {
                        return;
                    }

                    // The item is read when the row is tapped, using the position captured at bind
                    // time.
                    SearchResult.GoodVOsBean item = items.get(position);
                    getListener().onItemClick(position, item, 0, WatchListAdapter.ViewHolder.this);
                }
            });
        }

    }
}
