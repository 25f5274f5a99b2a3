/*
 * Binds a list of SearchResult.GoodVOsBean entries into a RecyclerView, one row per good showing
 * its native name. Each row is styled as selected or normal depending on whether
 * SelectionHolder.isSameGood matches it. A click forwards the position and bean, with view id 0,
 * to the listener held by SimpleRecyclerAdapter. The row layout and name view id are the same ones
 * the series list uses.
 */
package com.cydanix.watch.ui.search.video.fillinfo.model;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class GoodsAdapter extends SimpleRecyclerAdapter<SearchResult.GoodVOsBean, GoodsAdapter.GoodsViewHolder> {

    public GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public GoodsViewHolder createViewHolder(View itemView) {
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_series;
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSeriesName);
        }

        void bind(final int position) {
            // The click handler below captures this bean and position, so a click reports the
            // values from this holder's most recent bind.
            final SearchResult.GoodVOsBean bean = items.get(position);
            nameView.setText(bean.getGoodInfo().getGoodNameNative());

            // Both branches restyle the row because holders are recycled; without the normal
            // branch a reused row could keep the selected look.
            if (SelectionHolder.isSameGood(bean)) {
                applySelectedStyle(itemView, nameView);
            } else {
                applyNormalStyle(itemView, nameView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, bean, 0, GoodsViewHolder.this);
                    }
                }
            });
        }

        /**
         * Sets the normal background on itemView and dark gray text on each TextView passed in; a
         * null or empty array changes only the background. getColor is resolved from the enclosing
         * adapter.
         */
        void applyNormalStyle(View view, TextView... textViews) {
            itemView.setBackgroundResource(R.drawable.bg_alpha_gray_light_stroke_round);

            if (textViews != null && textViews.length > 0) {
                for (TextView textView : textViews) {
                    textView.setTextColor(getColor(R.color.text_gray_dark));
                }
            }
        }

        /**
         * Selected counterpart: black stroked background and white text, with the same guard on
         * the varargs.
         */
        void applySelectedStyle(View view, TextView... textViews) {
            itemView.setBackgroundResource(R.drawable.bg_black_stroke_round);

            if (textViews != null && textViews.length > 0) {
                for (TextView textView : textViews) {
                    textView.setTextColor(Color.WHITE);
                }
            }
        }
    }
}
