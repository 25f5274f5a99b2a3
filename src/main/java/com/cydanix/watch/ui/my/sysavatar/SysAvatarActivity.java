/*
 * Shows a grid of system avatars and returns the chosen one to the caller. onInitData binds the
 * views and asks SysAvatarPresenter to load the list, and the presenter then calls showAvatars,
 * which builds a three-column grid backed by a new SysAvatarAdapter that tracks the selection.
 * Confirming puts the selected item's file path in the result Intent under
 * EXTRA_IMAGE_URL_SELECTED with RESULT_OK. Cancelling returns RESULT_CANCELED with no data.
 */
package com.cydanix.watch.ui.my.sysavatar;

import android.app.Activity;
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
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.data.model.SystemAvatar;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.List;

public class SysAvatarActivity extends BaseMvpActivity<SysAvatarPresenter> {
    /**
     * Result extra key holding the file path of the chosen avatar.
     */
    public static final String EXTRA_IMAGE_URL_SELECTED = "IMAGE_URL_SELECTED";
    private static final String logTag = "SysAvatarActivity";
    private static final int spanCount = 3;
    /**
     * One listener is shared by the cancel, OK and choose views and dispatches on view id in
     * onViewClicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SysAvatarActivity.this.onViewClicked(v);
        }
    };
    RecyclerView avatarRecycler;
    ImageView cancelIcon;
    Button okButton;
    ImageView chooseIcon;
    SysAvatarAdapter avatarAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sys_avatar;
    }

    private void initViews() {
        avatarRecycler = (RecyclerView) findViewById(R.id.rvAllSysAvatar);
        cancelIcon = (ImageView) findViewById(R.id.tvCancelSysAvatar);
        okButton = (Button) findViewById(R.id.btnOk);
        chooseIcon = (ImageView) findViewById(R.id.tvChooseSysAvatar);
        cancelIcon.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
        chooseIcon.setOnClickListener(clickListener);
    }


    /**
     * With no adapter yet or nothing selected, shows a hint toast and keeps the screen open;
     * otherwise returns the path and finishes.
     */
    private void confirmSelectedAvatar() {
        if (avatarAdapter == null || avatarAdapter.getSelectedItem() == null) {
            ToastUtils.show(ZiApp.getInstance(), getResources().getString(R.string.avatar_nothing_choose_tip));

        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IMAGE_URL_SELECTED, avatarAdapter.getSelectedItem().getFilePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Views are bound first because the styling below dereferences okButton.
        initViews();
        setToolbarTitleRes(R.string.title_choose_avatar);
        okButton.setBackground(ButtonDrawableFactory.createDefaultDrawable(this, ButtonDrawableFactory.STYLE_UNDERLINED));
        okButton.setTextColor(ThemeManager.getInstance().getSecondaryTheme().getAccentColor());
        if (getPresenter() != null) {
            getPresenter().loadSystemAvatars();
        }
    }


    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        // Reloads the list, and the result goes through showAvatars again.
        getPresenter().loadSystemAvatars();
    }

    @Override
    public SysAvatarPresenter createPresenter() {
        return new SysAvatarPresenter();
    }

    /**
     * Each call installs a new layout manager and adapter, discarding any earlier selection.
     */
    void showAvatars(List<SystemAvatar> avatars) {
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        avatarRecycler.setLayoutManager(layoutManager);
        avatarAdapter = new SysAvatarAdapter(this, avatars);
        avatarRecycler.setAdapter(avatarAdapter);
        // View holders copy this listener when they are created, so it must be set before the grid
        // lays out its items.
        avatarAdapter.setItemClickListener(new SysAvatarAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // select item
                avatarAdapter.selectItem(pos, view);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvCancelSysAvatar:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            // No break here: OK falls through to the choose case, so both confirm the selection.
            case R.id.btnOk:

            case R.id.tvChooseSysAvatar:
                confirmSelectedAvatar();
                break;
            default:
                break;
        }
    }
}
