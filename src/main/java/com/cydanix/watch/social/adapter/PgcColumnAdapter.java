/*
 * Lists column posts as cards with author, title, cover, like, comment and read counts, plus an
 * optional topic chip, and reports taps to an OnPgcColumnActionListener. The adapter owns its own
 * list: setItems replaces the contents and appendItems extends them, both followed by a full
 * refresh. removeItem drops one entry with animated notifications. onBindViewHolder fills a row in
 * two passes: bindContent for texts, cover, like icon and click handlers, then bindStats for the
 * read count. getItemViewType returns the position, so every row gets its own view type.
 */
package com.cydanix.watch.social.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class PgcColumnAdapter extends RecyclerView.Adapter<PgcColumnAdapter.PgcColumnViewHolder> {


    /**
     * Starts empty, and the shown code never sets it to null; callers' lists are copied into it
     * rather than kept.
     */
    private List<UserProContent> items = new ArrayList<>();
    private Context context;
    protected boolean simpleMode = false;

    public interface OnPgcColumnActionListener {
        void onUserClick(View view, UserProContent content, int position);
        void onCoverClick(View view, UserProContent content, int position);
        void onLikeClick(View view, UserProContent content, int position);
        void onItemClick(View view, UserProContent content, int position);
        void onSubjectClick(View view, UserProContent content, int position);
        void onMoreClick(View view, UserProContent content, int position);
    }

    /**
     * Used by every click handler without a null check, so setOnActionListener must run before the
     * first tap.
     */
    private OnPgcColumnActionListener actionListener;

    public PgcColumnAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Adds the given items after the existing ones and redraws every row; the argument must not be
     * null, since addAll rejects it.
     */
    public void appendItems(List<UserProContent> items) {
        if (this.items == null)
            this.items = new ArrayList<>();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Clears and then copies, so the adapter never holds the caller's list; a full refresh
     * follows.
     */
    public void setItems(List<UserProContent> items) {
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        } else {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public PgcColumnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType is ignored, so every position-specific type inflates the same layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_social_pgc_column, parent, false);
        return new PgcColumnViewHolder(itemView);
    }

    public List<UserProContent> getItems() {
        return items;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull PgcColumnViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindContent(holder, items.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up at tap time by the position captured at bind; removeItem's
                // range refresh keeps these captured positions current.
                actionListener.onItemClick(v, items.get(position), position);
            }
        });

        // 绑定统计数据
        bindStats(holder, items.get(position), position);
    }

    // 加载内容数据
    private void bindContent(PgcColumnViewHolder holder, final UserProContent content, final int position) {

        ImageLoader2.loadSimple(context, content.getAvatar(), holder.avatar);
        holder.contentText.setText(content.getPgcTitle());
        holder.time.setVisibility(View.GONE);
        // The release time is still formatted, although the time view is hidden just above.
        holder.time.setText(NumberUtils.DateFormatter.format(content.getReleaseTime()));
        holder.userName.setText(content.getNickName());
        holder.commentCount.setText(content.getCommentCount());
        holder.favorCount.setText(content.getLaudCount());

        // 设置点赞状态

        if (content.isLike()) {
            // setCompoundDrawables draws with the drawable's bounds as given, so the bounds are
            // first set to its minimum size; a drawable with empty bounds draws nothing.
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_like_dark);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.favorCount.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_like_empty);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.favorCount.setCompoundDrawables(drawable, null, null, null);
        }

        // A non-empty label name shows the topic chip with that text; a null or empty name hides
        // the chip and frees its space.
        if (content.getCreateLabelName() != null && content.getCreateLabelName().length() > 0) {
            holder.subjectLayout.setVisibility(View.VISIBLE);
            holder.subjectTitle.setText(content.getCreateLabelName());
        } else {
            holder.subjectLayout.setVisibility(View.GONE);
        }

        // Outside simple mode a non-empty video URL loads the video cover and shows the play
        // button; otherwise the plain cover loads and the button is removed from the layout.
        if (simpleMode == false) {
            // 非简单模式才显示封面图片
            if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                ImageLoader2.loadSimple(context, content.getVideoCoverImg(), holder.bigImage);
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                ImageLoader2.loadSimple(context, content.getCoverImg(), holder.bigImage);
                holder.playButton.setVisibility(View.GONE);
            }
        } else {
            // 简单模式下不加载封面,只设置播放按钮
            if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.playButton.setVisibility(View.GONE);
            }
        }


        // The identity icon is shown for every row, whatever the content.
        holder.identifyIcon.setVisibility(View.VISIBLE);

        // 添加点击事件

        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onUserClick(v, content, position);

            }
        });

        // Avatar and user name both report onUserClick.
        holder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onUserClick(v, content, position);

            }
        });

        holder.bigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCoverClick(v, content, position);

            }
        });

        // 点赞按钮
        holder.favorCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onLikeClick(v, content, position);

            }
        });

        // The handler is attached even while the chip is hidden; a GONE view receives no taps.
        holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onSubjectClick(v, content, position);

            }
        });

    }

    private void bindStats(PgcColumnViewHolder holder, final UserProContent content, final int position) {

        ViewUtils2.setViews(new View[]{holder.avatar, holder.identifyIcon, holder.favorCount, holder.commentCount, holder.userName});

        // 阅读量在此设置,其他数据已在 bindContent 中设置
        TextViewHelper.setText(holder.readCount, content.getReadingCount());
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;

    }

    /**
     * Only positions below the current size are removed. Afterwards, rows from that position to
     * the end are rebound so their captured positions shift down: with 5 items, removing position
     * 1 refreshes positions 1 to 3, a count of 3.
     */
    public void removeItem(int position) {
        if (items != null && items.size() > position) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row a distinct view type, so RecyclerView only reuses
        // a holder for the same position; onCreateViewHolder still inflates one layout for all of
        // them.
        return position;
    }

    /**
     * Caches the row's views, so binding avoids repeated findViewById lookups.
     */
    public class PgcColumnViewHolder extends RecyclerView.ViewHolder {
        QMUIRadiusImageView avatar;
        TextView userName;
        TextView time;
        ImageView topIcon;
        QMUIRadiusImageView bigImage;
        TextView contentText;
        TextView favorCount, commentCount, readCount;
        TextView subjectTitle;
        ImageView playButton;
        LinearLayout subjectLayout;
        ImageView identifyIcon;

        public PgcColumnViewHolder(View itemView) {
            super(itemView);

            avatar = (QMUIRadiusImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
            userName = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
            time = (TextView) itemView.findViewById(R.id.tvItemTime);
            topIcon = (ImageView) itemView.findViewById(R.id.ivItemTopIcon);
            bigImage = (QMUIRadiusImageView) itemView.findViewById(R.id.ivItemBigImage);
            contentText = (TextView) itemView.findViewById(R.id.txt_content);
            favorCount = (TextView) itemView.findViewById(R.id.tvUGCItemFavorCount);
            commentCount = (TextView) itemView.findViewById(R.id.tvUGCItemCommentCount);
            readCount = (TextView) itemView.findViewById(R.id.tvUGCItemReadCount);
            subjectTitle = (TextView) itemView.findViewById(R.id.txt_subject_title);
            playButton = (ImageView) itemView.findViewById(R.id.ivPlayBtn);
            subjectLayout = (LinearLayout) itemView.findViewById(R.id.layout_subject);
            identifyIcon = (ImageView) itemView.findViewById(R.id.img_user_identify);
        }
    }

    /**
     * Must be set before any row is tapped. Replacing it also affects rows already bound, since
     * their handlers read the field at tap time.
     */
    public void setOnActionListener(OnPgcColumnActionListener listener) {
        this.actionListener = listener;
    }
}
