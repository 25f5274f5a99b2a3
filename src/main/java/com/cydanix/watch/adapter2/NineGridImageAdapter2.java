/*
 * Binds upload items into a three-column image grid whose cell size is a third of the width given
 * to setWidth. Each holder's bind picks one of three layouts. When expanded, every item gets the
 * full image-or-text cell. Otherwise the last item becomes an add button while ImageSelection
 * still has free slots, and the rest become small previews. Every layout reports clicks through
 * the shared item click listener, with a distinct type number so the caller can tell add (0),
 * preview (1) and full cell (TYPE_TEXT, 2) apart.
 */
package com.cydanix.watch.adapter2;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.module.community.generate.upload.ImageSelection;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.log.XLog;

public class NineGridImageAdapter2 extends SimpleRecyclerAdapter<UploadItem, NineGridImageAdapter2.NineGridHolder> {
    private final static String TAG = "PublishImageAdapter";

    private int totalWidth;
    private int itemSize;
    /**
     * Chooses between the full cell layout and the preview/add layout in bind; changing it does
     * not rebind rows already on screen.
     */
    private boolean expanded;

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_TEXT = 2;
    public static final int TYPE_EXTRA = 3;

    public NineGridImageAdapter2(Context context) {
        super(context);
        itemSize = DensityUtil.dpToPx(context, itemSize);
    }

    private boolean isAddPosition(int position) {
        // The add tile uses the last entry of items instead of an extra position. For example,
        // with four items and two free slots position 3 becomes the add tile, but with no free
        // slots it is shown as a preview.
        return position == items.size() - 1 && ImageSelection.getRemainingSlots() > 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image;
    }

    public void setWidth(int width) {
        this.totalWidth = width;
        // Integer division, so a 1000 px width gives 333 px cells and drops the remainder; only
        // holders bound after this call pick up the new size.
        itemSize = this.totalWidth / 3;
    }

    @Override
    public NineGridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params declared on the item's root are not
        // applied.
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        return new NineGridHolder(itemView);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onBindViewHolder(NineGridHolder holder, int position) {
        XLog.debugTagged(TAG, "onBindViewHolder : " + position);
        holder.bind(position);
    }

    @Override
    public NineGridHolder createViewHolder(View view) {
        return new NineGridHolder(view);
    }

    public class NineGridHolder extends RecyclerView.ViewHolder {
        ImageView image, addIcon;
        TextView textTip;
        RelativeLayout layoutAdd;

        public NineGridHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivPublishImage);
            addIcon = (ImageView) itemView.findViewById(R.id.img_add);
            textTip = (TextView) itemView.findViewById(R.id.txt_tip);
            layoutAdd = (RelativeLayout) itemView.findViewById(R.id.layout_add);
            layoutAdd.setVisibility(View.VISIBLE);
        }

        protected void resizeItem(View target) {
            // Takes the image's ConstraintLayout params, sets only their height to itemSize and
            // assigns that same params object to target.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            XLog.debugTagged("NineGridImageAdapter",
                    itemSize + " * " + itemSize + "   total:" + totalWidth);
            params.height = itemSize;
            target.setLayoutParams(params);
        }

        public void bindAdd(final int position) {
            // Each bind sets the visibility of layoutAdd and image explicitly because a recycled
            // holder keeps whatever the previous layout left.
            layoutAdd.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.ucg_btn_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), 0, NineGridHolder.this);
                    }
                }
            });
        }

        public void bindImage(final int position) {
            layoutAdd.setVisibility(View.VISIBLE);
            resizeItem(layoutAdd);
            // An empty local path means there is no picture yet, so the cell hides the image and
            // shows the item's getCosUrl text in textTip instead.
            if (items.get(position).getPath().length() > 0) {
                image.setVisibility(View.VISIBLE);
                ImageLoader2.loadSized(context, items.get(position).getPath(), image, itemSize, itemSize);
            } else {
                image.setVisibility(View.GONE);
                textTip.setText(items.get(position).getCosUrl());
                addIcon.setVisibility(View.GONE);
                image.setImageResource(R.drawable.ucg_btn_add);
            }
            // Clicks on the whole cell and on the image both report TYPE_TEXT, so the caller sees
            // the same event either way.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), TYPE_TEXT, NineGridHolder.this);
                    }
                }
            });


            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), TYPE_TEXT, NineGridHolder.this);
                    }
                }
            });
        }

        void bindPreview(final int position) {
            layoutAdd.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // Loads through loadSmall at itemSize in both directions, whereas the expanded cell
            // uses loadSized.
            ImageLoader2.loadSmall(context, items.get(position).getPath(), image, itemSize, itemSize);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getOnItemClickListener() != null) {
                        getOnItemClickListener().onItemClick(position, items.get(position), 1, NineGridHolder.this);
                    }
                }
            });
        }

        public void bind(int position) {
            if (expanded) {
                bindImage(position);
            } else {
                if (isAddPosition(position)) {
                    bindAdd(position);
                } else {
                    bindPreview(position);
                }
            }

        }
    }


}
