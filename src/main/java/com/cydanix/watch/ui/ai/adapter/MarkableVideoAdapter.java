/*
 * Renders markable videos as rows with mark status, mark count, thumbnail, uploader name, upload
 * summary and AI teacher code. onBindViewHolder first applies the position to the item view, then
 * fills the fields from items, then attaches one shared click listener to both the whole row and
 * the status text. The listener tells the two apart by the clicked view: a tap on the status text
 * reports TYPE_SELECTED, and a tap elsewhere on the row reports TYPE_NORMAL.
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
import com.cydanix.zilib.util.common.StringUtils;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.Locale;

public class MarkableVideoAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, MarkableVideoAdapter.MarkableVideoViewHolder> {

    /**
     * Click type for a tap anywhere on the row except the status text.
     */
    public static final int TYPE_NORMAL = 0;

    /**
     * Click type for a tap on the status text.
     */
    public static final int TYPE_SELECTED = 1;

    public MarkableVideoAdapter(Context context) {
        super(context);
    }

    public class MarkableVideoViewHolder extends RecyclerView.ViewHolder {

        private TextView aiCodeView;
        private TextView userNameView;
        private TextView statusView; // 标记状态
        private TextView uploadedInfoView; // 上传过什么信息
        private TextView markCountView; // 标记数量
        private ImageView iconView; // 展示图片

        public MarkableVideoViewHolder(View itemView) {
            super(itemView);
            aiCodeView = itemView.findViewById(R.id.tvAICode);
            userNameView = itemView.findViewById(R.id.tvUserName);
            statusView = itemView.findViewById(R.id.tvMarkStatus);
            uploadedInfoView = itemView.findViewById(R.id.tvUploadedInfo);
            iconView = itemView.findViewById(R.id.ivWatchIcon);
            markCountView = itemView.findViewById(R.id.tvMarkCounts);
        }

        private void bindItem(int position) {
            MarkableVideoModel model = items.get(position);

            // 标记状态
            bindMarkStatus(model);

            // 缩略图
            ImageLoader2.loadThumbnail(context, model.getImageUrl(), iconView);

            // 用户名，ai 导师代码以及上传信息
            bindInfo(model);
        }

        /**
         * The model is read once here and captured, so a tap reports the item that sat at this
         * position when it was bound. The same listener instance goes on itemView and statusView.
         * Because statusView handles its own clicks, the view argument shows which of the two
         * fired.
         */
        public void bindClick(final int position) {
            final MarkableVideoModel model = items.get(position);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        if(view == statusView) {
                            getListener().onItemClick(position, model, TYPE_SELECTED, MarkableVideoViewHolder.this);
                        }else{
                            getListener().onItemClick(position, model, TYPE_NORMAL, MarkableVideoViewHolder.this);
                        }
                    }
                }
            };
            itemView.setOnClickListener(listener);
            statusView.setOnClickListener(listener);
        }

        /**
         * Only a lauded value of exactly "1" gives the marked label and selected state; any other
         * string gives the add-mark label. Both branches set the text and the selected flag, so a
         * recycled row never keeps the previous item's state. The count line formats
         * getLaudCount() into the %d slot in the default locale, so a count of 3 reads as 3
         * followed by the suffix.
         */
        private void bindMarkStatus(MarkableVideoModel model) {
            if (model.getLauded().equals("1")) {
                statusView.setText("已标记");
                statusView.setSelected(true);
            } else {
                statusView.setText("+ 标记");
                statusView.setSelected(false);
            }

            String markInfo = String.format(Locale.getDefault(), "%d位导师已标记", model.getLaudCount());
            TextViewHelper.setText(markCountView, markInfo);
        }

        /**
         * The name view is set back to visible at the start of each bind. The AI code line shows
         * the model's teacher code when it is non-empty. When it is null or empty,
         * hasAiTeacherCode is false and setTextByCondition gets the fixed label as its other
         * choice.
         */
        private void bindInfo(MarkableVideoModel model) {
            userNameView.setVisibility(View.VISIBLE);
            TextViewHelper.setTextOrHide(userNameView, model.getUserName(), true);
            String uploadedInfo = String.format(Locale.getDefault(), "上传了1个%s腕表", model.getBrandName());
            TextViewHelper.setText(uploadedInfoView, uploadedInfo);

            String aiCode = model.getAiTeacherCode();
            boolean hasAiTeacherCode = !StringUtils.isEmpty(aiCode);
            TextViewHelper.setTextByCondition(aiCodeView, hasAiTeacherCode, aiCode, "AI导师");
        }
    }

    /**
     * Order per bind: the position is applied to the item view first, then the fields are filled,
     * then the click listeners are bound to this position.
     */
    @Override
    public void onBindViewHolder(MarkableVideoViewHolder viewHolder, int position) {
        applyPosition(viewHolder.itemView, position);
        viewHolder.bindItem(position);
        viewHolder.bindClick(position);
    }

    @Override
    public MarkableVideoViewHolder createViewHolder(View itemView) {
        return new MarkableVideoViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_mark;
    }
}
