/*
 * Shows the comment count, like count and like state of one post, and turns clicks on the row or
 * the like icon into CLICK_ITEM or CLICK_LIKE actions for the adapter's listener. Counts arrive as
 * strings and are parsed to ints before fixed text suffixes are appended.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.zilib.util.common.NumberUtils;

public class FavorViewHolder extends UgcListAdapter.BaseViewHolder {
    TextView commentCountText;
    ImageView favorIcon;
    TextView favorCountText;

    public FavorViewHolder(View itemView) {
        super(itemView);
        commentCountText = itemView.findViewById(R.id.tvUGCItemCommentCount);
        favorIcon = itemView.findViewById(R.id.ivUGCFavorIcon);
        favorCountText = itemView.findViewById(R.id.tvUGCItemFavorCount);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {

        // Both counts are parsed with NumberUtils.IntParser.toInt. super is not called, so any
        // registered child holders are not updated.
        int commentCount = NumberUtils.IntParser.toInt(obj.getCommentCount());
        int favorCount = NumberUtils.IntParser.toInt(obj.getLaudCount());

        commentCountText.setText(commentCount + "条评论");
        favorCountText.setText(favorCount + "人已赞");

        setLiked(obj.isLike());
    }

    /**
     * Picks the filled or the empty like drawable; called on every update, so the icon always
     * reflects the bound item.
     */
    public void setLiked(boolean isFavor){
        if( isFavor ){
            favorIcon.setImageResource(R.drawable.icon_like_dark);
        }else{
            favorIcon.setImageResource(R.drawable.icon_like_empty);
        }
    }

    /**
     * Replaces the base version: only itemView and favorIcon get the listener and child holders
     * are not reached, so onItemClick sees only these two views.
     */
    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
        favorIcon.setOnClickListener(clickListener);
    }

    @Override
    public void onItemClick(View view, int pos, UserProContent obj) {
        // With no listener set through setAdapter, clicks are dropped; views other than itemView
        // and favorIcon are ignored.
        if( null == adapter ){
            return;
        }
        if( view == itemView ){
            adapter.onItemClick(pos, obj, UgcListAdapter.CLICK_ITEM, this);

        }else if( view == favorIcon ){
            adapter.onItemClick(pos, obj, UgcListAdapter.CLICK_LIKE,this);
        }


    }
}
