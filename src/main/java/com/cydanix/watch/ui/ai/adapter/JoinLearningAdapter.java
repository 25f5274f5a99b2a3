/*
 * Shows markable-video items as rows with a watch thumbnail, brand and series, product name, a
 * count of participating teachers and a score. onBindViewHolder calls the base class's
 * applyPosition and then ViewHolder.bind. bind fills the views and registers a click handler that
 * passes the row's model to the listener with action code 0.
 */
package com.cydanix.watch.ui.ai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.view.TextViewHelper;

public class JoinLearningAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, JoinLearningAdapter.ViewHolder> {

    public JoinLearningAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        applyPosition(holder.itemView, position);
        holder.bind(position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_join_learning;
    }

    /**
     * Holds the six views of one row, found once in the constructor and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView watchIcon;
        private TextView watchNameText;
        private TextView brandAndSeriesText;

        private TextView teacherCountText;
        private TextView scoreIntegerText;
        private TextView scoreDecimalText;

        public ViewHolder(View view) {
            super(view);
            watchIcon = ((ImageView) view.findViewById(R.id.ivWatchIcon));
            brandAndSeriesText = ((TextView) view.findViewById(R.id.tvWatchBrandAndSeries));
            watchNameText = ((TextView) view.findViewById(R.id.tvWatchName));
            teacherCountText = ((TextView) view.findViewById(R.id.tvTeacherCount));
            scoreIntegerText = ((TextView) view.findViewById(R.id.tvScoreInteger));
            scoreDecimalText = ((TextView) view.findViewById(R.id.tvScoreDecimal));
        }

        /**
         * The score is split across two views. The integer view gets the whole int as text and the
         * decimal view is cleared. For example, score 87 shows "87" with an empty decimal part.
         */
        private void bindScore(int score){
            TextViewHelper.setText(scoreIntegerText,score+"");
            TextViewHelper.setText(scoreDecimalText,"");
        }

        private void bind(int position) {
            MarkableVideoModel model = items.get(position);

            ImageLoader2.loadThumbnail(context, model.getImageDefault(), watchIcon);
            // Brand and series names are joined with no separator between them.
            TextViewHelper.setText(brandAndSeriesText, model.getBrandName()+model.getSeriesName());
            TextViewHelper.setText(watchNameText, model.getGoodName());
            // The count is followed by a fixed suffix. For example, 3 gives "3位导师参与教学".
            TextViewHelper.setText(teacherCountText, model.getUsersCount()+"位导师参与教学");
            bindScore(model.getScore());

            bindClick(position,items.get(position));
        }

        /**
         * The model is captured at bind time, so the click reports the item that was bound to this
         * row rather than looking it up again.
         */
        private void bindClick(final int position, final MarkableVideoModel model) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, model, 0, ViewHolder.this);
                    }
                }
            });
        }
    }

}
