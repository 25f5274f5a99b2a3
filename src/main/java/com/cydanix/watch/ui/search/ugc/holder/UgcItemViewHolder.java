/*
 * Common holder for a UGC search item. It builds user-info, count, text and subject sub-holders
 * over the item layout and registers each one. On every main bind it installs a click listener: a
 * tap on the item layout goes to the listener with command 0, and any other tapped view goes to
 * onItemClick. Subclasses add further sub-holders in their constructors after this one runs.
 */
package com.cydanix.watch.ui.search.ugc.holder;

import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter;
import com.cydanix.watch.ui.search.adapter.holder.SubjectViewHolder;
import com.cydanix.watch.ui.search.adapter.holder.UgcCountViewHolder;
import com.cydanix.watch.ui.search.adapter.holder.UgcTextViewHolder;
import com.cydanix.watch.ui.search.adapter.holder.UserInfoViewHolder;

public class UgcItemViewHolder extends SearchUgcAdapter.UgcViewHolder {

    private View layout;
    private UserInfoViewHolder userView;
    private UgcCountViewHolder laudView;
    private UgcTextViewHolder contentView;
    private SubjectViewHolder subjectView;

    public UgcItemViewHolder(View itemView) {
        super(itemView);

        layout = itemView.findViewById(R.id.layoutUGCItem);
        // Layouts without layoutUGCItem fall back to the whole item view, for both clicks and
        // sub-holder lookups.
        if (layout == null) {
            layout = itemView;
        }

        userView = new UserInfoViewHolder(layout);
        // The count holder looks up its layout from itemView, not from layout, so it needs
        // layoutUgcItemLaud to exist in the item view.
        laudView = new UgcCountViewHolder(itemView.findViewById(R.id.layoutUgcItemLaud));
        contentView = new UgcTextViewHolder(layout);
        subjectView = new SubjectViewHolder(layout);

        addSubHolder(userView);
        addSubHolder(laudView);
        addSubHolder(contentView);
        addSubHolder(subjectView);
    }

    private void bindClick(final int position, final SearchUGC.DataBean data) {
        // A new listener is created on each bind so that it captures the current position and data
        // rather than those of a recycled item.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout == v) {
                    if (listener != null) {
                        listener.onItemClick(position, data, 0, UgcItemViewHolder.this);
                    }
                } else {
                    onItemClick(v, position, data);
                }
            }
        };
        layout.setOnClickListener(clickListener);
        setClickListener(clickListener);
    }

    @Override
    public void bindMain(int position, SearchUGC.DataBean data) {
        // The superclass bind runs first, then the click listener for this bind is installed.
        super.bindMain(position, data);
        bindClick(position, data);
    }
}
