package com.cydanix.watch.community.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.BusSubscriber;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.drawable.DrawableUtil;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.DividerDecoration;
import com.cydanix.watch.base.ui.dialog.LoginHelper;
import com.cydanix.watch.community.BigImageListActivity;
import com.cydanix.watch.community.CommunityAdapter;
import com.cydanix.watch.community.pgc.VideoPlayActivity;
import com.cydanix.watch.data.account.UserManager;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.data.support.ActivityNavigator;
import com.cydanix.watch.data.support.ExposureTracker;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Profile page of the user given by the USER_ID extra, with that user's published content listed
 * below. On the viewer's own page the info block is hidden, and an empty list offers a publish
 * button.
 */
public class UserHomeActivity extends BaseMvpActivity {
    private static final int REQUEST_LOGIN = 1001;
    private static final int REQUEST_EDIT = 1002;

    private ImageView avatarView;
    private TextView nameView;
    private TextView followStatusView;
    private TextView followButton;
    private CommunityAdapter contentAdapter;
    private RecyclerView contentList;
    private TextView introView;
    private ImageView brandBadge;
    private ImageView authorBadge;

    private BusSubscriber busSubscriber;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onRefresh() {
        ((UserHomePresenter) getPresenter()).reloadContents();
    }

    @Override
    protected void onLoadMore() {
        ((UserHomePresenter) getPresenter()).loadContents();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The title is cleared and then taken from NICKNAME, which is null when the page is opened
        // through start(). bindUser sets the title again once user info arrives.
        setToolbarTitle("");
        String defaultRemind = "还没有发布过创作";
        setEmptyHint(defaultRemind);
        String userId = getIntent().getStringExtra("USER_ID");
        setToolbarTitle(getIntent().getStringExtra("NICKNAME"));
        ((UserHomePresenter) getPresenter()).setUserId(userId);
        initUserViews(userId);
        setupContentList(userId);
        setupEmptyButton(userId);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupEmptyButton(String userId) {
        Button button = (Button) findViewById(R.id.btnEmptyContent);
        // The publish button is shown only on the viewer's own page, but its click listener is
        // attached either way.
        if (UserManager.getInstance().isCurrentUser(userId)) {
            button.setVisibility(View.VISIBLE);
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startPublish(UserHomeActivity.this);
            }
        });
    }

    private void setupContentList(String userId) {
        contentList = (RecyclerView) findViewById(R.id.rcvCommonList);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentAdapter = new CommunityAdapter(this);
        contentAdapter.setUserHomeMode(true);
        contentList.setAdapter(contentAdapter);

        // Thin divider, also drawn after the last item.
        DividerDecoration decoration = new DividerDecoration(
                getResources().getDimensionPixelOffset(R.dimen.rcv_divider_height_mini), false);
        decoration.setIncludeLastItem(true);
        contentList.addItemDecoration(decoration);

        contentAdapter.setOnItemClickListener(new ItemClickListener<UserProContent, CommunityAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, UserProContent item, int type, CommunityAdapter.ViewHolder holder) {
                super.onItemClick(position, item, type, holder);
                // Type 0 opens the detail, 1 sets like to the opposite of its current state, 3
                // opens comments and 4 plays the video. Any other type does nothing.
                if (type == 0) {
                    ((UserHomePresenter) getPresenter()).openDetail(item.getRelId(), position);
                } else if (type == 1) {
                    ((UserHomePresenter) getPresenter()).like(position, item, (CommunityAdapter.LikeHolder) holder, !item.isLike());
                } else if (type == 3) {
                    ((UserHomePresenter) getPresenter()).openComments(item.getRelId());
                } else if (type == 4) {
                    VideoPlayActivity.launch(UserHomeActivity.this, item.getVideoUrl());
                }
            }
        });

        // Bus events are routed to contentAdapter, and the subscriber is released in onDestroy.
        // loadUserInfo is called last, after the adapter, the subscriber and the exposure tracker
        // all exist.
        busSubscriber = new BusSubscriber(contentAdapter);
        busSubscriber.register(this);

        //------ setup exposure tracker ----//
        ExposureTracker tracker = new ExposureTracker(contentList);
        ((UserHomePresenter) getPresenter()).setExposureTracker(tracker);

        ((UserHomePresenter) getPresenter()).loadUserInfo();
    }

    private void initUserViews(String userId) {
        nameView = (TextView) findViewById(R.id.tvNameUserInfo);
        avatarView = (ImageView) findViewById(R.id.ivUserInfoAvatar);
        followStatusView = (TextView) findViewById(R.id.tvFollowMeStatus);
        followButton = (TextView) findViewById(R.id.btnPageFollow);
        introView = (TextView) findViewById(R.id.tvUserIntroduction);
        brandBadge = (ImageView) findViewById(R.id.ivTipBrand);
        authorBadge = (ImageView) findViewById(R.id.ivTipAuthor);
        // Badges and the introduction start hidden until bindUser decides. On the viewer's own
        // page the whole info block stays hidden.
        authorBadge.setVisibility(View.GONE);
        brandBadge.setVisibility(View.GONE);
        introView.setVisibility(View.GONE);
        if (UserManager.getInstance().isCurrentUser(userId)) {
            View layoutUserInfo = findViewById(R.id.layoutUserInfo);
            if (layoutUserInfo != null) {
                layoutUserInfo.setVisibility(View.GONE);
            }
        }
    }

    public void clickFollowBtn(View view) {
        // Following requires a login. Otherwise a login dialog is shown and nothing is toggled.
        boolean isLogin = LoginHelper.isLoggedIn();
        if (isLogin) {
            ((UserHomePresenter) getPresenter()).toggleFollow();
        } else {
            LoginHelper.showLoginDialog(this, getString(R.string.msg_dialog_need_login_follow_user));
        }
    }


    void bindUser(final CommunityUser user) {
        // For the viewer's own page only the title changes. For other users the name, follow
        // state, introduction, badges and avatar are filled in.
        final boolean isSelf = UserManager.getInstance().isCurrentUser(user.getUserId());
        if (isSelf) {
            setToolbarTitle(R.string.title_my_page);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            if (isSelf) {
                followButton.setVisibility(View.INVISIBLE);
            } else {
                setToolbarTitle(user.getNickName());
                followButton.setVisibility(View.VISIBLE);
            }
            nameView.setText(user.getNickName());
            updateFollowButton(user);
            updateFollowedMeStatus(user);
            showIntroduction(user.getIntroduction());
            updateBadges(user);

            // The avatar is loaded at the size defined in the dimension resources.
            int imgWidth = getResources().getDimensionPixelOffset(R.dimen.userAvatarWidth);
            int imgHeight = getResources().getDimensionPixelOffset(R.dimen.userAvatarHeight);
            ImageLoader.load(this, user.getAvatar(), avatarView, imgWidth, imgHeight);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = "";
                    if (isSelf) {
                        title = getString(R.string.title_my_avatar);
                    }
                    BigImageListActivity.startWithImage(UserHomeActivity.this, user.getAvatar(), title);
                }
            });
        }

    }

    private void updateBadges(CommunityUser user) {
        // Skipped when the layout lacks either badge view.
        if (authorBadge == null || brandBadge == null) {
            return;
        }
        boolean isAuthor = user.isPGCAuthor();
        boolean isBrand = user.isBrand();
        authorBadge.setVisibility(isAuthor ? View.VISIBLE : View.GONE);
        brandBadge.setVisibility(isBrand ? View.VISIBLE : View.GONE);
    }

    private void showIntroduction(String introduction) {
        if (introView != null) {
            // An empty introduction hides the view instead of leaving a blank line.
            if (StringUtils.isEmpty(introduction)) {
                introView.setVisibility(View.GONE);
                return;
            }
            introView.setText(introduction);
            introView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFollowedMeStatus(CommunityUser user) {
        if (user.isFollowedMe()) {
            followStatusView.setVisibility(View.VISIBLE);
        } else {
            followStatusView.setVisibility(View.GONE);
        }
    }

    void updateFollowButton(CommunityUser user) {
        // Both branches set the background, the text color and the label, so the button always
        // matches the latest follow state.
        if (user.isIFollowed()) {
            Drawable btn = DrawableUtil.createDrawable(this, 1006);
            followButton.setBackground(btn);
            followButton.setTextColor(ThemeManager.getInstance().getTheme().getPrimaryColor());
            followButton.setText(R.string.btn_text_followed);

        } else {
            Drawable btn = DrawableUtil.createDrawable(this, 1008);
            followButton.setTextColor(ThemeManager.getInstance().getTheme().getTextColorOnPrimary());
            followButton.setBackground(btn);
            followButton.setText(R.string.btn_text_add_follow);
        }
    }


    public UserHomePresenter newPresenter() {
        return new UserHomePresenter();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    /**
     * A refresh result replaces the list, and an empty result means there are no more pages.
     */
    public void showContents(List<UserProContent> result) {
        if (contentAdapter != null) {
            contentAdapter.setData(result);
        }
        onLoadComplete(true, result.isEmpty());
    }

    public void appendContents(List<UserProContent> result) {
        // Load-more appends items, and an empty page ends paging. result must not be null here or
        // in showContents.
        onLoadComplete(false, result.isEmpty());
        if (contentAdapter != null) {
            contentAdapter.addData(result);
        }
    }

    /**
     * The list is cleared before the message is shown, so old items are not left under the error
     * state.
     */
    public void showEmptyState(String message, boolean isRefresh) {
        if (contentAdapter != null) {
            contentAdapter.setData(new LinkedList<UserProContent>());
        }
        onLoadFailed(isRefresh, message);
    }

    public void updateLikeState(CommunityAdapter.LikeHolder holder, UserProContent content) {
        // Redraws only the tapped row's like state and count from the updated content.
        holder.updateLike(content.isLike(), content.getLaudCount());
    }

    /**
     * 通过创作人的昵称启动
     */
    public static void startWithNickname(Activity activity, String userId, String nickname,
                                         String requestId) {
        // Only the user id and nickname go into the intent. The nickname serves as the title until
        // the user info loads.
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("NICKNAME", nickname);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String id) {
        // Without NICKNAME, the toolbar title stays empty until bindUser sets it.
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("USER_ID", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events from reaching the adapter of a
        // finished screen.
        if (busSubscriber != null) {
            busSubscriber.unregister();
        }
        super.onDestroy();
    }
}
