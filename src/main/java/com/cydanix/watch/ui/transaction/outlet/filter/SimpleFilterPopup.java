/*
 * Shows a single-column drop-down list of filter tags in a PopupWindow below an anchor view. The
 * constructor inflates the popup layout and fills a RecyclerView with an adapter over the tag
 * list, and show() then displays it. A row tap reports the tag to the OnTagSelectedListener and
 * may close the popup. It then marks only that tag selected and redraws, so the chosen row appears
 * in red with its circle shown. The selected flag is stored on the FilterTag objects, and each
 * dismissal resets the activity window's alpha to 1 before the caller's dismiss listener runs.
 */
package com.cydanix.watch.ui.transaction.outlet.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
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
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.view.ImageTintHelper;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SimpleFilterPopup {

    /**
     * Never null after construction, because a null argument becomes an empty list; the adapter is
     * loaded from this list.
     */
    private List<FilterTag> tags;
    private int verticalSpacing;
    private int popupHeight = 104;
    private float popupWidth = 151f;
    /**
     * Defaults to false, so the popup stays open after a tap unless this is set.
     */
    private boolean dismissOnSelect = false;
    private OnTagSelectedListener tagSelectedListener;

    public interface OnTagSelectedListener {

        /**
         * Runs before the tapped tag is marked selected, so the tag flags still show the previous
         * selection.
         */
        void onTagSelected(FilterTag filterTag);
    }

    private PopupWindow popupWindow;
    private View anchorView;
    private Activity activity;
    private PopupWindow.OnDismissListener dismissListener;

    /**
     * Assigns the fields before initPopup, which reads tags while it builds the list.
     */
    public SimpleFilterPopup(View anchorView, List<FilterTag> tags, Activity activity) {
        this.anchorView = anchorView;
        this.tags = tags;
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        this.activity = activity;
        verticalSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S);
        initPopup();
    }


    /**
     * Called once from the constructor; later methods reach the list again through the popup's
     * content view.
     */
    private void initPopup() {
        View mMenuView = LayoutInflater.from(activity).inflate(R.layout.popup_filter_list, null);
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
                // Every dismissal, whether by an outside touch, a button or a row tap, resets the
                // opacity before the caller's listener runs.
                setWindowAlpha(1f);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        RecyclerView rcvFilters = (RecyclerView) mMenuView.findViewById(R.id.rcvPopUpFilters);

        setupList(rcvFilters);

    }

    public void show() {

        // Places the popup under the anchor, aligned to its start edge and 30 pixels lower.
        popupWindow.showAsDropDown(anchorView, 0, 30, Gravity.START);

    }

    /**
     * Side effect: the first tag becomes selected. Null or empty input returns an empty list and
     * changes no tag.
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

    /**
     * Unselects every non-null tag and redraws, so no row shows the circle or the red color.
     */
    public void resetSelection() {
        if (tags != null) {
            for (FilterTag tag : tags) {
                if (tag != null) {
                    tag.setSelected(false);
                }
            }
        }

        RecyclerView rcvFilters = (RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters);
        ((SimpleFilterAdapter) rcvFilters.getAdapter()).notifyDataSetChanged();
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }

    public boolean isDismissOnSelect() {
        return dismissOnSelect;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns names in array order; null or empty input gives an empty list.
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
     * Left and right taps call their listener when it is not null, and cancel only closes; all
     * three then dismiss the popup.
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

    /**
     * If the RecyclerView is missing, the method returns early and the popup shows no list.
     */
    private void setupList(RecyclerView list) {
        if (list == null) return;

        SimpleFilterAdapter adapter = new SimpleFilterAdapter(activity);
        adapter.replaceItems(tags);
        //设置布局管理器
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        // The 1dp divider height is converted to pixels for the screen density, for example 3px at
        // density 3.0.
        LinearDividerDecoration dividerDecoration = new LinearDividerDecoration(DensityUtil.dp2px(ZiApp.getInstance(), 1.0F), true);
        dividerDecoration.setFullWidth(true);
        list.addItemDecoration(dividerDecoration);

        list.setNestedScrollingEnabled(true);

        // Chain for a row tap: the holder calls this listener, which reports the tag and may
        // dismiss the popup; the holder then selects the tag and refreshes the list.
        adapter.setListener(new AdapterItemListener<FilterTag, SimpleFilterAdapter.SimpleFilterViewHolder>() {
            @Override
            public void onItemClick(int position, FilterTag data, int type, SimpleFilterAdapter.SimpleFilterViewHolder holder) {
                super.onItemClick(position, data, type, holder);
                if (tagSelectedListener != null) {
                    tagSelectedListener.onTagSelected(data);
                }
                if (dismissOnSelect) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Swaps both the field and the adapter's items; the window and the layout manager stay as they
     * were built.
     */
    public void setTags(List<FilterTag> tags) {
        this.tags = tags;
        RecyclerView rcvFilters = (RecyclerView) popupWindow.getContentView().findViewById(R.id.rcvPopUpFilters);
        ((SimpleFilterAdapter) rcvFilters.getAdapter()).replaceItems(tags);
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
     * Sets the alpha of the whole activity window, from 0 to 1; every dismissal restores it to 1.
     */
    public void setWindowAlpha(float windowAlpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = windowAlpha;
        activity.getWindow().setAttributes(params);
    }

    private class SimpleFilterAdapter extends SimpleRecyclerAdapter<FilterTag, SimpleFilterAdapter.SimpleFilterViewHolder> {

        public SimpleFilterAdapter(Context context) {
            super(context);
        }

        /**
         * Clears every flag and then sets one, so at most one tag stays selected. The position
         * must lie inside the list, and no entry may be null.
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
        public SimpleFilterViewHolder createViewHolder(View view) {
            return new SimpleFilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SimpleFilterViewHolder holder, int position) {
            holder.bind(position);
        }

        public class SimpleFilterViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ImageView arrowView;
            private ImageView circleView;

            public SimpleFilterViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvSortTagTitle);
                arrowView = (ImageView) itemView.findViewById(R.id.ivSortTagArrow);
                circleView = (ImageView) itemView.findViewById(R.id.ivCircleSelect);
            }

            /**
             * The tap handler is set again on each bind because it captures this row's position
             * and tag.
             */
            void bind(final int position) {
                final FilterTag tag = items.get(position);
                titleView.setText(tag.getName());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener() != null) {
                            getListener().onItemClick(position, tag, 0, SimpleFilterViewHolder.this);
                            selectTag(position);
                            // Refreshes the whole list, so the old selection also loses its red
                            // color and its circle.
                            notifyDataSetChanged();
                        }
                    }
                });

                // A selected row shows red text and arrow plus a visible circle; an unselected row
                // is dark gray with the circle hidden.
                applyState(tag.isSelected(), arrowView, titleView);
                if( tag.isSelected()){
                    ViewUtils2.showView(circleView);
                }else{
                    ViewUtils2.hideView(circleView);
                }
            }

            /**
             * Uses one color for both the arrow tint and the text: theme red when selected, dark
             * gray when not.
             */
            private void applyState(boolean isSelected, ImageView arrowView, TextView textView) {

                int color = isSelected ? getColor(R.color.theme_bright_red): getColor(R.color.text_gray_dark);
                ImageTintHelper.tintImage(arrowView, color);
                textView.setTextColor(color);

            }
        }
    }
}
