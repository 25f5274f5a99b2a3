/*
 * Renders search filter tags as chips, each showing a title and a value inside a framed
 * background. Price tags are drawn by bindPriceTag whatever their state. Other tags use the bold,
 * dark selected look when they carry a valid selected value and the light default look otherwise.
 * A tap on the frame reports the tag and an int type from getTagType to the item click listener.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.SearchTag;

public class SearchTagAdapter extends SimpleRecyclerAdapter<SearchTag, SearchTagAdapter.SearchTagHolder> {
    public static final int TYPE_PRICE = 1;
    public static final int TYPE_BRAND = 2;
    public static final int TYPE_SERIES = 3;
    public static final int TYPE_OTHER = 4;
    private boolean titleVisible = true;

    public SearchTagAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_search_tag;
    }

    @Override
    public SearchTagHolder createViewHolder(View view) {
        return new SearchTagHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchTagHolder holder, final int position) {
        final SearchTag tag = items.get(position);

        // getType must be non-null here, and the comparison is exact and case-sensitive.
        if (tag.getType().equals("TAG_TYPE_PRICE")) {
            bindPriceTag(holder, tag);
        } else {
            if (tag.isSelectedValidValue()) {
                bindSelectedTag(holder, tag);
            } else {
                bindDefaultTag(holder, tag);
            }
        }

        // The listener captures the position and tag of this bind; it is replaced on every rebind
        // so a recycled holder reports its new item.
        holder.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getOnItemClickListener() != null) {
                    int type = getTagType(tag);
                    getOnItemClickListener().onItemClick(position, tag, type, holder);
                }
            }
        });
        // applyPosition is only called while titleVisible is true, which is the default.
        if (titleVisible) {
            applyPosition(holder.itemView, position);
        }
    }


    private void bindPriceTag(SearchTagHolder holder, SearchTag tag) {
        holder.title.setText(tag.getTitle());
        holder.title.setVisibility(View.VISIBLE);
        // The selected value's name is read before the validity check, so a price tag must always
        // return a non-null selected value.
        holder.value.setText(tag.getSelectedValue().getName());
        if (!tag.isSelectedValidValue()) {
            // Without a valid selection the title is hidden and the value text takes the light,
            // normal-weight style, matching bindDefaultTag.
            holder.title.setVisibility(View.GONE);
            holder.value.setTextColor(getColor(R.color.text_gray_medium));
            holder.frame.setBackgroundResource(R.drawable.bg_alpha_gray_light_stroke_round);
            holder.value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.frame.setBackgroundResource(R.drawable.bg_alpha_gray_dark_stroke_round);
            holder.value.setTextColor(getColor(R.color.text_gray_dark));
            holder.value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    private void bindSelectedTag(SearchTagHolder holder, SearchTag tag) {
        holder.value.setText(tag.getSelectedValue().getName());
        holder.value.setTextColor(getColor(R.color.text_gray_dark));
        holder.title.setText(tag.getTitle());
        holder.title.setVisibility(View.VISIBLE);
        holder.frame.setBackgroundResource(R.drawable.bg_alpha_gray_dark_stroke_round);
        holder.value.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    private int getTagType(SearchTag tag) {
        // Only three exact strings are recognised; any other type ends in the final else branch.
        int type = 0;
        String tagType = tag.getType();
        if (tagType.equals("TAG_TYPE_PRICE")) {
            type = TYPE_PRICE;
        } else if (tagType.equals("TAG_TYPE_BRAND")) {
            type = TYPE_BRAND;
        } else if (tagType.equals("TAG_TYPE_SERIES")) {
            type = TYPE_OTHER;
        }else{
            type = TYPE_SERIES;
        }
        return type;
    }

    private void bindDefaultTag(SearchTagHolder holder, SearchTag tag) {
        // Puts the tag's title into the value view and hides the title view, so an unselected tag
        // shows only its name.
        holder.value.setText(tag.getTitle());
        holder.title.setVisibility(View.GONE);
        holder.value.setTextColor(getColor(R.color.text_gray_medium));
        holder.frame.setBackgroundResource(R.drawable.bg_alpha_gray_light_stroke_round);
        holder.value.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void setTitleVisible(boolean titleVisible) {
        // Affects only rows bound after the call.
        this.titleVisible = titleVisible;
    }

    public class SearchTagHolder extends RecyclerView.ViewHolder {
        private TextView value, title;
        private View frame;

        public SearchTagHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tvSearchTagName);
            value = (TextView) itemView.findViewById(R.id.tvSearchTagValue);
            frame = itemView.findViewById(R.id.layoutTagValueFrame);
        }
    }
}
