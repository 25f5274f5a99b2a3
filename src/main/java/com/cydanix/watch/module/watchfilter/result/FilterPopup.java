/*
 * Shows a drop-down PopupWindow under an anchor view. It holds a list or grid of filter items that
 * the user toggles, plus reset and search buttons. The constructors store the anchor, items and
 * layout mode, then initPopup inflates the content, builds the RecyclerView with its inner adapter
 * and wires the buttons, so later methods rely on popupWindow already existing. Each item click
 * flips the item's selected flag, updates selectedItems and reports to the item click listener.
 * Pressing search sets confirmed so the next dismissal keeps the choice, any other dismissal
 * reports a reset and clears the selection, and show() clears it again before each opening.
 */
package com.cydanix.watch.module.watchfilter.result;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * One instance owns one PopupWindow for its whole life; showing it again reuses the same views and
 * adapter.
 */
public class FilterPopup {
    /**
     * Column count for the grid whenever a constructor is not given one, including the gridMode
     * constructor.
     */
    public static final int DEFAULT_COLUMN_COUNT = 3;
    private View anchorView;
    private PopupWindow popupWindow;
    private Activity activity;
    private List<FilterItem> items;
    /**
     * Height cap in pixels for the grid, set to 300dp by the constructors and read by the grid
     * layout manager on every measure.
     */
    private int popupHeight;
    private OnFilterItemClickListener itemClickListener;
    private int columnCount = DEFAULT_COLUMN_COUNT;
    /**
     * Fixed at construction; picks grid or linear layout and the view type the adapter reports.
     */
    private boolean gridMode = false;
    private int defaultItemWidth = 104;
    private float minItemHeight = 151;
    private PopupWindow.OnDismissListener dismissListener = null;
    private FilterPopupListener popupListener;
    private int verticalSpacing;
    /**
     * When true, any item click closes the popup at once, and since that close comes without a
     * search press, the dismiss handler also resets the selection.
     */
    private boolean dismissOnSelect = false;
    /**
     * Set by the search button and read once by the dismiss handler, which clears it again.
     */
    private boolean confirmed = false;
    /**
     * Items the user has picked; being a HashSet, it holds an item once, judged by equals and
     * hashCode.
     */
    private Set<FilterItem> selectedItems = new HashSet<>();

    /**
     * Builds a list-mode popup by delegating with gridMode false.
     */
    public FilterPopup(View anchorView, List<FilterItem> items, Activity activity) {
        this(anchorView, items, activity, false);
        this.popupHeight = DensityUtil.dp2px(ZiApp.getInstance(), 300.0F);
    }

    public interface OnFilterItemClickListener {
        void onItemSelected(FilterPopup filterPopup, FilterItem item);
    }

    public interface FilterPopupListener {
        void onReset(FilterPopup filterPopup);

        void onGoSearch(FilterPopup filterPopup);
    }

    private List<String> collectTagNames(List<FilterTag> tags) {
        List<String> names = new LinkedList<>();
        if (tags == null || tags.isEmpty()) {

        } else {
            for (FilterTag tag : tags) {
                names.add(tag.getName());
            }
            tags.get(0).setSelected(true);
        }
        return names;
    }

    /**
     * 清除 所有选中状态
     */
    private void clearSelection() {
        // Unflags the tracked items and then every list item, so no row keeps a selected look even
        // if its item arrived already flagged; the set is emptied last.
        for (FilterItem selectedItem : selectedItems) {
            if (selectedItem != null) {
                selectedItem.setSelected(false);
            }
        }
        for (FilterItem item : items) {
            if (item != null) {
                item.setSelected(false);
            }
        }
        selectedItems.clear();
    }

    private void initPopup() {
        // Inflated with no parent, so the root's own layout params are dropped and the
        // MATCH_PARENT width and WRAP_CONTENT height given to the PopupWindow apply instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_top_filter_list, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Focusable so the popup takes key input such as back; touches outside it are not set to
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Restores full window alpha. Unless search was pressed, it resets as the reset button
        // does; if search was pressed, it resets the flag so the next opening starts unconfirmed.
        // The outer listener runs last, after the selection is settled.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if (!confirmed) {
                    if (popupListener != null) {
                        popupListener.onReset(FilterPopup.this);
                    }
                    clearSelection();
                } else {
                    confirmed = false;
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // setup recyclerview
        setupRecycler((RecyclerView) contentView.findViewById(R.id.rcvPopUpFilters));
        // Has to follow the window's creation, because it reads the content view back from
        // popupWindow.
        bindActionButtons();
    }

