/*
 * Shows the signed-in user's avatar and nickname on a tip editing screen, and lets a tap on one
 * label copy its text to the clipboard. onInitData fills the views from UserInfoManager's cached
 * user and then wires the copy click; the refresh and load-more hooks do nothing.
 */
package com.cydanix.watch.module.community.generate.pgctip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

/**
 * 小贴士编辑页面
 */

public class PublishPgcActivity extends BaseMvpActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_pgc;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The title text is emptied and the bottom shadow hidden; the null check lets layouts
        // without titleBottomShadow still work.
        setToolbarTitle("");
        View shadow = findViewById(R.id.titleBottomShadow);
        if (shadow != null) {
            shadow.setVisibility(View.GONE);
        }

        ImageView ivPGCAuthorBigAvatar = (ImageView) findViewById(R.id.ivPGCAuthorBigAvatar);
        ImageView ivPGCAuthorSmallAvatar = (ImageView) findViewById(R.id.ivPGCAuthorSmallAvatar);

        // With no cached user, the avatars and name keep their layout defaults; the same avatar
        // URL feeds both the big and the small image views.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            String url = userInfo.getAvatar();
            ImageLoader2.loadSimple(this, url, ivPGCAuthorBigAvatar);
            ImageLoader2.loadSimple(this, url, ivPGCAuthorSmallAvatar);
            ((TextView) findViewById(R.id.tvAuthorName)).setText(userInfo.getNickName());
        }

        setupCopyClick();
    }

    private void setupCopyClick() {
        final TextView labelTwo = (TextView) findViewById(R.id.tvLabelTwo);
        labelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when the clipboard service is available, so a missing
                // service means no copy and no message.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("text", labelTwo.getText());
                if (cm != null) {
                    cm.setPrimaryClip(clip);
                    ToastUtils.showToastRes(ZiApp.getInstance(), R.string.msg_url_copied);
                }
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
