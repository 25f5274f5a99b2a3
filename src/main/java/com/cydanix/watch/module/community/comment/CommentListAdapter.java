/*
 * Binds top-level comments into a RecyclerView, where each row has its own nested list of replies
 * drawn by a SubCommentListAdapter. onBindViewHolder hands the comment at a position to its
 * holder. The holder sets the name, text, formatted time, avatar and VIP icons, fills or hides the
 * reply list, and wires the clicks. The source string on this adapter is compared with user ids.
 * Each bind pushes it into the reply adapter, and a comment whose user id equals it shows the
 * author badge. Row taps and reply taps both reach this adapter's listener with the outer holder.
 */
package com.cydanix.watch.module.community.comment;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.ContentComment;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.LinkedList;
import java.util.List;

public class CommentListAdapter extends SimpleRecyclerAdapter<ContentComment, CommentListAdapter.CommentViewHolder> {
    /**
     * Empty by default, so no author badge appears until setSource is called; bind calls equals on
     * each comment's user id, so comments must carry a non-null one.
     */
    private String source = "";

    public CommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The position indexes items directly, and the holder keeps it for the click callbacks it
        // installs.
        holder.bind(position, items.get(position));

    }

    @Override
    public CommentViewHolder createViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }

    /**
     * Acts only on replies, and position indexes the master's reply list, not this adapter's rows;
     * the whole list is refreshed because the reply lives inside a nested adapter.
     */
    public void removeSonComment(ContentComment comment, int position) {
        if (!comment.isMaster()) {
            ContentComment master = comment.getMasterComment();
            List<ContentComment> sonCommentList = master.getSonCommentList();
            sonCommentList.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a master comment row; a comment that is not in the list changes nothing.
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

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        TextView time;
        TextView content;// 留言内容
        TextView deleteButton;// 删除按钮
        ImageView userIcon;
        ImageView authorIcon;
        ImageView[] vipIcons;
        RecyclerView subCommentList;

        /**
         * One reply adapter per holder, reused across binds; bindSubComments replaces its items on
         * every bind.
         */
        SubCommentListAdapter subAdapter;

        /**
         * create from a layout
         *
         * @param view
         */
        public CommentViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.tvUGCCommentUserName);
            time = view.findViewById(R.id.tvItemTime);
            content = view.findViewById(R.id.tvUGCCommentContent);
            deleteButton = view.findViewById(R.id.tvUGCCommentDelete);
            subCommentList = view.findViewById(R.id.rcvUGCSubComment);
            userIcon = view.findViewById(R.id.ivUGCCommentUserIcon);
            authorIcon = view.findViewById(R.id.ivUGCAuthorIcon);
            subAdapter = new SubCommentListAdapter(context);

            subCommentList.setLayoutManager(new LinearLayoutManager(context));
            subCommentList.setAdapter(subAdapter);

            subCommentList.setNestedScrollingEnabled(true);

            /*
            留言区域分割线
             */
            int height = context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini) * 3;
            // The gap between replies is three times the mini divider dimension, so a 2px
            // dimension gives a 6px gap.
            LinearDividerDecoration divider = new LinearDividerDecoration(height);
            subCommentList.addItemDecoration(divider);

            // Four icon slots that VipIconHelper fills in bind.
            vipIcons = new ImageView[]{
                    (ImageView) view.findViewById(R.id.ivUserVipIcon1),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon2),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon3),
                    (ImageView) view.findViewById(R.id.ivUserVipIcon4)
            };
        }

        void bind(int position, ContentComment comment) {
            // Passes the source on before the replies are bound, so their author badges compare
            // against the current value.
            subAdapter.setSource(getSource());

            userName.setText(comment.getNickName());

            content.setText(comment.getCommentContent());

            TextViewHelper.setText(time, NumberUtils.DateFormatter.formatTime(comment.getCreateTime()));

            bindSubComments(position, comment);
            bindClick(position, comment);
            loadAvatar(comment.getAvatar());

            if (comment.getUserId().equals(getSource())) {
                ViewUtils2.visible(authorIcon);
            } else {
                ViewUtils2.gone(authorIcon);
            }

            VipIconHelper.bindIcons(comment.getUserTypeDetail(), vipIcons, new BooleanFlags()
                    .setEnabled(false)
                    .setFirstSlot());
        }

        void bindSubComments(int position, ContentComment comment) {
            List<ContentComment> sonCommentList = comment.getSonCommentList();
            // A null list and an empty list both clear the reply adapter and hide the nested list,
            // so a recycled holder never shows replies from an earlier comment.
            if (sonCommentList != null && !sonCommentList.isEmpty()) {
                subAdapter.replaceItems(sonCommentList);
                ViewUtils2.visible(subCommentList);
            } else {
                subAdapter.replaceItems(new LinkedList<ContentComment>());
                ViewUtils2.gone(subCommentList);
            }
        }

        /**
         * Listeners are recreated on every bind so they capture this row's position and comment; a
         * recycled holder drops the handlers of the row it showed before.
         */
        void bindClick(final int position, final ContentComment content) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() != null) {
                        // A row tap passes the row index as both the position and the sub-item
                        // index.
                        getListener().onItemClick(position, content, position, CommentViewHolder.this);
                    }
                }
            });

            // 打开用户主页
            View.OnClickListener userClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Casts the adapter context, so the adapter must be created with an Activity
                    // for this tap to work.
                    ActivityNavigator2.openUserHome((Activity) context, content.getUserId());
                }
            };

            userName.setOnClickListener(userClick);
            userIcon.setOnClickListener(userClick);

            // The sub-adapter reports the reply's own index as position and subItem, and these are
            // forwarded together with the reply and this outer holder, so the listener can tell
            // which comment row holds the reply.
            subAdapter.setListener(new AdapterItemListener<ContentComment, SubCommentListAdapter.SubCommentViewHolder>() {
                @Override
                public void onItemClick(int position, ContentComment item, int subItem, SubCommentListAdapter.SubCommentViewHolder holder) {
                    super.onItemClick(position, item, subItem, holder);
                    getListener().onItemClick(position, item, subItem, CommentViewHolder.this);
                }
            });
        }

        void loadAvatar(String url) {

            // Requests a square image whose sides equal the small thumbnail width, loaded through
            // the application context.
            int size = context.getResources().getDimensionPixelOffset(R.dimen.thumbnail_width_small);
            ImageLoader2.loadSized(context.getApplicationContext(), url, userIcon, size, size);
        }

        void bindHeadComment(ContentComment comment) {
            // Drops the given comment from this row's reply list if it is there; otherwise nothing
            // changes.
            subAdapter.removeItem(comment);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_ugc_comment;
    }
}
