/*
 * Shows a static page for the signed-in user, filled with their avatar and nickname. One label can
 * be copied to the clipboard by tapping it. There is no presenter and nothing to load, so refresh
 * and load-more are empty.
 */
package com.cydanix.watch.community.generate.pgctip;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.account.UserManager;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.ui.ToastUtils;

public class PublishPgcActivity extends BaseMvpActivity {
    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, so getPresenter yields null on this page.
        return null;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        setToolbarTitle("");
        View label = findViewById(R.id.titleBottomShadow);
        // The shadow view is optional in the layout, so it is hidden only when it is found.
        if (label != null) {
            label.setVisibility(View.GONE);
        }
        ImageView imgAvatar = (ImageView) findViewById(R.id.ivPGCAuthorBigAvatar);
        ImageView imgUserAvatar = (ImageView) findViewById(R.id.ivPGCAuthorSmallAvatar);
        UserInfo info = UserManager.getInstance().getUserInfo();
        // When there is no user info, both avatars and the name keep whatever the layout shows by
        // default.
        if (info != null) {
            String avatar = info.getAvatar();
            // The same avatar URL is loaded into both the large and the small image view.
            ImageLoader.load(this, avatar, imgAvatar);
            ImageLoader.load(this, avatar, imgUserAvatar);
            ((TextView) findViewById(R.id.tvAuthorName)).setText(info.getNickName());
        }

        setupCopyLabel();
    }

    private void setupCopyLabel() {
        final TextView labelTwo = (TextView) findViewById(R.id.tvLabelTwo);

        labelTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip takes the label's text as it reads at the moment of the tap, under the
                // clip label "text".
                ClipData clip = ClipData.newPlainText("text", labelTwo.getText());
                // The copy and the "copied" toast happen only when the clipboard service was
                // obtained.
                if (cm != null) {
                    cm.setPrimaryClip(clip);
                    ToastUtils.show(ZiApp.getContext(), R.string.msg_url_copied);
                }
            }
        });
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_pgc;
    }
}
