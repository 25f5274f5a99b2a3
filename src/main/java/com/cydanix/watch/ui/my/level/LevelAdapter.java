/*
 * RecyclerView adapter for the level list: SimpleRecyclerAdapter inflates item_user_level through
 * getLayoutId and builds holders through createViewHolder. Each bind attaches a click handler and
 * applies vertical spacing by position. The holder binds no data.
 */
package com.cydanix.watch.ui.my.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;

public class LevelAdapter extends SimpleRecyclerAdapter<UserLevel, LevelAdapter.LevelViewHolder> {

    public LevelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        holder.bindItem(position);
        holder.bindClick(position);

        // Passes the item count along with the position, so the spacing is worked out again on
        // every bind.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public LevelViewHolder createViewHolder(View view) {
        return new LevelAdapter.LevelViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_user_level;
    }

    public class LevelViewHolder extends RecyclerView.ViewHolder {

        public LevelViewHolder(View itemView) {
            super(itemView);

        }

        public void bindItem(final int position) {

        }

        /**
         * The listener keeps the position from bind time and looks the item up on click; with no
         * adapter listener set the click is ignored, and the action argument is always 0.
         */
        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) {
                        return;
                    }
                    UserLevel item = items.get(position);
                    getListener().onItemClick(position, item, 0, LevelViewHolder.this);
                }
            });
        }
    }
}
