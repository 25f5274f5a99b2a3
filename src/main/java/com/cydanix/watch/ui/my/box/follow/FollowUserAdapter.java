/*
 * Renders CommunityUser rows with an avatar, a nickname, VIP badges, a follow button and a marker
 * shown when isFollowedMe is true, and reports taps through the adapter's listener. Each holder
 * looks up its views once in its constructor. bindData then reads the user at the given position
 * from items and fills those views. Taps on the button and on the avatar are forwarded with a
 * click-type constant, so a single listener can tell them apart and decide what request to make.
 */
package com.cydanix.watch.ui.my.box.follow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.theme.ThemeManager;

public class FollowUserAdapter extends SimpleRecyclerAdapter<CommunityUser, FollowUserAdapter.FollowUserViewHolder> {
    /**
     * Click types passed to onItemClick: ACTION is for the follow button and AVATAR is for the
     * avatar image.
     */
    public static final int CLICK_TYPE_ACTION = 0;
    public static final int CLICK_TYPE_AVATAR = 1;
    private static final String TAG = "FollowAdapter";
    /**
     * Used as both the width and the height for the avatar image load.
     */
    private int avatarSize = 60;
    private boolean showAvatar = true;


    public FollowUserAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(FollowUserViewHolder holder, int position) {
        holder.bindData(position);
    }

    @NonNull
    @Override
    public FollowUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated here from item_layout_follow_user with attachToRoot set to false, so
        // the RecyclerView attaches each row itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_layout_follow_user, parent, false);
        return new FollowUserViewHolder(inflate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_follow_user;
    }

    @Override
    public FollowUserViewHolder createViewHolder(View v) {
        return null;
    }

    class FollowUserViewHolder extends RecyclerView.ViewHolder {
        // ui
        TextView nameView;
        TextView followButton;
        TextView followStateView;

        ImageView avatarView;
        /**
         * Four slots matching ivUserVipIcon1 through ivUserVipIcon4, filled in by VipIconHelper on
         * each bind.
         */
        ImageView[] vipIcons;


        public FollowUserViewHolder(View itemView) {
            super(itemView);

            followButton = itemView.findViewById(R.id.btnFollowAction);
            followStateView = itemView.findViewById(R.id.tvFollowState);
            nameView = itemView.findViewById(R.id.tvFollowUserName);
            avatarView =  itemView.findViewById(R.id.ivFollowUserAvatar);
            vipIcons = new ImageView[4];
            vipIcons[0] = itemView.findViewById(R.id.ivUserVipIcon1);
            vipIcons[1] = itemView.findViewById(R.id.ivUserVipIcon2);
            vipIcons[2] = itemView.findViewById(R.id.ivUserVipIcon3);
            vipIcons[3] = itemView.findViewById(R.id.ivUserVipIcon4);


        }

        /**
         * The click listeners capture position and user at bind time, so a tap reports the row as
         * it was when last bound. Each rebind replaces both listeners.
         */
        void bindData(final int position) {
            final CommunityUser user = items.get(position);


            ImageLoader2.loadSized(context, user.getAvatar(), avatarView, avatarSize, avatarSize);
            nameView.setText(user.getNickName());

            // A new BooleanFlags instance is passed on every bind.
            VipIconHelper.bindIcons(user.getUserTypeDetail(), vipIcons, new BooleanFlags());

            updateFollowState(user);

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, user, CLICK_TYPE_ACTION, FollowUserViewHolder.this);
                    }
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener() != null) {
                        getListener().onItemClick(position, user, CLICK_TYPE_AVATAR, FollowUserViewHolder.this);
                    }
                }
            });
        }

        /**
         * Reads only the user's follow flags. A followed user gets the secondary text color and
         * the followed label, and any other user gets the button text color and the add label.
         */
        void updateFollowState(CommunityUser user) {
            // STYLE_PRIMARY_SOLID and STYLE_UNDERLINED select the button background style
            if (user.isIFollowed()) {
                Drawable drawable = ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_PRIMARY_SOLID);
                followButton.setBackground(drawable);
                followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getSecondaryTextColor());
                followButton.setText(R.string.btn_text_followed);
            } else {
                Drawable drawable = ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_UNDERLINED);
                followButton.setBackground(drawable);
                followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getButtonTextColor());
                followButton.setText(R.string.btn_text_add_follow);
            }

            if (user.isFollowedMe()) {
                followStateView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, rather than GONE, keeps the marker's space in the layout, so the row
                // does not shift between users who follow back and users who do not.
                followStateView.setVisibility(View.INVISIBLE);
            }
        }

    }

}
