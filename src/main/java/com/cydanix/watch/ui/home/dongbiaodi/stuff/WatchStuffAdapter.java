/*
 * Turns each UserProContent in the adapter's item list into a row showing an avatar and cover
 * thumbnail, title, nickname, formatted release time and read count. Binding a row also sets a
 * click handler and applies vertical spacing. A click hands the position, the item, view id 0 and
 * the holder to the adapter's listener, if one is set.
 */
package com.cydanix.watch.ui.home.dongbiaodi.stuff;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

public class WatchStuffAdapter extends SimpleRecyclerAdapter<UserProContent, WatchStuffAdapter.ItemViewHolder> {

    public WatchStuffAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The data and the click handler are both bound with the same position, and the spacing is
        // then worked out from that position and the current item count.
        holder.bindData(position);
        holder.bindClick(position);
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position);
    }


    @Override
    public WatchStuffAdapter.ItemViewHolder createViewHolder(View v) {
        return new WatchStuffAdapter.ItemViewHolder(v);
    }

    @Override
    public int getLayoutId() {
        // Each holder finds its views by id in this layout, so the ids used in ItemViewHolder must
        // exist here.
        return R.layout.item_search_layout_pgc_common;
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView, coverView;
        TextView nameView, timeView, titleView, readCountView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.ivUGCItemUserIcon);
            nameView = itemView.findViewById(R.id.tvUserName);
            timeView = itemView.findViewById(R.id.tvItemTime);
            coverView = itemView.findViewById(R.id.ivCover);
            titleView = itemView.findViewById(R.id.tvTitle);
            readCountView = itemView.findViewById(R.id.tvReaderCount);

        }

        void bindData(int position) {
            UserProContent dataModel;
            dataModel = items.get(position);
            // Only the avatar view is checked for null. The other five views are used directly, so
            // the row layout must contain them.
            if (avatarView != null) {
                ImageLoader2.loadThumbnail(context, dataModel.getAvatar(), avatarView);
            }

            ImageLoader2.loadThumbnail(context, dataModel.getCoverImg(), coverView);
            titleView.setText(dataModel.getPgcTitle());
            nameView.setText(dataModel.getNickName());

            // The release time is turned into display text by DateFormatter.formatTime before it
            // is set on the view.
            TextViewHelper.setText(timeView, NumberUtils.DateFormatter.formatTime(dataModel.getReleaseTime()));
            // The model stores the reading count as a value that IntParser turns into an int, and
            // that int is then placed into the brand_read_num format string.
            TextViewHelper.setText(readCountView, String.format(context.getString(R.string.brand_read_num),
                    NumberUtils.IntParser.parseInt(dataModel.getReadingCount())));
        }

        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener attached, a click on the row does nothing.
                    if (getListener() == null) {
                        return;
                    }
                    // The item is looked up when the click happens, using the position captured
                    // when this row was bound. It is passed on with a view id of 0 because the
                    // whole row is the click target.
                    UserProContent userGalleryContent = items.get(position);
                    getListener().onItemClick(position, userGalleryContent, 0, ItemViewHolder.this);
                }
            });
        }
    }
}
