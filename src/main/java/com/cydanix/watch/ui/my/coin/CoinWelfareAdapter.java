/*
 * Shows gifts as RecyclerView rows, each with a cover thumbnail, a name, a like count and a like
 * icon. Items, context and the click listener come from SimpleRecyclerAdapter. For each row,
 * onBindViewHolder first fills the views for that position and then wires its clicks. A click is
 * reported with an action code: ACTION_LIKE for the like area and ACTION_ITEM for the rest of the
 * row.
 */
package com.cydanix.watch.ui.my.coin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.Gift;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;

public class CoinWelfareAdapter extends SimpleRecyclerAdapter<Gift,CoinWelfareAdapter.GiftViewHolder>{

    public static final int ACTION_LIKE = 1;
    /**
     * Evaluates to 2, one above ACTION_LIKE, so the two actions always differ.
     */
    public static final int ACTION_ITEM = ACTION_LIKE + 1;

    public CoinWelfareAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, int position) {
        holder.bindInfo(position);
        holder.bindClick(position);
    }

    @Override
    public GiftViewHolder createViewHolder(View itemView) {
        return new GiftViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_my_coin_welfare;
    }


    public class GiftViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverView;
        private TextView likeCountView;
        private View likeLayout;
        private ImageView likeIconView;
        private TextView descView;
        public GiftViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivCover);
            likeIconView = itemView.findViewById(R.id.ivLikeIcon);
            likeLayout = itemView.findViewById(R.id.layoutLike);
            descView = itemView.findViewById(R.id.tvDesc);
            likeCountView = itemView.findViewById(R.id.tvLikeCounts);
        }

        public void bindClick(int position){
            // A single listener serves both the row and the like area, and the clicked view
            // decides the action. The like area has its own listener, so a tap on it reports
            // ACTION_LIKE and not a row tap.
            View.OnClickListener listener =  new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set on the adapter.
                    if(getListener() == null) return;
                    // The gift is read from items at click time, using the position captured when
                    // the row was bound.
                    Gift gift = items.get(position);
                    if(v == likeLayout){
                        getListener().onItemClick(position, gift, ACTION_LIKE, GiftViewHolder.this);
                    } else {
                        getListener().onItemClick(position, gift, ACTION_ITEM, GiftViewHolder.this);
                    }
                }
            };

            itemView.setOnClickListener(listener);
            likeLayout.setOnClickListener(listener);
        }

        public void bindInfo(int position) {
            Gift gift = items.get(position);
            ImageLoader2.loadThumbnail(context, gift.getPic(), coverView);
            TextViewHelper.setText(descView, gift.getName());
            // The count is parsed and written back as a number, so the row shows the parsed
            // integer and not the raw string.
            TextViewHelper.setText(likeCountView, "" + NumberUtils.IntParser.parseInt(gift.getLaudCount()));

            // The dark icon marks a liked gift and the empty one an unliked gift; both branches
            // set an icon, so a recycled row never keeps an old state.
            if(gift.isLauded()) {
                likeIconView.setImageResource(R.drawable.icon_like_dark);
            } else {
                likeIconView.setImageResource(R.drawable.icon_like_empty);
            }
        }
    }
}