    /**
     * Returns the live set, not a copy, so later clicks, clears and setItems calls change what the
     * caller holds.
     */
    public Set<FilterItem> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Both buttons share one click listener that tells them apart by view identity.
     */
    public void bindActionButtons() {
        View contentView = popupWindow.getContentView();
        if (contentView == null) {
            return;
        }
        View reset = contentView.findViewById(R.id.btnReset);
        View goSearch = contentView.findViewById(R.id.btnGoSearch);
        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears and redraws but leaves the popup open; the listener hears of it
                // while the selection is still there.
                if (v == reset) {
                    if (popupListener != null) {
                        popupListener.onReset(FilterPopup.this);
                    }
                    clearSelection();
                    refreshAdapter();

                } else if (v == goSearch) {
                    // confirmed
                    confirmed = true;
                    if (popupListener != null) {
                        popupListener.onGoSearch(FilterPopup.this);
                    }
                }
            }
        }, new View[]{reset, goSearch});
    }

    public boolean isDismissOnSelect() {
        return dismissOnSelect;
    }

    /**
     * Redraws every row so each label takes its look from its item's current flag, as needed after
     * clearSelection; relies on the adapter that setupRecycler installed.
     */
    public void refreshAdapter() {
        RecyclerView recyclerView = (RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters);
        FilterItemAdapter adapter = (FilterItemAdapter) recyclerView.getAdapter();
        adapter.notifyDataSetChanged();
    }

    public void show() {
        // Each opening starts with nothing selected, whatever was picked the time before.
        clearSelection();
        refreshAdapter();
        // Drops down from the anchor's bottom edge with no offset, aligned to its start side.
        popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.START);
    }

    /**
     * A null item list becomes an empty one so clearSelection and the adapter can still iterate
     * it.
     */
    public FilterPopup(View anchorView, List<FilterItem> items, Activity activity, boolean gridMode) {
        this.anchorView = anchorView;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.activity = activity;
        this.gridMode = gridMode;
        Resources resources = activity.getResources();
        this.verticalSpacing = resources.getDimensionPixelOffset(R.dimen.margin_space_vertical_S);
        this.popupHeight = DensityUtil.dp2px(ZiApp.getInstance(), 300.0F);
        // Runs last, since building the RecyclerView reads items, gridMode and columnCount set
        // above.
        initPopup();
    }

    private List<String> collectTopicNames(TopicDetailItem[] topics) {
        List<String> names = new LinkedList<String>();
        if (topics == null || topics.length <= 0) {

        } else {
            int len = topics.length;
            for (int i = 0; i < len; ++i) {
                names.add(topics[i].getName());
            }
        }
        return names;
    }

    private void setupLinear(RecyclerView recyclerView) {
        // Vertical list with 10dp dividers drawn across the full row width.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        int dividerHeight = DensityUtil.dp2px(ZiApp.getInstance(), 10.0F);
        LinearDividerDecoration decoration = new LinearDividerDecoration(dividerHeight, true);
        decoration.setFullWidth(true);
        recyclerView.addItemDecoration(decoration);
    }

    private void setupRecycler(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        FilterItemAdapter adapter = new FilterItemAdapter(activity);
        adapter.replaceItems(items);
        recyclerView.setAdapter(adapter);
        if (gridMode) {
            setupGrid(recyclerView);

        } else {
            setupLinear(recyclerView);
        }
        recyclerView.setNestedScrollingEnabled(true);
        // By the time this runs, the adapter has already flipped the item and updated
        // selectedItems, so the outer listener sees the new state. With dismissOnSelect, the close
        // that follows has no confirm, so the dismiss handler then reports a reset and clears the
        // selection the listener was just given.
        adapter.setListener(new AdapterItemListener<FilterItem, FilterItemAdapter.FilterItemViewHolder>() {
            @Override
            public void onItemClick(int position, FilterItem item, int resid, FilterItemAdapter.FilterItemViewHolder viewHolder) {
                super.onItemClick(position, item, resid, viewHolder);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(FilterPopup.this, item);
                }
                if (dismissOnSelect) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void setupGrid(RecyclerView recyclerView) {
        // The override caps the measured height at popupHeight with AT_MOST, so a long grid
        // scrolls inside the popup while a short one stays as tall as its rows; 300dp on a
        // density-3 screen caps it at 900px.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, columnCount) {
            @Override
            public void setMeasuredDimension(Rect childrenBounds, int wSpec, int hSpec) {
                super.setMeasuredDimension(childrenBounds, wSpec, View.MeasureSpec.makeMeasureSpec(popupHeight, View.MeasureSpec.AT_MOST));
            }
        });
        // 10dp gaps laid out for columnCount columns.
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 10.0F), columnCount);
        recyclerView.addItemDecoration(spacingDecoration);
    }

    public PopupWindow.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public void setPopupListener(FilterPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * Goes through the same dismiss handler as any other close, so without a prior search press it
     * resets the selection.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Swaps the list for both popup and adapter and makes the tracked set hold the new items;
     * popupWindow must already exist, which every constructor ensures.
     */
    public void setItems(List<FilterItem> items) {
        this.items = items;
        this.selectedItems.clear();
        this.selectedItems.addAll(items);
        ((FilterItemAdapter) ((RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters)).getAdapter()).replaceItems(this.items);
    }

    /**
     * Always grid mode; columnCount is set before initPopup, which builds the grid and its spacing
     * from it.
     */
    public FilterPopup(View anchorView, List<FilterItem> items, Activity activity, int columnCount) {
        this.columnCount = columnCount;
        this.anchorView = anchorView;
        this.items = items;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.activity = activity;
        this.gridMode = true;
        this.verticalSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S);
        this.popupHeight = DensityUtil.dp2px(ZiApp.getInstance(), 300.0F);
        initPopup();
    }

    public void setItemClickListener(OnFilterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    /**
     * 更新搜索的结果 count
     */
    public void updateSearchCount(String text) {
        View contentView = popupWindow.getContentView();
        if (contentView == null) {
            return;
        }
        View layoutBottom = contentView.findViewById(R.id.layoutBottom);
        // A count of exactly "0" dims the bottom bar to half opacity, while any other text such as
        // "12" shows it fully; the text must not be null.
        if (text.equals("0")) {
            layoutBottom.setAlpha(0.5f);
        } else {
            layoutBottom.setAlpha(1f);
        }
        TextView countView = (TextView) contentView.findViewById(R.id.tvWatchSearchCount);
        TextViewHelper.setText(countView, text);
    }

    public void setWindowAlpha(float a) {
        // Changes the alpha of the whole activity window, not just the popup; the dismiss handler
        // sets it back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = a;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Inner class, so it reads gridMode and activity from the enclosing popup.
     */
    private class FilterItemAdapter extends SimpleRecyclerAdapter<FilterItem, FilterItemAdapter.FilterItemViewHolder> {

        private final int viewTypeList = 0;
        private final int viewTypeChild = 1;

        public FilterItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row of one adapter gets the same type, because gridMode never changes after
            // construction.
            if (gridMode) {
                return viewTypeChild;
            } else {
                return viewTypeList;
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_filter_tag_value;
        }

        @Override
        public FilterItemViewHolder createViewHolder(View view) {
            return null;
        }

        @Override
        public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Both view types inflate the same row layout with attachToRoot false, leaving the
            // RecyclerView to attach the row.
            switch (viewType) {
                case viewTypeList:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_filter_child, parent, false);
                    break;

                case viewTypeChild:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_filter_child, parent, false);
                    break;

                default:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_layout_filter_tag_value, parent, false);
            }

            return new FilterItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterItemViewHolder holder, int position) {
            holder.bind(position);
        }

        private void setItemSelected(int position, boolean selected) {
            // Keeps the item's flag and the selectedItems set in step; adding an item already
            // there or removing one that is absent leaves the set unchanged.
            FilterItem item = items.get(position);
            item.setSelected(selected);
            if (selected) {
                selectedItems.add(item);
            } else {
                selectedItems.remove(item);
            }
        }

        public class FilterItemViewHolder extends RecyclerView.ViewHolder {
            public TextView label;

            public FilterItemViewHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.tvContent);
            }

            /**
             * The click listener is made anew on each bind and keeps the position it was bound at.
             */
            void bind(int position) {
                FilterItem item = items.get(position);
                label.setText(item.getLabelName());
                // The label's selected state drives its selected look and is what the click
                // handler reads back.
                label.setSelected(item.isSelected());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no adapter listener a click does nothing, not even a toggle;
                        // setupRecycler always sets one.
                        if (getListener() != null) {
                            FilterItem item = items.get(position);
                            // The new state is the opposite of what the label shows, which bind
                            // copied from the item; an unselected row turns selected and joins
                            // selectedItems before the listener hears of it.
                            boolean selected = !label.isSelected();
                            label.setSelected(selected);
                            item.setSelected(selected);
                            setItemSelected(position, selected);
                            getListener().onItemClick(position, item, 0, FilterItemViewHolder.this);
                        }
                    }
                });
            }
        }

    }
}
