/*
 * Base for user-content rows, combining user info, favor, text and subject children, and extended
 * by the image, laud and text holders. The user info, text and subject children are rooted at the
 * inner layoutUGCItem view when the layout has one, or else at the whole row. The favor child
 * always uses its own laud layout. Each update refreshes the children through the base holder,
 * then builds one listener that is set on the body and also passed to setClickListener.
 */
package com.cydanix.watch.module.community.feed.holder.ugc;

import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.feed.FavorViewHolder;
import com.cydanix.watch.module.community.feed.SubjectViewHolder;
import com.cydanix.watch.module.community.feed.TextViewHolder;
import com.cydanix.watch.module.community.feed.UserInfoViewHolder;

/**
 * 基本UGC
 */
public class UgcBaseHolder extends UgcListAdapter.BaseViewHolder {
    private UserInfoViewHolder userInfoHolder;
    private View layoutUgc;
    private FavorViewHolder favorHolder;
    private TextViewHolder textHolder;
    private SubjectViewHolder subjectHolder;

    public UgcBaseHolder(View view) {
        super(view);
        layoutUgc = view.findViewById(R.id.layoutUGCItem);
        // Layouts without the inner item view fall back to the row itself, so the children and the
        // body click still have a root view.
        if (layoutUgc == null) {

            layoutUgc = view;
        }
        userInfoHolder = new UserInfoViewHolder(layoutUgc);
        // Looked up from the whole row rather than layoutUgc, so the laud layout can sit outside
        // the inner item view.
        favorHolder = new FavorViewHolder(view.findViewById(R.id.layoutUgcItemLaud));
        textHolder = new TextViewHolder(layoutUgc);
        subjectHolder = new SubjectViewHolder(layoutUgc);
        addChild(userInfoHolder);
        addChild(favorHolder);
        addChild(textHolder);
        addChild(subjectHolder);
    }

    private void bindClick(final int position, final UserProContent content) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the body goes to the adapter with CLICK_ITEM. Taps on other views
                // registered through setClickListener go through onItemClick.
                if (layoutUgc == view) {
                    if (adapter != null) {
                        adapter.onItemClick(position, content, UgcListAdapter.CLICK_ITEM, UgcBaseHolder.this);
                    }
                } else {
                    onItemClick(view, position, content);
                }
            }
        };

        // Set on the body directly so the identity check in onClick can tell a body tap apart from
        // other registered views.
        layoutUgc.setOnClickListener(clickListener);
        setClickListener(clickListener);
    }

    @Override
    public void updateChildren(int position, UserProContent content) {
        super.updateChildren(position, content);
        bindClick(position, content);
    }
}
