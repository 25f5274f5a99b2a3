/*
 * Shows a list of UserProContent entries in a RecyclerView, each row inflated from one layout and
 * filled by the holder's bind with avatar, cover, title, nickname, release time and read count.
 * The adapter owns its items list: addItems appends to it, setItems replaces its contents, and
 * both then call notifyDataSetChanged so every row rebinds. onBindViewHolder binds a row by
 * position and then asks VerticalSpacingDecorator to space it, using the item count and the margin
 * read once in the constructor. Row clicks go to the listener set through setOnItemClickListener,
 * with the view, the item at that position and the position.
 */
package com.cydanix.watch.module.community.homepage.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class UserProAdapter extends  RecyclerView.Adapter<UserProAdapter.UserProViewHolder>{

    /**
     * Starts empty, so getItemCount returns 0 before any items arrive; setItems and addItems copy
     * the given list's elements into this list rather than keeping the caller's list.
     */
    private List<UserProContent> items = new ArrayList<>();

    protected boolean selectable = false;

    private Context context;

    /**
     * Pixel offset of margin_space_min, read once in the constructor and passed as both spacing
     * arguments on every bind.
     */
    private int itemMargin ;

    public UserProAdapter(Context context) {
        this.context = context;
        this.itemMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_space_min);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<UserProContent> itemlist) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // Existing rows are kept and the new ones follow them, and a full notifyDataSetChanged is
        // used rather than a range insert, so all visible rows rebind.
        items.addAll(itemlist);
        notifyDataSetChanged();
    }

    public void setItems(List<UserProContent> itemlist) {
        if (items != null ) {
            // The same list instance is cleared and refilled, so later changes to itemlist do not
            // reach the adapter.
            items.clear() ;
            items.addAll(itemlist);
        } else{
            items = new ArrayList<>();
            items.addAll(itemlist);
        }
        notifyDataSetChanged();
    }

    @Override
    public UserProAdapter.UserProViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The view type argument is not used, and attachToRoot is false because the RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(context).
                inflate( R.layout.item_search_layout_pgc_common ,viewGroup, false);
        return new UserProAdapter.UserProViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull UserProViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.bind(position);
        // Spacing depends on both the position and the total count, so it is reapplied on every
        // bind rather than once per holder.
        VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView,getItemCount() ,position ,itemMargin ,itemMargin);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type number, so a recycled holder is only reused at the
        // same position; onCreateViewHolder ignores the type and always inflates the same layout.
        return position;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private OnItemClickListener itemClickListener ;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view,UserProContent content, int position);
    }

    public class UserProViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        ImageView coverView;
        TextView titleView;
        TextView readCountView;

        public UserProViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivUGCItemUserIcon);
            nameView = itemView.findViewById(R.id.tvUserName);
            timeView= itemView.findViewById(R.id.tvItemTime);
            coverView = itemView.findViewById(R.id.ivCover);
            titleView = itemView.findViewById(R.id.tvTitle);
            readCountView = itemView.findViewById(R.id.tvReaderCount);
        }

        void bind(final int position) {
            UserProContent item = items.get(position);
            // Only the avatar view is null-checked, so a layout without the avatar still binds;
            // every other view is used directly.
            if (avatarView != null) {
                ImageLoader2.loadThumbnail(context, item.getAvatar() ,avatarView);
            }
            ImageLoader2.loadThumbnail(context ,item.getCoverImg() ,coverView);
            titleView.setText(item.getPgcTitle());
            nameView.setText(item.getNickName());
            TextViewHelper.setText(timeView ,NumberUtils.DateFormatter.format(item.getReleaseTime()));
            // The reading count string is parsed to an int, compacted by CountFormatter and put in
            // place of %s, ahead of a fixed Chinese suffix.
            TextViewHelper.setText(readCountView ,String.format("%s人浏览",NumberUtils.CountFormatter.format(
                    NumberUtils.IntParser.parse(item.getReadingCount()))));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up again from the list at click time, using the position
                    // captured when the row was bound.
                    itemClickListener.onItemClick(v ,items.get(position) ,position);
                }
            });
        }
    }
}
