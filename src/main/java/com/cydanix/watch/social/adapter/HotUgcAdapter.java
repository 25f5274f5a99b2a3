/*
 * Renders hot user posts as cards and forwards taps on the like area, cover, author and whole card
 * to an OnUgcActionListener. bind picks one of two layouts by getRelType. "1" marks an ordinary
 * post whose cover is its first file and whose title may carry a topic tag. Any other value is
 * treated as a column, whose cover comes from the video cover or the cover image. simpleMode skips
 * every cover load while texts and like state are still bound. The subjects list is only stored
 * and handed back.
 */
package com.cydanix.watch.social.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class HotUgcAdapter extends SimpleRecyclerAdapter<UserProContent, HotUgcAdapter.HotUgcViewHolder> {

    /**
     * Called from every click handler without a null check, so setOnUgcActionListener must run
     * before the first tap.
     */
    private OnUgcActionListener actionListener;
    /**
     * Read on each bind; changing it affects only rows bound afterwards.
     */
    protected boolean simpleMode = false;

    /**
     * setSetSubjects replaces it with the caller's list as is.
     */
    private List<SubjectBucket.Subject> subjects = new ArrayList<>();

    public class HotUgcViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private ImageView playIcon;
        private TextView title;
        private QMUIRadiusImageView userIcon;
        private TextView nickName;
        private TextView laudCount;
        private ImageView laudIcon;
        private LinearLayout likeLayout;

        public HotUgcViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivSocialHotItemCover);
            playIcon = itemView.findViewById(R.id.ivPlayBtn);
            title = itemView.findViewById(R.id.tvSocialHotItemTitle);
            userIcon = itemView.findViewById(R.id.ivSocialHotItemUserIcon);
            nickName = itemView.findViewById(R.id.tvSocialHotItemUserNick);
            laudCount = itemView.findViewById(R.id.tvSocialHotItemLaudNum);
            laudIcon = itemView.findViewById(R.id.ivSocialHotItemLaudIcon);
            likeLayout = itemView.findViewById(R.id.layout_like);
        }

        void bind(final UserProContent content, final int position) {
            // Case-insensitive match on "1"; a null relType falls to the column branch.
            if ("1".equalsIgnoreCase(content.getRelType())) {
                // 普通内容
                ImageLoader2.loadSimple(context, content.getAvatar(), userIcon);
                if (simpleMode == false) {
                    // Only the first file is used as the cover. getUgcFileList() must not be null.
                    // An empty list clears the cover.
                    if (content.getUgcFileList().size() > 0) {
                        ImageLoader2.loadSimple(context, content.getUgcFileList().get(0), cover);
                    } else {
                        ImageLoader2.clear(cover);
                    }
                }
                nickName.setText(content.getNickName());
                // A non-empty topic title is prefixed as a tag: topic "Run" and text "Hi" show as
                // "【#Run】Hi". An empty or null topic shows the text alone.
                if (content.getUserSubjectTitle() != null && content.getUserSubjectTitle().length() > 0) {
                    title.setText(String.format("【#%s】%s", content.getUserSubjectTitle(), content.getUgcContent()));
                } else {
                    title.setText(content.getUgcContent());
                }
                laudCount.setText(content.getLaudCount());
                // A like status of "1", in any case, shows the filled icon; any other value,
                // including null, shows the empty one.
                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    // 已点赞
                    laudIcon.setImageResource(R.drawable.icon_like_dark);
                } else {
                    // 未点赞
                    laudIcon.setImageResource(R.drawable.icon_like_empty);
                }

            } else {
                // 专栏类型
                ImageLoader2.loadSimple(context, content.getAvatar(), userIcon);
                // Outside simple mode the cover follows the media. A non-empty video URL loads the
                // video cover and shows the play icon; otherwise the plain cover image loads and
                // the icon is hidden but keeps its space.
                if (simpleMode == false) {
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        // 视频
                        ImageLoader2.loadSimple(context, content.getVideoCoverImg(), cover);
                        playIcon.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader2.loadSimple(context, content.getCoverImg(), cover);
                        playIcon.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Simple mode leaves the cover untouched but still toggles the play icon by
                    // the same video test.
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        // 视频
                        playIcon.setVisibility(View.VISIBLE);
                    } else {
                        playIcon.setVisibility(View.INVISIBLE);
                    }
                }
                nickName.setText(content.getNickName());
                // Column cards always show the column prefix before the column title instead of
                // the post text.
                title.setText(String.format("【专栏】%s", content.getPgcTitle()));
                laudCount.setText(content.getLaudCount());

                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    // 已点赞
                    laudIcon.setImageResource(R.drawable.icon_like_dark);
                } else {
                    // 未点赞
                    laudIcon.setImageResource(R.drawable.icon_like_empty);
                }
            }

            // 添加点击事件
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onLikeClick(v, content, position);
                }
            });

            // Each bind replaces the handlers, so a recycled holder reports the content and
            // position of its latest bind.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onCoverClick(v, content, position);
                }
            });

            // Nickname and avatar both route to onUserClick.
            nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserClick(v, content, position);
                }
            });

            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onUserClick(v, content, position);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemClick(v, content, position);
                }
            });

        }
    }

    /**
     * Stores the caller's list reference without notifying the adapter.
     */
    public void setSubjects(List<SubjectBucket.Subject> subjects) {
        this.subjects = subjects;
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    public interface OnUgcActionListener {
        void onUserClick(View view, UserProContent content, int position);
        void onCoverClick(View view, UserProContent content, int position);
        void onLikeClick(View view, UserProContent content, int position);
        void onItemClick(View view, UserProContent content, int position);
    }

    @Override
    public void onBindViewHolder(HotUgcViewHolder holder, int position) {
        // Binds the item at the given position straight from the inherited list; getItemCount is
        // not overridden here.
        holder.bind(items.get(position), position);
    }

    @Override
    public HotUgcViewHolder createViewHolder(View view) {
        return new HotUgcViewHolder(view);
    }

    public HotUgcAdapter(Context context) {
        super(context);
    }

    public void setOnUgcActionListener(OnUgcActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_social_hot_ugc;
    }

    public List<SubjectBucket.Subject> getSubjects() {
        return subjects;
    }

}
