/*
 * Builds a dropdown popup that lists topics in a RecyclerView, anchored to the end edge of a given
 * view. The constructor marks the first topic selected, reads the row spacing and then builds the
 * window and its list. show() dims the activity window and opens the popup, and every dismissal
 * restores full opacity. Tapping a row passes that topic to the OnTopicSelectListener and closes
 * the popup. The row then moves the selected flag, which lives on the TopicDetailItem objects
 * themselves, to the tapped item and rebinds the list so the highlight follows.
 */
package com.cydanix.watch.ui.main.enquiry;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.adapter2.VerticalSpacingDecorator;
import com.cydanix.watch.module.community.recommend.topicdetail.TopicDetailItem;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class TopicSortPopup {
    private Activity activity;
    private PopupWindow popupWindow;
    private List<TopicDetailItem> topics;
    private List<String> topicTitles;
    private View anchorView;
    private OnTopicSelectListener selectListener;
    /**
     * Pixel offset used as both the top and the bottom spacing of every row in onBindViewHolder.
     */
    private int itemSpacing;
    /**
     * Width and height are in dp, and initPopup converts them with DensityUtil.dpToPx, so the
     * popup measures 104 by 151 dp at any screen density.
     */
    private int popupWidth = 104;
    private float popupHeight = 151;

    /**
     * Fields are assigned before initPopup runs because it hands topics to the adapter.
     * extractTitles also marks the first topic selected, so a fresh popup highlights the first
     * row.
     */
    public TopicSortPopup(View anchor, List<TopicDetailItem> topicList, Activity activity) {
        anchorView = anchor;
        this.topics = topicList;
        this.activity = activity;
        topicTitles = extractTitles(topicList);
        itemSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_vertical_S);
        initPopup();
    }

    /**
     * Returns an empty list for null or empty input and marks nothing. Otherwise it also sets the
     * first topic's selected flag to true without clearing the flags of the others.
     */
    private List<String> extractTitles(List<TopicDetailItem> topicList) {
        List<String> titles = new LinkedList<>();
        if (topicList != null && !topicList.isEmpty()) {
            for (TopicDetailItem topic : topicList) {
                titles.add(topic.getTitle());
            }
            topicList.get(0).setSelected(true);
        }
        return titles;
    }

    private void initPopup() {

        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_subject_list, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(DensityUtil.dpToPx(activity, popupWidth));
        popupWindow.setHeight(DensityUtil.dpToPx(activity, popupHeight));
        // A background combined with focusable and outside-touchable lets a tap outside the popup
        // or the back key close it. Every way of closing then runs the listener below, which
        // undoes the dimming done in show().
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });

        RecyclerView recyclerView = contentView.findViewById(R.id.rcvPopUpSubjects);
        setupRecycler(recyclerView);
    }

    private List<String> extractTitlesFromArray(TopicDetailItem[] array) {
        List<String> titles = new LinkedList<>();
        if (array != null && array.length > 0) {
            for (TopicDetailItem topic : array) {
                titles.add(topic.getTitle());
            }
        }
        return titles;
    }

    private void setupRecycler(RecyclerView recyclerView) {
        // Without the RecyclerView the popup still opens but lists nothing.
        if (recyclerView == null) {
            return;
        }

        SortTagAdapter adapter = new SortTagAdapter(activity);
        adapter.replaceItems(topics);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerDecoration(DensityUtil.dpToPx(ZiApp.getInstance(), 20)));

        // Reports the tapped item first and then dismisses. The bound row updates the selected
        // flags only after this returns, so the listener receives the item before its flag is set.
        adapter.setListener(new AdapterItemListener<TopicDetailItem, SortTagAdapter.SortTagViewHolder>() {
            @Override
            public void onItemClick(int position, TopicDetailItem topicDetailItem, int type, SortTagAdapter.SortTagViewHolder viewHolder) {
                super.onItemClick(position, topicDetailItem, type, viewHolder);
                if (selectListener != null) {
                    selectListener.onTopicSelected(topicDetailItem);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Dims the whole activity window to 0.7 alpha, then drops the popup below the anchor, shifted
     * down by the tiny margin and aligned to the anchor's end edge.
     */
    public void show() {

        setWindowAlpha(0.7f);

        int topMargin = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_tiny);

        popupWindow.showAsDropDown(anchorView, 0, topMargin, Gravity.END);
    }

    public void setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha 透明度
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha in the activity window's layout parameters, so 0.7 dims everything
        // behind the popup and 1 restores it.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }


    private class SortTagAdapter extends SimpleRecyclerAdapter<TopicDetailItem, SortTagAdapter.SortTagViewHolder> {

        public SortTagAdapter(Context context) {
            super(context);
        }

        /**
         * Leaves exactly one item selected. For example, with three items and position 2, items 0
         * and 1 become false and item 2 becomes true.
         */
        private void selectPosition(int position) {
            for (TopicDetailItem item : items) {
                item.setSelected(false);
            }
            items.get(position).setSelected(true);
        }

        @Override
        public SortTagViewHolder createViewHolder(View itemView) {
            return new SortTagViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SortTagViewHolder holder, int position) {
            holder.bind(position);

            //间隔
            VerticalSpacingDecorator.applyVerticalSpacing(holder.itemView, getItemCount(), position, itemSpacing, itemSpacing);

        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_sort_tag;
        }

        public class SortTagViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView arrowView;

            public SortTagViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvSortTagTitle);
                arrowView = itemView.findViewById(R.id.ivSortTagArrow);
            }

            /**
             * The click handler keeps the position it was bound with. Because a click calls
             * notifyDataSetChanged, every row is rebound and gets a fresh position and colours.
             */
            void bind(final int position) {
                final TopicDetailItem topicTicket = items.get(position);

                titleView.setText(topicTicket.getTitle());

                //处理点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getListener() != null) {
                            getListener().onItemClick(position, topicTicket, 0, SortTagViewHolder.this);
                            selectPosition(position);
                            notifyDataSetChanged();
                        }
                    }
                });

                //处理展开还是收缩状态
                int rotationDegree = topicTicket.isExpanded() ? 180 : 0;
                // Expanded items show the arrow turned 180 degrees, and all others show it at 0.
                arrowView.setRotation(rotationDegree);

                applyTheme(topicTicket.isSelected(), arrowView, titleView);
            }

            /**
             * Selected rows use the theme blue and all other rows dark grey, for both the title
             * and the arrow. Below API 21 the arrow drawable is left untinted and only the title
             * colour changes.
             */
            private void applyTheme(boolean selected, ImageView arrow, TextView title) {
                int tintColor;
                if (selected) {
                    tintColor = getColor(R.color.mainThemeBlue);
                } else {
                    tintColor = getColor(R.color.text_gray_dark);
                }
                Drawable drawable = arrow.getDrawable();

                // 5.0及其以上通过tintColor改变颜色
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (drawable != null) {
                        drawable.setTint(tintColor);
                    }
                    arrow.setImageDrawable(drawable);
                }

                title.setTextColor(tintColor);
            }
        }

    }


    /**
     * Receives the tapped topic just before the popup closes.
     */
    public interface OnTopicSelectListener {
        void onTopicSelected(TopicDetailItem item);
    }

}
