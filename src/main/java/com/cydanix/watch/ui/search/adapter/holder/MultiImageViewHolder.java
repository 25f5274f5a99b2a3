/*
 * Shows a search result's images in a grid of DEFAULT_SPAN_COUNT columns inside the item; the grid
 * never scrolls on its own. bindMain sets the grid's height from the image count and loads one
 * empty entry per image into ImageGridAdapter. bindExtra replaces those entries with the real
 * image list and sets a click listener that opens BigImageListActivity at the tapped image.
 * columnCount is used only for the height calculation; the grid's span and spacing stay fixed at
 * DEFAULT_SPAN_COUNT.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.data.model.SearchUGC;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.ui.search.adapter2.SearchUgcAdapter;
import com.cydanix.watch.adapter2.ImageGridAdapter;
import com.cydanix.zilib.log.XLog;

import java.util.LinkedList;
import java.util.List;

public class MultiImageViewHolder extends SearchUgcAdapter.UgcViewHolder {

    private static final int DEFAULT_SPAN_COUNT = 3;

    private RecyclerView imageList;
    private ImageGridAdapter adapter;
    /**
     * Changed only by setColumnCount. It affects the row count in resizeList, not the layout
     * manager's span.
     */
    private int columnCount = DEFAULT_SPAN_COUNT;

    public MultiImageViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {

        imageList = (RecyclerView) itemView.findViewById(R.id.rcvUGCItemMultiImage);

        final Context context = imageList.getContext();
        // Both scroll directions are disabled, so the grid lays out every row in place. resizeList
        // gives the list a height that fits all rows.
        GridLayoutManager manager = new GridLayoutManager(context, DEFAULT_SPAN_COUNT) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        imageList.setLayoutManager(manager);
        adapter = new ImageGridAdapter(context);
        imageList.setAdapter(adapter);
        // The spacing decoration uses the same span count as the layout manager, so the gaps line
        // up with the three columns.
        int space = context.getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_2dp);
        imageList.addItemDecoration(new GridSpacingDecoration(space, DEFAULT_SPAN_COUNT));
    }

    @Override
    public void bindExtra(final int position, final SearchUGC.DataBean data) {
        super.bindExtra(position, data);
        adapter.replaceItems(data.getImages());
        // The listener is replaced on every bind so that it captures this bind's data. Inside it,
        // position is the tapped image's index in the grid, not the item's adapter position.
        adapter.setListener(new AdapterItemListener<String, ImageGridAdapter.GridViewHolder>() {
            @Override
            public void onItemClick(int position, String item, int cmd, ImageGridAdapter.GridViewHolder holder) {
                super.onItemClick(position, item, cmd, holder);
                BigImageListActivity.startWithList(imageList.getContext(), data.getImages(), position, "");
            }
        });
        XLog.d("WatchDa", "Pos Grid " + position + " loading image", new Object[0]);
    }

    public void show() {
        imageList.setVisibility(View.VISIBLE);
    }

    public void hide() {
        imageList.setVisibility(View.GONE);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public void bindMain(int position, SearchUGC.DataBean data) {
        super.bindMain(position, data);
        // getImages() must not be null here, or this line throws a NullPointerException.
        int count = data.getImages().size();
        resizeList(count);
        fillPlaceholders(count);
    }

    private void fillPlaceholders(int count) {
        List<String> list = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            list.add("");
        }
        adapter.replaceItems(list);
    }

    private void resizeList(int count) {
        Context context = imageList.getContext();
        int picSize = context.getResources().getDimensionPixelOffset(R.dimen.pic_item_size);
        // Example: 7 images in 3 columns gives 3 rows, so the height is 3 × pic_item_size.
        int rows = calcRows(count, columnCount);
        // The cast assumes the grid's parent is a ConstraintLayout; any other parent throws a
        // ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageList.getLayoutParams();
        layoutParams.height = picSize * rows;
        imageList.setLayoutParams(layoutParams);
    }

    /**
     * Computes rows with ceiling division. For 6 items in 3 columns, 6 % 3 == 0 gives 2 rows. For
     * 7 items, 7 / 3 + 1 gives 3 rows. Zero items gives 0 rows and a zero height. A negative item
     * count throws, and so does a column count of zero or less.
     */
    private int calcRows(int itemCount, int columnCount) {
        if (itemCount < 0) {
            throw new IllegalArgumentException("Param \"itemCount\" " + itemCount + " < 0 ");
        }
        if (columnCount <= 0) {
            throw new IllegalArgumentException("Param \"columnCount\" " + columnCount + " <= 0 ");
        }
        if (itemCount == 0) return 0;
        return itemCount % columnCount == 0 ? itemCount / columnCount : itemCount / columnCount + 1;
    }
}
