/*
 * Fills a RecyclerView with 200 generated CommunityUser entries whose nicknames read "state:" plus
 * their index, shown through FollowUserAdapter with dividers that include one after the last row.
 * Two private adapters sit alongside it. StringTestAdapter binds strings to the follow-user item
 * layout. CommunityUserAdapter binds CommunityUser entries from its base list and alternates the
 * follow button between a followed and an unfollowed look by position parity.
 */
package com.cydanix.watch.user.follow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.resource.DrawableUtil;
import com.cydanix.watch.base.ui.adapter.BaseListAdapter;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.data.model.CommunityUser;

import java.util.LinkedList;
import java.util.List;

public class RcvTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcv_test);

        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.rcvTest);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<CommunityUser> users = new LinkedList<>();
        // Generates users named state:0 through state:199; no other fields are set.
        for (int i = 0; i < 200; i++) {
            CommunityUser user = new CommunityUser();
            user.setNickName("state:" + i);
            users.add(user);
        }
        FollowUserAdapter adapter = new FollowUserAdapter(this);
        recyclerView.setAdapter(adapter);
        // The divider height is the rcv_divider_height_normal dimension in pixels, and
        // setShowLastDivider(true) adds a divider below the final row too.
        DividerDecoration decoration = new DividerDecoration(getResources()
                .getDimensionPixelOffset(R.dimen.rcv_divider_height_normal), true);
        decoration.setShowLastDivider(true);
        recyclerView.addItemDecoration(decoration);
        adapter.setData(users);
    }

    private class StringTestAdapter extends RecyclerView.Adapter<StringTestAdapter.StringTestViewHolder> {

        private List<String> items;

        @NonNull
        @Override
        public StringTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Creation and binding delegate to createHolder and bindHolder, which do the actual
            // work.
            return createHolder(parent, viewType);
        }

        @NonNull
        public StringTestViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_follow_user, parent, false);
            StringTestViewHolder holder = new StringTestViewHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StringTestViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public void bindHolder(@NonNull StringTestViewHolder holder, int position) {
            String text = items.get(position);
            // Each row shows its string followed by its adapter position; for example, item "a" at
            // position 3 reads "a, real pos:3".
            holder.textView.setText(text + ", real pos:" + position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class StringTestViewHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public StringTestViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.tvFollowState);
                // The text colour is forced to black whatever colour the layout sets.
                textView.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Rows come from the dataList and context held by BaseListAdapter, and the inner view holder
     * reaches both through its enclosing adapter instance.
     */
    private class CommunityUserAdapter extends BaseListAdapter<CommunityUser, CommunityUserAdapter.CommunityUserViewHolder> {
        public CommunityUserAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public CommunityUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createUserHolder(parent, viewType);
        }

        @NonNull
        public CommunityUserViewHolder createUserHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the adapter's context and attachToRoot false, so the RecyclerView
            // attaches the row itself.
            View v = LayoutInflater.from(context).inflate(R.layout.item_layout_follow_user, parent, false);
            return new CommunityUserViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CommunityUserViewHolder holder, int position) {
            bindUserHolder(holder, position);
        }

        public void bindUserHolder(@NonNull CommunityUserViewHolder holder, int position) {
            holder.bindPosition(position);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_layout_follow_user;
        }

        @Override
        public CommunityUserViewHolder wrapHolder(View itemView) {
            return null;
        }

        class CommunityUserViewHolder extends RecyclerView.ViewHolder {

            TextView stateText;
            Button followButton;

            public CommunityUserViewHolder(View itemView) {
                super(itemView);
                stateText = (TextView) itemView.findViewById(R.id.tvFollowState);
                stateText.setTextColor(Color.BLACK);

                followButton = (Button) itemView.findViewById(R.id.btnFollowAction);
            }

            /**
             * Binds the user at this position: the nickname with its position first, then the
             * follow button state chosen by parity.
             */
            void bindPosition(int position) {
                CommunityUser user = dataList.get(position);
                stateText.setText(user.getNickName() + ", real pos:" + position);

                // Even positions show as followed and odd ones as not; for example, position 4
                // gets the followed look and position 5 the unfollowed one. The state comes from
                // the position alone, not from the user.
                boolean isFollowed = position % 2 == 0;
                // Logs each bind with position, computed state and nickname under the
                // FollowAdapter tag.
                Log.d("FollowAdapter", "position:" + position + " , isFollowed:" + isFollowed + "  " + user.getNickName());
                updateFollowButton(isFollowed);
            }

            /**
             * Both branches set the background and the label, so a recycled button never keeps the
             * previous row's look. Followed rows get drawable type 1006 with the followed label,
             * and the others get type 1005 with the follow label.
             */
            void updateFollowButton(boolean isFollowed) {
                if (isFollowed) {
                    Drawable drawable = DrawableUtil.getDrawableByType(context, 1006);
                    followButton.setBackground(drawable);
                    followButton.setText("已关注");
                } else {
                    Drawable drawable = DrawableUtil.getDrawableByType(context, 1005);
                    followButton.setBackground(drawable);
                    followButton.setText("+ 关注");
                }
            }
        }
    }
}
