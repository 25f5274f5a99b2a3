/*
 * Draws section headers for a RecyclerView from a map of adapter positions to titles.
 * getItemOffsets reserves a header-height gap above each item whose position is a key, and onDraw
 * paints that item's header into the gap beneath the items. onDrawOver then paints the current
 * section's header pinned at the list's top padding, above the items. It slides that header upward
 * when the next section's first item pushes against it. All three methods share the header height,
 * paints and text metrics fixed in the constructor.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.Map;

/**
 * 分类粘性头部显示
 */

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_TEXT_PADDING = 6;
    private static final int DEFAULT_HEADER_HEIGHT = 23;
    private final String TAG = StickyHeaderDecoration.class.getSimpleName();
    private Context mContext;
    private Paint textPaint;
    private Paint backgroundPaint;
    private int textHeight; // 文字的高度
    private int textBottom;
    private Map<Integer, String> headerTitles; // 粘性头部: Map<int, String>->key：标题Item Position, String：粘性头部字符串
    private int textPadding; // 真实Header文字内嵌 px
    private int headerHeight; // Header的高度 px

    public StickyHeaderDecoration(Context context, Map<Integer, String> headerTitles,
                                  int headerBgColor, int scaleSize) {
        mContext = context;
        mContext.getResources();
        this.headerTitles = headerTitles;

        // The 23 dp header height converted to pixels, e.g. 69 px at density 3.
        headerHeight = DensityUtil.dp2px(context, DEFAULT_HEADER_HEIGHT);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(ContextCompat.getColor(mContext, headerBgColor));

        textPaint = new Paint();
        textPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        // scaleSize is applied directly as a pixel text size, with no dp or sp conversion.
        textPaint.setTextSize(scaleSize);

        // 文字的高度需要测量才能出来
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Font metrics top is negative and bottom positive, so their difference is the full line
        // height, and bottom alone is the depth below the baseline; the draw calls subtract
        // textBottom to turn a box bottom into a baseline.
        textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        textBottom = (int) fontMetrics.bottom;

        textPadding = DensityUtil.dp2px(context, DEFAULT_TEXT_PADDING);
    }

    /**
     * 绘制分类粘性头部
     */
    @Override
    public void onDraw(@NonNull Canvas parent, @NonNull RecyclerView rParent, RecyclerView.State state) {
        super.onDraw(parent, rParent, state);

        int left = rParent.getPaddingLeft();
        int right = rParent.getWidth() - rParent.getPaddingRight();

        final int childCount = rParent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = rParent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childView.getLayoutParams();
            // Views being removed can report RecyclerView.NO_POSITION, which matches a header only
            // if the map holds that key.
            final int position = lp.getViewAdapterPosition();
            if (headerTitles.containsKey(position)) {

                drawHeader(parent, left, right, childView, lp, position);
            }
        }
    }

    /**
     * 给带有标题的子View在顶部留出空白区域，用于绘制头部
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // Overwrites all four values, giving header items a top gap of headerHeight and every
        // other item none, so recycled views never keep an old gap.
        outRect.set(0, headerTitles.containsKey(position) ? headerHeight : 0, 0, 0);
    }

    /**
     * 每一次屏幕产生滑动是都会回调这个函数，也就是说只要滑动产生，那么无论如何每产生一帧都会把所有 Canvas 中的物体都要重新描画一遍。
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);


        // Item View是否已经进入折叠状态的标志
        boolean needToAdjustTop = false;

        int parentTop = parent.getPaddingTop();

        /*
          只有知道了当前粘性头部是哪一个，以及知道它对应的是哪一个 Item，且这个 Item 已经完全进入折叠状态，
          我们在绘制的时候才能对画布进行平移，否则如果仅仅凭空给画布加上一个向上的平移，
          会造成在第二个 Item 还没进入折叠状态时粘性头部就开始绘制了。
         */

        LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        // 找到当前列表第一个item 的 view 和 位置
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // The layout manager cast above requires a LinearLayoutManager, otherwise it throws
        // ClassCastException. A value of -1 means no item is visible, as in an empty list, so
        // there is nothing to pin.
        if (firstVisibleItemPosition == -1) {
            return;
        }
        // 获得第一个可见位置对应的item
        View itemView = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition).itemView;

        String titleCurrent = findTitleAtOrBefore(firstVisibleItemPosition);

        // 防止初始化找不到数据
        if (titleCurrent == null) {
            return;
        }
        // Looking one position ahead yields a different title only when the next item starts a new
        // section with a different string; adjacent sections with equal titles never push.
        String titleNext = findTitleAtOrBefore(firstVisibleItemPosition + 1);
        if (titleNext != null && !titleCurrent.equals(titleNext)) {

            // 第一个 item 已经超出屏幕顶部，并且第二个 item 到达 sticky header 的高度
            if (itemView.getHeight() + itemView.getTop() < headerHeight) {

                needToAdjustTop = true;
                // The save lets the later restore undo the shift. Example: headerHeight 69, item
                // top -50 and height 100 give a bottom of 50, so the canvas moves up 19 px and the
                // pinned header ends exactly where the incoming header begins.
                c.save();
                // 平移 画布
                c.translate(0, itemView.getHeight() + itemView.getTop() - headerHeight);
            }
        }

        // 给列表顶部画布的背景，防止列表内容超出上下边界
        c.drawRect(parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, backgroundPaint);

        // Same x rule as drawHeader, so the pinned title lines up with the inline titles.
        float x = itemView.getPaddingLeft() + textPadding;
        // Example baseline with headerHeight 69, textHeight 40 and textBottom 8: 69 - 14 - 8 = 47
        // below the top padding, leaving 15 px above the text box and 14 below.
        c.drawText(titleCurrent, x,
                parentTop + headerHeight - (headerHeight - textHeight) / 2 - textBottom, textPaint);

        // Restores only when save was called, keeping the save and restore calls paired.
        if (needToAdjustTop) {
            c.restore();
        }
    }

    /**
     * Scans backwards from position to 0, so the cost grows with the position. Returns null when
     * no header key lies at or before it, including for negative positions.
     */
    public String findTitleAtOrBefore(int position) {
        for (int i = position; i >= 0; i--) {
            if (headerTitles.containsKey(i)) {
                return headerTitles.get(i);
            }
        }
        return null;
    }

    private void drawHeader(@NonNull Canvas c, int left, int right,
                            @NonNull View child, @NonNull RecyclerView.LayoutParams params,
                            int position) {
        // The gap from getItemOffsets sits above the child's top margin, so the header's bottom
        // edge is the child's top minus that margin.
        int bottom = child.getTop() - params.topMargin;
        c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        float x = child.getPaddingLeft() + textPadding;
        c.drawText(headerTitles.get(position), x,
                bottom - (headerHeight - textHeight) / 2 - textBottom, textPaint);
    }

}
