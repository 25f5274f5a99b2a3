/*
 * Shows the user's uploaded videos with a brand title, a learning-queue status, a mark-status
 * label, a thumbnail and a count of marking teachers. Row state comes from the model's audit
 * feedback string: "0" is handled as pending, "1" as added, and any other value as removed.
 * onBindViewHolder calls applyPosition, then bind (brand title, learning status, participation
 * label, thumbnail, count), then bindClick. bindClick sends taps on the status label as
 * CLICK_TYPE_MARK and other row taps as CLICK_TYPE_ITEM.
 */
package com.cydanix.watch.ui.ai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;

import java.util.Locale;

/**
 * 已上传视频
 */
public class UploadedVideosAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, UploadedVideosAdapter.ViewHolder> {

    private String TAG = "UploadedVideosAdapter";

    /**
     * Click type codes passed as the third argument of onItemClick to tell a tap on the mark label
     * from a tap on the row.
     */
    public static final int CLICK_TYPE_ITEM = 0;
    public static final int CLICK_TYPE_MARK = 1;

    private int grayColor;
    private int greenColor;
    private int redColor;

    /**
     * The three status colors are resolved once from resources here, so each bind only applies
     * them.
     */
    public UploadedVideosAdapter(Context context) {
        super(context);

        grayColor = context.getResources().getColor(R.color.text_gray_dark);
        greenColor = context.getResources().getColor(R.color.oct_green_light);
        redColor = context.getResources().getColor(R.color.oct_red_light);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        applyPosition(holder.itemView, position);
        holder.bind(position);
        holder.bindClick(position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_uploaded_video;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView markStatusText;
        private TextView brandText;
        private TextView learningMsgText;
        private TextView learningMsg2Text;
        private TextView markCountText;
        private ImageView watchIcon;

        public ViewHolder(View view) {
            super(view);
            markStatusText = ((TextView) view.findViewById(R.id.tvMarkStatus));
            brandText = ((TextView) view.findViewById(R.id.tvWatchBrand));
            learningMsgText = ((TextView) view.findViewById(R.id.tvLearningMsg));
            learningMsg2Text = ((TextView) view.findViewById(R.id.tvLearningMsg2));
            markCountText = ((TextView) view.findViewById(R.id.tvMarkCounts));
            watchIcon = ((ImageView) view.findViewById(R.id.ivWatchIcon));
        }

        private void bind(int position) {
            MarkableVideoModel model = items.get(position);

            // Logs the position, brand and audit feedback for each bound row under this adapter's
            // tag.
            XLog.debugTagged(TAG, position + "   feedback -> " + model.getBrandName() + "  ." + model.getAuditFeedback());

            bindBrandTitle(model);
            bindLearningStatus(model);
            bindParticipationStatus(model);

            ImageLoader2.loadThumbnail(context, model.getImageUrl(), watchIcon);
            // The count is formatted with the default locale. For example, a laud count of 5 gives
            // "5位导师已标记".
            String count = String.format(Locale.getDefault(), "%d位导师已标记", model.getLaudCount());
            TextViewHelper.setText(markCountText, count);
        }

        /**
         * Maps the audit feedback and lauded flag to a label and selected state on markStatusText.
         * In the added state, a lauded video shows whether the review result is "1" or not, using
         * one of two result labels. equals is called directly on the feedback, lauded and review
         * result strings, so none of them may be null.
         */
        private void bindMarkStatus(MarkableVideoModel model) {
            String auditFeedback = model.getAuditFeedback();
            boolean isLaud = model.getLauded().equals("1");

            if (auditFeedback.equals("0")) {// 审核中，根据是否laud
                if (isLaud) {
                    markStatusText.setText("已标记");
                    markStatusText.setSelected(true);
                } else {
                    markStatusText.setText("+ 标记");
                    markStatusText.setSelected(false);
                }
            } else if (auditFeedback.equals("1")) {
                if (isLaud) {

                    String shenheResult = model.getShenheResult();// 审核导师结果 1：正确
                    boolean isRight = shenheResult.equals("1");

                    if (isRight) {
                        markStatusText.setText("表款标记正确");
                    } else {
                        markStatusText.setText("表款标记错误");
                    }
                    markStatusText.setSelected(false);
                } else {
                    markStatusText.setText("未参与标记");
                    markStatusText.setSelected(true);
                }
            } else {
                if (isLaud) {
                    markStatusText.setText("已参与标记");
                    markStatusText.setSelected(false);
                } else {
                    markStatusText.setText("未参与标记");
                    markStatusText.setSelected(false);
                }
            }
        }

        /**
         * Sets markStatusText from the audit feedback and lauded flag. Pending shows a marked
         * label (selected) or an add-mark prompt (unselected). Added shows participated
         * (unselected) or not participated (selected). Any other feedback shows participated or
         * not, always unselected. For example, feedback "1" with lauded "0" shows "未参与标记" as
         * selected.
         */
        private void bindParticipationStatus(MarkableVideoModel model) {
            String auditFeedback = model.getAuditFeedback();
            boolean isLaud = model.getLauded().equals("1");

            if (auditFeedback.equals("0")) {// 审核中，根据是否laud
                if (isLaud) {
                    markStatusText.setText("已标记");
                    markStatusText.setSelected(true);
                } else {
                    markStatusText.setText("+ 标记");
                    markStatusText.setSelected(false);
                }
            } else if (auditFeedback.equals("1")) {
                if (isLaud) {
                    markStatusText.setText("已参与标记");
                    markStatusText.setSelected(false);
                } else {
                    markStatusText.setText("未参与标记");
                    markStatusText.setSelected(true);
                }
            } else {
                if (isLaud) {
                    markStatusText.setText("已参与标记");
                } else {
                    markStatusText.setText("未参与标记");
                }
                markStatusText.setSelected(false);
            }
        }

        /**
         * 绑定学习排队的状态
         */
        private void bindLearningStatus(MarkableVideoModel model) {
            String taskStatus = model.getAuditFeedback();
            String msg = model.getAuditFeedbackMsg();
            String topMsg, bottomMsg;

            // Both message lines are reset to gray first, so a recycled row that was green or red
            // is cleared before the branch below may recolor it.
            ViewUtils.setTextColor(learningMsgText, grayColor);
            ViewUtils.setTextColor(learningMsg2Text, grayColor);

            if (taskStatus.equals("0")) {// 0：待审核
                topMsg = "学习审核排队中";
                // In the pending state the bottom line depends only on whether laudCount is above
                // zero. For example, a count of 0 shows the "too few marks, ranked lower" text.
                bottomMsg = model.getLaudCount() > 0 ? "排序超过80%视频" : "标记数太少，排序较靠后";
            } else if (taskStatus.equals("1")) {// 1= 加入
                topMsg = "已加入AI学习资料库";
                // In the added and removed states the bottom line is the model's audit feedback
                // message, and both lines are recolored green or red respectively.
                bottomMsg = msg;
                ViewUtils.setTextColor(learningMsgText, greenColor);
                ViewUtils.setTextColor(learningMsg2Text, greenColor);

            } else {// 删除
                topMsg = "已移出学习计划";
                bottomMsg = msg;
                ViewUtils.setTextColor(learningMsgText, redColor);
                ViewUtils.setTextColor(learningMsg2Text, redColor);
            }

            TextViewHelper.setText(learningMsgText, topMsg);
            TextViewHelper.setText(learningMsg2Text, bottomMsg);
        }

        private void bindBrandTitle(MarkableVideoModel model) {
            String brandString = model.getBrandName();
            // A null or empty brand name is replaced with a fixed unknown-brand label before the
            // watch suffix is appended.
            if (TextUtils.isEmpty(brandString)) {
                brandString = "未知品牌";
            }
            TextViewHelper.setText(brandText, String.format(Locale.getDefault(), "%s腕表", brandString));
        }

        /**
         * The model is captured once at bind time and reported by both click targets.
         */
        public void bindClick(final int position) {
            final MarkableVideoModel model = items.get(position);

            View.OnClickListener clickListener;
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        // Reference comparison separates the status label from itemView, the only
                        // two views this listener is set on.
                        if(v==markStatusText){
                            getListener().onItemClick(position, model, CLICK_TYPE_MARK, ViewHolder.this);
                        }else {
                            getListener().onItemClick(position, model, CLICK_TYPE_ITEM, ViewHolder.this);
                        }
                    }
                }
            };

            itemView.setOnClickListener(clickListener);
            markStatusText.setOnClickListener(clickListener);
        }
    }
}
