/*
 * Builds, in its constructor, a PopupWindow holding a RecyclerView of subjects shown as "#title".
 * The subject whose id matches selectedId is drawn in red and bold. A tapped row is passed to
 * OnSubjectSelectedListener and the window closes. show only places the prebuilt window below the
 * anchor, so it can be called more than once. The listener is read at tap time, so setListener may
 * come after construction.
 */
package com.cydanix.watch.module.community.generate;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.SubjectBucket;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.util.screen.ScreenUtils;
import com.cydanix.zilib.util.common.DensityUtil;

import java.util.LinkedList;
import java.util.List;

public class SubjectPopupWindow {
    private View anchor;
    private List<String> titles;
    private List<SubjectBucket.Subject> subjects;
    private Activity activity;
    private PopupWindow popupWindow;
    /**
     * Both defaults are replaced in the constructor by sizes taken from the screen.
     */
    private int popupWidth = 276;
    private float popupHeight = 162;
    private String selectedId;
    private int itemSpacing;

    public SubjectPopupWindow(View anchor, List<SubjectBucket.Subject> subjects, String selectedId, Activity activity) {
        this.anchor = anchor;
        this.subjects = subjects;
        this.selectedId = selectedId;
        this.activity = activity;

        // Keeps selectedId non-null so that bind can call equalsIgnoreCase on it.
        if (selectedId == null) {
            this.selectedId = "";
        }

        popupWidth = ScreenUtils.getScreenWidth(activity);
        // Integer math on the height, e.g. 1920 * 4 / 5 = 1536 pixels.
        popupHeight = ScreenUtils.getScreenHeight(activity) * 4 / 5;
        titles = extractTitles(subjects);
        // Pixel gap used by the divider decoration between rows.
        itemSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_min);
        createPopup();
    }

    private List<String> extractTitles(List<SubjectBucket.Subject> subjects) {
        List<String> list = new LinkedList<>();
        if (subjects == null || subjects.isEmpty()) {
            return list;
        }
        for (SubjectBucket.Subject subject : subjects) {
            list.add(subject.getTitle());
        }
        return list;
    }

    private void createPopup() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_subject_list, null);
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(DensityUtil.dp2px(activity, popupWidth));
        popupWindow.setHeight((int) popupHeight);
        // A background together with focusable and outside-touchable lets a tap outside the
        // window, or the back key, close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rcvPopUpSubjects);
        setupList(recyclerView);
    }

    private void setupList(RecyclerView recyclerView) {
        // If the layout has no list view, the popup still opens, just without rows.
        if (recyclerView == null) {
            return;
        }
        SubjectAdapter adapter = new SubjectAdapter(activity);
        adapter.replaceItems(subjects);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LinearDividerDecoration(itemSpacing));
        // Forwards the tapped subject if a listener is set, and closes the window either way.
        adapter.setListener(new AdapterItemListener<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder>() {
            @Override
            public void onItemClick(int position, SubjectBucket.Subject item, int id, SubjectAdapter.SubjectViewHolder holder) {
                super.onItemClick(position, item, id, holder);
                if (listener != null) {
                    listener.onSubjectSelected(item);
                }
                popupWindow.dismiss();
            }
        });
    }

    public void show() {
        // Vertical offset in pixels below the anchor's bottom edge.
        int mt = activity.getResources().getDimensionPixelOffset(R.dimen.margin_space_top);
        popupWindow.showAsDropDown(anchor, 0, mt);
    }

    private class SubjectAdapter extends SimpleRecyclerAdapter<SubjectBucket.Subject, SubjectAdapter.SubjectViewHolder> {
        public SubjectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_layout_simple_subject;
        }

        @Override
        public SubjectViewHolder createViewHolder(View view) {
            return new SubjectViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final SubjectViewHolder holder, final int position) {
            holder.bind(position);
        }

        public class SubjectViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;

            public SubjectViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvSubjectItemTitle);
            }

            /**
             * Both colour branches set the text style, so a recycled row never keeps the highlight
             * of an earlier subject. The click handler is rebuilt on every bind, captures this
             * position and model, and passes 0 as the id.
             */
            void bind(final int position) {
                final SubjectBucket.Subject model = items.get(position);

                titleView.setText(String.format("#%s", model.getTitle()));

                // The match ignores case, and a subject with a null id never matches.
                if (selectedId.equalsIgnoreCase(items.get(position).getId())) {
                    titleView.setTextColor(Color.parseColor("#ffff2546"));
                    titleView.getPaint().setFakeBoldText(true);
                } else {
                    titleView.setTextColor(Color.parseColor("#ff333333"));
                    titleView.getPaint().setFakeBoldText(false);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getListener() != null) {
                            getListener().onItemClick(position, model, 0, SubjectViewHolder.this);
                        }
                    }
                });
            }
        }
    }

    public interface OnSubjectSelectedListener {
        public void onSubjectSelected(SubjectBucket.Subject subject);
    }

    /**
     * Null until setListener is called; until then taps only close the window.
     */
    private OnSubjectSelectedListener listener;

    public void setListener(OnSubjectSelectedListener listener) {
        this.listener = listener;
    }
}
