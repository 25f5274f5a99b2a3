/*
 * Shows a sequence of full-screen guide images in a ViewPager and leaves for the main screen once
 * the user taps through them. onInitData picks the image set from the screen size, stores the page
 * count and builds the pager. Every page shares one click listener. A tap on any page but the last
 * moves forward one page, and a tap on the last opens the main activity and finishes this one.
 * Images load asynchronously through Glide with full disk caching. No presenter is created.
 */
package com.cydanix.watch.ui.main.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.navigation.ActivityNavigator2;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.screen.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class GuideActivity extends BaseMvpActivity {
    private final int designWidth = 1080;
    private final int designHeight = 1920;
    /**
     * A screen counts as tall only when it is exactly designWidth pixels wide and more than this
     * many pixels high.
     */
    private final int designHeightThreshold = 2100;
    private ViewPager pager;
    private int pageCount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    /**
     * A 1080 by 2160 screen gets the guide_ set. A 1080 by 1920 screen fails the height test and a
     * 1440 by 2960 screen fails the width test, so both get the standard_ set. Both branches add
     * four images.
     */
    private List<Integer> getGuideImages() {
        List<Integer> images = new LinkedList<>();
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (screenWidth == designWidth && screenHeight > designHeightThreshold) {
            images.add(R.drawable.guide_1);
            images.add(R.drawable.guide_2);
            images.add(R.drawable.guide_3);
            images.add(R.drawable.guide_4);
        } else {
            images.add(R.drawable.standard_guide_1);
            images.add(R.drawable.standard_guide_2);
            images.add(R.drawable.standard_guide_3);
            images.add(R.drawable.standard_guide_4);
        }
        return images;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        List<Integer> images = getGuideImages();
        // The click listener uses pageCount to decide whether a tap advances or leaves the guide.
        pageCount = images.size();
        setupPager(0, images);
    }


    void setupPager(int index, List<Integer> images) {

        // The pager is looked up here, so this must run after the layout from getLayoutId has been
        // set. The index chooses the first page shown.
        pager = findViewById(R.id.viewPagerGuide);
        GuidePagerAdapter adapter = new GuidePagerAdapter(images);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onRefresh() {
    }

    /**
     * Finishing after opening the main screen keeps the guide out of the back stack.
     */
    private void goToMain() {
        ActivityNavigator2.openMain(this);
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        private List<Integer> guideImages;

        public GuidePagerAdapter(List<Integer> guideImages) {
            this.guideImages = guideImages;
        }

        private void loadImage(final Context context, int guideImage, final ImageView imageView) {
            // A resource id of 0 leaves the image view empty.
            if (guideImage == 0) {
                return;
            }
            Glide.with(context)    //配置上下文
                    .load(guideImage)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)) //设置缓冲策略
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImages.size();
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page is inflated without a parent, added to the container and returned as its
            // own key object. isViewFromObject compares that object by identity, and destroyItem
            // removes it again.
            View promptView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.layout_big_image, null);
            final ImageView imageView = promptView.findViewById(R.id.ivBigImage);

            loadImage(imageView.getContext(), guideImages.get(position), imageView);
            imageView.setOnClickListener(nextClickListener);

            promptView.setTag(position);
            container.addView(promptView);
            return promptView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever a data change is
            // signalled.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

    /**
     * With four pages, a tap on page 0, 1 or 2 moves one page forward, and a tap on page 3 opens
     * the main screen and finishes.
     */
    View.OnClickListener nextClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int currentIndex = pager.getCurrentItem();
            if (currentIndex < pageCount - 1) {
                pager.setCurrentItem(currentIndex + 1);
            } else {
                goToMain();
            }
        }
    };
}
