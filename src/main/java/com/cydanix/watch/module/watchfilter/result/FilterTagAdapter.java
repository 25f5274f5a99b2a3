/*
 * Shows the filter groups as a row of equal-width tabs, one per FilterGroup, each with a label and
 * an icon. Binding applies horizontal spacing, sets a click that hands the group to the adapter
 * listener, and styles the tab from the group's state. onBindViewHolder then sizes the tab to an
 * even share of the screen width.
 */
package com.cydanix.watch.module.watchfilter.result;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;
import com.cydanix.watch.module.watchfilter.param.SelectedFilters;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;

public class FilterTagAdapter extends SimpleRecyclerAdapter<FilterGroup, FilterTagAdapter.TagViewHolder> {

    /**
     * 20dp in pixels, passed as both the left and right spacing of each tab.
     */
    private int spacingPx = 0;
    private SelectedFilters selectedFilters;

    public FilterTagAdapter(Context context) {
        super(context);
        spacingPx = DensityUtil.dp2px(context, 20.0F);
    }

    private void setItemWidth(View view, int count) {
        // A count of 0 returns early, which avoids dividing by zero below.
        if (count == 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Screen width less the horizontal margin on both sides, split evenly: a 1080px screen
        // with 30px margins and 4 groups gives (1080 - 60) / 4 = 255px per tab.
        int width = ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.margin_space_horizontal_S) * 2;
        int itemWidth = (width - (count-1)*0) / count;
        lp.width = itemWidth;
        view.setLayoutParams(lp);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_search_filter_tag;
    }

    @Override
    public TagViewHolder createViewHolder(View view) {
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterTagAdapter.TagViewHolder holder, int position) {
        holder.bind(position);
        // Runs after bind on every bind, so tabs take a new width when the number of groups
        // changes and the adapter redraws.
        setItemWidth(holder.itemView, getItemCount());
    }

    private void bindTag(FilterGroup group, ImageView iconView, TextView label) {
        boolean highlighted = false;
        boolean selected = group.hasSelectedValue();
        boolean showing = group.isShowingDialog();
        // A tab is green while its group has a value chosen or its dialog showing, and white
        // otherwise; the icon is tinted the same color below.
        if (selected || showing) {
            highlighted = true;
        }
        @ColorRes int color = highlighted ? R.color.oct_green_text : R.color.white;
        @ColorInt int colorInt = getColor(color);
        label.setTextColor(colorInt);
        // A chosen value replaces the group name with the selected text and swaps the triangle for
        // the x icon.
        if (selected) {
            // 删除按钮
            iconView.setImageResource(R.drawable.icon_filter_x);
            TextViewHelper.setText(label, group.getSelectedText());

        } else {

            iconView.setImageResource(R.drawable.icon_triangle_up);
            TextViewHelper.setText(label, group.getName());
        }
        ImageTintHelper.tintImage(iconView, colorInt);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView iconView;

        public TagViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tvText);
            iconView = (ImageView) itemView.findViewById(R.id.tvImage);
        }

        public void bind(int position) {
            // apply spacing
            HorizontalSpacingDecorator.applyHorizontalSpacing(itemView, getItemCount(), position, spacingPx, spacingPx);
            FilterGroup group = items.get(position);
            context.getResources();
            // The click passes the whole group, not just its position, to the listener; nothing
            // happens when no listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, group, 0, TagViewHolder.this);
                    }
                }
            });
            bindTag(group, iconView, textView);
        }
    }
}
