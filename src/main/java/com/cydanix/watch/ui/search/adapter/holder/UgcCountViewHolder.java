/*
 * Adds the comment and like footer to a UGC row. bindMain turns the parsed counts into labels and
 * picks the like icon from the item's laud string. setFavor lets a caller update the icon and
 * count directly. The row and the like icon share one click listener, and onItemClick tells them
 * apart by the view that was clicked.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter.UgcViewHolder;
import com.cydanix.zilib.util.common.NumberUtils;

public class UgcCountViewHolder extends UgcViewHolder {
    // 底部数据：评论，赞
    TextView commentCountView;
    ImageView favorIconView;
    TextView favorCountView;

    public UgcCountViewHolder(View itemView) {
        super(itemView);
        commentCountView = itemView.findViewById(R.id.tvUGCItemCommentCount);
        favorIconView = itemView.findViewById(R.id.ivUGCFavorIcon);
        favorCountView = itemView.findViewById(R.id.tvUGCItemFavorCount);
    }

    @Override
    public void bindMain(int position, SearchUGC.DataBean item) {
        int comment = NumberUtils.IntParser.parseInt(item.getCommentCount());
        int favor = NumberUtils.IntParser.parseInt(item.getLaudCount());

        commentCountView.setText(comment + "条评论");

        favorCountView.setText(favor + "人已赞");

        setLaud(item.getLaud());
    }

    public void setLaud(String laudStatus) {
        // Only the exact string "true" shows the filled icon. Null or any other value shows the
        // empty one.
        if ("true".equals(laudStatus)) {
            favorIconView.setImageResource(R.drawable.icon_like_dark);

        } else {
            favorIconView.setImageResource(R.drawable.icon_like_empty);

        }
    }


    /**
     * Takes the state as a boolean and the count as ready-made text, so a caller can refresh the
     * footer without rebinding the item.
     */
    public void setFavor(boolean laud, String laudCountText) {
        if (laud) {
            favorIconView.setImageResource(R.drawable.icon_like_dark);

        } else {
            favorIconView.setImageResource(R.drawable.icon_like_empty);

        }

        favorCountView.setText(laudCountText + "人已赞");
    }


    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
        favorIconView.setOnClickListener(clickListener);
    }

    @Override
    public void onItemClick(View view, int position, SearchUGC.DataBean item) {
        if (listener == null) {
            return;
        }
        // Sends code 0 for the row and 1 for the like icon. Clicks from any other view produce no
        // callback.
        if (view == itemView) {
            listener.onItemClick(position, item, 0, this);
        } else if (view == favorIconView) {
            listener.onItemClick(position, item, 1, this);
        }
    }
}
