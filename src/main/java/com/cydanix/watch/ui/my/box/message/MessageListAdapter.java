/*
 * Binds UserMessage items into one of three row layouts chosen from each message's msgType.
 * getItemViewType maps the type string to a view type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder calls the holder's bind. MessageViewHolder binds the fields the row
 * layouts share: avatar, sender name, time, and either a content snippet or a thumbnail. The
 * subclasses then add or replace text for their own layout. A row click reports the message and
 * its position to the adapter's listener.
 */
package com.cydanix.watch.ui.my.box.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserMessage;
import com.cydanix.watch.drawable.ShapeStateBuilder;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

/**
 * 消息列表适配器
 */

public class MessageListAdapter extends SimpleRecyclerAdapter<UserMessage, MessageListAdapter.MessageViewHolder> {

    /**
     * Width and height passed to every avatar and content thumbnail load.
     */
    private final int imageSize;

    public MessageListAdapter(Context context) {
        super(context);
        imageSize = 100;
    }


    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Any view type other than comment or like, including unexpected values, gets the system
        // layout and holder.
        if(type == TYPE_COMMENT){
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message_comment, parent, false);
            return new CommentMessageHolder(view);
        }else if(type == TYPE_LIKE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message_like, parent, false);
            return new LikeMessageHolder(view);
        }else if(type == TYPE_SYSTEM){
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message_sys, parent, false);
            return new SysMessageHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_layout_message_sys, parent, false);
            return new SysMessageHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        UserMessage message = items.get(position);
        String type = message.getMsgType();
        // For example, msgType "2" and "3" both give a comment row, and "1" gives a like row. Any
        // other value gives a system row, including one this adapter has no layout for.
        if(type.equals("2") || type.equals("3")){
            return TYPE_COMMENT;
        }else if(type.equals("1")){
            return TYPE_LIKE;
        }else{
            return TYPE_SYSTEM;
        }
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.bind(position);
    }


    @Override
    public MessageViewHolder createViewHolder(View view) {
        return new MessageViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_message_comment;
    }

    /**
     * The three values only need to differ, since they are used only as view type keys between
     * getItemViewType and onCreateViewHolder.
     */
    private static final int TYPE_LIKE = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_SYSTEM = 3;

    class SysMessageHolder extends MessageViewHolder {

        private TextView contentView;

        public SysMessageHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tvMessageSysContent);
        }

        /**
         * This does not call the base bind, so only the time and the message text are set. Avatar,
         * sender name and content are never touched for system rows.
         */
        @Override
        public void bind(int position) {
            UserMessage message = items.get(position);
            timeView.setText(NumberUtils.DateFormatter.formatTime(message.getCreateTime()));
            contentView.setText(message.getMsg());
        }
    }

    class LikeMessageHolder extends MessageViewHolder {

        private TextView contentView;

        public LikeMessageHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tvMessageType);
        }

        @Override
        public void bind(int position) {
            // The shared fields are bound first, then the message text goes into this layout's
            // type label.
            super.bind(position);
            UserMessage message = items.get(position);
            TextViewHelper.setText(contentView, message.getMsg());
        }
    }

    class CommentMessageHolder extends MessageViewHolder {

        private TextView commentText;

        private TextView combinedText;

        public CommentMessageHolder(View itemView) {
            super(itemView);
            commentText = (TextView) itemView.findViewById(R.id.tvMessageCommentContent);
            combinedText = (TextView) itemView.findViewById(R.id.tvMessageType);
        }

        @Override
        public void bind(int position) {
            // The message text is set on its own view and also, with the comment label, in the
            // combined type view.
            super.bind(position);
            UserMessage message = items.get(position);
            commentText.setText(message.getMsg());
            bindCommentText(position);
        }

        /**
         * The label and message are joined with two spaces and styled separately. For example, a
         * 4-character label keeps the larger size on characters 0 to 3, and the message starts at
         * offset 6 with the smaller size and dark gray color.
         */
        public void bindCommentText(int position) {
            UserMessage message = items.get(position);
            String label = getString(R.string.label_comment_ugc);
            String msg = message.getMsg();

            int labelEnd = label.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            SpannableString labelSpan = new SpannableString(label);
            labelSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.text_size_M)), 0, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString msgSpan = new SpannableString(msg);
            msgSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelOffset(R.dimen.text_size_XXS)), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_dark)), 0, msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ssb.append(labelSpan).append("  ").append(msgSpan);

            combinedText.setText(ssb);
        }

    }

    /**
     * Base holder for all three layouts. Views that a layout lacks are left null by findViewById.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder{

        private ImageView avatarView;

        private ImageView contentIconView;

        private TextView contentText;

        private TextView userNameView;

        protected TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.ivMessageAvatar);
            contentIconView = (ImageView) itemView.findViewById(R.id.ivMessageContentIcon);
            contentText = (TextView) itemView.findViewById(R.id.tvMessageContentIcon);
            userNameView = (TextView) itemView.findViewById(R.id.tvMessageUserName);
            timeView = (TextView) itemView.findViewById(R.id.tvMessageItemTime);
            // Only layouts that contain the content text view get the rounded 4dp gray background.
            if(contentText != null){
                contentText.setBackground(ShapeStateBuilder.create().setColor(Color.parseColor("#d8d8d8")).setCornerRadius(DensityUtil.dp2px(context, 4f)).getNormalDrawable());
            }
        }

        public void bind(final int position){
            final UserMessage message = items.get(position);

            ImageLoader2.loadSized(context, message.getSendAvatar(), avatarView, imageSize, imageSize);
            userNameView.setText(message.getSendNickName());
            timeView.setText(NumberUtils.DateFormatter.formatTime(message.getCreateTime()));
            // delStatus "1" shows the content. Any other value shows the deleted message in gray
            // in place of the content.
            if(message.getDelStatus().equals("1")){

                // contentType "0" shows the content string as text. Any other value treats it as
                // an image source for the thumbnail. INVISIBLE keeps the hidden view's space in
                // the row.
                if(message.getContentType().equals("0")){
                    contentText.setVisibility(View.VISIBLE);
                    contentIconView.setVisibility(View.INVISIBLE);
                    contentText.setText(message.getContent());
                    contentText.setTextColor(context.getResources().getColor(R.color.black));
                }else{
                    contentText.setVisibility(View.INVISIBLE);
                    contentIconView.setVisibility(View.VISIBLE);
                    ImageLoader2.loadSized(context, message.getContent(), contentIconView, imageSize, imageSize);
                }
            }else{
                contentText.setVisibility(View.VISIBLE);
                contentIconView.setVisibility(View.INVISIBLE);
                contentText.setText(R.string.msg_ugc_deleted);
                contentText.setTextColor(context.getResources().getColor(R.color.gray));
            }

            // The listener is read at click time, not at bind time. The position is passed both as
            // the index and as the type argument, and MessageTypeAdapter reads it as the message's
            // index within its group.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getListener() != null){
                        getListener().onItemClick(position, message, position, MessageViewHolder.this);
                    }
                }
            });


        }

    }

}
