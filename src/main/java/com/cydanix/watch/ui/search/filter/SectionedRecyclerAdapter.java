/*
 * Flattens a list of sections into one RecyclerView position list, with a header, the section's
 * items and an optional footer per section. refreshPositions counts the rows and fills four
 * parallel arrays that map each flat position to its section, its index within the section and its
 * header or footer flag; every lookup reads those arrays. The arrays are rebuilt when the adapter
 * attaches to a RecyclerView and on every data-change notification through the observer registered
 * in the constructor, so subclasses must notify after changing their data. Subclasses supply the
 * counts and the create and bind methods for the three holder types.
 */
package com.cydanix.watch.ui.search.filter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Section 格式
 * Header
 * item
 * item
 * item
 * footer
 * Header
 * ...
 */
public abstract class SectionedRecyclerAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Parallel arrays of length itemCount; index p describes flat position p.
     */
    private int[] groupIndexes = null;          // 组别
    private int[] childIndexes = null;          // 组内各索引
    /**
     * Stays 0 until refreshPositions first runs, so getItemCount reports no rows before the
     * adapter is attached or notified.
     */
    private int itemCount = 0;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;

    protected static final int TYPE_HEADER = -1; // 头部
    protected static final int TYPE_FOOTER = -2;
    protected static final int TYPE_ITEM = -3; // 子项

    public SectionedRecyclerAdapter() {
        this.registerAdapterDataObserver(new SectionDataObserver()); // 设置大小变化事件
    }

    // 记录每个位置对应的头部/子项/底部
    private void buildPositions() {
        // Walks sections in order and writes each row at the next flat index; the arrays must
        // already be sized by countItems, which uses the same getChildCount and hasFooter answers.
        // Example: child counts 3 and 1, both with footers, give header 0, items 1 to 3 (indexes 0
        // to 2), footer 4, header 5, item 6, footer 7.
        int sections = getGroupCount();
        int itemIndex = 0;
        for (int i = 0; i < sections; i++) {
            // 头部
            setPositionInfo(itemIndex, true, false, i, 0);
            itemIndex++;
            for (int j = 0; j < getChildCount(i); j++) { // 根据Group.
                setPositionInfo(itemIndex, false, false, i, j);
                itemIndex++;
            }
            if (hasFooter(i)) {
                // Headers and footers both store 0 as their index within the section.
                setPositionInfo(itemIndex, false, true, i, 0);
                itemIndex++;
            }
        }
    }

    private void allocateArrays(int newItemCount) {
        groupIndexes = new int[newItemCount];
        childIndexes = new int[newItemCount];
        headerFlags = new boolean[newItemCount];
        footerFlags = new boolean[newItemCount];
    }

    // 该位置是否为底部
    public boolean isFooter(int position) {
        // Builds the table on first use if no lookup or notification has built it yet.
        if (footerFlags == null) {
            refreshPositions();
        }
        return footerFlags[position];
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (groupIndexes == null) {
            refreshPositions();
        }
        int sectionIndex = groupIndexes[position]; // group
        int relativePosition = childIndexes[position];

        if (isHeader(position)) {                   // Header
            return getHeaderType(sectionIndex);
        }
        if (isFooter(position)) {                   // Section底部
            return getFooterType(sectionIndex);
        }
        // Subclasses can add item view types through getItemType; those must differ from
        // TYPE_HEADER and TYPE_FOOTER, because onCreateViewHolder routes by value.
        return getItemType(sectionIndex, relativePosition);
    }

    public boolean isHeader(int position) {
        if (headerFlags == null) {
            refreshPositions();
        }
        return headerFlags[position];
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        refreshPositions();                         // 索引定位
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays directly; by the time a row binds, getItemViewType or the attach step
        // has built them.
        int sectionIndex = groupIndexes[position];
        int relativePosition = childIndexes[position];

        if (isHeader(position)) {
            // These casts hold because onCreateViewHolder made the holder from the same position's
            // view type.
            onBindHeaderViewHolder((H)holder, sectionIndex);
        } else if (isFooter(position)) {
            onBindFooterViewHolder((F)holder, sectionIndex);
        } else {
            onBindItemViewHolder((VH)holder, sectionIndex, relativePosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Routing is by view type value, so a custom header or footer type must also be recognized
        // by overriding isHeaderType or isFooterType.
        if (isHeaderType(viewType)) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (isFooterType(viewType)) {
            return onCreateFooterViewHolder(parent, viewType);
        } else {
            return onCreateItemViewHolder(parent, viewType);
        }
    }

    private int countItems() {
        int offset = 0;                                 // 偏移量
        int sections = getGroupCount();
        for (int i = 0; i < sections; i++) {
            // Each section takes its header plus its children, and one more if it has a footer;
            // the buildPositions example gives (1+3+1)+(1+1+1)=8.
            offset += 1 + getChildCount(i); // section
            if (hasFooter(i)) {
                offset++;
            }
        }
        return offset;
    }

    protected abstract int getChildCount(int section);

    protected abstract int getGroupCount();

    protected int getFooterType(int section) {
        return TYPE_FOOTER;
    }

    protected int getHeaderType(int section) {
        return TYPE_HEADER;
    }

    protected int getItemType(int section, int relativePosition) {
        return TYPE_ITEM;
    }

    private void setPositionInfo(int itemIndex, boolean isHeader, boolean isFooter,
                                 int sectionIndex, int relativePosition) {
        headerFlags[itemIndex] = isHeader;              // header flag
        footerFlags[itemIndex] = isFooter;              // footer flag
        groupIndexes[itemIndex] = sectionIndex;         // 组别
        childIndexes[itemIndex] = relativePosition;     // 组内索引
    }

    protected abstract boolean hasFooter(int section);

    protected boolean isHeaderType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isFooterType(int viewType){
        return viewType == TYPE_FOOTER;
    }

    private void refreshPositions() {
        // Counting first sizes the arrays exactly, then buildPositions fills every slot.
        itemCount = countItems();
        allocateArrays(itemCount);
        buildPositions();
    }

    protected abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindFooterViewHolder(F holder, int section);

    protected abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindHeaderViewHolder(H holder, int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int relativePosition);

    // 数据变化时重新计算各位置信息
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Every change kind, even a single-item change, rebuilds the whole table.
         */
        @Override
        public void onChanged() {
            refreshPositions();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshPositions();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshPositions();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshPositions();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshPositions();
        }
    }

    /**
     * No build on first use here; an index outside 0 to itemCount-1 throws.
     */
    public int getGroupIndex(int itemIndex) {
        return groupIndexes[itemIndex];
    }

    /**
     * Returns the group's first flat position, which is its header; in the buildPositions example
     * group 1 gives 5. A group that is not found also yields 0, the same value as group 0's
     * header.
     */
    public int findFirstPosition(int groupIndex) {
        for (int i = 0; i < groupIndexes.length; i++) {
            if (groupIndexes[i] == groupIndex) {
                return i;
            }
        }

        return 0;
    }
}
