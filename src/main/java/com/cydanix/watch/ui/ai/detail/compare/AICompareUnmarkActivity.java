/*
 * Confirms marking a video for one chosen watch, showing its images, the chosen watch's name and
 * image, and an OK button that asks for confirmation before the presenter sends the mark. It
 * answers its caller only through the result: RESULT_OK via finishWithResultOk, RESULT_CANCELED
 * via close or back. onRefresh hands the launch intent to CompareUnmarkPresenter. The view methods
 * that fill the page take their data from outside this class.
 */
package com.cydanix.watch.ui.ai.detail.compare;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.module.community.ImageFragment;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.dialog.AlertDialogs;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class AICompareUnmarkActivity extends BaseMvpActivity<CompareUnmarkPresenter> {

    @Override
    protected void applyTheme() {

    }

    /**
     * Close and back both set RESULT_CANCELED, which AICompareActivity answers by reopening its
     * watch picker.
     */
    @Override
    protected void closePage() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_compare_unmark;
    }

    public void showDuplicateMarkDialog(){
        DialogBuilder.create(this).
                setTitle("标注").
                setMessage("不可重复标注, 因为您已标注过该视频").
                setHideCancel().show();
    }

    /**
     * AICompareActivity finishes itself on RESULT_OK, so both pages close after a successful mark.
     */
    public void finishWithResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onLoadMore() {

    }

    /**
     * Same two-label pager as in AICompareActivity; the first label is set by hand because page 0
     * on a new adapter fires no page event.
     */
    void setupImagePager(List<String> imageUrls){
        final TextView tvIndex = findViewById(R.id.tvImageIndex);
        final TextView tvImageCount = findViewById(R.id.tvImageCount);

        List<Fragment> fragments = new LinkedList<>();
        int count = imageUrls.size();
        TextViewHelper.setText(tvImageCount, String.format(Locale.getDefault(), "/%d", count));
        for(int i = 0;i < count;i++){
            ImageFragment fragment = ImageFragment.newInstance(imageUrls.get(i));
            fragments.add(fragment);
        }
        ViewPager viewPager = findViewById(R.id.viewPager1);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                TextViewHelper.setText(tvIndex, String.format(Locale.getDefault(), "图片%d", position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        TextViewHelper.setText(tvIndex, String.format(Locale.getDefault(), "图片%d", 1));
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().readIntent(getIntent());
        }
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        onRefresh();
    }

    @Override
    public CompareUnmarkPresenter createPresenter() {
        return new CompareUnmarkPresenter();
    }

    /**
     * watchId is passed to ImageLoader2.loadSimple as the source for ivWatchCover2. The OK click
     * needs a login token; if the presenter reports the video as lauded, only a toast is shown.
     */
    public void bindVideoInfo(String oppWatchName, String watchId){
        ImageLoader2.loadSimple(this, watchId, ((ImageView) findViewById(R.id.ivWatchCover2)));
        TextViewHelper.setText((TextView) findViewById(R.id.tvBrandAndSeries), oppWatchName);

        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                if (userInfoManager.isTokenEmpty()){
                    PageLauncher.requireLogin(AICompareUnmarkActivity.this);
                    return;
                }

                if(getPresenter().isLauded()){
                    ToastUtils.showToast(ZiApp.getInstance(), "禁止更改标记");
                }else {
                    showConfirmMarkDialog();
                }
            }
        });
    }

    /**
     * The mark is sent only on confirm; cancel leaves the page open and sends nothing.
     */
    private void showConfirmMarkDialog(){
        AlertDialogs.showConfirmDialog(this, "视频学习审核通过后，如果你标记正确，有额外奖励～", "标记后不可更改，确定视频属于当前表款吗？", new AlertDialogs.DialogCallback() {
            @Override
            public void onConfirm(View view) {
                if (getPresenter() != null) {
                    getPresenter().laudVideo();
                }
            }

            @Override
            public void onCancel(View view) {

            }
        });
    }
}
