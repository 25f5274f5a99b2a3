/*
 * Arranges children left to right and wraps to a new line when the next child, margins included,
 * would pass the available width. onMeasure runs the wrapping to sum line heights and find the
 * widest line, unless the spec is exact. onLayout repeats the same wrapping on the real width,
 * saves each line's children and height in two parallel lists, then places lines top to bottom
 * from the top-left corner, ignoring padding.
 */
package com.cydanix.watch.base.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义视图，定义子视图的现实规则。
 *
 */
public class XCFlowLayoutPro extends ViewGroup {

  /**
   * 存储所有的View
   */
  private List<List<View>> mAllViews = new ArrayList<List<View>>();
  /**
   * 每一行的高度
   */
  private List<Integer> mLineHeight = new ArrayList<Integer>();

  public XCFlowLayoutPro(Context context) {
    this(context, null);
  }

  public XCFlowLayoutPro(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public XCFlowLayoutPro(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new MarginLayoutParams(getContext(), attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    // 父容器的宽高
    int w = MeasureSpec.getSize(widthMeasureSpec); // 宽的大小
    int wMode = MeasureSpec.getMode(widthMeasureSpec); // 宽的模式
    int h = MeasureSpec.getSize(heightMeasureSpec); // 高的大小
    int hMode = MeasureSpec.getMode(heightMeasureSpec); // 高的模式


    int width = 0; // 父容器的宽
    int height = 0; // 父容器的高
    int lineWidth = 0; // 每一行的宽度
    int lineheight = 0; // 每一行的高度

    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      // 遍历每一个子元素。
      View child = getChildAt(i);
      measureChild(child, widthMeasureSpec, heightMeasureSpec);
      MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

      // 子元素真实的大小 = 内容大小 + margin
      int childWidth = child.getMeasuredWidth() + layoutParams.leftMargin
          + layoutParams.rightMargin;
      int childheight = child.getMeasuredHeight() + layoutParams.topMargin
          + layoutParams.bottomMargin;

      // 换行的话
      if (lineWidth + childWidth > w) {
        // 记录当前行的宽度和高度。
        width = Math.max(width, lineWidth);
        height += lineheight;

        lineheight = childheight; // 换行时把开始子view的高度赋值给行高
        lineWidth = childWidth; // 换行时把开始子view的宽度赋值给行宽
      } else {
        lineWidth += childWidth;
        lineheight = Math.max(lineheight, childheight);
      }

      // 最后一个子元素时，把最后一行计入。
      if (i == childCount - 1) {
        width = Math.max(width, lineWidth);
        height += lineheight;
      }
    }
    // The dimensions that super.onMeasure records are replaced just below.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(wMode == MeasureSpec.EXACTLY ? w : width, /* 模式为精准时，使用父容器的宽，否则使用测量出来的宽。* */
        hMode == MeasureSpec.EXACTLY ? h : height/* 模式为精准时，父容器的高，否则使用子view的高度累加。* */
    );
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {

    // Both lists are rebuilt on every layout and share indices, one entry per line.
    mAllViews.clear();
    mLineHeight.clear();
    int lineHeight;
    int childHeight;
    int lineWidth = 0;
    int width = getWidth();
    List<View> lineViews = new ArrayList<View>();
    int childCount = getChildCount();
      lineHeight = 0;
    for (int i = 0; i < childCount; i++) {
      // 遍历每一个子元素。
      View child = getChildAt(i);
      MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
      childHeight = child.getMeasuredHeight();
      int childWidth = child.getMeasuredWidth();
      // A first child wider than the layout wraps at once, adding an empty line of height 0 before
      // it.
      if (childWidth + lineWidth + layoutParams.leftMargin + layoutParams.rightMargin> width) {
        // 换行 因为12象限 换行都是递增的。左上 到右下的位置。
        mLineHeight.add(lineHeight);
        mAllViews.add(lineViews);
        lineHeight = layoutParams.topMargin + childHeight + layoutParams.bottomMargin;
        lineWidth = 0;
        lineViews = new ArrayList<>();
      }
      lineWidth = lineWidth + childWidth + layoutParams.leftMargin + layoutParams.rightMargin;
      lineHeight = Math.max(lineHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);
      lineViews.add(child);
    }
    // The final line is always added, so with no children both lists hold one empty entry.
    mLineHeight.add(lineHeight);
    mAllViews.add(lineViews);

    int allLineCount = mAllViews.size();
    int top = 0;
    for(int i=0; i < allLineCount; i++) {
      List<View> lineViewsList = mAllViews.get(i);
      int lineMaxHeight = mLineHeight.get(i); //获取当前行的高度。
      int left = 0;
      for (int j=0; j<lineViewsList.size(); j++) {
        View child = lineViewsList.get(j);
        // Gone children still used space when lines were split above, but they are neither placed
        // nor advanced past here.
        if (child.getVisibility() == GONE) {
          continue;
        }
        MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();
        int lc = left + layoutParams.leftMargin;
        int tc = top + layoutParams.topMargin;
        int rc = lc + child.getMeasuredWidth();
        int dc = tc + child.getMeasuredHeight();
        child.layout(lc, tc, rc, dc);
        left += child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
      }
      top += lineMaxHeight;
    }
  }
}
