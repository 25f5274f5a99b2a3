/*
 * A test screen that fills a RecyclerView with 200 generated users and shows them through
 * FollowUserAdapter with a full-width divider. Two private adapters are also defined. One binds
 * users to the follow-user row layout and alternates the follow button by position. The other
 * binds strings to the same layout. In both, each row's text ends with the position it was bound
 * at.
 */
package com.cydanix.watch.ui.my.box.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class RcvTestActivity extends AppCompatActivity {

    /**
     * Builds its holders itself in onCreateViewHolder from item_layout_follow_user and binds each
     * row through TestFollowViewHolder.bind.
     */
    private class TestFollowUserAdapter extends SimpleRecyclerAdapter<CommunityUser, TestFollowUserAdapter.TestFollowViewHolder> {

        public TestFollowUserAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_follow_user;
        }

        @Override
        public TestFollowViewHolder createViewHolder(View itemView) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull TestFollowViewHolder holder, int position) {
            holder.bind(position);
        }

        @NonNull
        @Override
        public TestFollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {
            View layoutView = LayoutInflater.from(context).inflate(
                    R.layout.item_layout_follow_user, parent, false);
            TestFollowViewHolder viewHolder = new TestFollowViewHolder(layoutView);
            return viewHolder;
        }

        class TestFollowViewHolder extends RecyclerView.ViewHolder {
            Button actionButton;
            TextView nameView;

            public TestFollowViewHolder(View itemView) {
                super(itemView);
                // The name is written into the row layout's follow-state text view and forced to
                // black.
                nameView = itemView.findViewById(R.id.tvFollowState);
                nameView.setTextColor(Color.BLACK);
                actionButton = itemView.findViewById(R.id.btnFollowAction);
            }

            void bind(int pos) {
                CommunityUser user = items.get(pos);
                // The suffix shows the position this holder was last bound for, so a recycled
                // row's text can be checked against its place in the list.
                nameView.setText(user.getNickName() + ", real pos:" + pos);
                // The follow state is faked from the position: even rows show as followed and odd
                // rows do not, so 0 is followed, 1 is not and 2 is followed.
                boolean isFollow = pos % 2 == 0 ? true : false;
                XLog.debugTagged("FollowAdapter", "position:" + pos + " , isFollowed:" + isFollow
                        + "  "
                        + user.getNickName());

                setFollowState(isFollow);
            }

            void setFollowState(boolean isFollow) {
                // Followed rows get the solid primary background with the followed label. Other
                // rows get the black-text style with the follow label.
                if (isFollow) {
                    Drawable backDrawable = ButtonDrawableFactory.createDefaultDrawable(
                            context, ButtonDrawableFactory.STYLE_PRIMARY_SOLID);

                    actionButton.setBackground(backDrawable);
                    actionButton.setText("已关注");
                } else {
                    Drawable backDrawable = ButtonDrawableFactory.createDefaultDrawable(
                            context, ButtonDrawableFactory.STYLE_BLACK_TEXT);
                    actionButton.setBackground(backDrawable);
                    actionButton.setText("+ 关注");
                }
            }
        }

    }

    /**
     * A minimal adapter over strings that uses the same row layout and binds only its text view,
     * with the position appended.
     */
    private class TestStringAdapter extends RecyclerView.Adapter<TestStringAdapter.TestStringViewHolder> {
        private List<String> items;

        @Override
        public void onBindViewHolder(@NonNull TestStringViewHolder holder, int position) {
            String str = items.get(position);
            holder.textView.setText(str + ", real pos:" + position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public TestStringViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_layout_follow_user, parent, false);
            TestStringViewHolder viewHolder = new TestStringViewHolder(layoutView);
            return viewHolder;
        }

        class TestStringViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public TestStringViewHolder(View itemView) {
                super(itemView);
                // The layout has no dedicated text field for this adapter, so the follow-state
                // view carries the string.
                textView = itemView.findViewById(R.id.tvFollowState);
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    private void setupRecycler() {
        RecyclerView rcvTest = findViewById(R.id.rcvTest);
        rcvTest.setLayoutManager(new LinearLayoutManager(this));
        List<CommunityUser> list = new LinkedList<>();
        // Nicknames run from "state:0" to "state:199", so each row shows its source index.
        for (int i = 0; i < 200; i++) {
            CommunityUser user = new CommunityUser();
            user.setNickName("state:" + i);
            list.add(user);
        }
        // Declared as the SimpleRecyclerAdapter base type, whose replaceItems hands over the
        // generated list.
        SimpleRecyclerAdapter<CommunityUser, FollowUserAdapter.FollowUserViewHolder>
                adapter = new FollowUserAdapter(this);
        rcvTest.setAdapter(adapter);

        LinearDividerDecoration recyclerDecoration =
                new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_normal),
                        true);
        // The divider height comes from rcv_divider_height_normal and spans the full row width.
        recyclerDecoration.setFullWidth(true);

        rcvTest.addItemDecoration(recyclerDecoration);

        // The data is set last, after the layout manager, the adapter and the divider are all in
        // place.
        adapter.replaceItems(list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcv_test);


        // setContentView must run first, because setupRecycler looks up rcvTest in that layout.
        setupRecycler();
    }
}
