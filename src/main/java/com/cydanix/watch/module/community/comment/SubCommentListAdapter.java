/*
 * Draws the replies under one comment as rows whose header is built from clickable name spans.
 * isReplyToMaster picks the header form. A reply to the master shows only the writer's name. Any
 * other reply shows the writer, a localized reply label and the replied-to user, and each name
 * opens that user's home page. The content text and formatted time are set in both cases, and an
 * author badge shows when the reply's user id equals the source set by the parent adapter. Row
 * taps go to the listener with the reply and its index.
 */
package com.cydanix.watch.module.community.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class SubCommentListAdapter extends SimpleRecyclerAdapter<ContentComment, SubCommentListAdapter.SubCommentViewHolder> {
    /**
     * Stays empty until the parent adapter calls setSource on each bind; before that, no author
     * badge is shown.
     */
    private String source = "";

    public SubCommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(final SubCommentViewHolder holder, final int position) {
        // The click listener is replaced on every bind and captures this position; at tap time it
        // reads the comment from items again instead of using the bound one.
        holder.bind(position, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener() != null) {
                    // The reply's index is passed as both the position and the subItem.
                    getListener().onItemClick(position, items.get(position), position, holder);
                }
            }
        });
    }

    @Override
    public SubCommentViewHolder createViewHolder(View itemView) {
        return new SubCommentViewHolder(itemView);
    }

    /**
     * Removes a reply row; a reply that is not in the list changes nothing.
     */
    public void removeItem(ContentComment comment) {
        removeItemAt(items.indexOf(comment));
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public class SubCommentViewHolder extends RecyclerView.ViewHolder {
        TextView headName;
        TextView time;// 创建时间
        TextView content;// 留言内容
        TextView deleteButton;// 删除按钮
        ImageView authorIcon;
        ImageView[] vipIcons;

        /**
         * create from a layout
         *
         * @param view
         */
        public SubCommentViewHolder(View view) {
            super(view);
            headName = view.findViewById(R.id.tvUGCSubCommentHead);
            time = view.findViewById(R.id.tvItemTime);
            content = view.findViewById(R.id.tvUGCSubCommentContent);
            deleteButton = view.findViewById(R.id.tvUGCSubCommentDelete);
            authorIcon = view.findViewById(R.id.ivUGCAuthorIcon);

            vipIcons = new ImageView[]{
                    (ImageView) view.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon2),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon3),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon4)

            };

        }

        void bind(int position, final ContentComment content) {
            // The branch decides only the header; the content, time and badge below are set the
            // same way in both cases.
            if (content.isReplyToMaster()) {
                bindReply(position, content);
            } else {
                bindPlain(position, content);
            }

            String commentContent = content.getCommentContent();
            if (commentContent == null) commentContent = "";
            this.content.setText(commentContent);

            TextViewHelper.setText(time, NumberUtils.DateFormatter.formatTime(content.getCreateTime()));

            // The user id must be non-null, since equals is called on it.
            if(content.getUserId().equals(getSource())){
                ViewUtils2.visible(authorIcon);
            } else {
                ViewUtils2.gone(authorIcon);
            }

            XLog.debugTagged("WatchDa",content.getNickName()+" , UserTypeDetail:"+(content.getUserTypeDetail()), new Object[0]);

        }

        /**
         * Header for a reply to the master: just the writer's name and a trailing space, tappable
         * to open that user's home page.
         */
        void bindReply(final int position, final ContentComment comment) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString nameSpan = buildNameSpan(comment.getNickName());
            // A new span is made on every bind and captures this comment, so a recycled row opens
            // the user it now shows; the context is cast to Activity on tap.
            ClickableSpan nameClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // 打开用户主页
                    ActivityNavigator2.openUserHome((Activity) context, comment.getUserId());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the rest of the default link drawing but drops the underline it would
                    // add.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            nameSpan.setSpan(nameClick, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(
                    new ForegroundColorSpan(Color.BLACK), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableStringBuilder.append(nameSpan).append(" ");
            headName.setText(spannableStringBuilder);
            // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
            headName.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bindPlain(final int position, final ContentComment comment) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            SpannableString nameSpan = buildNameSpan(comment.getNickName());
            // The writer's span opens the writer's home page.
            ClickableSpan nameClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // 打开用户主页
                    ActivityNavigator2.openUserHome((Activity) context, comment.getUserId());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            nameSpan.setSpan(nameClick, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameSpan.setSpan(
                    new ForegroundColorSpan(Color.BLACK), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 回复某人
            String replies = " " + context.getResources().getString(R.string.label_reply) + " ";

            SpannableString replySpan = buildNameSpan(comment.getReplyNickName());
            // The second span opens the home page of the replied-to user, not the writer.
            ClickableSpan replyClick = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // 打开回复用户主页
                    ActivityNavigator2.openUserHome((Activity) context, comment.getReplyUserId());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };

            replySpan.setSpan(replyClick, 0, replySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replySpan.setSpan(new StyleSpan(Typeface.NORMAL), 0, replySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            replySpan.setSpan(
                    new ForegroundColorSpan(Color.BLACK), 0, replySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The order is writer, padded label, then replied-to user.
            spannableStringBuilder.append(nameSpan).append(replies).append(replySpan);
            headName.setText(spannableStringBuilder);
            headName.setMovementMethod(LinkMovementMethod.getInstance());
        }

        /**
         * A null name is treated as an empty string; the returned span is styled as normal weight
         * and black across its full length.
         */
        SpannableString buildNameSpan(String text) {
            if (text == null) text = "";
            int length = text.length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.BLACK), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_ugc_sub_comment2;
    }
}
