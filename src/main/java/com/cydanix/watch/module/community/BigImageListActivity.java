/*
 * Shows a swipeable full-screen list of images that reaches it through the static pendingImages
 * list, not through the Intent. Each static start method appends URLs to that list and puts the
 * start index and a title into the Intent. initViews then builds one ImageFragment per URL and a
 * DotIndicator with one dot per image, and opens the pager at the index. onPageSelected keeps the
 * highlighted dot in step with the page. If the index is out of range, the pager and indicator are
 * never set up.
 */
package com.cydanix.watch.module.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.TabFragmentStateAdapter;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.DotIndicator;
import com.cydanix.watch.base.ui.views.DuViewPager;
import com.cydanix.watch.ui.transaction.busyness.BusynessInfoActivity;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.log.XLog;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 大图预览
 */
public class BigImageListActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener {
    /**
     * Full-screen pager over pendingImages. Callers fill the static list before starting the
     * activity, and onDestroy empties it when the activity finishes.
     */
    private DuViewPager viewPager;
    private LinearLayout indicatorLayout;
    private DotIndicator indicator;

    /**
     * Static, so the list survives recreation of the activity, but it is lost when the process
     * dies.
     */
    public static List<String>  pendingImages = new LinkedList<>();

    private void hideToolbar() {
        View view = findViewById(R.id.layoutToolbar);
        // The null check lets layouts without layoutToolbar skip the step without failing.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows layoutToolbar; only startWithImage with showToolbar can ask for it (SHOW_TOOLBAR).
     */
    private void showToolbar() {
        View view = findViewById(R.id.layoutToolbar);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter, since this screen has no presenter logic.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image_list;
    }

    @Override
    protected void pausePageStats() {
        // Reports the page's pause and resume to MobclickAgent analytics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void resumePageStats() {
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        initViews();
        // Only startWithImage with showToolbar puts SHOW_TOOLBAR, so every other entry point opens
        // without the toolbar.
        if (getIntent().getBooleanExtra("SHOW_TOOLBAR", false)) {
            showToolbar();
        } else {
            hideToolbar();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing here lets the next launch start with an empty list; without it, images from
        // earlier launches would pile up. A destroy for recreation (rotation) keeps the list.
        if (pendingImages != null && isFinishing()) {
            pendingImages.clear();
        }
        super.onDestroy();
    }

    private void createIndicator(int count) {
        indicator = new DotIndicator(count, indicatorLayout);
    }

    private void initViews() {
        String title = getIntent().getStringExtra("TITLE");
        // A missing TITLE extra becomes an empty title.
        setToolbarTitle(title == null ? "" : title);
        indicatorLayout = findViewById(R.id.layoutIndicator);
        int index = getIntent().getIntExtra("IMAGE_LIST_INDEX", 0);
        int size = pendingImages.size();
        // On an invalid index the method returns before the pager, adapter and indicator exist.
        // indicator stays null, but the change listener is never set, so onPageSelected cannot
        // run.
        if (!isIndexValid(index, size)) {
            return;
        }
        List<Fragment> fragmentList = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            fragmentList.add(ImageFragment.newInstance(pendingImages.get(i)));
        }
        createIndicator(size);
        viewPager = (DuViewPager) findViewById(R.id.viewpagerBigImage);
        // Keeps one page on each side of the current page created, so neighbouring images are
        // ready to swipe in.
        viewPager.setOffscreenPageLimit(1);
        XLog.infoTagged("BigImageListActivity", "index：" + index);
        viewPager.setAdapter(new TabFragmentStateAdapter(getSupportFragmentManager(), fragmentList
        ));
        // The current item is set before the listener is attached, so no onPageSelected call
        // arrives for it; the next step highlights the starting dot by hand.
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(this);
        indicator.select(index);

        // A single image needs no dots, so the indicator row is hidden.
        if (size == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's home button simply closes the viewer.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 子类重写
     */
    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this).init();
    }

    /***********************************************************************************************
     ** Utility functions
     **********************************************************************************************/
    private boolean isIndexValid(int index, int size) {
        // Example: with size 3, indexes 0 to 2 pass; -1, 3 or an empty list fail. The
        // pendingImages checks agree with size, because size was read from that list.
        if (size <= 0) {
            return false;
        }
        if (index < 0 || index >= size || pendingImages == null || pendingImages.isEmpty()) {
            return false;
        }
        return true;
    }

    public static void startWithList(Context context, List<String> images, int imageIndex, String title) {

        // Appends rather than replaces, so imageIndex points at the intended image only if the
        // list was empty, that is, if the previous viewer finished and cleared it.
        pendingImages.addAll(images);
        Intent intent = new Intent(context, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", imageIndex);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    public static void startWithImage(Context context, String image, String title) {

        // Index 0 shows this image only when the list was empty before the add.
        pendingImages.add(image);
        Intent intent = new Intent(context, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", 0);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    public static void startWithImage(Context context, String url, String title, boolean showToolbar) {
        // The only start method that sets SHOW_TOOLBAR. Like the others, it appends the URL and
        // opens at index 0.
        pendingImages.add(url);
        Intent intent = new Intent(context, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", 0);
        intent.putExtra("TITLE", title);
        intent.putExtra("SHOW_TOOLBAR", showToolbar);
        context.startActivity(intent);
    }

    public static void startWithArray(BusynessInfoActivity activity, String[] pictureUrl, int index, String
            title) {

        // Same flow as startWithList, for an array passed in by a BusynessInfoActivity.
        pendingImages.addAll(Arrays.asList(pictureUrl));
        Intent intent = new Intent(activity, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", index);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }
}
