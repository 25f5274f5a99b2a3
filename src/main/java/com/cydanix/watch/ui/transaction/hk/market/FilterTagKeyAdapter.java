/*
 * Shows each filter key as a tab in a RecyclerView row, with its text, an arrow turned by the
 * expand state, a green or white tint, and the key's enabled state. Taps go to the adapter's
 * listener with the key and its touch type; with no listener set, they do nothing. Horizontal
 * spacing of 20dp is applied to every item through HorizontalSpacingDecorator.
 */
package com.cydanix.watch.ui.transaction.hk.market;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;
import com.cydanix.watch.data.model.outlet.FilterTagKey;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * 筛选条件的适配器.
 *
 */
public class FilterTagKeyAdapter extends SimpleRecyclerAdapter<FilterTagKey, FilterTagKeyAdapter.FilterTagKeyViewHolder> {
    /**
     * Converted from 20dp to pixels once at construction, and used as both spacing values in bind.
     */
    private int spacing;

    public FilterTagKeyAdapter(Context context) {
        super(context);

        spacing = DensityUtil.dpToPx(context, 20.0F);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_filter_tag;
    }

    @Override
    public FilterTagKeyViewHolder createViewHolder(View itemView) {
        return new FilterTagKeyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FilterTagKeyViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Splits the screen width, less twice margin_space_horizontal_S, evenly among the columns. A
     * 1080px screen with a 30px margin and 4 columns gives (1080 - 60) / 4 = 255px. Zero columns
     * returns early, so there is no division by zero.
     */
    private void setItemWidth(View view, int columns) {
        if (columns == 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Resources res = context.getResources();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int margin = res.getDimensionPixelOffset(R.dimen.margin_space_horizontal_S);
        int screenPadding = margin * 2;
        res.getDimensionPixelOffset(R.dimen.margin_space_horizontal_M);
        int w = (screenWidth - screenPadding - (columns - 1) * 0) / columns;
        layoutParams.width = w;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Expanded keys use oct_green_text and all others use white, with the same color for the arrow
     * tint and the text.
     */
    private void styleKeyText(FilterTagKey key, ImageView imageView, TextView
            nameText) {
        int color;
        if(key.isExpand()){
            color = getColor(R.color.oct_green_text);
        } else {
            color = getColor(R.color.white);
        }
        ImageTintHelper.tintImage(imageView, color);
        nameText.setTextColor(color);
    }


    public class FilterTagKeyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        private ImageView arrowIcon;

        public FilterTagKeyViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tvText);
            arrowIcon = (ImageView) itemView.findViewById(R.id.tvImage);
        }

        /**
         * Runs each time a row is recycled, so the click listener is set again every time and
         * captures this row's position and key.
         */
        public void bind(final int position) {
            HorizontalSpacingDecorator.applyHorizontalSpacing(
                    itemView, getItemCount(), position, spacing, spacing);

            final FilterTagKey key = items.get(position);

            TextViewHelper.setText(titleText, key.getShowText());
            context.getResources();
            // Expanded keys show the arrow at 0 degrees, and collapsed keys turn it to 180.
            if (key.isExpand()) {
                arrowIcon.setRotation(0.0F);

            } else {
                arrowIcon.setRotation(180.0F);

            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        int touchType = key.getTouchType();
                        getListener().onItemClick(position, key, touchType, FilterTagKeyViewHolder.this);
                    }
                }
            });

            styleKeyText(key, arrowIcon, titleText);

            // 按钮是否可以点击.
            setViewsEnabled(key.isEnable());
        }

        /**
         * Applies the key's enabled state to the arrow, the text and the whole row together.
         */
        private void setViewsEnabled(boolean enabled) {
            ViewUtils2.setEnabled(arrowIcon, enabled);
            ViewUtils2.setEnabled(titleText, enabled);
            ViewUtils2.setEnabled(itemView, enabled);
        }
    }

}
