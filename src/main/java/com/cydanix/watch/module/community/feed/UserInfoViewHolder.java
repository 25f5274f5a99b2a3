/*
 * Binds a row showing the author's avatar and nickname. A tap on either view is forwarded to the
 * adapter with code 2 when an adapter is attached.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.ImageLoader2;
import com.cydanix.watch.module.community.content.UgcListAdapter;

/**
 * 用户信息条目
 */

public class UserInfoViewHolder extends UgcListAdapter.BaseViewHolder {

    private ImageView avatarView;
    private TextView nickNameView;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        avatarView = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
        nickNameView = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
    }

    @Override
    public void updateChildren(int position, UserProContent userProContent) {
        // The avatar goes through loadCoverImage of the ImageLoader2 in the content package, which
        // is not the loader the article row uses for its thumbnail.
        ImageLoader2.loadCoverImage(userProContent.getAvatar(), avatarView);
        nickNameView.setText(userProContent.getNickName());
    }

    @Override
    public void onItemClick(View view, int position, UserProContent userProContent) {
        if (view == avatarView || view == nickNameView) {
            if (adapter != null) {
                adapter.onItemClick(position, userProContent, 2, this);
            }
        }
    }
}
