/*
 * Binds topic rows for a vertical list. Each row shows the topic image, title and joined-user
 * count. For a topic that has not expired, it also shows a preview of its attached user post, with
 * up to three images. The row type is chosen per position: an expired topic at position 0, or an
 * expired topic right after an unexpired one, gets a separate layout that marks where expired
 * topics begin. UgcViewHolder extends SubjectViewHolder, so the base binds the topic fields and
 * the subclass adds the post preview, and onBindViewHolder only calls bindSubject. Clicks go to
 * the adapter listener with action 0.
 */
package com.cydanix.watch.module.community.recommend.find;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.NumberUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 话题数据
 */
public class SubjectAdapter extends SimpleRecyclerAdapter<SubjectBucket.Subject, SubjectAdapter.UgcViewHolder> {

    /**
     * View type for an expired topic that starts a run of expired topics; see isClosedAtFirst.
     */
    private static final int VIEW_TYPE_CLOSED_FIRST = 2;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Column count of each row's nested image grid.
     */
    private static final int SPAN_COUNT = 3;

    private final int columns;
    private boolean compact;
    /**
     * Passed to ImageLoader2.loadSized as both the width and the height of the avatar.
     */
    private int avatarSize;

    public SubjectAdapter(Context context) {
        super(context);
        columns = SPAN_COUNT;
        avatarSize = 60;
    }

    @Override
    public int getItemViewType(int position) {
        if (isClosedAtFirst(position)) {
            return VIEW_TYPE_CLOSED_FIRST;
        }

        return VIEW_TYPE_NORMAL;
    }

    /**
     * True only for an expired topic that is first or follows an unexpired one. For example, with
     * [active, expired, expired], position 1 is true and position 2 is false. A null subject, or a
     * null previous item, gives false.
     */
    private boolean isClosedAtFirst(int position) {
        SubjectBucket.Subject subject = items.get(position);
        if (subject != null && subject.isExpired()) {
            if (position == 0) {
                return true;
            }

            if (position > 0) {
                SubjectBucket.Subject prev = items.get(position - 1);
                if (prev != null && !prev.isExpired()) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    /**
     * Same layout as VIEW_TYPE_NORMAL; onCreateViewHolder below does its own inflation per view
     * type.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_layout_subecjt;
    }

    @Override
    public void onBindViewHolder(final UgcViewHolder holder, final int position) {
        holder.bindSubject(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), 0, holder);
                }
            }
        });
        // Spacing is set again on every bind, because a recycled view can come back at a different
        // position and item count.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }

    @Override
    public UgcViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the two known ones falls back to the normal layout.
        if (viewType == VIEW_TYPE_NORMAL) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_layout_subecjt, parent, false);
            return new UgcViewHolder(layout);
        } else if (viewType == VIEW_TYPE_CLOSED_FIRST) {
            View layout = LayoutInflater.from(context).inflate(R.layout.item_layout_subecjt_closed_at_fiirst, parent, false);
            return new UgcViewHolder(layout);
        }

        View layout = LayoutInflater.from(context).inflate(R.layout.item_layout_subecjt, parent, false);
        return new UgcViewHolder(layout);
    }


    @Override
    public UgcViewHolder createViewHolder(View itemView) {
        return new UgcViewHolder(itemView);
    }

    public boolean getCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Finds the topic-level views once per holder. The null checks in loadSubjectImage and bindUgc
     * let a layout leave out the icon, pound icon or title view.
     */
    class SubjectViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView userCountText;
        private TextView titleText;
        protected View ugcLayout;
        protected View titleView;


        public SubjectViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.ivSubjectItemIcon);
            titleText = (TextView) itemView.findViewById(R.id.tvSubjectItemTitle);
            userCountText = (TextView) itemView.findViewById(R.id.tvSubjectItemUserCount);
            ugcLayout = itemView.findViewById(R.id.layoutSubjectItemUgc);
            titleView = itemView.findViewById(R.id.tvSubjectTitle);
        }

        void bindSubject(SubjectBucket.Subject subject) {
            loadSubjectImage(iconView, subject);
            titleText.setText("      " + subject.getTitle());
            // The user count arrives as a string and is parsed before it is formatted. For
            // example, "12" fills the tip string's placeholder with 12.
            int count = NumberUtils.IntParser.parse(subject.getCorrelationUserCount());

            String tip = context.getString(R.string.tip_count_join_subject);
            userCountText.setText(String.format(tip, count));
        }

        void loadSubjectImage(ImageView imageView, SubjectBucket.Subject subject) {
            if (imageView == null) {
                return;
            }

            List<SubjectBucket.ImageInfo> imageInfoList = subject.getUserSubjectImages();
            // Only the first image's URL is used. With no usable URL the recycled row's picture is
            // cleared.
            if (imageInfoList != null) {
                if (!imageInfoList.isEmpty()) {
                    SubjectBucket.ImageInfo imageInfo = imageInfoList.get(0);
                    if (imageInfo != null) {
                        if (imageInfo.getUrl() != null) {
                            ImageLoader2.loadThumbnail(context, imageInfo.getUrl(), imageView);
                            return;
                        }
                    }
                }
            }
            ImageLoader2.clear(imageView);
        }
    }

