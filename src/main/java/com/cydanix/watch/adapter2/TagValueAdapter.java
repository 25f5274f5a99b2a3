/*
 * Lists the values of a search tag as chips, painting each one white-on-black when its value is
 * selected and dark-on-light otherwise. Tapping a chip passes the value and click type 0 to the
 * item click listener. The adapter itself never changes selection, so any change has to be made on
 * the values and rebound to show up.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.SearchTag;

public class TagValueAdapter extends SimpleRecyclerAdapter<SearchTag.Value, TagValueAdapter.TagValueHolder> {

    public TagValueAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_tag_value;
    }

    @Override
    public TagValueHolder createViewHolder(View view) {
        return new TagValueHolder(view);
    }

    private void setUnselectedStyle(View contentView, TextView... views){
        contentView.setBackgroundResource(R.drawable.bg_alpha_gray_stroke_round);
        // The null and length checks let the varargs be omitted, in which case only the background
        // changes.
        if(views!=null&&views.length>0){
            for(TextView view : views){
                view.setTextColor(context.getResources().getColor(R.color.text_gray_dark));
            }
        }

    }
    private void setSelectedStyle(View contentView, TextView... views){
        contentView.setBackgroundResource(R.drawable.bg_black_stroke_round);
        if(views!=null&&views.length>0){
            for (TextView view : views) {
                view.setTextColor(Color.WHITE);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull TagValueHolder holder, int position) {
        holder.bind(position);
        // Runs after bind and passes the total item count and this position to
        // VerticalSpacingDecorator for the row's spacing.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    public class TagValueHolder extends RecyclerView.ViewHolder {
        private TextView valueText;

        public TagValueHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.tvTagValueItem);
        }

        void bind(final int position){
            final SearchTag.Value value = items.get(position);
            valueText.setText(value.getName());
            // Both branches set the background and text colour, so a recycled row never keeps the
            // previous value's style.
            if(value.isSelected()){
                setSelectedStyle(itemView, valueText);
            }else{
                setUnselectedStyle(itemView, valueText);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getOnItemClickListener()!=null){
                        getOnItemClickListener().onItemClick(position, value, 0, TagValueHolder.this);
                    }
                }
            });
        }
    }
}
