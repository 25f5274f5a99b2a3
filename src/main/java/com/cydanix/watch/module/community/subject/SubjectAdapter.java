/*
 * Lists subjects as "#title" rows with a second line that either offers to create a new subject,
 * when the subject has no id, or shows how many posts use it. Selected subjects are drawn in green
 * and the rest in dark gray; a tap turns the name green at once and forwards position, subject and
 * holder to the listener held by the base adapter.
 */
package com.cydanix.watch.module.community.subject;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;

import java.util.Locale;

public class SubjectAdapter extends SimpleRecyclerAdapter<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder> {

    /**
     * Both colors are looked up once, when the adapter is built, and reused for every row.
     */
    int selectedColor = getColor(R.color.oct_green_num_1);
    int normalColor = getColor(R.color.text_gray_dark);

    public SubjectAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        holder.bind(position);

    }

    @Override
    public SubjectViewHolder createViewHolder(View view) {
        return new SubjectViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_simple_subject;
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvSubjectName);
            countView = (TextView) itemView.findViewById(R.id.tvPublishCount);
        }

        /**
         * Reads the subject from the adapter's items list at the bound position; the click
         * listener keeps that position and subject.
         */
        public void bind(final int position) {
            final SubjectBucket.Subject subject = items.get(position);

            TextViewHelper.setText(nameView, "#" + subject.getTitle());

            // An empty or null id marks an entry that does not exist yet, so the row offers to
            // create it instead of showing a count.
            if(TextUtils.isEmpty(subject.getId())){
                TextViewHelper.setText(countView, "创建新话题");
                ViewUtils.setTextColor(countView, context.getResources().getColor(R.color.oct_green_num_1));
            }else {
                // The post count arrives as a string and is parsed to an int before being
                // formatted with the default locale.
                TextViewHelper.setText(countView, String.format(Locale.getDefault(),"%d条发布",
                        NumberUtils.IntParser.parseInt(subject.getCorrelationUgcCount())));
                ViewUtils.setTextColor(countView, Color.parseColor("#ffacacac"));
            }

            // Color is set on every bind, because a recycled holder would otherwise keep the
            // previous row's color.
            if (subject.isSelected()) {
                nameView.setTextColor(selectedColor);
            } else {
                nameView.setTextColor(normalColor);
            }
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the text color changes here; the subject's selected flag is left as is,
                    // so the next bind redraws the name from that flag.
                    nameView.setTextColor(selectedColor);
                    if (listener != null) {
                        listener.onItemClick(position, subject, 0, SubjectViewHolder.this);
                    }
                }
            });
        }
    }
}
