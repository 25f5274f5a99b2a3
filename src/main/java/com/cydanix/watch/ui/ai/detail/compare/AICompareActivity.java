/*
 * Shows a video's images in one pager and the watch entries attached to it in a second pager, and
 * lets the user laud an entry or pick a new watch for the video. The presenter first calls
 * setupImagePager with the video's images, then later calls setupVideoPager with the entry list
 * once its requests return. Picking a watch starts a picker for result 8002. The picked ids go to
 * the presenter's laud-status check, which answers through onMarkStatusLoaded by opening either
 * another compare page or the unmark page for result 8003. Lauding and adding both read the
 * presenter's video, so they depend on it having been loaded.
 */
package com.cydanix.watch.ui.ai.detail.compare;

import android.content.Intent;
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
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.model.aimentor.VideoWatchModel;
import com.cydanix.watch.module.community.ImageFragment;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.navigation.ActivityNavigator;
import com.cydanix.watch.navigation.PageLauncher;
import com.cydanix.watch.dialog.DialogBuilder;
import com.cydanix.zilib.ui.ToastUtils;
import com.cydanix.zilib.log.XLog;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnLaudListener because CompareLaudFragment throws when attached to a host that does
 * not.
 */
public class AICompareActivity extends
        BaseMvpActivity<ComparePresenter>
        implements CompareLaudFragment.OnLaudListener{

    @Override
    protected void onLoadMore() {
        getPresenter();
    }

    /**
     * Shown when the user taps laud on an entry whose lauded flag is already "1"; setHideCancel
     * leaves only the confirm button.
     */
    void showCannotUnmarkDialog(){
        DialogBuilder.create(this).
                setTitle("不可取消标记").
                setMessage("表款标记不可取消, 多标记其他视频获取秒贝吧").
                setHideCancel().show();
    }

    /**
     * Called by the presenter when a laud request fails with an error code containing 400.
     */
    public void showDuplicateMarkDialog() {
        DialogBuilder.create(this).
                setTitle("标注").
                setMessage("不可重复标注, 因为您已标注过该视频").
                setHideCancel().show();
    }

    @Override
    protected void applyTheme() {

    }

    /**
     * Fills the top pager with one ImageFragment per URL. tvImageCount shows "/total" and tvIndex
     * shows the 1-based page number, so with 3 URLs the page opens reading 图片1 and /3.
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
        // Keeps at most one neighbour page on each side alive beyond the visible one.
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
        // Selecting page 0 on a fresh adapter does not fire onPageSelected, so the first label is
        // set by hand.
        TextViewHelper.setText(tvIndex, String.format(Locale.getDefault(), "图片%d", 1));
    }

    /**
     * Builds the lower pager with one image page per entry and then at most one extra page. A null
     * entry gets an empty URL so that page positions still match list indexes. Both swipes and
     * arrow taps drive the arrows and texts through updateNavigation.
     */
    public void setupVideoPager(List<VideoWatchModel> videoWatchModels){
        List<String> imageUrls = new ArrayList<>();
        for(VideoWatchModel watchModel : videoWatchModels){
            if (watchModel != null) {
                imageUrls.add(watchModel.getGoodsImage());
            }else{
                imageUrls.add("");
            }
        }
        ImageView ivLast = findViewById(R.id.ivNavigatorLeft);
        ImageView ivNext = findViewById(R.id.ivNavigatorRight);

        List<Fragment> fragments = new LinkedList<>();
        int count = imageUrls.size();
        for(int i = 0;i < count;i++){
            ImageFragment fragment = ImageFragment.newInstance(imageUrls.get(i));
            fragments.add(fragment);
        }

        // append laud fragment.
        if (count >= 10){
            CantAddLaudFragment cantAddLaudFragment = new CantAddLaudFragment();
            fragments.add(cantAddLaudFragment);
        }else if (!getPresenter().isLauded()) {
            CompareLaudFragment fragment = new CompareLaudFragment();
            fragments.add(fragment);
        }

        final ViewPager viewPager = findViewById(R.id.viewPager2);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragments));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On the extra page getVideoAt returns null, so the texts and laud button keep
                // showing the previous entry.
                VideoWatchModel video = getVideoAt(position, videoWatchModels);
                updateNavigation(position, count, video);

                final View laudLayout = findViewById(R.id.layoutBtnLaud);
                // The laud button hides only on the extra (add or can't-add) page.
                if (position >= count) {
                    ViewUtils2.hide(laudLayout);
                } else {
                    ViewUtils2.show(laudLayout);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);

        // One listener serves both arrows and steps the page by one within 0..count-1. The next
        // arrow therefore never moves onto the extra page; only a swipe reaches it.
        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = viewPager.getCurrentItem();
                if (v == ivLast){
                    if (current > 0) {
                        current--;
                    }

                }else if (v == ivNext){
                    if (current < count - 1){
                        current++;
                    }

                }
                viewPager.setCurrentItem(current, true);
                // Called directly because the page may not change (e.g. the left arrow on page 0),
                // in which case no onPageSelected follows.
                VideoWatchModel video = getVideoAt(current, videoWatchModels);
                updateNavigation(current, count, video);
            }
        }, ivLast, ivNext);

        // As with the image pager, initial page 0 fires no page event, so navigation is set up
        // here.
        VideoWatchModel video = getVideoAt(0, videoWatchModels);
        updateNavigation(0, count, video);
    }

    private void checkMarkedVideo(List<VideoWatchModel> watchModels){
        getPresenter().getVideo();
    }

    /**
     * Returns null for any position outside the list, such as the extra page at index size.
     */
    private VideoWatchModel getVideoAt(int position, List<VideoWatchModel> videos){
        int size = videos.size();
        if (position >= 0 && position < size){
            return videos.get(position);
        }
        return null;
    }

    /**
     * The left arrow shows only past page 0 and the right only before the last entry, so with
     * count 1 both are hidden. When video is non-null the tip, brand texts and laud button are
     * refreshed from it.
     */
    private void updateNavigation(int current, int count, VideoWatchModel video){
        ImageView ivLast = findViewById(R.id.ivNavigatorLeft);
        ImageView ivNext = findViewById(R.id.ivNavigatorRight);

        if(current > 0){
            ViewUtils2.show(ivLast);
        }else{
            ViewUtils2.hide(ivLast);
        }

        if(current < (count - 1)){
            ViewUtils2.show(ivNext);
        }else{
            ViewUtils2.hide(ivNext);
        }

        if (video != null) {
            TextViewHelper.setText((TextView) findViewById(R.id.tvMentorTip), String.format(Locale.getDefault(), "导师%s认为所属于表款为", video.getUserName()));
            // Brand, series and goods names are joined with no separator.
            TextViewHelper.setText((TextView) findViewById(R.id.tvBrandAndSeries), String.format(Locale.getDefault(), "%s%s%s", video.getBrandName(), video.getSeriesName(), video.getGoodsName()));

            this.updateLaudView(video);
        }
    }

    /**
     * Called from CompareLaudFragment's add image. Without a login token it opens login; otherwise
     * it opens the watch picker, whose result arrives as 8002.
     */
    @Override
    public void onAddClicked() {
        UserInfoManager userInfoManager = UserInfoManager.getInstance();
        if (userInfoManager.isTokenEmpty()){
            PageLauncher.requireLogin(this);
        }else {
            ActivityNavigator.openAIWatchFilter(this, 8002);
        }
    }

    /**
     * For 8002 the picked ids and name go to the presenter's laud-status check; the "URL" extra is
     * passed on as watchId. For 8003 (the unmark page), OK closes this page, while cancel reopens
     * the picker so another watch can be chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 8002 && resultCode == RESULT_OK && data != null){
            String watchId = data.getStringExtra("URL");
            String oppWatchName = data.getStringExtra("GOODS_NAME");
            String oppWatchId = data.getStringExtra("GOODS_ID");
            XLog.debugTagged("WatchDa", "已选择表款:" + oppWatchName);

            MarkableVideoModel videoModel = getPresenter().getVideo();
            if(getPresenter() != null){
                getPresenter().checkLaudStatus(videoModel, oppWatchId, watchId, oppWatchName);
            }
        }
        if(requestCode == 8003 && resultCode == RESULT_OK){
            finish();
        }
        if(requestCode == 8003 && resultCode == RESULT_CANCELED){
            ActivityNavigator.openAIWatchFilter(this, 8002);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ai_compare;
    }

    /**
     * Hands the launch intent to the presenter, which restarts all loading from it.
     */
    @Override
    protected void onRefresh() {
        if (getPresenter() != null) {
            getPresenter().init(getIntent());
        }
    }

    @Override
    public ComparePresenter createPresenter() {
        return new ComparePresenter();
    }

    @Override
    protected void initStatusBar() {

    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        ImageView ivCancel = findViewById(R.id.btnToolbarClose);
        ImageTintHelper.tintImage(ivCancel, getResources().getColor(R.color.text_gray_dark));

        // The first load runs through onRefresh, so startup and refresh follow the same path.
        onRefresh();
    }

    /**
     * With marked true, a toast is shown and a new compare page opens for the same video.
     * Otherwise the unmark page opens for result 8003 with the picked name and ids.
     */
    void onMarkStatusLoaded(boolean marked, String oppWatchName, String watchId, String oppWatchId){
        MarkableVideoModel videoModel = getPresenter().getVideo();
        if (marked){
            ToastUtils.showToastRes(ZiApp.getInstance(), R.string.toast_marked_by_someone);
            ActivityNavigator.openAICompare(this, videoModel);
        }else{
            ActivityNavigator.openAICompareUnmark(this, videoModel, oppWatchName, watchId, oppWatchId, 8003);
        }

    }

    /**
     * Paints the counter and icon green when the entry's flag is "1", white otherwise, and rebinds
     * the click on every call. laudStatus is captured at bind time; after a successful laud the
     * presenter calls this method again, which rebinds with the new state. A tap requires login,
     * and a lauded entry only shows the cannot-unmark dialog.
     */
    void updateLaudView(final VideoWatchModel watchVideo){
        if (watchVideo == null){
            return;
        }
        final View layoutBtnLaud = findViewById(R.id.layoutBtnLaud);
        TextView tvMarkedNumber = findViewById(R.id.tvMarkedNumber);
        final ImageView ivMarkedStatus = findViewById(R.id.ivMarkedStatus);

        if (watchVideo == null){
            return;
        }
        final boolean laudStatus = watchVideo.getLauded().equals("1");
        TextViewHelper.setText(tvMarkedNumber, "" + watchVideo.getLaudCount());

        int colorGreen = getResources().getColor(R.color.oct_green_2ab17f);
        int colorWhite = getResources().getColor(R.color.white);
        if(laudStatus){
            ViewUtils.setTextColor(tvMarkedNumber, colorGreen);
            ImageTintHelper.tintImage(ivMarkedStatus, colorGreen);
        }else{
            ViewUtils.setTextColor(tvMarkedNumber, colorWhite);
            ImageTintHelper.tintImage(ivMarkedStatus, colorWhite);
        }

        layoutBtnLaud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                if (userInfoManager.isTokenEmpty()){
                    PageLauncher.requireLogin(AICompareActivity.this);
                    return;
                }
                if (laudStatus){
                    showCannotUnmarkDialog();
                }else{
                    getPresenter().laudVideo(watchVideo);
                }

            }
        });
    }
}
