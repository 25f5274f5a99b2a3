/*
 * Binds a ranked list of brand entries into RecyclerView rows. Each row shows its 1-based rank, an
 * amount-and-brand label, a logo thumbnail and up to three teacher slots. The base
 * SimpleRecyclerAdapter supplies the items list, the context, the listener and applyPosition.
 * onBindViewHolder passes the position to ViewHolder.bind, which reads the model from items and
 * fills the teacher slots through bindTopTeachers and bindTeacher. A row tap goes to the listener
 * with action code 0.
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
import com.cydanix.watch.data.model.aimentor.BrandRankWrapper;
import com.cydanix.watch.data.model.aimentor.BrandRankWrapper.BrandRankModel;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.List;
import java.util.Locale;

/**
 *
 * 品牌排名：包含手表icon，表款信息+各个导师指数
 *
 */

public class BrandRankAdapter extends SimpleRecyclerAdapter<BrandRankModel, BrandRankAdapter.ViewHolder> {


    public BrandRankAdapter(Context context) {
        super(context);
    }

    /**
     * Every rebind replaces the row's text, images and click listener, so a recycled row keeps
     * nothing from the item it showed before.
     */
    @Override
    public void onBindViewHolder(BrandRankAdapter.ViewHolder holder, int position) {
        holder.bind(position);
        applyPosition(holder.itemView,position);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_ai_learn_watch_rank;
    }

    /**
     * Looks up each child view once in the constructor so that bind only has to set values. The
     * three teacher slots are parallel triples of icon, name and score views, numbered 1 to 3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rankNumText;// 【1】
        private TextView brandText;// 20块玫瑰金
        private ImageView watchIcon;// 手表icon

        private ImageView userIcon1;// 用户icon
        private TextView userName1;// 导师名字
        private TextView userScore1;// 包含指数

        private ImageView userIcon2;// 用户icon
        private TextView userName2;// 导师名字
        private TextView userScore2;// 包含指数

        private ImageView userIcon3;// 用户icon
        private TextView userName3;// 导师名字
        private TextView userScore3;// 包含指数

        /**
         * bindTopTeachers shows or hides the three per-teacher containers one by one. rankLayout
         * holds all of them and is gone when the model has no teachers.
         */
        private View userLayout1, userLayout2, userLayout3, rankLayout;// 用来显示隐藏

        public ViewHolder(View view) {
            super(view);
            rankNumText = ((TextView) view.findViewById(R.id.tvRankNum));
            brandText = ((TextView) view.findViewById(R.id.tvRankWatchBrand));

            watchIcon = ((ImageView) view.findViewById(R.id.ivWatchIcon));

            userIcon1 = ((ImageView) view.findViewById(R.id.ivUserIcon1));
            userIcon2 = ((ImageView) view.findViewById(R.id.ivUserIcon2));
            userIcon3 = ((ImageView) view.findViewById(R.id.ivUserIcon3));

            userName1 = ((TextView) view.findViewById(R.id.tvAISmallName1));
            userName2 = ((TextView) view.findViewById(R.id.tvAISmallName2));
            userName3 = ((TextView) view.findViewById(R.id.tvAISmallName3));

            userScore1 = ((TextView) view.findViewById(R.id.tvAIScores1));
            userScore2 = ((TextView) view.findViewById(R.id.tvAIScores2));
            userScore3 = ((TextView) view.findViewById(R.id.tvAIScores3));

            userLayout1 = (view.findViewById(R.id.layoutUser1));
            userLayout2 = (view.findViewById(R.id.layoutUser2));
            userLayout3 = (view.findViewById(R.id.layoutUser3));

            rankLayout = (view.findViewById(R.id.layoutUserRank));

        }

        void bind(final int position) {
            BrandRankWrapper.BrandRankModel model = items.get(position);

            // The rank is position plus one, so the item at index 0 shows "1".
            rankNumText.setText(String.format(Locale.getDefault(),"%d",position+1));

            // Joins the amount, a fixed unit character and the brand name with no separator. For
            // example, amount 20 and brand "X" give "20款X".
            TextViewHelper.setText(brandText,model.getAmount()+"款"+ model.getBrandName());// 20块玫瑰金
            ImageLoader2.loadThumbnail(context,model.getLogo(),watchIcon);// 手表logo icon

            bindTopTeachers(model);

            // A new listener is set on every bind. It keeps this bind's position and reads the
            // item from items again at click time, so it reports whatever item is at that index
            // when tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener()!=null){
                        getListener().onItemClick(position,items.get(position),0,BrandRankAdapter.ViewHolder.this);
                    }
                }
            });
        }

        /**
         * 导师
         */
        private void bindTopTeachers(BrandRankWrapper.BrandRankModel model){
            // At most three teachers are shown, in list order, and extra entries are ignored. A
            // null or empty list hides the whole layout.
            List<BrandRankWrapper.BrandRankModel.AITeacherInfo> list = model.getTop3RevenueAiteacherList();
            if (list==null||list.isEmpty()){
                ViewUtils2.goneView(rankLayout);
                return;
            }
            ViewUtils2.showView(rankLayout);

            int topCount = list.size();
            // Slot 1 needs no else branch because the list is known to be non-empty here. Slots 2
            // and 3 are set to gone when their teacher is missing, so a recycled row never keeps
            // an earlier item's teachers. For example, a two-teacher list shows slots 1 and 2 and
            // hides slot 3.
            if (topCount >0){
                ViewUtils2.showView(userLayout1);
                BrandRankModel.AITeacherInfo teacher = list.get(0);
                bindTeacher(teacher,userIcon1,userName1,userScore1);
            }
            if (topCount >1){
                ViewUtils2.showView(userLayout2);

                BrandRankModel.AITeacherInfo teacher = list.get(1);
                bindTeacher(teacher,userIcon2,userName2,userScore2);
            } else {
                ViewUtils2.goneView(userLayout2);
            }
            if (topCount >2){
                ViewUtils2.showView(userLayout3);

                BrandRankModel.AITeacherInfo teacher = list.get(2);
                bindTeacher(teacher,userIcon3,userName3,userScore3);
            } else {
                ViewUtils2.goneView(userLayout3);
            }
        }

        /**
         * Fills one teacher slot. The avatar loads as a thumbnail into the given icon, the score
         * view gets the teacher code, and the name view gets the nickname.
         */
        private void bindTeacher(BrandRankModel.AITeacherInfo teacher,ImageView icon,TextView userNameText,TextView userScore){
            ImageLoader2.loadThumbnail(context,teacher.getAvatar(),icon);

            TextViewHelper.setText(userScore,teacher.getAiTeacherCode()); // 9999
            TextViewHelper.setText(userNameText, teacher.getNickName());
        }

    }
}
