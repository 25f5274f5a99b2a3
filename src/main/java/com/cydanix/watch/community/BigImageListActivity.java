/*
 * Shows a full-screen, swipeable pager over image URLs that callers put in the static imageUrls
 * list, through startWithList or startWithImage, before the activity starts. initViews calls
 * initPager, which reads the title and start index from intent extras. It builds one fragment per
 * URL through ImageFragmentFactory and gives them to the ViewPager through FragmentListAdapter. A
 * PageIndicator over the same count follows the selected page through onPageSelected. The list is
 * shared static state: it must be filled before launch, and it is emptied only when the activity
 * finishes.
 */
package com.cydanix.watch.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.ui.views.PageIndicator;
import com.cydanix.watch.data.adapter.FragmentListAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * show big image list;
 */
public class BigImageListActivity extends BaseMvpActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static list that carries the URLs into this activity. startWithList and startWithImage
     * append to it and onDestroy clears it when the activity finishes, so the pager shows
     * everything added since the last finish.
     */
    public static List<String> imageUrls = new LinkedList<>();

    /**
     * Assigned only after initPager passes the index check; it stays null when the list is empty
     * or the index is out of range.
     */
    private ViewPager viewPager;

    /**
     * Created in createIndicator before the pager gets its listener, so onPageSelected always
     * finds it set.
     */
    private PageIndicator indicator;
    private LinearLayout indicatorLayout;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_image_list;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        initPager();
        hideToolbar();
    }

    private void hideToolbar() {
        View toolBar = findViewById(R.id.layoutToolbar);
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Accepts only a non-empty list and an index in [0, size); with size 3, indexes 0, 1 and 2
     * pass, while -1 and 3 fail.
     */
    private boolean isIndexValid(int index, int size) {
        if (size <= 0) {
            return false;
        }
        if (index < 0 || index >= size) {
            return false;
        }
        if (imageUrls == null || imageUrls.isEmpty()) {
            return false;
        }

        return true;
    }

    private void initPager() {
        String title = getIntent().getStringExtra("TITLE");
        if (title == null) {
            title = "";
        }
        setTitleText(title);
        indicatorLayout = (LinearLayout) findViewById(R.id.layoutIndicator);

        final Intent intent = getIntent();

        // A missing extra gives index 0.
        int index = intent.getIntExtra("IMAGE_LIST_INDEX", 0);
        int size = imageUrls.size();
        // On a failed check no pager, adapter or indicator is built, and the screen shows only the
        // title and layout.
        if (!isIndexValid(index, size)) {
            return;
        }
        final List<Fragment> fragments = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            final Fragment fragment = ImageFragmentFactory.newInstance(imageUrls.get(i));
            fragments.add(fragment);
        }
        createIndicator(size);

        viewPager = (ViewPager) findViewById(R.id.viewpagerBigImage);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);

        Log.i("BigImageListActivity", "index：" + index);
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(index);
        viewPager.setOnPageChangeListener(this);

        indicator.setCurrentIndex(index);

        // A single image hides the dot row, since there is nothing to page to.
        if (size == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void createIndicator(int size) {
        indicator = new PageIndicator(size, indicatorLayout);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home/up item closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onAnalyticsResume() {
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onAnalyticsPause() {
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Emptying the shared list keeps these URLs from being prepended to the next launch's
        // images. A destroy for recreation (rotation) keeps the list.
        if (imageUrls != null && isFinishing()) {
            imageUrls.clear();
        }
        super.onDestroy();
    }

    /**
     * Appends rather than replaces, so the index counts into the combined list. With 2 URLs left
     * from a launch that has not finished and 3 new ones, index 0 shows the first leftover URL.
     */
    public static void startWithList(Context context, List<String> images, int index, String title) {
        imageUrls.addAll(images);
        Intent intent = new Intent(context, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", index);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    /**
     * The index is always 0, which points at this URL only when the list was empty before the
     * call.
     */
    public static void startWithImage(Context context, String url, String title) {
        imageUrls.add(url);
        Intent intent = new Intent(context, BigImageListActivity.class);
        intent.putExtra("IMAGE_LIST_INDEX", 0);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

}
