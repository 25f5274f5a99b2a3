/*
 * Shows one row per MessageBatch, each with a day label and a nested vertical RecyclerView of that
 * day's messages. Each row holder builds its nested list and a MyAIMessageItemAdapter once, when
 * the holder is created. Binding then replaces the nested adapter's items with the batch's
 * messages and sets the label to either the today string or a formatted date. A click on a row
 * goes to the listener set on this adapter, with click type 0.
 */
package com.cydanix.watch.ui.ai.my.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.aimessage.MessageBatch;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

public class MessageDayAdapter extends SimpleRecyclerAdapter<MessageBatch, MessageDayAdapter.DayViewHolder> {


    public MessageDayAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.bindData(position);
        holder.bindClick(position);

        // The row's position and the total item count are passed in, so the helper can space each
        // row according to where it sits in the list.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public DayViewHolder createViewHolder(View view) {
        return new DayViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_my_message_list;
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;

        private RecyclerView messagesList;

        public DayViewHolder(View itemView) {
            super(itemView);

            // items and context used by this holder belong to the enclosing adapter, because the
            // holder is a non-static inner class.
            timeView = (TextView) itemView.findViewById(R.id.tvMessageItemTime);
            messagesList = (RecyclerView) itemView.findViewById(R.id.rcvMessagesInDay);
            // The nested list gets its layout manager and adapter only here. bindData relies on
            // getAdapter() returning this MyAIMessageItemAdapter and casts it without a check.
            messagesList.setLayoutManager(new LinearLayoutManager(context));
            messagesList.setAdapter(new MyAIMessageItemAdapter(context));
        }

        /**
         * 数据绑定
         */
        public void bindData(int position) {
            MessageBatch messageBatch = items.get(position);
            MyAIMessageItemAdapter adapter =
                    (MyAIMessageItemAdapter) messagesList.getAdapter();     // 返回子列表的适配
            // 给适配器中设置当日消息
            adapter.replaceItems(messageBatch.getMessages());

            long time = messageBatch.getTime();
            // Example: a batch time that falls on the current day shows the label_today string.
            // Any other time is formatted by NumberUtils.DateFormatter.format.
            String timeString = NumberUtils.DateFormatter.isToday(time) ? context.getString(R.string.label_today)
                    : NumberUtils.DateFormatter.format(time);
            TextViewHelper.setText(timeView, timeString);
        }

        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, not when the row is bound. With
                    // no listener set, the click is ignored.
                    if (getListener() == null) return;
                    // The batch is looked up by the position captured when this row was last
                    // bound.
                    MessageBatch messageBatch = items.get(position);

                    getListener().onItemClick(position, messageBatch, 0,
                            DayViewHolder.this);
                }
            });
        }

    }
}
