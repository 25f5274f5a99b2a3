/*
 * Binds the home page's subject row. Each item shows a cover, "#title" and a publish count, except
 * the item whose type is "ALL", which shows a fixed picture and a label instead. The cover comes
 * from the subject image or, if that is empty, from the first user image. Binding sets every
 * view's visibility in both branches and attaches a click handler that reports the subject to the
 * adapter's listener, with a view type that tells "ALL" apart from other subjects.
 */
package com.cydanix.watch.ui.social.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;

/**
 * 社区里面的圈子列表。
 */
public class SubjectAdapter extends SimpleRecyclerAdapter<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder> {

    public static final int TYPE_ALL = 0;

    public static final int TYPE_SUBJECT = 1;

    /**
     * Must equal the type that NovSocialHomePresenter.createAllSubject sets.
     */
    private final String allLabel = "ALL";

    public SubjectAdapter(Context ct) {
        super(ct);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        holder.bindData(position);
    }

    @Override
    public SubjectViewHolder createViewHolder(View v) {
        return new SubjectViewHolder(v);
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private TextView nameView;
        private TextView allTypeView;
        private View infoLayout;
        private TextView countView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.ivCover);
            this.nameView = itemView.findViewById(R.id.tvSubjectName);
            this.countView = itemView.findViewById(R.id.tvPublishCount);
            this.allTypeView = itemView.findViewById(R.id.tvTypeAll);
            this.infoLayout = itemView.findViewById(R.id.layoutPublishInfo);
        }

        void bindData(int position) {
            final SubjectBucket.Subject subject = items.get(position);
            String subjectImage = subject.getImage();

            // Fall back to the first user image when the subject has no image of its own.
            if(TextUtils.isEmpty(subjectImage)) {
                List<SubjectBucket.ImageInfo> userSubjectImages = subject.getUserSubjectImages();
                if(userSubjectImages != null && !userSubjectImages.isEmpty()) {
                    SubjectBucket.ImageInfo imageInfo = userSubjectImages.get(0);
                    if(imageInfo != null) {
                        subjectImage = imageInfo.getUrl();
                    }
                }
            }

            // Rows are recycled, so each branch sets the visibility of all four views; leaving one
            // out would let a view from the previous subject show through.
            if(subject.getType().equals(allLabel)) {
                ViewUtils2.gone(nameView);
                ViewUtils2.gone(countView);
                ViewUtils2.gone(infoLayout);

                ViewUtils2.visible(allTypeView);
                // The fixed drawable replaces any image loaded into this recycled row earlier.
                cover.setImageResource(R.drawable.subject_list_more);
            } else {
                // subjectImage can still be empty here when neither the subject nor its first user
                // image has a URL.
                ImageLoader2.loadImage(context, subjectImage, cover);
                TextViewHelper.setText(nameView, "#" + subject.getTitle());
                // The count is shown as given, followed by "个发布".
                TextViewHelper.setText(countView, subject.getCorrelationUgcCount() + "个发布");

                ViewUtils2.visible(nameView);
                ViewUtils2.visible(countView);
                ViewUtils2.visible(infoLayout);
                // invisible rather than gone, so the label still takes its space in normal rows.
                ViewUtils2.invisible(allTypeView);
            }

            // A new listener is set on each bind and captures this subject and position, so a
            // recycled row never reports its previous item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getListener() != null) {

                        if(subject.getType().equals(allLabel)) {
                            // The "ALL" item reports viewType 1 and other subjects report 0.
                            getListener().onItemClick(position, subject, 1, SubjectViewHolder.this);
                        } else {
                            getListener().onItemClick(position, subject, 0, SubjectViewHolder.this);
                        }

                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_subject_main_nov;
    }
}
