/*
 * Shows the selected images in a swipeable full-screen pager that opens at the IMAGE_LIST_INDEX
 * extra (default 0), with a toolbar delete button. onInitData passes the index to the presenter.
 * setupPager, refreshPages and updateTitle are not called from this class and must be called from
 * outside it, with setupPager called before refreshPages. Swipes report the new position to the
 * presenter, and a throttled delete asks it to remove the current image. Back and close both
 * finish with RESULT_OK, which leads the publishing screen to reload its selection.
 */
package com.cydanix.watch.module.community.generate;

import android.app.Activity;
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
import com.cydanix.watch.theme.StatusBarHelper;
import com.cydanix.watch.theme.ThemeManager;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.module.community.generate.upload.UploadItem;
import com.cydanix.zilib.util.click.ClickFilter;

import java.util.List;

public class SingleImageActivity extends BaseMvpActivity<SingleImagePresenter> {

  /**
   * The Pager view.
   */
  private ViewPager viewPager;

  /**
   * The Pager adapter.
   */
  private ImagePagerAdapter pagerAdapter;

  @Override
  protected void initStatusBar() {

  }

  @Override
  protected void onRefresh() {

  }

  @Override
  protected void onLoadMore() {

  }

  /**
   * ClickFilter drops rapid repeat taps, so one quick double tap does not remove two images.
   */
  private void initDeleteButton() {
    ImageView publish = findViewById(R.id.btnToolbarRightOne);
    publish.setImageResource(R.drawable.icon_garbage_black);
    publish.setVisibility(View.VISIBLE);
    StatusBarHelper.tintImage(publish, ThemeManager.getInstance().getSecondaryTheme().getIconColor());
    publish.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!ClickFilter.isFastClick()){
          getPresenter().removeImage();
        }
      }
    });
  }

  /**
   * Returns OK even when nothing was deleted, so the caller always refreshes its image grid.
   */
  public void finishWithOkResult() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  protected void onInitData(@Nullable Bundle savedInstanceState) {
    int index = getIntent().getIntExtra("IMAGE_LIST_INDEX", 0);
    // The index goes to the presenter first; the pager and the title are built outside onInitData.
    getPresenter().selectPosition(index);
    initDeleteButton();
    initSubTheme();
    View close = findViewById(R.id.btnToolbarClose);
    if (close != null) {
      close.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finishWithOkResult();
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_single_image;
  }

  /**
   * The argument is ignored; the adapter still holds the list given to setupPager, so the pages
   * show whatever that list holds now. pagerAdapter is null until setupPager has run.
   */
  void refreshPages(List<UploadItem> imageList) {
    pagerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  public SingleImagePresenter createPresenter() {
    return new SingleImagePresenter();
  }

  /**
   * Converts the zero-based position to a one-based label: position 0 of 3 gives "1/3".
   */
  void updateTitle(int currentItem, int size) {
    setToolbarTitle((currentItem + 1) + "/" + size);
  }

  /**
   * The adapter keeps a reference to imageList rather than a copy, and the page listener is added
   * after setCurrentItem.
   */
  void setupPager(int index, List<UploadItem> imageList) {
    viewPager = (ViewPager) findViewById(R.id.viewPagerSingleImage);
    pagerAdapter = new ImagePagerAdapter(imageList);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(index);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Reports each page the user settles on, so the presenter knows which image delete should
        // remove.
        getPresenter().onPositionChanged(position);

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  class ImagePagerAdapter extends PagerAdapter {
    private List<UploadItem> images;
    public ImagePagerAdapter(List<UploadItem> images) {
      this.images = images;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Each page is inflated fresh, loaded from the item's path, and tagged with its position;
      // isViewFromObject matches a page by identity with the returned view.
      View itemView = LayoutInflater.from(SingleImageActivity.this).inflate(R.layout.layout_big_photo, null);
      ImageView imageView = (ImageView) itemView.findViewById(R.id.ivBigImage);
      ImageLoader2.loadImage(SingleImageActivity.this, images.get(position).getPath(), imageView);
      itemView.setTag(position);

      // 加入到容器中
      container.addView(itemView);
      // 返回显示的图片
      return itemView;
    }

    /**
     * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
     * so a removed image does not stay on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
      return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
      return view == o;
    }


  }

}
