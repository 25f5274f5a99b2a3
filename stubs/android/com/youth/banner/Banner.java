/*
 * Stand-in for youth Banner: a ViewPager of images (made and filled by the image loader) that
 * turns to the next page every delayTime ms while auto play is on, going round to the first after
 * the last; dots or a "n/total" count and optional titles show the current page, and a tap on a
 * page goes to the OnBannerListener.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final TextView numText;
    private final TextView titleText;
    private final List<Object> images = new ArrayList<Object>();
    private final List<String> titles = new ArrayList<String>();
    private final List<View> pages = new ArrayList<View>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (autoPlay && count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * d);
        lp.leftMargin = lp.rightMargin = (int) (10 * d);
        addView(indicator, lp);
        numText = new TextView(context);
        numText.setTextColor(Color.WHITE);
        numText.setVisibility(GONE);
        addView(numText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setBackgroundColor(0x44000000);
        titleText.setPadding((int) (10 * d), (int) (4 * d), (int) (10 * d), (int) (4 * d));
        titleText.setVisibility(GONE);
        addView(titleText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(this);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("Please set the PageTransformer class", e);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        pages.clear();
        for (int i = 0; i < images.size(); i++) {
            View page = imageLoader == null ? new View(getContext()) : imageLoader.createImageView(getContext());
            if (page == null) {
                page = new android.widget.ImageView(getContext());
            }
            if (page instanceof android.widget.ImageView) {
                ((android.widget.ImageView) page).setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(i), page);
            }
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        onPageSelected(0);
        startAutoPlay();
        return this;
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        boolean dots = bannerStyle == BannerConfig.CIRCLE_INDICATOR || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE
                || bannerStyle == BannerConfig.CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean withTitle = bannerStyle >= BannerConfig.NUM_INDICATOR_TITLE && !titles.isEmpty();
        indicator.setVisibility(dots && pages.size() > 1 ? VISIBLE : GONE);
        numText.setVisibility(bannerStyle == BannerConfig.NUM_INDICATOR || bannerStyle == BannerConfig.NUM_INDICATOR_TITLE ? VISIBLE : GONE);
        titleText.setVisibility(withTitle ? VISIBLE : GONE);
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | (indicatorGravity == BannerConfig.LEFT ? Gravity.LEFT
                : indicatorGravity == BannerConfig.RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.WHITE);
            dot.setBackground(shape);
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(size, size);
            dlp.leftMargin = dlp.rightMargin = size / 2;
            indicator.addView(dot, dlp);
        }
    }

    private void startAutoPlay() {
        handler.removeCallbacks(turn);
        if (autoPlay) {
            handler.postDelayed(turn, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
        numText.setText((position + 1) + "/" + pages.size());
        if (position < titles.size()) {
            titleText.setText(titles.get(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
