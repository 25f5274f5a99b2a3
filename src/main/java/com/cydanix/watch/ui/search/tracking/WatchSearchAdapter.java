/*
 * Binds TrackWatch items into card rows showing brand, name, two prices and an image. Each bind
 * also sets a new rounded background and a click listener that passes the item to the adapter's
 * listener, if one is set. A price whose formatted text is empty is hidden with INVISIBLE, which
 * keeps its space in the row. WatchViewHolder.findView looks up child views under the item by id.
 */
package com.cydanix.watch.ui.search.tracking;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.TrackWatch;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.theme.BackgroundDrawables;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter of tracked watches
 */

public class WatchSearchAdapter extends SimpleRecyclerAdapter<TrackWatch, WatchSearchAdapter.WatchViewHolder> {

    private final static String TAG = "WatchSearchAdapter";

    public WatchSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final WatchViewHolder holder, final int position) {
        XLog.debugTagged(TAG, "onBindViewHolder:" + position, new Object[0]);
        bindItem(holder, items.get(position), position);

        // A new background drawable is created on every bind, so no drawable is shared between
        // rows.
        holder.itemView.setBackground(BackgroundDrawables.createOutlinedRoundedBackground(context.getResources()));

        // The click listener captures the position at bind time and passes it both as the position
        // and as the viewType argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), position, holder);
                }
            }
        });

        applyPosition(holder.itemView,position);
    }

    @Override
    public WatchViewHolder createViewHolder(View itemView) {
        return new WatchViewHolder(itemView);
    }

    private void bindItem(WatchViewHolder viewHolder, TrackWatch item,int position) {
        TextView tvBrandName = (TextView) viewHolder.findView(R.id.tvWatchItemBrandName);
        TextView tvName = (TextView) viewHolder.findView(R.id.tvItemWatchName);
        TextView tvOffPrice = (TextView) viewHolder.findView(R.id.tvValueOfficialPriceCard);
        TextView tvOldPrice = (TextView) viewHolder.findView(R.id.tvValueOldPriceCard);
        TextView tvLabelOffPrice = (TextView) viewHolder.findView(R.id.tvLabelOfficialPriceCard);
        TextView tvLabelOldPrice = (TextView) viewHolder.findView(R.id.tvLabelOldPriceCard);
        ImageView ivWatchIcon = (ImageView) viewHolder.findView(R.id.ivIconWatchInfoCard);

        tvBrandName.setText(item.getBrandNameNative());
        tvName.setText(item.getGoodName());
        tvName.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getTextColor());
        // The conjuncture price fills the official-price field. When its formatted text is empty,
        // the value and its label turn gray and INVISIBLE, so the row keeps its height and
        // alignment. A non-empty value restores black and VISIBLE, because recycled holders may
        // carry the hidden state from an earlier item.
        String price1 = (NumberUtils.IntParser.format(item.getConjuncturePrice(), 0, true));
        System.out.println(price1 + " " + position);
        tvOffPrice.setText(price1);
        if (StringUtils.isEmpty(price1)) {
            tvOffPrice.setTextColor(getColor(R.color.gray));
            tvLabelOffPrice.setTextColor(getColor(R.color.gray));
            tvOffPrice.setVisibility(View.INVISIBLE);
            tvLabelOffPrice.setVisibility(View.INVISIBLE);
        } else {
            tvOffPrice.setTextColor(getColor(R.color.black));
            tvLabelOffPrice.setTextColor(getColor(R.color.black));
            tvOffPrice.setVisibility(View.VISIBLE);
            tvLabelOffPrice.setVisibility(View.VISIBLE);
        }

        // The regular price fills the old-price field. An empty result hides it the same way, but
        // only the label's colour is changed here.
        String price2 = (NumberUtils.IntParser.format(item.getPrice(), 0, true));
        tvOldPrice.setText(price2);
        if (StringUtils.isEmpty(price2)) {
            tvLabelOldPrice.setTextColor(getColor(R.color.gray));
            tvLabelOldPrice.setVisibility(View.INVISIBLE);
            tvOldPrice.setVisibility(View.INVISIBLE);
        } else {
            tvLabelOldPrice.setTextColor(getColor(R.color.black));
            tvLabelOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setVisibility(View.VISIBLE);
        }

        // String concatenation turns a null image into the text "null" rather than passing null.
        // no_watch_default is given for both drawable arguments of the loader.
        String img = "" + item.getImageDefault();
        ImageLoader2.loadFixedSize(context, img,
                R.drawable.no_watch_default,
                R.drawable.no_watch_default, ivWatchIcon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_search_watch;
    }

    public class WatchViewHolder extends RecyclerView.ViewHolder {

        private Map<Integer, View> views = new HashMap<>();

        public WatchViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Returns the view stored in the views map if there is one; otherwise it calls
         * findViewById on itemView, which gives null when the id is not in the item layout.
         */
        public View findView(int viewId) {
            View view = views.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
            }
            return view;
        }
    }
}
