/*
 * A clickable span for one user's name that opens that user's home page with their id, nickname
 * and avatar, drawn in link style without an underline.
 */
package com.cydanix.watch.community.ugc;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cydanix.watch.community.homepage.UserHomeActivity;
import com.cydanix.watch.data.model.UserContentDetail;

class UserNameSpan extends ClickableSpan {

    final UserContentDetail.UserBean user;
    final UGCDetailActivity activity;

    UserNameSpan(final UGCDetailActivity activity, final UserContentDetail.UserBean user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(@NonNull View widget) {
        UserHomeActivity.startWithNickname(activity, user.getUserId(), user.getNickName(), user.getAvatar());
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // super applies the link styling, and the underline is then turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
