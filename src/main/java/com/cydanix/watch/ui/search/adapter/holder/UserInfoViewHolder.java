/*
 * Loads the author's avatar and sets their nickname. A tap on either view is reported to the
 * listener with command 2.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.module.community.content.ImageLoader2;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter;

public class UserInfoViewHolder extends SearchUgcAdapter.UgcViewHolder {

    private ImageView avatarView;
    private TextView nameView;

    public UserInfoViewHolder(View itemView) {
        super(itemView);

        avatarView = (ImageView) itemView.findViewById(R.id.ivUGCItemUserIcon);
        nameView = (TextView) itemView.findViewById(R.id.tvUGCItemUserName);
    }

    @Override
    public void bindMain(int position, SearchUGC.DataBean data) {
        // No null check on getUserInfo(), so an item without user info throws here.
        ImageLoader2.loadCoverImage(data.getUserInfo().getAvatar(), avatarView);
        nameView.setText(data.getUserInfo().getNickName());
    }

    @Override
    public void onItemClick(View v, int pos, SearchUGC.DataBean data) {
        // The avatar and the name report the same command, so the listener cannot tell which of
        // the two was tapped.
        if ((v == avatarView) || (v == nameView)) {
            if (listener == null) return;
            listener.onItemClick(pos, data, 2, this);
        }
    }
}
