/*
 * Lets the user choose images from a four-column grid. An ImagePicker is seeded with
 * ImageSelection's limit and its earlier selection. The adapter shares that picker and reports
 * each select or unselect through the callback, which rewrites the toolbar title as count/limit.
 * PickImagePresenter queries the images and delivers them through showImages. The toolbar's
 * confirm button hands the picker to the presenter's confirm. Tapping an image opens it full size.
 */
package com.cydanix.watch.community.generate.picker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.base.theme.ThemeHelper;
import com.cydanix.watch.base.theme.ThemeManager;
import com.cydanix.watch.base.ui.adapter.ItemClickListener;
import com.cydanix.watch.base.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.community.BigImageListActivity;
import com.cydanix.watch.community.generate.media.ImagePicker;
import com.cydanix.watch.community.generate.media.ImageSelection;
import com.cydanix.watch.data.adapter.PickImageAdapter;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.List;

public class PickImageActivity extends BaseMvpActivity {
    private static final String TAG = "PickImageActivity";

    /**
     * Both the spacing decoration and the grid layout manager use this value, so the spacing
     * always matches the number of columns.
     */
    private final int spanCount = 4;
    private RecyclerView recyclerView;
    private PickImageAdapter adapter;
    private ImagePicker imagePicker;

    /**
     * Both events only refresh the title. For example, selecting a third image with a limit of 9
     * gives "3/9".
     */
    private ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onSelected(int preSelected, int limit) {
            setTitleCount(preSelected, limit);
        }

        @Override
        public void onUnselected(int preSelected, int limit) {
            setTitleCount(preSelected, limit);
        }
    };


    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // The picker must exist before loadImages reads its counts and before setupRecycler hands
        // it to the adapter. queryImages runs last, so the adapter is ready when showImages
        // arrives.
        imagePicker = new ImagePicker(ImageSelection.getLimit());
        imagePicker.setSelected(ImageSelection.getSelected());
        setupTitle();
        loadImages();
        setupRightButton();
        setupRecycler();
        ((PickImagePresenter) getPresenter()).queryImages();
    }

    private void setupRightButton() {
        ImageView rightButton = (ImageView) findViewById(R.id.btnToolbarRightOne);
        rightButton.setImageResource(R.drawable.icon_ok_black);
        rightButton.setVisibility(View.VISIBLE);
        // The confirm icon is tinted with the current theme's primary color.
        ThemeHelper.tint(rightButton, ThemeManager.getInstance().getTheme().getPrimaryColor());
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PickImagePresenter) getPresenter()).confirm(imagePicker);
            }
        });
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rcvPickImages);
        GridSpacingDecoration decoration = new GridSpacingDecoration(DensityUtil.dp2px(this, 4.0F), spanCount);
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching idle also calls notifyDataSetChanged, so rows that were bound during
                // scrolling are bound again with the idle flag set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setScrollIdle(true);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setScrollIdle(false);
                }
            }
        });
        adapter = new PickImageAdapter(imagePicker, this);
        adapter.setCallback(callback);
        // Stable ids are set before setAdapter. RecyclerView refuses to change this once the
        // adapter has observers.
        adapter.setHasStableIds(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickListener<String, PickImageAdapter.ViewHolder>() {
            @Override
            public void onItemClick(int position, String item, int type, PickImageAdapter.ViewHolder holder) {
                super.onItemClick(position, item, type, holder);
                // A tap opens the image path in the full-screen viewer under the album title. It
                // does not change the selection.
                BigImageListActivity.startWithImage(PickImageActivity.this, item, getString(R.string.title_view_album));
            }
        });
    }

    private void loadImages() {
        // This only sets the starting title from the seeded selection. For example, 2 preselected
        // with a limit of 9 shows "2/9".
        setTitleCount(imagePicker.getSelectedCount(), imagePicker.getLimit());

    }

    private void setTitleCount(int preSelected, int limit) {
        setToolbarTitle(preSelected + "/" + limit);
    }

    public PickImagePresenter newPresenter() {
        return new PickImagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_image;

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onLoadMore() {

    }

    public void showImages(List<String> result) {
        // addData is used instead of a replace, so each batch of results is added to what the grid
        // already holds.
        adapter.addData(result);
    }
}
