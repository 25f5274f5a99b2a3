/*
 * Shows the final result card for a watch found by photo search. onInitData has the presenter read
 * the WatchModel from the launching intent, and the presenter calls back bindModel to fill the
 * card's name, price, price tag, user info, result image and brand tip. One click listener routes
 * the five buttons: publish, share and save first have the presenter capture the card layout into
 * a bitmap it keeps for later saves and shares. Choices in the share menu become platform keys
 * passed to the presenter's shareTo, or a call to copyUrl.
 */
package com.cydanix.watch.ui.search.result.card;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.component.IntentBuilder;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.bottommenu.BottomGridMenu;
import com.cydanix.watch.bottommenu.BottomMenuItem;
import com.cydanix.watch.bottommenu.MenuItemSelectListener;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.watch.price.PriceIcons;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.WatchModel;
import com.cydanix.watch.module.community.share.ShareOptionsProvider;
import com.cydanix.watch.ui.search.condition.photo.SearchByPhotoActivity;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;
import com.cydanix.zilib.ui.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

/**
 * 最终名片页
 */
public class FinalCardActivity extends BaseMvpActivity<FinalCardPresenter> {
    /**
     * Bottom grid menu of share targets, built once in initShareDialog and stays null until then.
     */
    private BottomGridMenu shareDialog;

