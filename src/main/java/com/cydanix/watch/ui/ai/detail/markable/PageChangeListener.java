package com.cydanix.watch.ui.ai.detail.markable;

/**
 * Callbacks a paging layout manager sends as the list pages. Positions are adapter positions.
 */
public interface PageChangeListener {
    /**
     * 监听页面变化
     * @param isBottom 是否到达底部
     * @param adapterPosition 当前索引
     */
    void onPageChanging(boolean isBottom, int adapterPosition);

    void onPageIdle();

    void onPageSelected(int adapterPosition, boolean isBottom);
}
