/*
 * Binds MyCoinTask rows into the task list on the coin screen. Every bind sets each view from the
 * task, so a recycled holder carries no state from an earlier row. Only the fetch area is
 * clickable, and it reports the task with its type as the view id.
 */
package com.cydanix.watch.ui.my.coin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.view.ViewUtils2;

public class MyCoinTaskAdapter extends SimpleRecyclerAdapter<MyCoinTask, MyCoinTaskAdapter.TaskViewHolder> {

    public MyCoinTaskAdapter(Context context) {
        super(context);
    }

    @Override
    public TaskViewHolder createViewHolder(View view) {
        return new TaskViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_coin_task;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        holder.bind(position);
        holder.bindClick(position);
        // Vertical spacing is applied from the item count and position, so the first and last rows
        // can be spaced differently.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }


    public class TaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private ImageView hotIcon;

        private TextView titleView;
        private TextView subTitleView;
        private TextView contentView;
        private TextView fetchTextView;


        private View fetchLayout;
        private View divider;


        public TaskViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivHeadIcon);
            hotIcon = (ImageView) itemView.findViewById(R.id.ivHotIcon);

            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            subTitleView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            contentView = (TextView) itemView.findViewById(R.id.tvContent);

            fetchLayout = itemView.findViewById(R.id.layoutFetchCoinToday);
            fetchTextView = (TextView) itemView.findViewById(R.id.tvFetchCoinToday);
            divider = itemView.findViewById(R.id.divideLine);
        }

        /**
         * The position is captured at bind time. A click reads the item at that index when the
         * click happens.
         */
        public void bindClick(final int position) {
            fetchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) {
                        return;
                    }
                    MyCoinTask task = items.get(position);
                    // The task's type is sent as the view id, which MyCoinActivity returns as its
                    // result.
                    getListener().onItemClick(position, task, task.getType(), TaskViewHolder.this);
                }
            });
        }

        public void bind(int position) {
            MyCoinTask task = items.get(position);
            iconView.setImageResource(task.getIconRes());
            titleView.setText(task.getTitle());
            subTitleView.setText(task.getSubTitle());
            contentView.setText(task.getContent());
            fetchTextView.setText(task.getFetchText());
            if (task.isHot()) {
                ViewUtils2.setVisible(hotIcon);
            } else {
                ViewUtils2.setGone(hotIcon);
            }
            // A gone fetch area also removes the row's only click target, so a non-fetchable task
            // cannot be tapped.
            if (task.isFetchable()) {
                ViewUtils2.setVisible(fetchLayout);
            } else {
                ViewUtils2.setGone(fetchLayout);
            }
            // The divider is hidden on the last row only. For example, with the single default
            // task, position 0 equals count minus 1, so no divider is drawn.
            if (position == getItemCount() - 1) {
                ViewUtils2.setGone(divider);
            } else {
                ViewUtils2.setVisible(divider);
            }
        }

    }

}