    private void bindClickListeners() {

        // Button ids and their resolved views stay in the same order, and all of them share one
        // listener that switches on the clicked view's id.
        int[] btns = new int[] {R.id.btnChangePhoto, R.id.btnPublishUGC, R.id.btnShare, R.id.btnSave, R.id.btnClose};
        View[] views = new View[btns.length];
        for (int i = 0; i < btns.length; i++) {
            views[i] = findViewById(btns[i]);
        }

        ViewUtils2.setClickListeners(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnChangePhoto:
                        // CLEAR_TOP together with SINGLE_TOP returns to an existing photo-search
                        // screen in the back stack and finishes the screens above it, this one
                        // included, instead of stacking a new instance.
                        IntentBuilder.of(FinalCardActivity.this, SearchByPhotoActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .start();
                        break;
                    case R.id.btnPublishUGC: {
                        // 发布
                        ArrayList<String> paths = new ArrayList<>();
                        // 生成最终名片
                        getPresenter().cacheCard(findViewById(R.id.layoutCard));
                        // 保存
                        getPresenter().saveCard();
                        // Capture must come before saveCard, because saveCard writes a file only
                        // when a bitmap exists. If nothing was captured and never saved, the path
                        // added here is still the presenter's initial empty string.
                        paths.add(getPresenter().getCardImagePath());
                        ActivityNavigator2.openPublishWithImages(FinalCardActivity.this,
                                paths, "");

                    }
                    break;
                    case R.id.btnShare: {
                        // 分享逻辑
                        // 生成最终名片
                        getPresenter().cacheCard(findViewById(R.id.layoutCard));
                        // The bitmap is captured before the menu opens because shareTo returns
                        // without sharing when none exists. shareDialog is set in
                        // initShareDialog, which onInitData runs before any click can arrive.
                        shareDialog.show();
                    }
                    break;
                    case R.id.btnSave: {
                        // 保存
                        getPresenter().cacheCard(findViewById(R.id.layoutCard));
                        getPresenter().saveCard();
                        // A second save writes nothing new, because saveCard returns early once
                        // its recorded file still exists.
                        ToastUtils.showToast(ZiApp.getInstance(), "已保存到相册");
                    }
                    break;
                    case R.id.btnClose:
                        finish();
                        break;
                }
            }

        }, views);
    }

    private void initShareDialog() {
        shareDialog = new BottomGridMenu(this);
        ShareOptionsProvider provider = new ShareOptionsProvider();
        LinkedList<BottomMenuItem> items = provider.getShareItems(getResources());
        shareDialog.setItems(items);
        shareDialog.setListener(new MenuItemSelectListener() {
            // Each menu name maps to the platform key that shareTo expects, for example wx_chat
            // becomes weixin and weibo becomes sina. copy_url goes to copyUrl, and any other name
            // does nothing.
            @Override
            public void onMenuItemSelected(String menuName) {
                // wx_circle   朋友圈
                // wx_chat     微信好友
                // qq_chat     QQ 好友
                // qq_zone     QQ 空间
                // weibo       微博
                // copy_url    复制链接

                if (menuName.equals("wx_circle")) {
                    //分享
                    getPresenter().shareTo("weixin_circle");
                } else if (menuName.equals("wx_chat")) {
                    getPresenter().shareTo("weixin");
                } else if (menuName.equals("qq_chat")) {
                    getPresenter().shareTo("qq");
                } else if (menuName.equals("qq_zone")) {
                    getPresenter().shareTo("qq_zone");
                } else if (menuName.equals("weibo")) {
                    getPresenter().shareTo("sina");
                } else if (menuName.equals("copy_url")) {
                    getPresenter().copyUrl();
                }
            }
        });
    }


    @Override
    protected void onRefresh() {
        getPresenter().loadModel(getIntent());
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {

        hideTitleShadow();

        // bindModel runs inside this call through the presenter, so the card views are filled
        // before the listeners and the share menu are set up.
        onRefresh();

        bindClickListeners();

        // This runs inside onInitData, so the menu exists before the share button can be clicked.
        initShareDialog();

    }


    @Override
    public FinalCardPresenter createPresenter() {
        return new FinalCardPresenter();
    }

    public void bindModel(WatchModel watchModel) {

        // The title is brand, series and model name joined by single spaces.
        TextViewHelper.setText((TextView) findViewById(R.id.tvGoodName), watchModel.getBrandName() + " "
                + watchModel.getSeriesName() + " " + watchModel.getName());
        String priceStr = watchModel.getOfficialPriceStr();
        TextViewHelper.setText((TextView) findViewById(R.id.tvPrice), priceStr);

        // A price text containing 暂无 hides both the price block and its divider, so the card shows
        // no price row.
        if (priceStr.contains("暂无")) {
            ViewUtils2.hideViews(new View[]{findViewById(R.id.layoutPrice), findViewById(R.id.viewDivider)});
        }

        // The user's name and avatar are filled only when a login token is stored; otherwise those
        // views keep their layout defaults.
        if (!UserInfoManager.getInstance().isTokenEmpty()) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            TextViewHelper.setText((TextView) findViewById(R.id.tvUserName), userInfo.getNickName());
            ImageLoader2.loadThumbnail(FinalCardActivity.this, userInfo.getAvatar(), (ImageView) findViewById(R.id.ivUserInfoAvatar));
        }

        ImageLoader2.loadSimple(FinalCardActivity.this, watchModel.getAiResultImageUrl(), (ImageView) findViewById(R.id.ivBigImage));

        ImageView tvPriceTag = (ImageView) findViewById(R.id.tvPriceTag);
        // The parsed official price picks a tier icon from PriceIcons. When no drawable comes
        // back, the tag is hidden rather than left blank.
        int priceGrad = NumberUtils.IntParser.parse(watchModel.getOfficialPrice());
        Drawable drawable = PriceIcons.getPriceDrawable(getResources(), priceGrad);
        if (drawable != null) {
            tvPriceTag.setImageDrawable(drawable);
        } else {
            ViewUtils2.hideView(tvPriceTag);
        }

        // The tip shows the stored brand count plus one, so a count of 4 renders as 第5个.
        String tipStr = String.format(Locale.getDefault(), "懂表帝APP · 第%d个同品牌腕表", watchModel.getBrandEqCount() + 1);
        TextViewHelper.setText((TextView) findViewById(R.id.tvTip), tipStr);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_search_final;
    }
}
