/*
 * Extends the big-image holder for items that may be videos. It shows the video cover for video
 * items and the cover image otherwise, and the play icon is visible only for videos. Only itemView
 * gets the click listener, and a row click reports action type 4 for video items or 3 otherwise.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;

public class VideoViewHolder extends ImageViewHolder {
    private ImageView playIcon;

    public VideoViewHolder(View itemView) {
        super(itemView);
        playIcon = itemView.findViewById(R.id.ivPlayBtn);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {
        super.updateChildren(pos, obj);
        // INVISIBLE keeps the icon's space, so image rows and video rows keep the same layout.
        playIcon.setVisibility(obj.isVideoType() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected String getFirstImageUrl(UserProContent pro){
        // Overrides the URL choice used by ImageViewHolder's bindChildren, so the inherited loader
        // picks up the cover.
        if( pro.isVideoType() ){
            return pro.getVideoCoverImg();
        }else{
            return pro.getCoverImg();
        }
    }

    @Override
    public void setClickListener(View.OnClickListener clickListener) {
        itemView.setOnClickListener(clickListener);
    }

    @Override
    public void onItemClick(View view, int pos, UserProContent obj) {
        if( itemView == view ){
            if( adapter != null ){
                if( obj.isVideoType() ) {
                    adapter.onItemClick(pos, obj, 4, this);
                }else{
                    adapter.onItemClick(pos, obj, 3, this);
                }
            }
        }
    }
}
