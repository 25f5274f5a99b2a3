/*
 * Shows a post's subject title with a pound icon beside it. Both views are hidden when the title
 * is empty. Only a tap on the title is forwarded to the adapter, with code 6.
 */
package com.cydanix.watch.module.community.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;

/**
 * 主题条目
 */

public class SubjectViewHolder extends UgcListAdapter.BaseViewHolder {

    private TextView subjectView;
    private ImageView poundIcon;

    public SubjectViewHolder(View itemView) {
        super(itemView);
        subjectView = (TextView) itemView.findViewById(R.id.tvSubjectTitle);
        poundIcon = (ImageView) itemView.findViewById(R.id.ivSubjectPoundIcon);
    }

    @Override
    public void updateChildren(int position, UserProContent userProContent) {
        // If the layout lacks either view, the method returns without binding, and the base class
        // updateChildren is never called.
        if (subjectView == null || poundIcon == null) {
            return;
        }
        String subjectTitle = userProContent.getUserSubjectTitle();
        boolean isEmpty = TextUtils.isEmpty(subjectTitle);
        // A null or empty title hides both the text and the icon. Any other title shows both, so
        // they always share the same visibility.
        if (isEmpty) {
            subjectView.setVisibility(View.GONE);
            poundIcon.setVisibility(View.GONE);
        } else {
            subjectView.setVisibility(View.VISIBLE);
            poundIcon.setVisibility(View.VISIBLE);
            // 6个空格
            subjectView.setText("      " + subjectTitle);
        }
    }

    @Override
    public void onItemClick(View view, int position, UserProContent userProContent) {
        // Clicks on other views are ignored, as are clicks made while no adapter is attached.
        if (view == subjectView) {
            if (adapter != null) {
                adapter.onItemClick(position, userProContent, 6, this);
            }
        }

    }

}
