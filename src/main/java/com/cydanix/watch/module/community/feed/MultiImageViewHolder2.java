/*
 * Shows a post's images as a non-scrolling grid inside a feed row. initViews wires a RecyclerView
 * to a three-span GridLayoutManager that refuses to scroll, an ImageGridAdapter and a spacing
 * decoration. updateChildren sets the grid height from the row count and fills the adapter with
 * one empty string per file. bindChildren swaps in the real file list and installs a listener that
 * opens the big-image viewer at the tapped index. columnCount only drives the height calculation,
 * while the layout manager and decoration stay at SPAN_COUNT.
 */
package com.cydanix.watch.module.community.feed;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.module.community.content.UgcListAdapter;
import com.cydanix.watch.adapter2.ImageGridAdapter;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

/**
 * 多图Grid
 */
public class MultiImageViewHolder2 extends UgcListAdapter.BaseViewHolder {

    /**
     * Span for both the layout manager and the spacing decoration, and the default for
     * columnCount.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * 图片列表区域
     */
    private RecyclerView imageRecycler;
    private ImageGridAdapter imageAdapter;
    private int columnCount = SPAN_COUNT;

    public MultiImageViewHolder2(View itemView) {
        super(itemView);
        initViews(itemView);

    }

    /**
     * One empty string per file keeps the adapter's item count equal to the real count, so the
     * grid has its final shape before bindChildren supplies URLs.
     */
    private void fillPlaceholders(int size) {
        List<String> tmp = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            tmp.add("");
        }
        imageAdapter.replaceItems(tmp);
    }

    /**
     * Height is the item pixel size times the row count; spacing from the decoration is not added.
     * For example, 5 files in 3 columns give 2 rows, so the height is twice pic_item_size.
     */
    private void updateHeight(int size) {
        int itemWidth = imageRecycler.getContext().getResources().getDimensionPixelOffset(R.dimen.pic_item_size);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) imageRecycler.getLayoutParams();
        params.height = itemWidth * rowCount(size, columnCount);
        imageRecycler.setLayoutParams(params);
    }

    private void initViews(View itemView) {
        imageRecycler = (RecyclerView) itemView.findViewById(R.id.rcvUGCItemMultiImage);


        Context cxt = imageRecycler.getContext();

        // Both scroll directions are disabled, so the grid never scrolls on its own and its
        // visible size depends entirely on updateHeight.
        GridLayoutManager lm = new GridLayoutManager(cxt, SPAN_COUNT) {
            @Override
            public boolean canScrollHorizontally() {//设置是否可以横向滚动
                return false;
            }

            @Override
            public boolean canScrollVertically() {//设置是否可以纵向滚动
                return false;
            }
        };
        imageRecycler.setLayoutManager(lm);

        imageAdapter = new ImageGridAdapter(cxt);
        imageRecycler.setAdapter(imageAdapter);


        GridSpacingDecoration gsd = new GridSpacingDecoration(cxt.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp), SPAN_COUNT);
        imageRecycler.addItemDecoration(gsd);
    }

    @Override
    public void bindChildren(final int position, final UserProContent userProContent) {
        super.bindChildren(position,userProContent);

        // The listener is rebuilt on each bind so it captures this row's content. Taps open the
        // viewer with getUgcFileList, not getFileList, at the tapped index and with an empty last
        // argument.
        imageAdapter.replaceItems(userProContent.getFileList());
        imageAdapter.setListener(new AdapterItemListener<String, ImageGridAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(int pos, String str, int t, ImageGridAdapter.GridViewHolder holder) {
                super.onItemClick(pos, str, t, holder);
                BigImageListActivity.startWithList(imageRecycler.getContext(), userProContent.getUgcFileList(), pos,"");
            }
        });
        XLog.debugTagged("WatchDa", "Pos Grid " + position + " loading image");
    }

    public void show() {
        imageRecycler.setVisibility(View.VISIBLE);
    }

    public void hide() {
        imageRecycler.setVisibility(View.GONE);
    }

    @Override
    public void updateChildren(int position, UserProContent userProContent) {
        super.updateChildren(position, userProContent);
        // getFileList must not be null here, because size() is called on it directly.
        int size = userProContent.getFileList().size();
        updateHeight(size);
        fillPlaceholders(size);

    }

    /**
     * Ceiling division. For example, 7 items in 3 columns gives 7 / 3 = 2 with remainder 1, so 3
     * rows, and 0 items gives 0 rows. A negative count or a span of zero or less throws
     * IllegalArgumentException.
     */
    private int rowCount(int count, int span) {
        if (count < 0) {
            throw new IllegalArgumentException("Param \"itemCount\" " + count + " < 0 ");
        }
        if (span <= 0) {
            throw new IllegalArgumentException("Param \"columnCount\" " + span + " <= 0 ");
        }
        if (count == 0) {
            return 0;
        } else {
            if (count % span == 0) {
                return count / span;
            } else {
                return count / span + 1;
            }
        }
    }

    /**
     * A value of zero or less makes the next updateHeight throw through rowCount. The change takes
     * effect only on the next updateChildren.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
