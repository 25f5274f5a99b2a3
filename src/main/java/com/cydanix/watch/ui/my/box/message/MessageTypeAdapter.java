/*
 * Shows message groups as rows, each with a title and a nested RecyclerView of its messages. Each
 * holder owns a MessageListAdapter, and bind hands it the group's own message list. A click inside
 * a nested list is passed up to this adapter's listener with the group and the message index.
 * addItems appends new messages into the groups already shown, not as new rows.
 */
package com.cydanix.watch.ui.my.box.message;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserMessage;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.List;

/**
 * 消息分类列表
 */

public class MessageTypeAdapter extends SimpleRecyclerAdapter<MessageGroup, MessageTypeAdapter.MessageTypeHolder> {

    public MessageTypeAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindViewHolder(MessageTypeHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public MessageTypeHolder createViewHolder(View view) {
        return new MessageTypeHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_message_type;
    }

    @Override
    public void addItems(List<MessageGroup> items) {
        // Requires that a replaceItems call has already stored two groups, with the new group at 0
        // and the old group at 1. The incoming list must use the same order. With fewer than two
        // groups on either side, get throws IndexOutOfBoundsException.
        MessageGroup newGroup = getItems().get(0);
        MessageGroup oldGroup = getItems().get(1);
        newGroup.getMessages().addAll(items.get(0).getMessages());
        oldGroup.getMessages().addAll(items.get(1).getMessages());
        // The nested adapters hold these same lists, so a full rebind makes the appended messages
        // appear in them.
        this.notifyDataSetChanged();
    }

    public class MessageTypeHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private RecyclerView messagesList;

        private MessageListAdapter messageAdapter;

        public MessageTypeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvMessageTypeName);
            messagesList = (RecyclerView) itemView.findViewById(R.id.rcvMessages);

            // The divider between nested messages is 32dp.
            int size = DensityUtil.dp2px(context, 16f*2);
            LinearDividerDecoration decoration = new LinearDividerDecoration(size, true);
            decoration.setFullWidth(true);

            messagesList.setLayoutManager(new LinearLayoutManager(context));
            messageAdapter = new MessageListAdapter(context);
            messagesList.setAdapter(messageAdapter);
            messagesList.addItemDecoration(decoration);

        }

        public void bind(final int position) {
            final MessageGroup group = getItems().get(position);

            int size = group.getMessages().size();

            // The nested adapter gets the group's own list, which later addItems calls extend in
            // place.
            messageAdapter.replaceItems(group.getMessages());

            // An empty group hides its title with GONE, so it takes no space.
            if (size > 0) {
                titleView.setText(group.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            // The listener is replaced on each bind so that the captured position and group match
            // the row's current data.
            messageAdapter.setListener(new AdapterItemListener<UserMessage, MessageListAdapter.MessageViewHolder>() {
                @Override
                public void onItemClick(int index, UserMessage item, int action, MessageListAdapter.MessageViewHolder holder) {
                    super.onItemClick(index, item, action, holder);
                    if (getListener() != null) {
                        // The outer listener receives the group position, the group, and the index
                        // of the clicked message inside that group.
                        getListener().onItemClick(position, group, index, MessageTypeHolder.this);
                    }
                }
            });
        }

    }

}
