/*
 * Shows failed publish tasks as list rows of three kinds, chosen by image count: text only, one
 * large image, or a grid of several images that does not scroll. getItemViewType picks the kind
 * and onCreateViewHolder inflates the matching layout and holder. onBindViewHolder binds the task
 * and wires the resend and delete buttons to the adapter listener with ACTION_RESEND or
 * ACTION_DELETE. The clickable flag, set from outside, decides whether the big-image row loads its
 * picture and becomes tappable.
 */
package com.cydanix.watch.module.community.generate.fail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.failtask.FailTask;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.zilib.log.XLog;

import java.util.List;

/**
 * Adapt to list with text/one image/nine images item.
 *
 */

public class ContentMixAdapter extends SimpleRecyclerAdapter<FailTask, ContentMixAdapter.TextViewHolder> {

    private final static String TAG = "ContentMixAdapter";
    private final static int TYPE_TEXT = 1;
    private final static int TYPE_BIG_IMAGE = 2;
    private final static int TYPE_MULTI_IMAGE = 3;
    /**
     * Column count for the grid spacing decoration; the grid layout manager is built with a
     * literal 3, so the two must change together.
     */
    private final int spanCount = 3;
    private int itemWidth = 280;
    private boolean clickable = true;
    /**
     * Action codes passed as the type argument of onItemClick; PublishFailActivity branches on
     * them to resend or delete.
     */
    public static final int ACTION_DELETE = 0;
    public static final int ACTION_RESEND = 1;
    private Drawable placeholder;
    private int imageWidth = 327;// px

    public ContentMixAdapter(Context context) {
        super(context);
        this.imageWidth = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width);
        placeholder = context.getResources().getDrawable(R.drawable.bg_simple_gray);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Zero images give a text row, exactly one gives a big-image row, and two or more give a grid
     * row; for example, three images give TYPE_MULTI_IMAGE. getImageList must not return null,
     * since isEmpty is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_TEXT;
        FailTask item = this.items.get(position);
        List<String> imageList = item.getImageList();
        if (imageList.isEmpty()) {
            type = TYPE_TEXT;

        } else if (imageList.size() == 1) {

            type = TYPE_BIG_IMAGE;

        } else {
            type = TYPE_MULTI_IMAGE;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * holder.bind dispatches to the subclass created for this row's type, so the text, big image
     * or grid is filled without a switch here.
     */
    @Override
    public void onBindViewHolder(final TextViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        final FailTask model = this.items.get(position);
        holder.bind(model);

        holder.resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    // The listener gets the position captured at bind time, and the task is read
                    // again from items at that position.
                    getListener().onItemClick(position, items.get(position), ACTION_RESEND, holder);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onItemClick(position, items.get(position), ACTION_DELETE, holder);
                }
            }
        });
        applyPosition(holder.itemView, position);

    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextViewHolder viewHolder;

        View view;
        // Unknown types fall through to the text layout, so every row still shows its content and
        // both buttons.
        switch (viewType) {
            case TYPE_BIG_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_fail_task_big_img, parent, false);
                viewHolder = new BigImageViewHolder(view);
                break;
            case TYPE_MULTI_IMAGE:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_fail_task_multi_img, parent, false);
                viewHolder = new MultiImageViewHolder(view);
                break;
            case TYPE_TEXT:
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_layout_fail_task_text, parent, false);
                viewHolder = new TextViewHolder(view);
                break;
        }

        return viewHolder;
    }

    /**
     * Base-class hooks; both return the text-row layout and holder, the same as the TYPE_TEXT
     * branch of onCreateViewHolder.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_layout_fail_task_text;
    }

    @Override
    public TextViewHolder createViewHolder(View view) {
        return new TextViewHolder(view);
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Base holder for all three row kinds. Every row layout must contain the content text and both
     * button ids, because the subclasses call this constructor.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        TextView resendButton;
        TextView deleteButton;

        public TextViewHolder(View v) {
            super(v);

            contentView = (TextView) v.findViewById(R.id.tvFailTaskContent);

            resendButton = (TextView) v.findViewById(R.id.btnFailTaskResend);
            deleteButton = (TextView) v.findViewById(R.id.btnFailTaskDelete);
        }

        public void bind(FailTask item) {
            contentView.setText(item.getContentValue());
        }
    }

    public class BigImageViewHolder extends TextViewHolder {
        ImageView bigImage;

        public BigImageViewHolder(View v) {
            super(v);
            bigImage = (ImageView) v.findViewById(R.id.ivFailTaskBigImage);
        }

        @Override
        public void bind(FailTask item) {
            super.bind(item);
            // Only a list of exactly one image yields a URL; otherwise imageUrl stays null and is
            // still passed on to resolveUrl.
            String imageUrl = null;
            if (item.getImageList().size() == 1) {
                imageUrl = item.getImageList().get(0);
            }

            XLog.debugTagged(TAG, "Big image: " + imageUrl);

            // The placeholder is set first on every bind, so a recycled view does not show the
            // previous row's picture while the new one loads or while loading is skipped.
            bigImage.setImageDrawable(placeholder);

            // Image loading and the tap handler both wait for clickable. A tap opens the
            // unresolved URL, not realUrl, in BigImageListActivity.
            if (isClickable()) {

                String realUrl = ImageLoader2.resolveUrl(imageUrl, true);
                ImageLoader2.loadSimple(context, realUrl, bigImage);

                final String url = imageUrl;
                bigImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigImageListActivity.startWithImage(context, url, "");
                    }
                });
            }
        }


    }

    public class MultiImageViewHolder extends TextViewHolder {
        RecyclerView imageList;

        NineGridImageAdapter imageAdapter;

        public MultiImageViewHolder(View v) {
            super(v);
            imageList = (RecyclerView) v.findViewById(R.id.rcvFailTaskMultiImage);
            // Scrolling is turned off in both directions, so the grid lays out in full inside the
            // outer list.
            imageList.setLayoutManager(new GridLayoutManager(context, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            });
            imageAdapter = new NineGridImageAdapter(context);

            imageList.setAdapter(imageAdapter);
            // setTotalCount receives a pixel width read from fail_task_image_rcv_width.
            imageAdapter.setTotalCount(context.getResources().getDimensionPixelOffset(R.dimen.fail_task_image_rcv_width));
            int space = context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini);
            imageList.addItemDecoration(new GridSpacingDecoration(space, spanCount));
        }

        @Override
        public void bind(final FailTask item) {
            super.bind(item);

            imageAdapter.replaceItems(item.getImageList());
            // A new listener is set on every bind, so a tap opens the full image list of the task
            // bound now, starting at the tapped grid position.
            imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
                @Override
                public void onItemClick(int position, String item2, int type, NineGridImageAdapter.GridViewHolder holder) {
                    super.onItemClick(position, item2, type, holder);
                    BigImageListActivity.startWithList(context, item.getImageList(), position, "");
                }
            });
        }
    }


}
