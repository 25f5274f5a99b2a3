/*
 * Shows a drop-down list of filter tags in a PopupWindow below an anchor view, either as one
 * column or as a three-column grid chosen at construction. The constructor inflates the popup
 * layout and fills a RecyclerView with an adapter over the tag list, and show() then displays it.
 * A row tap reports the tag to the OnTagSelectedListener and may close the popup. It then marks
 * only that tag selected and redraws every row, so the chosen row is highlighted. The selected
 * flag is stored on the FilterTag objects themselves. On every dismissal the activity window's
 * alpha goes back to 1 before the caller's dismiss listener runs.
 */
package com.cydanix.watch.ui.transaction.outlet.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.data.model.outlet.FilterTag;
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem;
import com.cydanix.watch.ui.decoration.GridSpacingDecoration;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FilterPopup {

    /**
     * Column count shared by the GridLayoutManager and the GridSpacingDecoration, so the gaps line
     * up with the columns; for example, 7 tags fill rows of 3, 3 and 1.
     */
    public static final int GRID_SPAN_COUNT = 3;
    /**
     * Never null after construction, because a null argument is replaced by an empty list; the
     * adapter is loaded from this list.
     */
    private List<FilterTag> tags;
    private int verticalSpacing;
    /**
     * Set before initPopup runs and has no setter, so it decides once the layout manager, the
     * decoration and the row layout; the adapter also reads it for every view type.
     */
    private boolean useGridLayout = false;
    private int popupHeight = 104;
    private float popupWidth = 151f;
    /**
     * Defaults to false, so the popup stays open after a row tap unless this is set.
     */
    private boolean dismissOnSelect = false;
    private OnTagSelectedListener tagSelectedListener;

    public interface OnTagSelectedListener {

        /**
         * Called before the tapped tag is marked selected, so the selection flags still show the
         * previous selection at that moment.
         */
        void onTagSelected(FilterTag filterTag);
    }

    private PopupWindow popupWindow;
    private View anchorView;
    private Activity activity;
    /**
     * The caller's hook, run after the window alpha has been reset inside the popup's own dismiss
     * listener.
     */
    private PopupWindow.OnDismissListener dismissListener;

    public FilterPopup(View anchorView, List<FilterTag> tags, Activity activity) {
        this(anchorView, tags, activity, false);
    }

    /**
     * Fields must be assigned before initPopup, because setupList reads tags and useGridLayout
     * while it builds the adapter and the layout manager.
     */
    public FilterPopup(View anchorView, List<FilterTag> tags, Activity activity, boolean useGridLayout) {
        this.anchorView = anchorView;
        this.tags = tags;
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.activity = activity;
        this.useGridLayout = useGridLayout;
        verticalSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S);
        initPopup();
    }

    /**
     * Collects tag names in list order and, as a side effect, marks the first tag selected; a null
     * or empty list returns an empty result and changes no tag.
     */
    private List<String> extractTagNames(List<FilterTag> tags) {
        List<String> names = new LinkedList<>();
        if (tags == null || tags.isEmpty()) {
            return names;
        }
        for (FilterTag tag : tags) {
            names.add(tag.getName());
        }
        tags.get(0).setSelected(true);
        return names;
    }

    private void setupLinearList(RecyclerView list) {
        //设置布局管理器
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The 1dp divider height is converted to pixels for the screen density, for example 3px at
        // density 3.0.
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 1.0F), true);
        dividerDecoration.setFullWidth(true);
        list.addItemDecoration(dividerDecoration);
    }

    /**
     * Runs once from the constructor; later calls such as setTags and resetSelection find the
     * RecyclerView again through the popup's content view.
     */
    private void initPopup() {
        View mMenuView = LayoutInflater.from(activity).inflate(R.layout.popup_filter_list, null);
        // Full width and content height, so the list's size sets the popup's height.
        popupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Replaces the focusable value given to the constructor, so key focus stays with the
        // activity.
        popupWindow.setFocusable(false);
        // Together with the background drawable set above, a touch outside the popup closes it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismissal, whether an outside touch, a button or
                // a row tap closed the popup.
                setWindowAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        RecyclerView rcvFilters = (RecyclerView) mMenuView.findViewById(R.id.rcvPopUpFilters);

        setupList(rcvFilters);

    }

    /**
     * Clears the flag on every non-null tag so that no row is selected, then redraws all rows from
     * the adapter.
     */
    public void resetSelection() {
        if (tags != null) {
            for (FilterTag tag : tags) {
                if (tag != null) {
                    tag.setSelected(false);
                }
            }
        }

        // Finds the adapter through the content view and casts it, which relies on initPopup
        // having set a FilterAdapter on this list.
        RecyclerView rcvFilters = (RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters);
        ((FilterAdapter) rcvFilters.getAdapter()).notifyDataSetChanged();
    }

    public boolean isDismissOnSelect() {
        return dismissOnSelect;
    }

    public void show() {

        // Drops below the anchor, aligned to its start edge and shifted down 30 pixels; this call
        // applies no dimming.
        popupWindow.showAsDropDown(anchorView, 0, 30, Gravity.START);

    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    /**
     * Three columns separated by 1dp gaps drawn in the light gray color.
     */
    private void setupGridList(RecyclerView list) {
        //设置布局管理器
        list.setLayoutManager(new GridLayoutManager(activity, GRID_SPAN_COUNT));
        GridSpacingDecoration spacing = new GridSpacingDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 1.0F), GRID_SPAN_COUNT);
        spacing.setColor(activity.getResources().getColor(R.color.gray_light_max));
        list.addItemDecoration(spacing);
    }

    /**
     * Returns item names in array order; a null or zero-length array yields an empty list.
     */
    private List<String> extractTopicNames(TopicDetailItem[] array) {
        List<String> names = new LinkedList<>();
        if (array == null || array.length <= 0) {
            return names;
        }
        for (TopicDetailItem item : array) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * One handler serves the left, right and cancel buttons. A tap on left or right first calls
     * that button's listener if it is not null, and a tap on any of the three then dismisses the
     * popup.
     */
    public void setButtonListeners(View.OnClickListener leftListener, View.OnClickListener rightListener) {
        View view = this.popupWindow.getContentView();
        if (view == null) return;
        final View leftButton = view.findViewById(R.id.btnLeft);
        final View rightButton = view.findViewById(R.id.btnRight);
        final View cancelButton = view.findViewById(R.id.layoutBtnCancel);

        ViewUtils2.setClickListeners(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == leftButton) {
                    if (leftListener != null) {
                        leftListener.onClick(view);
                    }
                } else if (view == rightButton) {
                    if (rightListener != null) {
                        rightListener.onClick(view);
                    }
                }
                dismiss();
            }
        }, new View[]{leftButton, rightButton, cancelButton});

    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Items are loaded into the adapter before the layout manager and the decoration are chosen;
     * if the RecyclerView is missing, the method returns and the popup has no list.
     */
    private void setupList(RecyclerView list) {
        if (list == null) return;

        FilterAdapter adapter = new FilterAdapter(activity);
        adapter.replaceItems(tags);
        list.setAdapter(adapter);

        if (useGridLayout) {
            setupGridList(list);
        } else {
            setupLinearList(list);
        }

        list.setNestedScrollingEnabled(true);

        // Chain for a row tap: the holder calls this listener, which reports the tag and may
        // dismiss the popup; the holder then marks the tag selected and redraws.
        adapter.setListener(new AdapterItemListener<FilterTag, FilterAdapter.FilterViewHolder>() {
            @Override
            public void onItemClick(int position, FilterTag data, int type, FilterAdapter.FilterViewHolder holder) {
                super.onItemClick(position, data, type, holder);
                if (tagSelectedListener != null) {
                    tagSelectedListener.onTagSelected(data);
                }
                // Dismissing here also runs the onDismiss logic above, so the alpha is restored
                // and the caller's dismiss listener runs.
                if (dismissOnSelect) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Replaces both the field and the adapter's items; the popup window and the layout manager
     * stay as they were built.
     */
    public void setTags(List<FilterTag> tags) {
        this.tags = tags;
        RecyclerView rcvFilters = (RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters);
        ((FilterAdapter) rcvFilters.getAdapter()).replaceItems(tags);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.tagSelectedListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    /**
     * Sets the opacity of the whole activity window, from 0 (transparent) to 1 (opaque); a value
     * such as 0.5 dims it, and dismissal sets it back to 1.
     */
    public void setWindowAlpha(float windowAlpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = windowAlpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Adapter over the FilterTag list whose view type follows useGridLayout, so every row in one
     * popup uses the same layout.
     */
    private class FilterAdapter extends SimpleRecyclerAdapter<FilterTag, FilterAdapter.FilterViewHolder> {

        private final int VIEW_TYPE_LINEAR = 0;
        private final int VIEW_TYPE_GRID = 1;

        public FilterAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {

            // Grid mode returns type 1 for every position; otherwise type 0, which
            // onCreateViewHolder maps to the linear row layout.
            if (useGridLayout) {
                return VIEW_TYPE_GRID;
            }

            return VIEW_TYPE_LINEAR;
        }

        /**
         * Single selection: clears every flag and then sets one, so after a tap on position 2 of
         * four tags only index 2 is selected. Requires a position within the list and no null
         * entries.
         */
        private void selectTag(int position) {

            for (FilterTag tag : items) {
                tag.setSelected(false);
            }

            items.get(position).setSelected(true);

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_filter_tag_value;
        }

        @Override
        public FilterViewHolder createViewHolder(View view) {

            return null;
        }

        /**
         * Inflates the row layout by view type; an unknown type falls back to the linear row
         * layout.
         */
        @Override
        public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;

            switch (viewType) {
                case VIEW_TYPE_LINEAR:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_layout_filter_tag_value, parent, false);
                    break;

                case VIEW_TYPE_GRID:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_layout_filter_tag_value_grid, parent, false);
                    break;

                default:
                    view = LayoutInflater.from(activity).inflate(R.layout.item_layout_filter_tag_value, parent, false);
                    break;
            }

            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FilterViewHolder holder, int position) {
            holder.bind(position);
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView arrowView;
            private ImageView circleView;
            //----------------Grid
            private ImageView dropView;
            private View itemLayout;

            public FilterViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvSortTagTitle);
                arrowView = (ImageView) itemView.findViewById(R.id.ivSortTagArrow);
                circleView = (ImageView) itemView.findViewById(R.id.ivCircleSelect);

                dropView = (ImageView) itemView.findViewById(R.id.ivDropSelect);
                itemLayout = itemView.findViewById(R.id.layoutItemTag);
            }

            /**
             * The click handler is attached again on every bind because it captures this row's
             * position and tag; a tap does nothing while no listener is set.
             */
            void bind(final int position) {
                final FilterTag tag = items.get(position);
                titleView.setText(tag.getName());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener() != null) {
                            getListener().onItemClick(position, tag, 0, FilterViewHolder.this);
                            selectTag(position);
                            // Refreshes the whole list rather than one item, because the
                            // previously selected row must also lose its highlight.
                            notifyDataSetChanged();
                        }
                    }
                });

                applyState(tag.isSelected(), arrowView, titleView);
            }

            /**
             * Branches on the holder's own view type. Linear rows tint the arrow and the text red
             * when selected, or dark gray when not, and show or hide the circle. Grid cells color
             * the text, switch the background between light red and light gray, and show or hide
             * the drop icon.
             */
            private void applyState(boolean isSelected, ImageView arrowView, TextView textView) {
                if (getItemViewType() == VIEW_TYPE_LINEAR) {
                    int color = isSelected ? getColor(R.color.theme_bright_red): getColor(R.color.text_gray_dark);
                    ImageTintHelper.tintImage(arrowView, color);
                    textView.setTextColor(color);
                    if (isSelected) {
                        ViewUtils2.showView(circleView);
                    }else{
                        ViewUtils2.hideView(circleView);
                    }
                } else {
                    int txtColor = isSelected ? getColor(R.color.theme_bright_red) : getColor(R.color.text_gray_dark);
                    int backgroundColor = isSelected ? getColor(R.color.lightRed) : getColor(R.color.gray_light_max);
                    textView.setTextColor(txtColor);
                    ViewUtils2.setBackgroundColor(itemLayout, backgroundColor);
                    if(isSelected) {
                        ViewUtils2.showView(dropView);
                    }else{
                        ViewUtils2.hideView(dropView);
                    }
                }
            }
        }
    }
}
