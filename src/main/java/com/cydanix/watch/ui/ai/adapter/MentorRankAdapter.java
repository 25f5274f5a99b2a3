/*
 * Shows a ranking of AI teachers, each with a rank badge, avatar, nickname and teacher code.
 * getItemCount treats a null list as empty and caps the count at maxItemCount. onBindViewHolder
 * applies horizontal spacing from the count and position, then binds the views and a click handler
 * that sends the teacher at that position to the listener with action 0.
 */
package com.cydanix.watch.ui.ai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.adapter2.HorizontalSpacingDecorator;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.aimentor.AITeacher;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class MentorRankAdapter extends SimpleRecyclerAdapter<AITeacher, MentorRankAdapter.ViewHolder> {

    int topRankColor = Color.parseColor("#FFFF8080");
    int secondRankColor = Color.parseColor("#FFF8C44A");
    int otherRankColor = Color.parseColor("#FFA6B7C1");

    /**
     * Positions 0, 1 and 2 map, in order, to the first three drawables here as rank badges.
     */
    int[] rankDrawables = new int[]{
            R.drawable.ai_mentor_rank_1, R.drawable.ai_mentor_rank_2, R.drawable.ai_mentor_rank_3 ,  R.drawable.ai_mentor_rank_cup
    };

    private final int maxItemCount = Integer.MAX_VALUE;
    private UserInfoManager userManager;

    public MentorRankAdapter(Context context) {
        super(context);
        userManager = UserInfoManager.getInstance();
    }

    /**
     * A null items list counts as zero rows. Otherwise the list size is returned, unless it is
     * larger than maxItemCount, in which case the cap is returned.
     */
    @Override
    public int getItemCount() {
        if (items == null) return 0;
        if (items.size() > maxItemCount) return maxItemCount;
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Spacing depends on both the total count and the position, so it is computed again on
        // every bind.
        HorizontalSpacingDecorator.applyHorizontalSpacing(holder.itemView, getItemCount(), position);

        holder.bind(position);
        holder.bindClick(position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_mentor_rank;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView rankIcon,avatarIcon;
        private TextView userNameText,aiCodeText,rankText;

        public ViewHolder(View view) {
            super(view);
            rankIcon = ((ImageView) view.findViewById(R.id.ivRankIcon));
            avatarIcon = ((ImageView) view.findViewById(R.id.ivAvatar));
            userNameText = ((TextView) view.findViewById(R.id.tvUserName));
            aiCodeText = ((TextView) view.findViewById(R.id.tvAICode));
            rankText = ((TextView) view.findViewById(R.id.tvRank));
        }

        private void bindRankIcon(int position) {
            // The top three positions show a badge drawable and hide the numeric text. From
            // position 3 on, a plain circle drawable is shown with rankText visible, holding
            // position plus one. For example, position 4 shows "5".
            if(position<3){
                rankIcon.setImageResource(rankDrawables[position]);
                ViewUtils2.hideView(rankText);
            }else{
                rankIcon.setImageResource(R.drawable.circle_rank_color);
                ViewUtils2.showView(rankText);
            }
        }

        public void bind(int position) {

            AITeacher teacher = items.get(position);

            bindRankIcon(position);

            ImageLoader2.loadThumbnail(context,teacher.getAvatar(),avatarIcon);

            TextViewHelper.setText(userNameText,teacher.getNickName());
            TextViewHelper.setText(aiCodeText,teacher.getAiTeacherCode());
            TextViewHelper.setText(rankText,(position+1)+"");

            userManager.isCurrentUser(teacher.getUserId());

        }

        public void bindClick(final int position) {

            View.OnClickListener clickListener;
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getListener() == null) return;

                    // The item is read from items at click time, using the position captured when
                    // this row was bound.
                    getListener().onItemClick(position,items.get(position),0,ViewHolder.this);
                }
            };

            itemView.setOnClickListener(clickListener);
        }
    }
}
