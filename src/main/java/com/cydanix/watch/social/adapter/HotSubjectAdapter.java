/*
 * Shows hot topics as rows with a title and a tip line, and reports row taps to the listener
 * inherited from SimpleRecyclerAdapter. getItemCount decides how many rows exist from the showAll
 * flag and the six-row limit. onBindViewHolder binds only rows backed by a real item, and
 * bindSubject fills the texts and attaches the tap handler. Taps are tagged TYPE_ALL or TYPE_OTHER
 * by comparing the subject's type with the fixed "ALL" value.
 */
package com.cydanix.watch.social.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.zilib.view.TextViewHelper;

/**
 * 热门话题
 */
public class HotSubjectAdapter extends SimpleRecyclerAdapter<SubjectBucket.Subject, HotSubjectAdapter.HotSubjectViewHolder> {
    /**
     * Click categories passed to onItemClick: TYPE_ALL for subjects whose type is "ALL",
     * TYPE_OTHER for the rest.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_ALL = 1;

    public HotSubjectAdapter(Context context) {
        super(context);
        this.type = "ALL";
        // Starts in show-all mode, so getItemCount pads short lists up to MAX_DISPLAY_COUNT rows.
        showAll = true;
    }

    private final String type;

    private static final int MAX_DISPLAY_COUNT = 6;

    private boolean showAll;

    @Override
    public HotSubjectViewHolder createViewHolder(View view) {
        return new HotSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HotSubjectViewHolder holder, int position) {
        // In show-all mode the count can exceed the list size, so padded positions past the last
        // item are not bound.
        if (position < items.size()) {
            holder.bindSubject(position);
        }
    }

    @Override
    public int getItemCount() {
        if (showAll) {
            // Show-all: zero when there are no items, otherwise at least six rows; for example, 3
            // items give 6 rows and 9 items give 9.
            return items == null || items.isEmpty() ? 0 : items.size() < MAX_DISPLAY_COUNT ? MAX_DISPLAY_COUNT : items.size();
        } else {
            // Otherwise the count is capped at six: 3 items give 3 rows, and 9 items give 6.
            return items == null || items.isEmpty() ? 0 : items.size() < MAX_DISPLAY_COUNT ? items.size() : MAX_DISPLAY_COUNT;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_social_hot_subject;
    }

    public void setShowAll(boolean isShow) {
        showAll = isShow;
    }

    public class HotSubjectViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, tipView;

        public HotSubjectViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvSocialHotSubjectTitle);
            tipView = itemView.findViewById(R.id.tvSocialHotSubjectTip);
        }

        void bindSubject(final int position) {
            final SubjectBucket.Subject subject = items.get(position);
            TextViewHelper.setText(titleView, subject.getTitle());
            if ("ALL".equals(subject.getType())) {
                TextViewHelper.setText(tipView, subject.getNote());
            } else {
                TextViewHelper.setText(tipView, String.format("%s个发布", subject.getCorrelationUgcCount()));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        if (subject.getType().equals(type)) {
                            getListener().onItemClick(position, subject, TYPE_ALL, HotSubjectViewHolder.this);
                        } else {
                            getListener().onItemClick(position, subject, TYPE_OTHER, HotSubjectViewHolder.this);
                        }
                    }
                }
            });
        }
    }
}
