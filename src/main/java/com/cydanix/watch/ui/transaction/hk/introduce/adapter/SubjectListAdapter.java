/*
 * Binds subject feed entries into cards and sends taps on the like area, cover, author and whole
 * card to a four-method listener. Entries whose relType is "1" are shown as user posts, with the
 * avatar, the first file as the cover, and the title prefixed by the subject title when there is
 * one. Any other relType is shown as a column article, using the video cover and a play button
 * when a video URL exists. While the scrolling flag is set, cover images are not loaded during
 * binding. The host clears the flag and rebinds once scrolling stops.
 */
package com.cydanix.watch.ui.transaction.hk.introduce.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/**
 * Item storage, context and view inflation come from SimpleRecyclerAdapter. This class supplies
 * the layout id, holder creation and binding.
 */
public class SubjectListAdapter extends SimpleRecyclerAdapter<UserProContent, SubjectListAdapter.SubjectViewHolder> {

    private OnSubjectItemClickListener listener;

    /**
     * When true, bind skips loading cover images, so rows that only pass by during a fling start
     * no cover requests. The host's scroll listener sets and clears it.
     */
    protected boolean scrolling = false;

    public SubjectListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, final int position) {
        // Delegates to the holder, so each row's fields and its click handlers are set together.
        holder.bind(items.get(position), position);
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public SubjectViewHolder createViewHolder(View viewItem) {
        return new SubjectViewHolder(viewItem);
    }

    public void setOnItemClickListener(OnSubjectItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_hk_subject;
    }

    /**
     * onUserClick is reached from both the avatar and the nickname. onItemClick is reached from
     * taps on the card outside the views that have their own handlers.
     */
    public interface OnSubjectItemClickListener {

        void onUserClick(View view, UserProContent content, int position);

        void onCoverClick(View view, UserProContent content, int position);

        void onLikeClick(View view, UserProContent content, int position);

        void onItemClick(View view, UserProContent content, int position);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private ImageView playButton;
        private TextView title;
        private QMUIRadiusImageView userIcon;
        private TextView nickName;
        private TextView laudCount;
        private ImageView laudIcon;
        private LinearLayout likeLayout;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            cover = itemView.findViewById(R.id.ivSocialHotItemCover);
            playButton = itemView.findViewById(R.id.ivPlayBtn);
            title = itemView.findViewById(R.id.tvSocialHotItemTitle);
            userIcon = itemView.findViewById(R.id.ivSocialHotItemUserIcon);
            nickName = itemView.findViewById(R.id.tvSocialHotItemUserNick);
            laudCount = itemView.findViewById(R.id.tvSocialHotItemLaudNum);
            laudIcon = itemView.findViewById(R.id.ivSocialHotItemLaudIcon);
            likeLayout = itemView.findViewById(R.id.layout_like);

        }

        /**
         * Every call rewrites the views because holders are reused. The like icon is filled when
         * laudStatus is "1" and empty for any other value.
         */
        void bind(final UserProContent content, final int position) {

            // relType "1" marks a user post; the else branch handles column articles.
            if ("1".equalsIgnoreCase(content.getRelType())) {

                ImageLoader2.loadSimple(context, content.getAvatar(), userIcon);

                // Only the first entry of the UGC file list is used as the cover. An empty list
                // clears the cover view.
                if (!scrolling && content.getUgcFileList().size() > 0) {
                    ImageLoader2.loadSimple(context, content.getUgcFileList().get(0), cover);
                } else if (content.getUgcFileList().size() == 0) {
                    // Reached for an empty file list whether or not the list is scrolling. With
                    // files present during scrolling, the reused view keeps its previous image
                    // until the rebind after scrolling stops.
                    ImageLoader2.clear(cover);
                }

                nickName.setText(content.getNickName());

                // For example, subject title "Dive" and content "New watch" render as 【#Dive】New
                // watch. A null or empty subject title shows the content alone.
                if (content.getUserSubjectTitle() != null && content.getUserSubjectTitle().length() > 0) {
                    title.setText("【#" + content.getUserSubjectTitle() + "】" + content.getUgcContent());
                } else {
                    title.setText(content.getUgcContent());
                }

                // laudCount is a string and is shown exactly as stored.
                laudCount.setText(content.getLaudCount());
                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    laudIcon.setImageResource(R.drawable.icon_like_dark);
                } else {
                    laudIcon.setImageResource(R.drawable.icon_like_empty);
                }
            } else {
                ImageLoader2.loadSimple(context, content.getAvatar(), userIcon);

                // While scrolling, only the play button is updated, so its visibility matches the
                // entry even though the cover image is deferred.
                if (!scrolling) {
                    // A non-empty video URL means the cover comes from the video cover image and
                    // the play button is shown. Otherwise the article's cover image is used and
                    // the button is hidden but still takes up its space.
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        ImageLoader2.loadSimple(context, content.getVideoCoverImg(), cover);
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        ImageLoader2.loadSimple(context, content.getCoverImg(), cover);
                        playButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (content.getVideoUrl() != null && content.getVideoUrl().length() > 0) {
                        playButton.setVisibility(View.VISIBLE);
                    } else {
                        playButton.setVisibility(View.INVISIBLE);
                    }
                }

                nickName.setText(content.getNickName());
                title.setText(String.format("【专栏】%s", content.getPgcTitle()));
                laudCount.setText(content.getLaudCount());
                if ("1".equalsIgnoreCase(content.getLaudStatus())) {
                    laudIcon.setImageResource(R.drawable.icon_like_dark);
                } else {
                    laudIcon.setImageResource(R.drawable.icon_like_empty);
                }
            }

            // Listeners are attached again on every bind, so they carry this row's content and
            // position rather than those of the row the holder showed before.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onLikeClick(view, content, position);
                }
            });

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCoverClick(view, content, position);
                }
            });

            nickName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onUserClick(view, content, position);
                }
            });

            // The avatar and the nickname both open the author.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onUserClick(view, content, position);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, content, position);
                }
            });
        }
    }
}
