/*
 * Lists videos a teacher has marked with a watch. Each row shows a thumbnail, a title built from
 * the teacher code, the brand, series and goods name, and a laud count with its selected state.
 * onBindViewHolder calls bind to fill the views and then bindClick. bindClick sets one shared
 * listener on three click targets, and that listener tells them apart by the tapped view before
 * passing ACTION_COMPARE, ACTION_LAUD or ACTION_ITEM to the item listener.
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
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.Locale;

public class MarkedVideoAdapter extends SimpleRecyclerAdapter<VideoWatchModel, MarkedVideoAdapter.ViewHolder> {

    public MarkedVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Action codes passed as the third argument of onItemClick so the listener knows which part of
     * the row was tapped.
     */
    public static final int ACTION_COMPARE = 0;
    public static final int ACTION_LAUD = 1;
    public static final int ACTION_ITEM = 2;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
        holder.bindClick(position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_marked_video;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView watchIcon; //缩略图
        private TextView titleText;  // 导师xxx认为所属表款为
        private TextView brandAndSeriesText; // 浪琴 马石迈思特
        private TextView compareButton;// 比一比
        private TextView markedCountText; // 100
        private ImageView markedIcon;
        private View laudLayout;

        public ViewHolder(View view) {
            super(view);
            watchIcon = ((ImageView) view.findViewById(R.id.ivWatchIcon));
            titleText = ((TextView) view.findViewById(R.id.tvMarkedTitle));
            brandAndSeriesText = ((TextView) view.findViewById(R.id.tvWatchBrandAndSeries));
            compareButton = ((TextView) view.findViewById(R.id.tvBtnCompare));
            markedCountText = ((TextView) view.findViewById(R.id.tvMarkedNumber));
            markedIcon = ((ImageView) view.findViewById(R.id.ivMarked));
            laudLayout = view.findViewById(R.id.layoutLaudBtn);
        }

        void bind(int position) {
            VideoWatchModel model = items.get(position);
            // A null item returns before any view is set, leaving the row as it was last bound;
            // bindClick is still called for this position afterwards.
            if (model == null) return;

            ImageLoader2.loadThumbnail(context, model.getGoodsImage(), watchIcon);

            // The teacher code fills the %s slot of a fixed title template.
            TextViewHelper.setText(titleText, String.format(Locale.getDefault(),"导师%s认为所属表款为", model.getAiTeacherCode()));
            // Brand, series and goods names are joined with no separators.
            TextViewHelper.setText(brandAndSeriesText, model.getBrandName() + model.getSeriesName() + model.getGoodsName());
            bindLaud(model);

        }

        void bindClick(final int position) {

            View.OnClickListener clickListener;
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() == null) return;

                    VideoWatchModel model = items.get(position);

                    // Reference comparison works because this one listener instance is set on
                    // exactly three views. Any view other than compareButton and laudLayout, which
                    // here means itemView, falls through to ACTION_ITEM.
                    if (v == compareButton) {
                        getListener().onItemClick(position, model, ACTION_COMPARE, ViewHolder.this);
                    }else if(v == laudLayout){
                        getListener().onItemClick(position, model, ACTION_LAUD, ViewHolder.this);
                    }else {
                        getListener().onItemClick(position, model, ACTION_ITEM, ViewHolder.this);
                    }
                }
            };

            // The compare button and laud layout get their own registration, so taps on them reach
            // this listener with themselves as v rather than itemView.
            itemView.setOnClickListener(clickListener);
            compareButton.setOnClickListener(clickListener);
            laudLayout.setOnClickListener(clickListener);
        }

        private void bindLaud(VideoWatchModel model) {
            if (model == null) return;

            String lauded = model.getLauded();
            // The lauded flag is a string; only exactly "1" counts, so null, "0" or any other
            // value is treated as not lauded.
            boolean isLauded = lauded != null && lauded.equals("1");

            // The icon and the count share the selected state so their selectors can show the
            // lauded look. Both branches set it explicitly so a recycled row does not keep the old
            // state.
            if (isLauded) {
                markedIcon.setSelected(true);
                markedCountText.setSelected(true);
            } else {
                markedIcon.setSelected(false);
                markedCountText.setSelected(false);
            }
            TextViewHelper.setText(markedCountText, model.getLaudCount()+"");
        }
    }
}
