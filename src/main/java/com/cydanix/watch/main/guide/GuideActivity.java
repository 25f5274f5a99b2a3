/*
 * Shows the first-run guide: four drawable images in a ViewPager, where tapping an image advances
 * to the next page. A tap on the last page opens the main page through ActivityNavigator and
 * finishes this activity. pageCount is set from the image list before the pager is built, because
 * nextPageClickListener compares the current page against it. No presenter is created for this
 * screen.
 */
package com.cydanix.watch.main.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.data.navigation.ActivityNavigator;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.zilib.mvp.BasePresenter;

import java.util.LinkedList;
import java.util.List;

public class GuideActivity extends BaseMvpActivity {

    private ViewPager viewPager;
    /**
     * Number of guide pages; the last page index is pageCount-1.
     */
    private int pageCount;

    @Override
    protected void onInitView(@Nullable Bundle b) {
        List<Integer> imageList=loadGuideImages();
        pageCount=imageList.size();
        setupPager(0, imageList);
    }

    private List<Integer> loadGuideImages() {
        List<Integer> imageIds=new LinkedList<>();
        imageIds.add(R.drawable.guide_1);
        imageIds.add(R.drawable.guide_2);
        imageIds.add(R.drawable.guide_3);
        imageIds.add(R.drawable.guide_4);
        return imageIds;
    }

    /**
     * Shows imageList in the pager starting at currentPageIndex, which onInitView passes as 0.
     */
    void setupPager(int currentPageIndex, List<Integer> imageList) {
        viewPager= (ViewPager) findViewById(R.id.viewPagerGuide);
        GuideImageAdapter adapter=new GuideImageAdapter(imageList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPageIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Example with four pages: a tap on page 2 moves to page 3, and a tap on page 3, the last,
     * ends the guide.
     */
    View.OnClickListener nextPageClickListener =new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            int currentIndex=viewPager.getCurrentItem();
            if(currentIndex<pageCount-1) {
                viewPager.setCurrentItem(currentIndex+1);
            } else {
                finishGuide();
            }
        }

        private void finishGuide() {
            ActivityNavigator.openMainPage(GuideActivity.this);
            GuideActivity.this.finish();
        }
    };

    /**
     * Each page is a freshly inflated view holding one image. The view itself is the page key, so
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class GuideImageAdapter extends PagerAdapter {

        private List<Integer> images;

        public GuideImageAdapter(List<Integer> l){
            images=l;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return (arg0==arg1);
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int position) {
            // 初始化view
            View rootView= LayoutInflater.from(GuideActivity.this).
                    inflate(R.layout.layout_big_image, null);

            ImageView imageView = (ImageView) rootView.findViewById(R.id.ivBigImage);
            // The list holds drawable resource ids, and each one is loaded into the page's image
            // view.
            ImageLoader.load(GuideActivity.this, images.get(position),imageView);
            imageView.setOnClickListener(nextPageClickListener);
            rootView.setTag(position);
            container.addView(rootView);
            return rootView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes the pager rebuild every page whenever the adapter reports
         * a data change.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
