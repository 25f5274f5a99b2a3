/*
 * Abstract row holder for a PGC article that binds author info, a cover image and a title with
 * line feeds removed, all from one UserProContent. updateChildren first delegates to a
 * UserInfoViewHolder built on the same itemView, then loads the cover and sets the title.
 */
package com.cydanix.watch.module.community.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.feed.UserInfoViewHolder;

public abstract class PgcArticleViewHolder extends UgcListAdapter.BaseViewHolder {
    private UserInfoViewHolder cardView;
    private TextView titleText;
    private ImageView coverImage;
    public PgcArticleViewHolder(View itemView) {
        super(itemView);
        // cardView is not registered with addChild, so only the explicit updateChildren call
        // reaches it; listener, click-listener and bindChildren calls are not forwarded to it.
        cardView = new UserInfoViewHolder(itemView);
        coverImage = itemView.findViewById(R.id.ivItemBigImage);
        titleText = itemView.findViewById(R.id.tvItemContent);
    }


    private void bindTitle(UserProContent pro) {
        String title = stripNewlines(pro.getPgcTitle());
        titleText.setText(title);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {
        cardView.updateChildren(pos, obj);
        bindCover(obj);
        bindTitle(obj);
    }

    private void bindCover(UserProContent pro) {
        ImageLoader2.loadImage( pro.getCoverImg(), coverImage);
    }

    /**
     * Null gives an empty string, and only line-feed characters are removed: "a" plus line feed
     * plus "b" gives "ab", while carriage returns stay.
     */
    private String stripNewlines(String s) {
        if (s == null) {
            return "";
        }else{
            if( s.indexOf("\n") >= 0 ) {
                return s.replace("\n","");
            }
        }
        return s;
    }

}
