/*
 * Renders block-list rows, each with an avatar, a nickname, a follow label and a remove button.
 * replaceItems adopts the caller's list as the backing list, and addItems and removeItem change
 * that list. Each change redraws the whole list with notifyDataSetChanged. Taps on the avatar and
 * on the remove button are forwarded to the OnItemActionListener with the row position, so the
 * owner decides what happens.
 */
package com.cydanix.watch.ui.my.black;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.BlackListBean;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until replaceItems is first called. In that state getItemCount reports 0 and addItems
     * does nothing.
     */
    private List<BlackListBean.ListBean> items;
    private LayoutInflater inflater;
    private OnItemActionListener listener;
    private Context context;

    public BlackListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void replaceItems(List<BlackListBean.ListBean> list) {
        // The previously adopted list is cleared before switching. That list is the one the caller
        // passed in earlier, not a private copy.
        if (items != null) {
            items.clear();
        }
        items = list;
        notifyDataSetChanged();
    }

    public void removeItem(int pos) {
        if (items != null) {
            items.remove(pos);
        }

        // A full refresh rebinds every visible row, so the positions captured by the click
        // listeners in onBindViewHolder move down past the removed index. For example, after
        // removing 2 the row formerly at 3 is rebound with position 2.
        notifyDataSetChanged();
    }

    public void addItems(List<BlackListBean.ListBean> list) {
        if (items != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // no data until the first page arrives
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String avatarUrl = items.get(position).getRepelAvatar();
        ImageLoader2.loadSimple(context, avatarUrl, ((ItemViewHolder)holder).avatarView);
        ((ItemViewHolder)holder).nameView.setText(items.get(position).getRepelNickName());
        // The follow label is visible only when getFollow is exactly the string "1". Any other
        // value hides it with GONE, so it takes no space in the row.
        if (items.get(position).getFollow() != null && "1".equals(items.get(position).getFollow())) {
            ((ItemViewHolder) holder).followView.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).followView.setVisibility(View.GONE);
        }

        ((ItemViewHolder)holder).removeButton.setOnClickListener(new View.OnClickListener() {
            // position is the value captured at this bind. The listener must have been set before
            // any row is tapped, because it is called directly.
            @Override
            public void onClick(View v) {
                listener.onRemoveClick(v, position);
            }
        });
        ((ItemViewHolder)holder).avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onAvatarClick(v, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        ItemViewHolder holder = new ItemViewHolder(inflater.inflate(R.layout.item_black_list, parent, false));

        return holder;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Row tap callbacks. The adapter fires onAvatarClick from the avatar and onRemoveClick from
     * the remove button.
     */
    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onAvatarClick(View view, int position);
        void onRemoveClick(View view, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        QMUIRadiusImageView avatarView;
        TextView nameView;
        TextView followView;
        Button removeButton;


        public ItemViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_black_list, the layout inflated in onCreateViewHolder.
            avatarView = itemView.findViewById(R.id.img_user);
            nameView = itemView.findViewById(R.id.txt_user_name);
            followView = itemView.findViewById(R.id.txt_follow);
            removeButton = itemView.findViewById(R.id.btn_remove);
        }
    }
}
