package com.cydanix.watch.module.community.homepage;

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
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.homepage.feng.PgcFragment;
import com.cydanix.watch.module.community.homepage.feng.UgcFragment;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.uservip.BooleanFlags;
import com.cydanix.watch.uservip.VipIconHelper;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Profile page of the user given by the USER_ID extra: avatar, name, badges, introduction and the
 * follow button, with the user's posts (动态) and columns (专栏) in two tabs below. On the viewer's
 * own page the follow button is hidden.
 */
public class UserHomeActivity extends BaseMvpActivity<UserHomePresenter> {

    private ImageView avatarView;
    private TextView nameView;
    private TextView followStatusView;
    private TextView followButton;
    private TextView introView;
    private String userId;

    @Override
    public UserHomePresenter createPresenter() {
        return new UserHomePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home_page;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // NICKNAME, when given, is the title until the user info arrives.
        userId = getIntent().getStringExtra("USER_ID");
        setToolbarTitle(getIntent().getStringExtra("NICKNAME"));
        getPresenter().setUserId(userId);

        nameView = findViewById(R.id.tvNameUserInfo);
        avatarView = findViewById(R.id.ivUserInfoAvatar);
        followStatusView = findViewById(R.id.tvFollowMeStatus);
        followButton = findViewById(R.id.btnPageFollow);
        introView = findViewById(R.id.tvUserIntroduction);
        followButton.setVisibility(View.INVISIBLE);
        introView.setVisibility(View.GONE);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Following needs a login; without one the login page opens and nothing toggles.
                if (UserInfoManager.getInstance().isTokenEmpty()) {
                    PageLauncher.requireLogin(UserHomeActivity.this);
                } else {
                    getPresenter().changeFollow();
                }
            }
        });

        initPager();
        getPresenter().loadUserInfo();
    }

    private void initPager() {
        List<Fragment> fragments = new LinkedList<>();
        fragments.add(UgcFragment.newInstance(userId));
        fragments.add(PgcFragment.newInstance(userId));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList(getString(R.string.tab_user_home_ugc), getString(R.string.tab_user_home_pgc))));
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void showUserInfo(final CommunityUser user) {
        final boolean isSelf = UserInfoManager.getInstance().isCurrentUser(user.getUserId());
        setToolbarTitle(isSelf ? getString(R.string.title_my_page) : user.getNickName());
        nameView.setText(user.getNickName());
        followButton.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        updateFollowView(user);
        showIntroduction(user.getIntroduction());
        VipIconHelper.bindIconsToView(user.getUserTypeDetail(), findViewById(R.id.layoutUserInfo), new BooleanFlags());

        ImageLoader2.loadAvatar(this, user.getAvatar(), avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = isSelf ? getString(R.string.title_my_avatar) : "";
                BigImageListActivity.start3(UserHomeActivity.this, user.getAvatar(), title);
            }
        });
    }

    private void showIntroduction(String introduction) {
        // An empty introduction hides the view instead of leaving a blank line.
        if (StringUtils.isEmpty(introduction)) {
            introView.setVisibility(View.GONE);
            return;
        }
        introView.setText(introduction);
        introView.setVisibility(View.VISIBLE);
    }

    /**
     * Background, text colour and label are set together, so the button always matches the latest
     * follow state; 1006 and 1008 select the button background style.
     */
    public void updateFollowView(CommunityUser user) {
        if (user.isIFollowed()) {
            followButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(this, 1006));
            followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getSecondaryTextColor());
            followButton.setText(R.string.btn_text_followed);
        } else {
            followButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(this, 1008));
            followButton.setTextColor(ThemeManager.getInstance().getCurrentTheme().getButtonTextColor());
            followButton.setText(R.string.btn_text_add_follow);
        }
        followStatusView.setVisibility(user.isFollowedMe() ? View.VISIBLE : View.GONE);
    }

    public void showLoadError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onRefresh2() {
    }

    @Override
    protected void onLoadMore() {
    }
}
