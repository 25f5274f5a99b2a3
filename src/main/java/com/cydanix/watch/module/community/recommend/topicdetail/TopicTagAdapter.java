/*
 * Shows community tags as tappable text items in a RecyclerView. getLayoutId and createViewHolder
 * give SimpleRecyclerAdapter the item layout and the holder type. onBindViewHolder passes the tag
 * at each position to its holder, which shows the tag name and sends taps to the adapter's
 * listener.
 */
package com.cydanix.watch.module.community.recommend.topicdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.CommunityTag;

/**
 * The tag row of a topic detail. A tap reports the tag with type code 0.
 */
public class TopicTagAdapter extends SimpleRecyclerAdapter<CommunityTag, TopicTagAdapter.TagViewHolder> {

    public TopicTagAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_layout_article_tag;
    }

    @Override
    public TagViewHolder createViewHolder(View itemView) {
        return new TagViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tvArticleTag);
        }

        /**
         * The position passed on is the one from this bind. The listener is read at tap time, so a
         * listener set or cleared after binding takes effect without rebinding.
         */
        void bind(final int position, final CommunityTag tag) {
            tagView.setText(tag.getTagName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, tag, 0, TagViewHolder.this);
                    }
                }
            });
        }
    }
}
