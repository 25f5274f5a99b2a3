/*
 * Shows a brand's community posts as one list with three kinds of row: a header at position 0 with
 * the topic count, one row per post, and a last footer row that is shown only when there are no
 * posts. Position math depends on headerCount and footerCount, both 1, so post i sits at adapter
 * position i + 1. setPgcItems and setTopicNum replace state and refresh the whole list, while
 * addPgcItems appends only once a list has been set. Taps reach the OnCommunityClickListener given
 * by setListener, header taps with their position and post taps with the post id.
 */
package com.cydanix.watch.ui.search.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BrandPgcBean;
import com.cydanix.zilib.util.common.NumberUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

/**
 * List adapter of brand community posts, with a topic header and an empty-state footer.
 */
public class BrandCommunityAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view-type keys are returned by getItemViewType and switched on in onCreateViewHolder
     * to pick the layout.
     */
    private static final int TYPE_TOPIC = 1;
    private static final int TYPE_ITEM = 3;
    private static final int TYPE_FOOTER = 4;

    private List<BrandPgcBean.ListBean> pgcList;
    /**
     * The topic count is kept as a string and only parsed to an int when the header is bound.
     */
    private String topicNum;
    private LayoutInflater inflater;
    private OnCommunityClickListener listener;
    private Context context;
    /**
     * Both counts stay at 1. getItemCount, isHeaderPosition, isFooterPosition and the post index
     * offset (position - headerCount) all rely on them.
     */
    private int headerCount = 1;
    private int footerCount = 1;

    public BrandCommunityAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With 5 posts this gives 1 + 5 + 1 = 7 rows. With a null or empty post list it gives 2
        // rows, the header and the footer.
        return headerCount + getPgcCount() + footerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so position 0 is always the topic row. With no posts,
        // position 1 becomes the footer, since 1 >= 1 + 0.
        if (isHeaderPosition(position)) {
            return TYPE_TOPIC;
        }
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The row is chosen by the holder's class, which onCreateViewHolder picked from the view
        // type.
        if (holder instanceof CommunityTopicViewHolder) {
            // The header is shown only when topicNum parses to a positive number. A null value, or
            // a value such as "0", collapses the row through setVisible(false).
            if (topicNum != null) {
                if (Integer.parseInt(topicNum) > 0) {
                    ((CommunityTopicViewHolder) holder).setVisible(true);
                    ((CommunityTopicViewHolder) holder).contentText.setText(String.format(context.getString(R.string.brand_community_topic_num), Integer.parseInt(topicNum)));
                } else {
                    ((CommunityTopicViewHolder) holder).setVisible(false);
                }
            } else {
                ((CommunityTopicViewHolder) holder).setVisible(false);
            }
            // Header taps report the adapter position, which is 0 here.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHeaderClick(v, position);
                }
            });
        } else if (holder instanceof CommunityPgcViewHolder) {
            ((CommunityPgcViewHolder) holder).titleText.setText(pgcList.get(position - headerCount).getPgcTitle());
            ((CommunityPgcViewHolder) holder).nameText.setText(pgcList.get(position - headerCount).getNickName());
            ((CommunityPgcViewHolder) holder).timeText.setText(NumberUtils.DateFormatter.formatTime(pgcList.get(position - headerCount).getReleaseTime()));
            ((CommunityPgcViewHolder) holder).readCountText.setText(String.format(context.getString(R.string.brand_read_num), pgcList.get(position - headerCount).getReadingCount()));
            // The cover and avatar strings are passed straight to loadSimple, without resolveUrl.
            // Posts are indexed as position - headerCount, so adapter position 3 binds
            // pgcList.get(2).
            ImageLoader2.loadSimple(context, pgcList.get(position - headerCount).getCoverImg(), ((CommunityPgcViewHolder) holder).coverImage);
            ImageLoader2.loadSimple(context, pgcList.get(position - headerCount).getAvatar(), ((CommunityPgcViewHolder) holder).avatarView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post id is read when the tap happens, using the position captured at
                    // bind time. For example, a tap on position 1 sends the first post's id.
                    listener.onPgcClick(v, pgcList.get(position - headerCount).getPgcId());
                }
            });
        } else if (holder instanceof CommunityFooterViewHolder) {
            // The footer acts as the empty-state row: it expands only when the post count is 0 and
            // is otherwise collapsed.
            if (getPgcCount() != 0) {
                ((CommunityFooterViewHolder) holder).setVisible(false);
            } else {
                ((CommunityFooterViewHolder) holder).setVisible(true);
            }
        }
    }

    /**
     * Only position 0 is the header, and only while headerCount is nonzero.
     */
    private boolean isHeaderPosition(int position) {
        return headerCount != 0 && (position == 0);
    }

    private boolean isTopicPosition(int position) {
        return headerCount != 0 && (position == 1);
    }

    /**
     * Every position at or beyond headerCount plus the post count is the footer. With 3 posts that
     * is position 4.
     */
    private boolean isFooterPosition(int position) {
        return (footerCount != 0 && (position >= (headerCount + getPgcCount())));
    }

    /**
     * A list that has not been set counts as zero posts, so the adapter can show the header and
     * footer before setPgcItems is called.
     */
    private int getPgcCount() {
        if (pgcList != null) {
            return pgcList.size();
        }
        return 0;
    }

    private class CommunityTopicViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public CommunityTopicViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.txt_content);
        }

        /**
         * Hiding the row sets GONE and also shrinks its layout params to a height of 1 and a width
         * of 0, with no bottom margin, so the collapsed row takes almost no space in the list.
         * Showing it restores wrap-content height and full width.
         */
        public void setVisible(boolean isVisible) {
            // The item view was inflated against the RecyclerView parent, so its params are
            // RecyclerView.LayoutParams, which extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                itemParams.height = 1;
                itemParams.width = 0;
                itemParams.bottomMargin = 0;
            }
            itemView.setLayoutParams(itemParams);
        }
    }

    private class CommunityPgcViewHolder extends RecyclerView.ViewHolder {
        QMUIRadiusImageView avatarView;
        TextView nameText;
        TextView timeText;
        QMUIRadiusImageView coverImage;
        TextView titleText;
        TextView readCountText;

        public CommunityPgcViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.img_user);
            nameText = itemView.findViewById(R.id.txt_name);
            timeText = itemView.findViewById(R.id.txt_time);
            coverImage = itemView.findViewById(R.id.img_content);
            titleText = itemView.findViewById(R.id.txt_title);
            readCountText = itemView.findViewById(R.id.txt_num);
        }
    }

    private static class CommunityFooterViewHolder extends RecyclerView.ViewHolder {

        public CommunityFooterViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Collapses or expands the footer in the same way as the header's setVisible.
         */
        public void setVisible(boolean isVisible) {
            ViewGroup.MarginLayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                itemParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                itemParams.height = 1;
                itemParams.width = 0;
                itemParams.bottomMargin = 0;
            }
            itemView.setLayoutParams(itemParams);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Maps each view-type key to its row layout. All three layouts are inflated against the
        // parent without being attached, so they get RecyclerView layout params.
        switch (viewType) {
            case TYPE_TOPIC:
                return new CommunityTopicViewHolder(inflater.inflate(R.layout.item_layout_brand_community_topic, parent, false));
            case TYPE_ITEM:
                return new CommunityPgcViewHolder(inflater.inflate(R.layout.item_layout_brand_community, parent, false));
            case TYPE_FOOTER:
                return new CommunityFooterViewHolder(inflater.inflate(R.layout.item_layout_brand_community_footer, parent, false));
            default:
                return null;
        }
    }

    /**
     * Appends in place to the list given earlier to setPgcItems, so the caller's list grows as
     * well. Until a non-null list has been set, this call does nothing.
     */
    public void addPgcItems(List<BrandPgcBean.ListBean> pgcItems) {
        if (this.pgcList != null) {
            this.pgcList.addAll(pgcItems);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Empties the previous list before adopting the new one, but skips that step when both are the
     * same instance, since clearing it would wipe the incoming items. Clearing changes the list
     * that the earlier caller passed in.
     */
    public void setPgcItems(List<BrandPgcBean.ListBean> pgcItems) {
        if (this.pgcList != null && this.pgcList != pgcItems) {
            this.pgcList.clear();
        }
        this.pgcList = pgcItems;
        this.notifyDataSetChanged();
    }

    /**
     * Stores the raw count and refreshes the whole list so the header rebinds and re-parses it.
     */
    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
        this.notifyDataSetChanged();
    }

    public void setListener(OnCommunityClickListener listener) {
        this.listener = listener;
    }

    /**
     * Within this adapter, only onHeaderClick and onPgcClick are called.
     */
    public interface OnCommunityClickListener {

        /**
         * Header (topic count) click listener.
         */
        void onHeaderClick(View view, int position);

        /**
         * PGC click listener.
         */
        void onPgcClick(View view, String pgcId);

        /**
         * Topic click listener.
         */
        void onTopicClick(View view, int position);

        /**
         * Footer click listener.
         */
        void onFooterClick(View view, int position);

    }
}
