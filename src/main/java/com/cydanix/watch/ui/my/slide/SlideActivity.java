/*
 * Side menu screen for account, cache, sharing, legal pages and version info. onInitData creates
 * the loading dialog and share menu, shows the logged-in or logged-out state, the version name and
 * the cache size, binds one click listener to the menu items, and finally asks the presenter to
 * check the app version. onNewVersionFound and onAlreadyLatestVersion each set the new-version tip
 * and item 7's click. Clearing the cache runs through a confirm dialog, then a storage permission
 * request, then a delayed clear that closes the screen. A request 11 result with RESULT_OK
 * switches the menu to the logged-in state.
 */
package com.cydanix.watch.ui.my.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.CacheCleaner;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.base.kit.HandlerUtils;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.h5.H5UrlManager;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.bottommenu2.ShareMenu;
import com.cydanix.watch.ui.my.faq.FaqMainActivity;
import com.cydanix.watch.dialog.ClickListener;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.util.app.AppInfoUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import io.reactivex.functions.Consumer;

public class SlideActivity extends BaseMvpActivity<SlidePresenter> {

    private ShareMenu shareMenuHelper;

    private void refreshCacheSize() {
        // If getCacheSize throws, the empty default is shown.
        String sizeStr = "";

        try {
            sizeStr = CacheCleaner.getCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextViewHelper.setText((TextView) findViewById(R.id.tvCacheSize), sizeStr);
    }

    private void refreshLoginMenu() {
        // Makes visible again the logout and cancel-account items that showLoginPrompt hides.
        showPhoneNumber();

        ViewUtils2.setVisible(findViewById(R.id.layoutMenuItem8));
        ViewUtils2.setVisible(findViewById(R.id.layoutMenuLogout));
    }

    private void showPhoneNumber() {
        TextView textView = (TextView) findViewById(R.id.tvMyPhoneNumber);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no stored user info the text is left unchanged; the presenter's maskPhone formats
        // the number.
        if (userInfo != null) {
            textView.setText(getPresenter().maskPhone(userInfo.getPhone()));
        }
    }

    /**
     * 处理未登录状态
     */
    private void showLoginPrompt() {
        // Gone rather than invisible, so the hidden items also give up their space in the list.
        ViewUtils2.setGone(findViewById(R.id.layoutMenuItem8));
        ViewUtils2.setGone(findViewById(R.id.layoutMenuLogout));
        ((TextView) findViewById(R.id.tvMyPhoneNumber)).setText("请登录");
    }

    private void showVersionName() {
        TextViewHelper.setText((TextView) findViewById(R.id.tvVersionName), AppInfoUtils.getVersionName(this));
        // Invisible keeps the tip's space until a version check reveals it.
        ViewUtils2.setInvisible(findViewById(R.id.tvVersionNewTip));
    }

    private void clearCacheWithPermission() {
        // The permission is requested on every clear, and the delayed clear below runs only after
        // it is granted.
        this.getPermissions()
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean integer) throws Exception {
                        // Only runs when the permission is granted. The clear happens 1000 ms
                        // later on the handler, and the screen closes once the dialog is gone.
                        // The delayed task uses the application instance for the clear and the
                        // toast.
                        if (integer) {
                            showLoadingDialogWithText("清除缓存");
                            HandlerUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CacheCleaner.clearCache(ZiApp.getInstance());
                                    dismissLoadingDialog();
                                    refreshCacheSize();
                                    ToastUtils.showToast(ZiApp.getInstance(), "已清除缓存");
                                    finish();
                                }
                            }, 1000);
                        } else {
                            // On denial nothing is cleared and the screen stays open.
                            ToastUtils.showToast(ZiApp.getInstance(), getResources().getString(R.string.common_refuse_permission_msg));
                        }
                    }
                });
    }

    private void openInviteQrCode() {
        // Logged-out users go to login. Otherwise the user id fills %s; for example, id 42 gives
        // "<domain>/#/fenxiao/qrcode/42".
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            PageLauncher.requireLogin(this);
        } else {
            ActivityNavigator2.openWebUrl(this, String.format(RemoteSource.getWebDomain() + "/#/fenxiao/qrcode/%s", UserInfoManager.getInstance().getUserInfo().getUserId()));
        }
    }

    private void openFaq() {
        IntentBuilder.of(this, FaqMainActivity.class).start();
    }

    private void showBlackList() {
        PageLauncher.openBlackList(this);
    }

    private void bindMenuClicks() {
        // Item 7 is not in this list; its click is bound only by the version-check callbacks.
        int[] ids = {
                R.id.layoutMenuItem1,
                R.id.layoutMenuItem2,
                R.id.layoutMenuItem3,
                R.id.layoutMenuItem4,
                R.id.layoutMenuItem5,
                R.id.layoutMenuItem6,
                R.id.layoutMenuItem7,
                R.id.layoutMenuItem8,
                R.id.layoutMenuLogout,
                R.id.layoutMenuItem9,
                R.id.layoutMenuItem10,
                R.id.layoutMenuItemShopAfterSalePolicy,
                R.id.layoutMenuItemShopRefund,
        };

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item 8 and the logout item open the same dialog with different wording. Item 1
                // acts only when logged out, opening login and closing this screen; when logged in
                // it does nothing.
                int id = v.getId();
                if (id == R.id.layoutMenuItem8) {
                    showLogoutDialog(false);
                } else if (id == R.id.layoutMenuLogout) {
                    showLogoutDialog(true);
                } else if (id == R.id.layoutMenuItem2) {
                    openFaq();
                } else if (id == R.id.layoutMenuItem3) {
                    showBlackList();
                } else if (id == R.id.layoutMenuItem4) {
                    shareMenuHelper.show();
                } else if (id == R.id.layoutMenuItem5) {
                    openInviteQrCode();
                } else if (id == R.id.layoutMenuItem6) {
                    showClearCacheDialog();
                } else if (id == R.id.layoutMenuItem1) {
                    if (UserInfoManager.getInstance().isTokenEmpty()) {
                        PageLauncher.requireLogin(SlideActivity.this);
                        finish();
                    }
                } else if (id == R.id.layoutMenuItem9) {
                    openUserAgreement();
                } else if (id == R.id.layoutMenuItem10) {
                    openPrivacyPolicy();
                } else if (id == R.id.layoutMenuItemShopAfterSalePolicy) {
                    H5UrlManager.goToLoadURL(SlideActivity.this, "https://appweb%swatchapp.example/#/shop/policy", getResources().getString(R.string.tip_after_sale_policy), false);
                } else if (id == R.id.layoutMenuItemShopRefund) {
                    H5UrlManager.goToLoadURL(SlideActivity.this, "https://appweb%swatchapp.example/#/shop/refund", getResources().getString(R.string.tip_shop_refund), false);
                }
            }
        };

        // Every id gets the same listener, which dispatches on the view id.
        for (int id : ids) {
            ViewUtils2.setOnClick(findViewById(id), clickListener);
        }
    }

    private void initShareMenu() {
        shareMenuHelper = new ShareMenu(this);
        // The tip-off entry is hidden, so only the share targets and copy-link remain.
        shareMenuHelper.hideTipOffItem();

        ClickListener shareClickListener = new ClickListener() {
            @Override
            public void onClick(View v) {
                // Each share view id maps to a platform key passed to shareTo; copying the link
                // uses a separate presenter call.
                int id = v.getId();
                if (id == R.id.menuItemShareWechatCircle) {
                    getPresenter().shareTo("weixin_circle");
                } else if (id == R.id.menuItemShareWechat) {
                    getPresenter().shareTo("weixin");
                } else if (id == R.id.menuItemShareQQ) {
                    getPresenter().shareTo("qq");
                } else if (id == R.id.menuItemShareQQZone) {
                    getPresenter().shareTo("qq_zone");
                } else if (id == R.id.menuItemShareSinaWeibo) {
                    getPresenter().shareTo("sina");
                } else if (id == R.id.menuItemShareCopyUrl) {
                    getPresenter().copyShareUrl();
                }
            }
        };

        shareMenuHelper.setOnMenuClickListener(shareClickListener);
    }

    private void showClearCacheDialog() {
        DialogBuilder.create(this)
                .setTitle("清除缓存")
                .setMessage("是否清除应用缓存")
                .setOkText("清除")
                .setCancelText("取消")
                .setListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onConfirm(View v) {
                        // Confirming only starts the permission request; the clear itself waits
                        // for the grant.
                        clearCacheWithPermission();
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })
                .show();
    }

    private void showClearCacheSuccessDialog() {
        DialogBuilder.create(this)
                .setTitle("清除缓存")
                .setMessage("清除缓存成功")
                .setOkText("确定")
                .setHideCancel()
                .show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_slide;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // The loading dialog and share menu are created before any menu click can use them.
        // onRefresh runs last, so its version check can bind item 7 after the other clicks are
        // set.
        createQmuiLoadingDialog();
        initShareMenu();

        // An empty token shows the login prompt; otherwise the phone number and account items are
        // shown.
        if (UserInfoManager.getInstance().isTokenEmpty()) {
            showLoginPrompt();
        } else {
            refreshLoginMenu();
        }

        showVersionName();

        refreshCacheSize();

        // Binding comes after the login-state setup, so hidden items still get listeners and work
        // once made visible.
        bindMenuClicks();

        onRefresh();
    }

    // 隐私政策
    public void openPrivacyPolicy() {
        // The privacy and agreement pages share a title and differ only in the target query of the
        // URL.
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer), H5UrlManager.getUrl("https://appweb%swatchapp.example/#/faq/Clause?target=privacy"));
    }

    // 协议条款
    public void openUserAgreement() {
        ActivityNavigator2.openDisclaimer(this, getString(R.string.title_faq_disclaimer), H5UrlManager.getUrl("https://appweb%swatchapp.example/#/faq/Clause?target=agreement"));
    }

    // 有新版本：显示提示，点击弹出升级对话框
    public void onNewVersionFound() {
        // Replaces item 7's click with an update dialog whose confirm button opens the app market.
        ViewUtils2.setVisible(findViewById(R.id.tvVersionNewTip));
        ViewUtils2.setOnClick(findViewById(R.id.layoutMenuItem7), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogBuilder.create(SlideActivity.this, R.layout.dialog_common_update)
                        .setTitle("更新啦~")
                        .setOkText("立即升级")
                        .setCancelText("以后再说")
                        .setMessage("优化了部分UI体验\n修复了一些已知的问题")
                        .setListener(new DialogBuilder.ButtonListener() {
                            @Override
                            public void onConfirm(View v) {
                                ActivityNavigator2.openAppInMarket(SlideActivity.this);
                            }

                            @Override
                            public void onCancel(View v) {

                            }
                        })
                        .show();
            }
        });
    }

    // 已是最新版本
    public void onAlreadyLatestVersion() {
        // Hides the tip and rebinds item 7 to a toast only, replacing any update dialog bound
        // earlier.
        ViewUtils2.setInvisible(findViewById(R.id.tvVersionNewTip));
        ViewUtils2.setOnClick(findViewById(R.id.layoutMenuItem7), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.showToast(ZiApp.getInstance(), "已是最新版本");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base handling runs first, then the login result is checked.
        handleLoginResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers destruction before onInitData has created the menu; dismissing it
        // keeps the menu from outliving the screen.
        if (shareMenuHelper != null) {
            shareMenuHelper.dismiss();
        }
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRefresh() {
        // Also called directly at the end of onInitData, so the version check runs once per screen
        // start.
        if (getPresenter() != null) {
            getPresenter().checkAppVersion();
        }
    }

    /**
     * cancelAccount only changes the title and message; both variants confirm into the same
     * argument-less logout call.
     */
    private void showLogoutDialog(boolean cancelAccount) {
        DialogBuilder.create(this)
                .setTitle(cancelAccount ? "注销帐号" : "退出登录")
                .setMessage(cancelAccount ? "确定注销帐号吗" : "确定退出帐号吗")
                .setListener(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onConfirm(View v) {
                        if (getPresenter() != null) {
                            getPresenter().logout();
                        }
                    }

                    @Override
                    public void onCancel(View v) {

                    }
                })
                .show();
    }

    @Override
    public SlidePresenter createPresenter() {
        return new SlidePresenter();
    }

    // 登录成功返回后刷新菜单
    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK refreshes the menu; any other result leaves it
        // unchanged.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLoginMenu();
            }
        }
    }

    @Override
    protected void initStatusBar() {

    }
}
