/*
 * Drives a grouped filter list: each group in the SearchFindBean becomes a header, its labels
 * become checkbox items, and every group ends with a footer, all laid out by the sectioned base
 * adapter. Selection is kept per group in selectionStates, one SparseBooleanArray per group keyed
 * by the label's index, and binding re-applies that state to recycled checkboxes. A user toggle
 * updates the state, can mirror it to every label with the same name across groups, and reports to
 * the OnCountSelectListener. When highlighting is on, the group at highlightPosition has its
 * header, items and footer hidden, and its items' selections are dropped as they bind.
 */
package com.cydanix.watch.ui.search.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.searchfilter.SearchFindBean;
import com.cydanix.watch.ui.search.holder.CheckBoxViewHolder;
import com.cydanix.watch.ui.search.holder.PriceViewHolder;
import com.cydanix.watch.ui.search.holder.TitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FilterCountAdapter extends SectionedRecyclerAdapter<PriceViewHolder, CheckBoxViewHolder, TitleViewHolder> {

    /**
     * Callbacks for user choices; group positions are section indexes and child positions are
     * indexes within that group's data list.
     */
    public interface OnCountSelectListener {
        void onItemSelected(int groupPosition, int childPosition, String value);
        void onItemDeselected(int groupPosition, int childPosition, String value);
        void onGroupSelected(int groupPosition, boolean isSelected);
    }

    /**
     * One entry per group, in group order; a label counts as selected only while its index is
     * stored with true, because deselection deletes the key rather than storing false.
     */
    private List<SparseBooleanArray> selectionStates;
    private SearchFindBean searchFindBean;
    private Context context;
    /**
     * Each of these three fields keeps only the most recently created holder of its kind;
     * RecyclerView creates several holders, so they do not refer to every row on screen.
     */
    private CheckBoxViewHolder itemHolder;
    private TitleViewHolder footerHolder;
    private PriceViewHolder headerHolder;
    private OnCountSelectListener listener;
    /**
     * Section index compared in the bind methods; it starts at 0, so with highlighting on the
     * first group is hidden until setHighlightPosition changes it.
     */
    private int highlightPosition;       // 高亮
    private boolean highlightEnabled;
    /**
     * When true, toggling a label also sets every label with the same name; it is also passed to
     * each header holder.
     */
    private boolean linkedSelection;

    public FilterCountAdapter(Context context, SearchFindBean searchFindBean, boolean isHighlightEnabled, boolean isLinkedSelection) {
        this.context = context;
        this.searchFindBean = searchFindBean;
        this.highlightEnabled = isHighlightEnabled;
        this.linkedSelection = isLinkedSelection;
        // The list must have one entry per group because the bind methods and setItemSelected
        // index it by section.
        selectionStates = new ArrayList<>();
        for (int i = 0; i < searchFindBean.getChild().size(); i++) {
            SparseBooleanArray sectionStates = new SparseBooleanArray();
            selectionStates.add(sectionStates);
        }
    }

    protected LayoutInflater getInflater() {
        return LayoutInflater.from(context);
    }

    /**
     * Only changes which section the bind methods hide; rows already on screen keep their look
     * until they are bound again.
     */
    public void setHighlightPosition(int position) {
        this.highlightPosition = position;
    }

    // header.
    @Override
    protected PriceViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        final View view = getInflater().inflate(R.layout.view_count_header, parent, false);
        headerHolder = new PriceViewHolder(view, highlightEnabled, linkedSelection);
        return headerHolder;
    }

    @Override
    protected int getGroupCount() {
        return searchFindBean.getChild().size();
    }

    // item
    @Override
    protected CheckBoxViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final View view = getInflater().inflate(R.layout.view_count_item, parent, false);
        itemHolder = new CheckBoxViewHolder(view);
        return itemHolder;
    }

    @Override
    protected int getChildCount(int section) {
        // This count fixes how many item rows the base adapter places between the section's header
        // and footer.
        return searchFindBean.getChild().get(section).getData().size(); // 根据Group.
    }

    /**
     * Writes state only and redraws nothing; a checkbox reflects the change once its row is bound
     * again.
     */
    public void setItemSelected(int section, int relativePosition, boolean isSelected) {
        if (isSelected) {
            selectionStates.get(section).put(relativePosition, true);
        } else {
            selectionStates.get(section).delete(relativePosition);
        }
    }

    @Override
    protected void onBindHeaderViewHolder(PriceViewHolder holder, final int section) {
        holder.bind(searchFindBean.getChild().get(section).getGroupName(), section);
        // With highlighting on, only the section equal to highlightPosition is hidden; with it off
        // every header shows.
        if (highlightEnabled) {
            if (section == highlightPosition) {
                holder.setItemVisible(false);
            } else {
                holder.setItemVisible(true);
            }
        } else {
            holder.setItemVisible(true);
        }
        // A new click listener is set on every bind, so a recycled header always reports the
        // section it currently shows.
        holder.priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupId = searchFindBean.getChild().get(section).getGroupId();
                // Only these two group ids report a click, with false and true respectively; taps
                // on other groups' headers do nothing.
                if ("second-hand-price".equals(groupId)) {
                    listener.onGroupSelected(section, false);
                } else if ("public-china-price".equals(groupId)) {
                    listener.onGroupSelected(section, true);
                }
            }
        });
    }

    public void resetSelections() {
        // Drops all selections by rebuilding one empty state per current group, which also resizes
        // the list if the group count changed; checkboxes change only when their rows are bound
        // again.
        selectionStates.clear();
        for (int i = 0; i < searchFindBean.getChild().size(); i++) {
            SparseBooleanArray sectionStates = new SparseBooleanArray();
            selectionStates.add(sectionStates);
        }
    }

    // footer
    @Override
    protected TitleViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.view_count_footer, parent, false);
        footerHolder = new TitleViewHolder(view);
        return footerHolder;
    }

    @Override
    protected void onBindFooterViewHolder(TitleViewHolder holder, int section) {
        if (highlightEnabled) {
            if (section == highlightPosition) {
                holder.setItemVisible(false);
            } else {
                holder.setItemVisible(true);
            }
        } else {
            holder.setItemVisible(true);
        }
        // Footer titles are one-based: section 0 shows "Footer 1".
        holder.setTitle("Footer " + (section+1));
    }

    @Override
    protected boolean hasFooter(int section) {
        // Every section has a footer, so each group takes its child count plus two positions in
        // the base adapter.
        return true;
    }

    @Override
    protected void onBindItemViewHolder(final CheckBoxViewHolder holder, final int section, final int relativePosition) {
        if (highlightEnabled) {
            if (section == highlightPosition) {
                holder.setItemVisible(false);
                // Binding a hidden row also forgets its selection, so labels in the highlighted
                // group become unselected as they bind.
                selectionStates.get(section).delete(relativePosition);
            } else {
                holder.setItemVisible(true);
            }
        } else {
            holder.setItemVisible(true);
        }

        holder.setTitle(searchFindBean.getChild().get(section).getData().get(relativePosition).getLabelName());
        // The listener reads the section back from this tag, while relativePosition is the value
        // captured at this bind.
        holder.title.setTag(section);
        // This listener is attached only after setChecked below, so binding does not run it. A
        // user change writes the state, syncs linked labels, and notifies the listener.
        final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                int sectionPosition = (Integer) checkBox.getTag();
                if (isChecked) {
                    // The state is written before the sync, so the clicked label is recorded even
                    // when linking is off; with linking on, the sync writes the same value again.
                    selectionStates.get(sectionPosition).put(relativePosition, true);
                    holder.title.setTextColor(Color.parseColor("#FF2546"));
                    syncLinkedSelection(sectionPosition, relativePosition, true);// 同步选中
                    listener.onItemSelected(sectionPosition, relativePosition, searchFindBean.getChild().get(sectionPosition).getData().get(relativePosition).getLabelName());
                } else {
                    selectionStates.get(sectionPosition).delete(relativePosition);
                    holder.title.setTextColor(Color.parseColor("#FF333333"));
                    syncLinkedSelection(sectionPosition, relativePosition, false);// 同步取消
                    listener.onItemDeselected(sectionPosition, relativePosition, searchFindBean.getChild().get(sectionPosition).getData().get(relativePosition).getLabelName());
                }
            }
        };

        // Read the saved state for this row, since a recycled checkbox still carries the previous
        // row's check state and listener.
        boolean checked = selectionStates.get(section).get(relativePosition, false);
        // Removing the old listener first keeps setChecked from running the previous row's
        // callback.
        holder.title.setOnCheckedChangeListener(null);
        holder.title.setChecked(checked);
        holder.title.setTextColor(Color.parseColor(checked ? "#FF2546" : "#FF333333"));
        holder.title.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Scans every label in every group, including the clicked one, and sets or clears each whose
     * name equals the clicked label's name. Example: a name shared by group 0 index 1 and group 2
     * index 4 updates both (0,1) and (2,4). Only state changes; rows showing those labels refresh
     * on their next bind.
     */
    public void syncLinkedSelection(int section, int relativePosition, boolean selected) {
        if (!linkedSelection) {
            return;
        }

        String labelName = searchFindBean.getChild().get(section).getData().get(relativePosition).getLabelName(); // 当前点击的标签
        List<SearchFindBean.ChildBean> child = searchFindBean.getChild();
        for (int i = 0; i < child.size(); i++) {
            List<SearchFindBean.ChildBean.DataBean> data = child.get(i).getData();
            for (int j = 0; j < data.size(); j++) {
                if (data.get(j).getLabelName().equals(labelName)) {
                    setItemSelected(i, j, selected);
                }
            }
        }
    }

    /**
     * Must be set before rows are tapped, since the click and checkbox callbacks call it directly.
     */
    public void setOnCountSelectListener(OnCountSelectListener listener) {
        this.listener = listener;
    }
}
