/*
 * Renders MarkableVideoModel rows with thumbnail, uploader, AI code, upload summary, mark count
 * and a two-line learning status. The status text and colours depend on the audit feedback code.
 * The constructor resolves four colours and reads the current user's AI code once from
 * UserInfoManager. That code fills the AI code field of any row whose own teacher code is empty.
 * onBindViewHolder binds the fields, then a click listener that always reports type 0, then
 * vertical spacing worked out from the item count and position.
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
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;

import java.util.Locale;

public class MyAttentVideoAdapter extends SimpleRecyclerAdapter<MarkableVideoModel, MyAttentVideoAdapter.MyAttentVideoViewHolder> {

    /**
     * Resolved once in the constructor, so binding does no resource lookups. Dark and medium gray
     * are the default colours that every status bind restores.
     */
    private int darkGrayColor;
    private int mediumGrayColor;
    private int greenColor;
    private int redColor;

    /**
     * Set only by loadUserAiCode, which only the constructor calls. It stays null if no UserInfo
     * existed then, and a later change of user is not seen by this adapter.
     */
    private String aiCode; // 用户的 ai 代码

    public MyAttentVideoAdapter(Context context) {
        super(context);
        darkGrayColor = context.getResources().getColor(R.color.text_gray_dark);
        mediumGrayColor = context.getResources().getColor(R.color.text_gray_medium_dark);
        greenColor = context.getResources().getColor(R.color.oct_green_light);
        redColor = context.getResources().getColor(R.color.oct_red_light);

        loadUserAiCode();
    }

    public class MyAttentVideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView userNameView;
        private TextView aiCodeView;
        private TextView markCountView;
        private TextView uploadedInfoView;
        private TextView learningMsgView; // 学习排队资讯
        private TextView learningMsg2View; // 学习排队资讯展示 2


        public MyAttentVideoViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.ivWatchIcon);

            userNameView = itemView.findViewById(R.id.tvUserName);
            aiCodeView = itemView.findViewById(R.id.tvAICode);
            markCountView = itemView.findViewById(R.id.tvMarkCounts);
            uploadedInfoView = itemView.findViewById(R.id.tvUploadedInfo);

            learningMsgView = itemView.findViewById(R.id.tvLearningMsg);
            learningMsg2View = itemView.findViewById(R.id.tvLearningMsg2);
        }

        private void bind(int position) {
            MarkableVideoModel model = items.get(position);
            bindDetails(position);
            bindLearningStatus(model);
        }

        private void bindDetails(int position) {
            MarkableVideoModel model = items.get(position);
            // 缩略图
            ImageLoader2.loadThumbnail(context, model.getImageUrl(), coverView);

            // 用户名
            TextViewHelper.setText(userNameView, model.getUserName());
            // AI 代码
            String code = model.getAiTeacherCode();
            // TextUtils.isEmpty covers both null and "". A row with no teacher code therefore
            // shows the user's own code instead, and if that is also null, null goes to setText.
            if (TextUtils.isEmpty(code)) {
                code = aiCode;
            }
            TextViewHelper.setText(aiCodeView, code);

            // 上传资讯
            String text = String.format(Locale.getDefault(), "上传了1个%s腕表", model.getBrandName());
            TextViewHelper.setText(uploadedInfoView, text);

            // 标记数量
            text = String.format(Locale.getDefault(), "%d位导师已标记", model.getLaudCount());
            TextViewHelper.setText(markCountView, text);
        }

        /**
         * Both lines first get their default gray colours back, because a recycled holder may
         * still be green or red from another row. For feedback "0" (queued), the server message is
         * replaced by one of two ranking hints, chosen by whether getLaudCount() is above zero.
         * For "1" (accepted), both lines turn green and the second line is emptied. Any other
         * value turns both lines red and keeps getAuditFeedbackMsg() as the second line.
         */
        private void bindLearningStatus(MarkableVideoModel model) {
            String feedback = model.getAuditFeedback();
            String msg = model.getAuditFeedbackMsg();

            String statusMsg;

            // 恢复默认颜色
            ViewUtils.setTextColor(learningMsgView, darkGrayColor);
            ViewUtils.setTextColor(learningMsg2View, mediumGrayColor);

            if (feedback.equals("0")) {
                // A laud count of 1 or more picks the first hint; a count of 0 picks the second.
                msg = model.getLaudCount() > 0 ? "排序超过80%视频" : "标记数太少，排序较靠后";
                // 排队中
                statusMsg = "学习审核排队中";
            } else if (feedback.equals("1")){
                // OK
                ViewUtils.setTextColor(learningMsgView, greenColor);
                ViewUtils.setTextColor(learningMsg2View, greenColor);
                statusMsg = "已加入AI学习资料库";
                msg = "";
            } else {
                ViewUtils.setTextColor(learningMsgView, redColor);
                ViewUtils.setTextColor(learningMsg2View, redColor);
                statusMsg = "已移出学习计划";
            }

            TextViewHelper.setText(learningMsgView, statusMsg);
            TextViewHelper.setText(learningMsg2View, msg);
        }

        /**
         * Every tap reports type 0, because this list has only one kind of click. The position is
         * captured at bind time, and the model is read from items when the tap happens.
         */
        public void bindClick(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) {
                        return;
                    }
                    MarkableVideoModel model = items.get(position);
                    getListener().onItemClick(position, model, 0, MyAttentVideoViewHolder.this);
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(MyAttentVideoViewHolder viewHolder, int position) {
        viewHolder.bind(position);
        viewHolder.bindClick(position);
        // The decorator receives both the total count and this position, so spacing is recomputed
        // on every bind and stays correct as the list grows or shrinks.
        VerticalSpacingDecorator.applyVerticalSpacing(viewHolder.itemView, getItemCount(), position);
    }

    /**
     * Reads the UserInfoManager singleton. When it returns null, aiCode is left as it was, which
     * is null on first construction.
     */
    private void loadUserAiCode() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            aiCode = userInfo.getAiCode();
        }
    }

    @Override
    public MyAttentVideoViewHolder createViewHolder(View itemView) {
        return new MyAttentVideoViewHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_my_attent_video;
    }
}
