/*
 * Previews the picked images with delete support, driven by SingleImagePresenter. initViews passes
 * the start index to loadImages and wires the delete and close buttons. initPager, refreshPager
 * and updateTitle are package-private and never called from this class; the pager exists only once
 * initPager has run. Swipes report the position to the presenter through selectImage, and the
 * delete button asks it to remove the current image. Every exit sets RESULT_OK, so PublishActivity
 * refreshes its grid.
 */
package com.cydanix.watch.community.generate;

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
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.community.generate.model.UgcImage;
import com.cydanix.watch.data.images.ImageLoader;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.click.ClickFilter;

import java.util.List;

/**
 * Browse picked image.
 */
public class SingleImageActivity extends BaseMvpActivity {
    private ViewPager viewPager;

    private ImagePagerAdapter adapter;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_image;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The index comes from PublishActivity.openSingleImage and defaults to 0.
        int index = getIntent().getIntExtra("IMAGE_LIST_INDEX", 0);
        ((SingleImagePresenter) getPresenter()).loadImages(index);
        initDeleteButton();
        setupToolbar();

        final View close = findViewById(R.id.btnToolbarClose);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
    }

    void updateTitle(int currentIndex, int imageCount) {
        // Shown 1-based: index 0 of 3 images reads "1/3".
        setTitleText(currentIndex + 1 + "/" + imageCount);
    }

    private void initDeleteButton() {
        final ImageView button = (ImageView) findViewById(R.id.btnToolbarRightOne);
        button.setImageResource(R.drawable.icon_garbage_black);
        button.setVisibility(View.VISIBLE);
        ThemeHelper.tintImage(button, ThemeManager.getInstance().getTheme().getIconColor());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickFilter drops quick repeat taps, so one fast double press cannot delete two
                // images.
                if (!ClickFilter.isFastClick()) {
                    ((SingleImagePresenter) getPresenter()).deleteCurrentImage();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    void initPager(int currentIndex, final List<UgcImage> imageList) {
        viewPager = (ViewPager) findViewById(R.id.viewPagerSingleImage);
        // The adapter keeps the list reference it is given, so later changes to that same list
        // show up after refreshPager.
        adapter = new ImagePagerAdapter(imageList);


        // The adapter is set before the current item, so the position is applied against the real
        // page count.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((SingleImagePresenter) getPresenter()).selectImage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    void refreshPager(List<UgcImage> images) {
        // Makes the pager query getCount and getItemPosition again on the list the adapter holds.
        adapter.notifyDataSetChanged();

    }

    public SingleImagePresenter newPresenter() {
        return new SingleImagePresenter();
    }

    public void close() {
        // RESULT_OK is set on every exit, whether or not anything was deleted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    class ImagePagerAdapter extends PagerAdapter {
        private List<UgcImage> images;

        public ImagePagerAdapter(List<UgcImage> images) {
            this.images = images;
        }

        @Override
        @NonNull
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // expects.
            final View view1 = LayoutInflater.from(SingleImageActivity.this).inflate(R.layout.layout_big_photo, null);
            ImageView bigImage = (ImageView) view1.findViewById(R.id.ivBigImage);
            ImageLoader.loadImage(SingleImageActivity.this, images.get(position).getPath(), bigImage);
            // Each page is tagged with the position it was built for.
            view1.setTag(position);
            container.addView(view1);
            return view1;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes every page be destroyed and rebuilt after
            // notifyDataSetChanged, so after a delete the pages bind to their shifted positions.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }
    }

}
