/*
 * Shows all topics as rows with an image, a title and a publish count, and reports row taps to an
 * OnSubjectClickListener. Its own subjects list is filled by copying through setSubjects or
 * appendSubjects, each followed by a full refresh. getItemViewType returns the position, so
 * holders are never shared between positions.
 */
package com.cydanix.watch.social.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        QMUIRadiusImageView image;
        TextView title;
        TextView publishCount;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            this.image = (QMUIRadiusImageView) itemView.findViewById(R.id.img_subject);
            this.title = (TextView) itemView.findViewById(R.id.txt_subject_title);
            this.publishCount = (TextView) itemView.findViewById(R.id.txt_publish_count);
        }
    }

    /**
     * Starts empty; the adapter copies callers' lists into it rather than keeping them.
     */
    private List<SubjectBucket.Subject> subjects = new ArrayList<>();
    private Context context;
    protected boolean simpleMode = false;
    /**
     * Called at tap time without a null check, so setOnItemClickListener must run before the first
     * tap.
     */
    private OnSubjectClickListener itemClickListener;

    public SubjectAdapter(Context context) {
        this.context = context;
    }

    public interface OnSubjectClickListener {
        void onItemClick(View view, SubjectBucket.Subject subject, int position);
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    /**
     * Appends after the existing topics and redraws all rows; a null argument throws from addAll.
     */
    public void appendSubjects(List<SubjectBucket.Subject> subjects) {
        if (this.subjects == null) {
            this.subjects = new ArrayList<>();
        }

        this.subjects.addAll(subjects);

        notifyDataSetChanged();
    }

    /**
     * Clears before copying, so the new list replaces the old contents entirely.
     */
    public void setSubjects(List<SubjectBucket.Subject> subjects) {
        if (this.subjects != null) {
            this.subjects.clear();
            this.subjects.addAll(subjects);
        } else {
            this.subjects = new ArrayList<>();
            this.subjects.addAll(subjects);
        }

        notifyDataSetChanged();
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every per-position type inflates this one layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_layout_all_subject, parent, false);
        return new SubjectViewHolder(itemView);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        bindItem(holder, subjects.get(position), position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the topic at tap time by the position captured at bind.
                itemClickListener.onItemClick(view, subjects.get(position), position);
            }
        });
    }

    private void bindItem(SubjectViewHolder holder, final SubjectBucket.Subject subject, final int position) {
        // Only the first image is shown; a topic without images leaves the image's space empty.
        if (!subject.getUserSubjectImages().isEmpty() && subject.getUserSubjectImages().get(0) != null) {
            holder.image.setVisibility(View.VISIBLE);
            ImageLoader2.loadSimple(context, subject.getUserSubjectImages().get(0).getUrl(), holder.image);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }

        holder.title.setText(subject.getTitle());
        // The count is inserted as text before the publish suffix, so 12 shows as "12个发布".
        holder.publishCount.setText(String.format("%s个发布", subject.getCorrelationUgcCount()));
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;

    }

    public void setOnItemClickListener(OnSubjectClickListener listener) {
        this.itemClickListener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position keeps RecyclerView from reusing a holder bound for
        // another position.
        return position;
    }
}
