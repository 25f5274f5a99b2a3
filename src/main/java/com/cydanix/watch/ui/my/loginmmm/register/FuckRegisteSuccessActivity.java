/*
 * Shows the newly registered user's nickname, account and avatar, and may show a cash reward
 * dialog. In onInitData the avatar picker is built, then onRefresh asks RegisterSuccessPresenter
 * to push the cached UserInfo back through showNickName and showAccount. showAccount in turn calls
 * fetchActiveUserInfo, whose result arrives in showCashReward. Leaving by the back key or the
 * finish button sets RESULT_OK, which makes the register screen that started this one close as
 * well.
 */
package com.cydanix.watch.ui.my.loginmmm.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.data.model.ActiveUserInfo;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.ui.my.head.AvatarPicker;
import com.cydanix.watch.ui.my.head.ProfileSaver;
import com.cydanix.watch.dialog.CashDialog;

public class FuckRegisteSuccessActivity extends BaseMvpActivity<RegisterSuccessPresenter> {

    private AvatarPicker avatarPicker;
    /**
     * Holds the phone or email shown by showAccount; showCashReward puts it at the start of the
     * dialog message, and it is set just before the reward request is sent.
     */
    private String accountName;
    private CashDialog cashDialog;

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
    }

    private void bindAvatarClick() {
        ImageView ivHeaderImage = ((ImageView) findViewById(R.id.ivBigImage));
        ivHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                avatarPicker.showMenu();
            }
        });
    }

    void showNickName(String nickName){
        TextView nickNameTxt = findViewById(R.id.tvUserNickName);
        nickNameTxt.setText(nickName);
    }

    private void initCashDialog() {
        // Creates the dialog only on the first call, so repeated calls keep the same instance.
        if(cashDialog == null){
            cashDialog = new CashDialog();
        }
    }

    public void clickSetUserNickName(View view){
        // Opens the nickname editor only when a cached user exists; with no cached user the tap
        // does nothing.
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        if(info != null) {
            ActivityNavigator2.openChangeNickName(this, info.getNickName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fuck_registe_success;
    }

    /**
     * Creates the avatar picker. It must run before anything uses avatarPicker, including
     * onActivityResult and onDestroy.
     */
    private void initAvatarPicker() {
        avatarPicker = new AvatarPicker(this, UserInfoManager.getInstance().getUserInfo(), getPermissions());
        ProfileSaver profileSaver = new ProfileSaver(avatarPicker);
        avatarPicker.setCallback(profileSaver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result reaches the picker first, before the base activity handles it.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picker is created first. The reward result arrives asynchronously after onRefresh, so
     * cashDialog exists by the time showCashReward runs.
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initAvatarPicker();
        onRefresh();
        bindAvatarClick();
        initCashDialog();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through closePage, so it returns RESULT_OK like the finish button
        // instead of the default cancelled result.
        closePage();
    }

    @Override
    protected void closePage() {
        // RESULT_OK here makes the register activity's onActivityResult finish that activity too.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        avatarPicker.release();
        super.onDestroy();
    }

    @Override
    public RegisterSuccessPresenter createPresenter() {
        return new RegisterSuccessPresenter();
    }

    /**
     * 关闭页面
     * @param view
     */
    public void clickFinishBtn(View view){
        closePage();
    }

    @Override
    protected void onRefresh() {
       getPresenter().fillUserInfo();
    }

    void showAccount(String userPhone, String userId){
        TextView tvUserAccount = (TextView) findViewById(R.id.tvUserAccount);
        tvUserAccount.setText(userPhone);
        this.accountName = userPhone;
        // The reward lookup runs only when the cached user has an id; without one, no reward
        // dialog can appear.
        if(userId != null){
            // 给 用户提现进行判断的。。。
            getPresenter().fetchActiveUserInfo(userId);
        }
    }
    void showCashReward(ActiveUserInfo info){
        // The dialog appears only for a non-empty amount string whose parsed value is at least
        // 0.01. For example, "0.5" shows it, while "0" or an empty string does not.
        if(info.getAccumulateMoney() != null && info.getAccumulateMoney().length() > 0 && Float.parseFloat(info.getAccumulateMoney()) >= 0.01){
            cashDialog.show(this, accountName+getResources().getString(R.string.text_cash_register),info.getAccumulateMoney(),getResources().getString(R.string.text_cash_register_more));
        }

    }
}
