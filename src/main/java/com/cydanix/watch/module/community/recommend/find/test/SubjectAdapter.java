/*
 * Binds subject items into RecyclerView rows, with a separate layout for the first expired subject
 * so that row marks where expired subjects begin. Every row uses UgcViewHolder. Its base class
 * fills in the icon, title and participant count, and the subclass adds an optional user post with
 * up to three images and a comment count. Expired subjects are dimmed and their post is hidden.
 * Big single images load only while the flag set by setLoadImages is on.
 */
package com.cydanix.watch.module.community.recommend.find.test;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<SubjectBucket.Subject, SubjectAdapter.UgcViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_CLOSED_FIRST = 2;
    private final int imageColumns;
    /**
     * Column count of the post image grid, and also the cap on how many post images are shown.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Base row holder; ugcLayout is protected so the subclass can show or hide the post section.
     */
    class SubjectViewHolder extends BaseViewHolder {

        protected View ugcLayout;
        private ImageView iconView;
        private TextView titleText;
        private TextView userCountText;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivSubjectItemIcon);
            titleText = (TextView) itemView.findViewById(R.id.tvSubjectItemTitle);
            userCountText = (TextView) itemView.findViewById(R.id.tvSubjectItemUserCount);
            ugcLayout = itemView.findViewById(R.id.layoutSubjectItemUgc);
        }

        void bindSubject(SubjectBucket.Subject subject) {
            loadIcon(iconView, subject);
            titleText.setText("      " + subject.getTitle());
            userCountText.setText(subject.getCorrelationUserCount() + "人正在讨论");
        }

        /**
         * Loads the first user image as a thumbnail. It does nothing if the view, the list, its
         * first entry or that entry's URL is null, or if the list is empty, so the view keeps
         * whatever it showed before.
         */
        void loadIcon(ImageView subjectItemIcon, SubjectBucket.Subject subject) {
            if (subjectItemIcon != null) {
                List<SubjectBucket.ImageInfo> userSubjectImages = subject.getUserSubjectImages();
                if (userSubjectImages != null && !userSubjectImages.isEmpty()) {
                    SubjectBucket.ImageInfo imageInfo = userSubjectImages.get(0);
                    if (imageInfo != null && imageInfo.getUrl() != null) {
                        ImageLoader2.loadThumbnail(mContext, imageInfo.getUrl(), subjectItemIcon);
                    }
                }
            }
        }
    }

    /**
     * Holder used for every view type; the image grid is set up once in the constructor and reused
     * on each bind.
     */
    class UgcViewHolder extends SubjectViewHolder {
        private ImageView avatarView;
        private TextView nameText;
        private TextView contentText;
        private RecyclerView imagesRecycler;
        private NineGridImageAdapter imageAdapter;

        private TextView commentCountText;
        private ImageView bigImageView;

        public UgcViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tvItemContent);
            imagesRecycler = (RecyclerView) itemView.findViewById(R.id.rcvUGCItemMultiImage);
            avatarView = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
            nameText = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
            bigImageView = (ImageView) itemView.findViewById(R.id.ivItemBigImage);
            commentCountText = (TextView) itemView.findViewById(R.id.tvUGCItemCommentCount);

            setupImageList(imagesRecycler);
        }

        private void setupImageList(RecyclerView rcvImages) {
            // The grid's total width comes from a dimension resource and is passed to
            // NineGridImageAdapter through setTotalCount.
            int totalSize = mContext.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width);
            imageAdapter = new NineGridImageAdapter(mContext);
            imageAdapter.setTotalCount(totalSize);

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
            rcvImages.setLayoutManager(layoutManager);
            rcvImages.setAdapter(imageAdapter);

            // Start spacing of 4 dp, converted to pixels for this context.
            rcvImages.addItemDecoration(new StartSpacingDecoration(DensityUtil.dp2px(mContext, 4F)));
        }

        /**
         * Single-image layout: hides the grid and shows the big image view instead.
         */
        private void showSingleImage(String urlsItem) {
            imagesRecycler.setVisibility(View.GONE);
            bigImageView.setVisibility(View.VISIBLE);
            showBigImage(urlsItem);
        }

        void showCommentCount(String count) {
            String commentCountDescription = String.format(mContext.getString(R.string.tip_commont_count), count);
            commentCountText.setText(commentCountDescription);
            commentCountText.setVisibility(View.VISIBLE);
        }

        @Override
        void bindSubject(SubjectBucket.Subject subject) {
            super.bindSubject(subject);
            UserProContent userProContent = subject.getUserUgc();

            // Alpha is set on both branches because row views are recycled; a row that once showed
            // an expired subject would otherwise stay at 0.6.
            if (subject.isExpired()) {
                ugcLayout.setVisibility(View.GONE);
                itemView.setAlpha(0.6F);
            } else {
                if (userProContent != null) {
                    bindUgc(subject.getUserUgc());
                    ugcLayout.setVisibility(View.VISIBLE);
                } else {
                    ugcLayout.setVisibility(View.GONE);
                }

                itemView.setAlpha(1F);
            }
        }

        /**
         * Expects a non-null ugc; bindSubject only calls this after checking for null.
         */
        public void bindUgc(UserProContent ugc) {
            ImageLoader2.loadSized(mContext, ugc.getAvatar(), avatarView, avatarSize, avatarSize);
            nameText.setText(ugc.getNickName());

            contentText.setText(ugc.getUgcContent());
            List<String> images = ugc.getUgcFileList();
            if (images != null && !images.isEmpty()) {
                imagesRecycler.setVisibility(View.VISIBLE);
            }
            if (images == null) {
                // A null list is treated as empty so the size checks below work.
                images = new LinkedList<String>();
            }

            // 控制最大显示数量,并且显示图片列表
            if (images.size() > SPAN_COUNT) {
                // subList returns a view of the first three entries; for example, five files
                // become three, which then go to the grid.
                images = images.subList(0, SPAN_COUNT);
            }

            // 针对不同的图片显示不同的尺寸
            int imageCount = images.size();
            // Two or three images fill the grid. Exactly one goes to the big image view. None
            // shows the grid with an empty list and hides the big image.
            if (imageCount > 1) {
                showImages(images);
            } else if (imageCount == 1) {
                showSingleImage(images.get(0));
            } else {
                showImages(new LinkedList<String>());
            }
            // The count string is inserted into the tip_commont_count format resource.
            showCommentCount(ugc.getCommentCount());
        }

        private void showImages(List<String> images) {
            imagesRecycler.setVisibility(View.VISIBLE);
            bigImageView.setVisibility(View.GONE);
            imageAdapter.replaceItems(images);
        }

        /**
         * While loadImages is false the big image view is left untouched, so it still shows
         * whatever was loaded into it before.
         */
        void showBigImage(String itemData) {
            if (isLoadImages()) {
                ImageLoader2.loadSimple(mContext, itemData, bigImageView);
            }
        }
    }

    /**
     * Width and height passed to ImageLoader2.loadSized for the avatar.
     */
    private int avatarSize = 60;
    private boolean loadImages;

    public SubjectAdapter(int layoutResId) {
        super(layoutResId);
        imageColumns = 3;
    }


    /**
     * True for an expired item that is at position 0 or follows a non-expired item. For open,
     * open, expired, expired, only position 2 qualifies. A null item, or a null item before it,
     * gives false.
     */
    private boolean isFirstExpired(int position) {
        SubjectBucket.Subject item = getItem(position);
        if (item != null && item.isExpired()) {
            if (position == 0) {
                return true;
            } else if (position > 0) {
                SubjectBucket.Subject subject = getItem(position - 1);
                if (subject != null && !subject.isExpired()) {
                    return true;
                }

            }
        }
        return false;
    }

    public boolean isLoadImages() {
        return loadImages;
    }

    @Override
    public int getItemViewType(int position) {
        if (isFirstExpired(position)) {
            return VIEW_TYPE_CLOSED_FIRST;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    @Override
    protected void convert(UgcViewHolder holder, SubjectBucket.Subject item) {
        holder.bindSubject(item);
        // Spacing depends on the row's position and the total count, so it is recomputed on every
        // bind.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), holder.getAdapterPosition());
    }

    @Override
    protected UgcViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        UgcViewHolder ugcViewHolder = null;
        if (viewType == VIEW_TYPE_NORMAL) {
            View itemView = mLayoutInflater.inflate(R.layout.item_layout_subecjt, parent, false);
            ugcViewHolder = new UgcViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_CLOSED_FIRST) {
            View itemView = mLayoutInflater.inflate(R.layout.item_layout_subecjt_closed_at_fiirst, parent, false);
            ugcViewHolder = new UgcViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.item_layout_subecjt, parent, false);
            ugcViewHolder = new UgcViewHolder(itemView);
        }
        return ugcViewHolder;
    }
}
