/*
 * Lets the user pick a system avatar from a three-column grid and returns the chosen avatar's file
 * path. AvatarPresenter loads the avatar list and calls showAvatars, which builds the adapter.
 * Taps on grid items mark a selection inside that adapter. The OK button and the choose view both
 * confirm, while the cancel view closes with RESULT_CANCELED.
 */
package com.cydanix.watch.user.sysavatar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.util.DrawableUtil;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

/**
 * 系统头像页面.
 */

public class SysAvatarActivity extends BaseMvpActivity {

    /**
     * Result extra key holding the file path of the chosen avatar.
     */
    public static final String EXTRA_IMAGE_URL_SELECTED = "IMAGE_URL_SELECTED";
    private static final String TAG = "SysAvatarActivity";

    RecyclerView avatarList;
    ImageView cancelView;
    Button okButton;
    ImageView chooseView;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_avatar;
    }

    /**
     * initViews also calls loadAvatars directly, so the presenter is asked here and there.
     */
    @Override
    protected void loadData() {
        ((AvatarPresenter) getPresenter()).loadAvatars();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // bindViews must run first because the lines below use okButton.
        bindViews();

        setToolbarTitle(R.string.title_choose_avatar);

        okButton.setBackground(DrawableUtil.createBackground(this, 1008));

        okButton.setTextColor(ThemeManager.getInstance().getTheme().getMainColor());

        // 加载数据
        if (getPresenter() != null) {
            ((AvatarPresenter) getPresenter()).loadAvatars();
        }

    }


    /**
     * One listener is shared by the cancel, OK and choose views and dispatches on the view id in
     * onViewClicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onViewClicked(view);
        }
    };

    private void bindViews() {
        avatarList = (RecyclerView) findViewById(R.id.rvAllSysAvatar);
        cancelView = (ImageView) findViewById(R.id.tvCancelSysAvatar);
        okButton = (Button) findViewById(R.id.btnOk);
        chooseView = (ImageView)findViewById(R.id.tvChooseSysAvatar);

        cancelView.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        chooseView.setOnClickListener(clickListener);
    }

    /**
     * Stays null until showAvatars runs.
     */
    AvatarAdapter adapter;

    /**
     * Number of grid columns.
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Each call builds a fresh layout manager and adapter, so any selection in a previous adapter
     * is dropped.
     */
    void showAvatars(List<SystemAvatar> systemAvatars) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        avatarList.setLayoutManager(layoutManager);

        adapter = new AvatarAdapter(this, systemAvatars);
        avatarList.setAdapter(adapter);
        adapter.setOnItemClickListener(new AvatarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 根据 view 点击效果
                adapter.select(position, view);
            }
        });

    }


    @Override
    protected void onLoadMore() {

    }


    public AvatarPresenter newPresenter() {
        return new AvatarPresenter();
    }

    /**
     * The choose view and the OK button lead to the same confirmation.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancelSysAvatar:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.tvChooseSysAvatar:
            case R.id.btnOk:
                confirmSelection();
                break;
        }

    }

    /**
     * Before showAvatars has run, or with nothing selected, only a toast
     * shows and the screen stays open.
     */
    private void confirmSelection() {
        if (adapter == null || adapter.getSelected() == null) {
            ToastUtils.showText(ZiApp.getInstance(), getResources().getString(R.string.avatar_nothing_choose_tip));
        } else {
            Intent intent = new Intent();
            // Only the selected avatar's file path is returned, not the avatar object.
            intent.putExtra(EXTRA_IMAGE_URL_SELECTED, adapter.getSelected().getFilePath());
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