    /**
     * UGC 视图
     */
    class UgcViewHolder extends SubjectViewHolder {

        private TextView timeText;
        private TextView contentText;
        private TextView commentCountText;
        private ImageView bigImageView;

        private RecyclerView imageList;
        private ImageView avatarView;
        private TextView nameText;
        private View poundIcon;
        private NineGridImageAdapter imageAdapter;

        /**
         * Each holder builds its own grid adapter once, here, and reuses it on every later bind.
         */
        public UgcViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tvItemContent);
            imageList = (RecyclerView) itemView.findViewById(R.id.rcvUGCItemMultiImage);
            avatarView = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
            nameText = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
            bigImageView = (ImageView) itemView.findViewById(R.id.ivItemBigImage);
            commentCountText = (TextView) itemView.findViewById(R.id.tvUGCItemCommentCount);
            poundIcon = itemView.findViewById(R.id.ivSubjectPoundIcon);
            timeText = (TextView) itemView.findViewById(R.id.tvItemTime);

            setupImageList(imageList);
        }


        /**
         * The grid adapter is given the pixel width from the dimen resource. The grid uses
         * SPAN_COUNT columns with 4dp start spacing converted to pixels.
         */
        private void setupImageList(RecyclerView imageList) {
            int availableWidth = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width);
            imageAdapter = new NineGridImageAdapter(context);
            imageAdapter.setTotalCount(availableWidth);
            imageList.setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
            imageList.setAdapter(imageAdapter);
            imageList.addItemDecoration(new StartSpacingDecoration(DensityUtil.dp2px(context, 4.0F)));
        }

        /**
         * One image is shown in the large image view and the grid is hidden, the reverse of
         * showImageGrid.
         */
        private void showSingleImage(String first) {
            imageList.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            loadBigImage(first);
        }

        /**
         * The comment count string goes into the format unchanged, and the view is made visible on
         * every bind.
         */
        void setCommentCount(String commentCount) {
            String tip = String.format(context.getString(R.string.tip_commont_count), commentCount);
            commentCountText.setText(tip);
            commentCountText.setVisibility(View.VISIBLE);
        }

        @Override
        void bindSubject(SubjectBucket.Subject subject) {
            super.bindSubject(subject);
            UserProContent ugc = subject.getUserUgc();

            // Rows are recycled between expired and unexpired topics, so both branches set the
            // preview visibility and the alpha. Expired rows are dimmed to 0.6; unexpired rows go
            // back to 1.0 and show the preview only when a post exists.
            if (subject.isExpired()) {
                ugcLayout.setVisibility(View.GONE);
                itemView.setAlpha(0.6f);
            } else {
                if (ugc != null) {
                    bindUgc(subject.getUserUgc());
                    ugcLayout.setVisibility(View.VISIBLE);
                } else {
                    ugcLayout.setVisibility(View.GONE);
                }
                itemView.setAlpha(1.0f);
            }
        }

        public void bindUgc(UserProContent item) {
            ImageLoader2.loadSized(context, item.getAvatar(), avatarView, avatarSize, avatarSize);
            nameText.setText(item.getNickName());
            contentText.setText(item.getUgcContent());

            List<String> images = item.getUgcFileList();
            // Traced cases: 5 images show the first 3 in the grid, 1 image goes to the large view,
            // and 0 or null images give an empty grid, visible but empty, with the large view
            // hidden.
            if (images != null && !images.isEmpty()) {
                imageList.setVisibility(View.VISIBLE);
            }

            if (images != null && images.size() > 3) {
                images = images.subList(0, 3);
            }

            int count = images == null ? 0 : images.size();

            if (count > 1) {
                showImageGrid(images);
            } else if (count == 1) {
                showSingleImage(images.get(0));
            } else {
                showImageGrid(new LinkedList<String>());
            }

            setCommentCount(item.getCommentCount());
            timeText.setText(NumberUtils.DateFormatter.formatTime(item.getCreateTime()));

            if (poundIcon != null) {
                poundIcon.setVisibility(View.GONE);
            }

            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        }

        /**
         * Shows the grid, hides the large image, and replaces the grid's items with the given
         * list.
         */
        private void showImageGrid(List<String> contentImages) {
            imageList.setVisibility(View.VISIBLE);
            bigImageView.setVisibility(View.GONE);
            imageAdapter.replaceItems(contentImages);
        }

        void loadBigImage(String url) {
            ImageLoader2.loadSimple(context, url, bigImageView);
        }
    }

}
