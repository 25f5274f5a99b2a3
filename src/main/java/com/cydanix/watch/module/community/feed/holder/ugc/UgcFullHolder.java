/*
 * Feed row that shows text, a subject, and either one image or a multi-image grid. Before each
 * update it chooses which image child is visible from the file count. It then lets the base holder
 * refresh all four children and finally installs a whole-row click listener. Since bindFileCount
 * runs first, the children are bound after their visibility has been chosen.
 */
package com.cydanix.watch.module.community.feed.holder.ugc;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.module.community.feed.ImageViewHolder;
import com.cydanix.watch.module.community.feed.MultiImageViewHolder2;
import com.cydanix.watch.module.community.feed.SubjectViewHolder;
import com.cydanix.watch.module.community.feed.TextViewHolder;

import java.util.List;

public class UgcFullHolder extends UgcListAdapter.BaseViewHolder {
    private TextViewHolder textHolder;
    private SubjectViewHolder subjectHolder;
    private ImageViewHolder imageHolder;
    /**
     * A second image child for lists of more than one file; bindFileCount keeps it and imageHolder
     * from showing together.
     */
    private MultiImageViewHolder2 multiImageHolder;

    public UgcFullHolder(View view) {
        super(view);
        textHolder = new TextViewHolder(view);
        subjectHolder = new SubjectViewHolder(view);
        imageHolder = new ImageViewHolder(view);
        multiImageHolder = new MultiImageViewHolder2(view);
        addChild(textHolder);
        addChild(subjectHolder);
        addChild(imageHolder);
        addChild(multiImageHolder);
    }

    /**
     * Taps on the whole item go to the adapter with CLICK_ITEM. Nothing happens while no adapter
     * is attached.
     */
    private void bindClick(final int position, final UserProContent content) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    adapter.onItemClick(position, content, UgcListAdapter.CLICK_ITEM, UgcFullHolder.this);
                }
            }
        };

        // Attached to the root item view, so a tap anywhere in the row not handled by a child
        // reaches the adapter.
        itemView.setOnClickListener(clickListener);
    }

    /**
     * With zero files both image children are hidden, with more than one only the grid shows, and
     * with exactly one only the single image shows; for example, three files show the grid. A null
     * list leaves the visibility as the last bind set it.
     */
    private void bindFileCount(int position, UserProContent content) {
        List<String> imgList = content.getUgcFileList();
        if (imgList != null) {
            if (imgList.isEmpty()) {
                multiImageHolder.hide();
                imageHolder.hideImage();
            } else if (imgList.size() > 1) {
                multiImageHolder.show();
                imageHolder.hideImage();
            } else if (imgList.size() == 1) {
                multiImageHolder.hide();
                imageHolder.showImage();
            }
        }
    }

    @Override
    public void updateChildren(int position, UserProContent content) {
        // Runs before super.updateChildren, so each image child's visibility is chosen before the
        // children are bound.
        bindFileCount(position, content);
        super.updateChildren(position, content);
        bindClick(position, content);
    }


    public static void readPreference(String name, String def) {
        SharedPreferences spf = ZiApp.getInstance().getSharedPreferences("aaa", Context.MODE_PRIVATE);
        spf.getString("A", def);
    }

    public static void createPlaceholder(String[] values) {
        new String("abc");
    }

}
