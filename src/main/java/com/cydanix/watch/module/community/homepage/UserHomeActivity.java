/*
 * UserHomePresenter receives the user id in onInitData. Then initUserViews caches the info views,
 * and setupContentList builds the two tabs and asks the presenter to load the user. The presenter
 * answers through showUserInfo, updateFollowView and showLoadError, which fill the views cached
 * earlier. Follow taps go through clickFollowBtn, which checks for a login token first. The two
 * static starters set USER_ID, and one of them also sets NICKNAME.
 */
package com.cydanix.watch.module.community.homepage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.CommunityUser;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.homepage.feng.PgcFragment;
import com.cydanix.watch.module.community.homepage.feng.UgcFragment;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Profile page of the user given by the USER_ID extra, with that user's posts (动态) and columns
 * (专栏) in two tabs below. On the viewer's own page the info block is hidden.
 */
public class UserHomeActivity extends BaseMvpActivity {
    private static final int REQUEST_LOGIN = 1001;
    private static final int REQUEST_EDIT = 1002;

    /**
     * These views are assigned in initUserViews. showUserInfo and the update methods depend on it
     * having run first.
     */
    private ImageView avatarView;
    private TextView nameView;
    private TextView followStatusView;
    private TextView followButton;
    private TextView introView;

    /**
     * newPresenter returns a UserHomePresenter, and the casts in this class rely on that.
     */
    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The title is cleared and then taken from NICKNAME, which is null when the page is opened
        // through start(). showUserInfo sets the title again once user info arrives.
        setToolbarTitle("");
        // The id from the intent goes unchanged to the presenter, the view setup and both tab
        // fragments. setUserId must come before setupContentList, because loadUserInfo is called
        // there with no argument.
        String userId = getIntent().getStringExtra("USER_ID");
        setToolbarTitle(getIntent().getStringExtra("NICKNAME"));
        ((UserHomePresenter) getPresenter()).setUserId(userId);
        initUserViews(userId);
        setupContentList(userId);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupContentList(String userId) {
        // The user's posts and columns are the two tabs' fragments. loadUserInfo is called last,
        // after the pager exists.
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(UgcFragment.newInstance(userId));
        fragments.add(PgcFragment.newInstance(userId));
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The titles are given in the same order as the fragments: posts first, then columns.
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getString(R.string.tab_user_home_ugc), getString(R.string.tab_user_home_pgc))));
        // With only two pages, a limit of 2 keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);

        ((UserHomePresenter) getPresenter()).loadUserInfo();
    }

    private void initUserViews(String userId) {
        nameView = (TextView) findViewById(R.id.tvNameUserInfo);
        avatarView = (ImageView) findViewById(R.id.ivUserInfoAvatar);
        followStatusView = (TextView) findViewById(R.id.tvFollowMeStatus);
        followButton = (TextView) findViewById(R.id.btnPageFollow);
        introView = (TextView) findViewById(R.id.tvUserIntroduction);
        // The introduction starts hidden until showUserInfo decides. On the viewer's own page the
        // whole info block stays hidden.
        introView.setVisibility(View.GONE);
        if (UserInfoManager.getInstance().isCurrentUser(userId)) {
            View layoutUserInfo = findViewById(R.id.layoutUserInfo);
            if (layoutUserInfo != null) {
                layoutUserInfo.setVisibility(View.GONE);
            }
        }
    }

    public void clickFollowBtn(View view) {
        // Login is judged only by whether a token exists. Without one, a notice dialog appears and
        // the presenter is not called.
        boolean isLogin = !UserInfoManager.getInstance().isTokenEmpty();
        if (isLogin) {
            ((UserHomePresenter) getPresenter()).changeFollow();
        } else {
            AlertDialogs.showNotice(this, getString(R.string.msg_dialog_need_login_follow_user));
        }
    }


    public void showUserInfo(final CommunityUser user) {
        // Whether this is the viewer's own page is worked out again from the id in the loaded
        // data, not from the intent.
        final boolean isSelf = UserInfoManager.getInstance().isCurrentUser(user.getUserId());
        // On the viewer's own page only the toolbar title changes, to the my-page string. The info
        // views stay as initUserViews left them.
        if (isSelf) {
            setToolbarTitleRes(R.string.title_my_page);
        } else {
            avatarView.setVisibility(View.VISIBLE);
            nameView.setVisibility(View.VISIBLE);
            if (isSelf) {
                followButton.setVisibility(View.INVISIBLE);
            } else {
                // The loaded nickname replaces any title taken from the NICKNAME extra.
                setToolbarTitle(user.getNickName());
                followButton.setVisibility(View.VISIBLE);
            }
            nameView.setText(user.getNickName());
            updateFollowView(user);
            updateFollowedMeStatus(user);
            showIntroduction(user.getIntroduction());
            updateBadges(user);

            // The avatar is requested at the pixel sizes of the avatar width and height
            // dimensions.
            int imgWidth = getResources().getDimensionPixelOffset(R.dimen.userAvatarWidth);
            int imgHeight = getResources().getDimensionPixelOffset(R.dimen.userAvatarHeight);
            ImageLoader2.loadImage(this, user.getAvatar(), avatarView, imgWidth, imgHeight);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewer's title stays the empty string unless isSelf is true.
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
        // Badges are built from the user's type detail and bound into the info layout, each time
        // with a new BooleanFlags.
        VipIconHelper.bindIconsToView(user.getUserTypeDetail(), findViewById(R.id.layoutUserInfo), new BooleanFlags());
    }

    private void showIntroduction(String introduction) {
        if (introView != null) {
            // An empty introduction hides the view rather than leaving a blank line.
            if (StringUtils.isEmpty(introduction)) {
                introView.setVisibility(View.GONE);
                return;
            }
            introView.setText(introduction);
            introView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFollowedMeStatus(CommunityUser user) {
        // The followed-me label shows only when isFollowedMe is true. Otherwise it is GONE and
        // takes no space.
        if (user.isFollowedMe()) {
            followStatusView.setVisibility(View.VISIBLE);
        } else {
            followStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches set the background, text color and text. So switching between followed and not
     * followed fully overwrites the previous look, whichever state the button was in.
     */
    public void updateFollowView(CommunityUser user) {
        if (user.isIFollowed()) {
            Drawable background = ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_PRIMARY_SOLID);
            followButton.setBackground(background);
            followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getThemeColor());
            followButton.setText(R.string.btn_text_followed);

        } else {
            Drawable background = ButtonDrawableFactory.createSmallRoundedDrawable(this, ButtonDrawableFactory.STYLE_UNDERLINED);
            followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getButtonTextColor());
            followButton.setBackground(background);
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

    public void showLoadError(String message) {
        // Load errors appear only as a toast, and the page content stays as it was.
        ToastUtils.showToast(this, message);
    }

    /**
     * 通过创作人的昵称启动
     */
    public static void startWithNickname(Activity activity, String userId, String nickname,
                                         String requestId) {
        // The extra keys must match the ones onInitData reads. The requestId argument is not put
        // into the intent.
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("NICKNAME", nickname);
        activity.startActivity(intent);
    }

    public static void start(Activity activity, String id) {
        // Without NICKNAME, the toolbar title stays empty until showUserInfo sets it.
        Intent intent = new Intent(activity, UserHomeActivity.class);
        intent.putExtra("USER_ID", id);
        activity.startActivity(intent);
    }
}
