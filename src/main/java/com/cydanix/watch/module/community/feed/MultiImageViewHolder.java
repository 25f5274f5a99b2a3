/*
 * Shows a post's images in a non-scrolling three-column grid inside the row and starts
 * BigImageListActivity with the post's image list when a cell is clicked. The constructor sets up
 * the RecyclerView, layout manager, NineGridImageAdapter and spacing decoration once. Each
 * updateChildren then resizes the grid to fit the item's image count, replaces the adapter's items
 * and installs a new click listener tied to that item. The grid's size comes from countRows times
 * the pic_item_size dimension, so the row grows by one cell height per extra row of images.
 */
package com.cydanix.watch.module.community.feed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter2.NineGridImageAdapter;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;

public class MultiImageViewHolder extends UgcListAdapter.BaseViewHolder {
    private static final int COLUMN_COUNT = 3;
    /**
     * Read only by updateHeight. The layout manager's span count stays COLUMN_COUNT as set in
     * initViews, so setColumnCount changes the computed size but not the grid's columns.
     */
    private int columnCount = COLUMN_COUNT;
    private RecyclerView imageList;
    private NineGridImageAdapter imageAdapter;
    public MultiImageViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    /**
     * Example: 4 images, 3 columns and a 100 px cell give 2 rows, so the grid is set to 300 by 200
     * px.
     */
    private void updateHeight(int count) {
        final int defW = imageList.getContext().getResources().getDimensionPixelOffset(R.dimen.pic_item_size);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageList.getLayoutParams();
        int rows = countRows(count, columnCount);
        params.width = columnCount * defW;
        params.height = defW * rows;
        imageList.setLayoutParams(params);
    }

    public void showList() {
        imageList.setVisibility(View.VISIBLE);
    }

    private void initViews(View itemView) {
        imageList = itemView.findViewById(R.id.rcvUGCItemMultiImage);
        Context context = imageList.getContext();
        // Both scroll directions are off, so the grid does not scroll inside the row and its size
        // comes from updateHeight.
        GridLayoutManager manager = new GridLayoutManager(context, COLUMN_COUNT) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        imageList.setLayoutManager(manager);
        imageAdapter = new NineGridImageAdapter(context);
        imageList.setAdapter(imageAdapter);
        int totalWidth = context.getResources().getDimensionPixelOffset(R.dimen.ugc_item_image_rcv_width);
        // The adapter is given the grid's total-width dimension and told to crop images.
        imageAdapter.setTotalCount(totalWidth);
        imageAdapter.setCrop(true);
        GridSpacingDecoration decoration = new GridSpacingDecoration(
                context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_mini), COLUMN_COUNT);
        imageList.addItemDecoration(decoration);
    }

    public void hideList() {
        imageList.setVisibility(View.GONE);
    }

    @Override
    public void updateChildren(int pos, UserProContent obj) {
        // getFileList must not be null here, since size() is called on it; the click handler below
        // opens getUgcFileList instead.
        updateHeight(obj.getFileList().size());
        imageAdapter.replaceItems(obj.getFileList());
        // A new listener replaces the old one on every update, so a click refers to the item
        // currently bound. The callback's pos is the clicked cell's index and is used as the start
        // position.
        imageAdapter.setListener(new AdapterItemListener<String, NineGridImageAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(int pos, String item, int actionType, NineGridImageAdapter.GridViewHolder viewHolder) {
                super.onItemClick(pos, item, actionType, viewHolder);
                BigImageListActivity.startWithList(
                        MultiImageViewHolder.this.imageList.getContext(),
                        obj.getUgcFileList(), pos,
                        "");
            }

        });
    }

    /**
     * 求解行数.
     *
     * @param itemCount   个数
     * @param columnCount 列数
     * @return 行数
     */
    private int countRows(int itemCount, int columnCount){
        // Ceiling division: 4 items in 3 columns give 4/3 = 1 with remainder 1, so 2 rows; 9 give
        // exactly 3, and 0 gives 0. A negative count or a non-positive column count throws.
        if (itemCount < 0 ){
            throw new IllegalArgumentException("Param \"itemCount\" " + itemCount + " < 0 ");
        }
        if (columnCount <= 0){
            throw new IllegalArgumentException("Param \"columnCount\" " + columnCount + " <= 0 ");
        }
        if (itemCount == 0) {
            return 0;
        }
        return (itemCount % columnCount) == 0 ? itemCount / columnCount : itemCount / columnCount + 1;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
