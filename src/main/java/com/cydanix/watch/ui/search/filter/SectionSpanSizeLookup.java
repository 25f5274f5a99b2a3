/*
 * Makes section headers and footers span a full grid row while items take one cell each, by asking
 * the sectioned adapter what each position is.
 */
package com.cydanix.watch.ui.search.filter;

import android.support.v7.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedRecyclerAdapter<?, ?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public SectionSpanSizeLookup(SectionedRecyclerAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if(adapter.isHeader(position) || adapter.isFooter(position)) {
            return layoutManager.getSpanCount();  // 头部/底部返回整行
        }
        // Example: with a span count of 3, a header returns 3 and the items below it fill rows of
        // three cells.
        return 1;
    }
}
