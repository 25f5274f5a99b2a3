/*
 * Binds each MarkableVideoModel in the list to a row that shows its thumbnail, and puts a
 * foreground overlay on the final row only. Taps go to the adapter's listener with TYPE_SELECTED
 * for the last row and TYPE_NORMAL for every other row, so the caller can tell the final entry
 * apart.
 */
package com.cydanix.watch.ui.ai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * 标记学习
 */
public class LearningAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, LearningAdapter.LearningViewHolder> {

    /**
     * Click type reported for every row except the last one.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * Click type reported for the last row, the same row that shows the foreground overlay.
     */
    public static final int TYPE_SELECTED = 1;

    public LearningAdapter(Context context) {
        super(context);
    }

    /**
     * True only for the final index. With 5 items, position 4 gives true and 0 to 3 give false. On
     * an empty list getItemCount() - 1 is -1, and no bound position equals -1.
     */
    boolean isLast(int position) {
        return position == getItemCount() - 1;
    }

    public class LearningViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView; // 展示图片
        private View foregroundView;

        public LearningViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivAssistantCover);
            foregroundView = itemView.findViewById(R.id.layoutAssistantForeground);
        }

        private void bindCover(int position) {
            MarkableVideoModel model = items.get(position);
            // 缩略图
            ImageLoader2.loadThumbnail(context, model.getImageUrl(), coverView);
        }

        /**
         * Sets the overlay visibility and click listener on every bind, because a recycled holder
         * still carries both from its previous position. The listener captures this call's
         * position, not a value read when the tap happens.
         */
        void bind(final int position) {
            bindCover(position);

            // Both branches are needed: without the gone branch, a holder recycled from the last
            // row would keep its overlay on a middle row.
            if (isLast(position)) {
                ViewUtils2.showView(foregroundView);
            } else {
                ViewUtils2.goneView(foregroundView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) {
                        return;
                    }

                    // This is checked at tap time with the bound position. If the list grew since
                    // binding, the row still showing the overlay reports TYPE_NORMAL.
                    if (isLast(position)) {
                        getListener().onItemClick(position, items.get(position), TYPE_SELECTED, LearningViewHolder.this);
                    } else {
                        getListener().onItemClick(position, items.get(position), TYPE_NORMAL, LearningViewHolder.this);
                    }
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(LearningViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    @Override
    public LearningViewHolder createViewHolder(View itemView) {
        return new LearningViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_assistant_learning;
    }
}
