/*
 * Binds Series entries into a RecyclerView, one row per series showing its native name. A row gets
 * a black stroked background with white text when SelectionHolder.isSameSeries matches it, and the
 * normal background with dark gray text otherwise. A click forwards the position and series, with
 * view id 0, to the listener held by SimpleRecyclerAdapter, which SelectSeriesActivity sets.
 */
package com.cydanix.watch.ui.search.video.fillinfo.series;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.Series;
import com.cydanix.watch.ui.search.video.fillinfo.SelectionHolder;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class SeriesAdapter extends SimpleRecyclerAdapter<Series, SeriesAdapter.SeriesViewHolder> {

    public SeriesAdapter(Context context) {
        super(context);
    }

    @Override
    public SeriesViewHolder createViewHolder(View itemView) {
        return new SeriesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SeriesViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_series;
    }

    public class SeriesViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvSeriesName);
        }

        void bind(final int position) {
            // The click handler below captures this series and position, so a click reports the
            // values from this holder's most recent bind.
            final Series series = items.get(position);
            nameView.setText(series.getSeriesNameNative());

            // Both branches restyle the row because holders are recycled; without the normal
            // branch a reused row could keep the selected look.
            if (SelectionHolder.isSameSeries(series)) {
                applySelectedStyle(itemView, nameView);
            } else {
                applyNormalStyle(itemView, nameView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, series, 0, SeriesViewHolder.this);
                    }
                }
            });
        }

        /**
         * Sets the normal background on itemView and dark gray text on each TextView passed in; a
         * null or empty array changes only the background.
         */
        void applyNormalStyle(View view, TextView... textViews) {
            itemView.setBackgroundResource(R.drawable.bg_alpha_gray_stroke_round);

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
