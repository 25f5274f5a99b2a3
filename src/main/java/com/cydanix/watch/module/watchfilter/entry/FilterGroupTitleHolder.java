/*
 * Binds a filter group's title row: its name, plus a toggle label that reads 收起 (collapse) when
 * the group is expanded and 全部 (all) when it is collapsed. The toggle shows only for groups that
 * prepareGroups marked as having more items than fit.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.grouplist.ChildItemHolder;
import com.cydanix.watch.data.model.searchfilter2.FilterGroup;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

public class FilterGroupTitleHolder extends ChildItemHolder<FilterGroup> {

    private TextView titleView;
    private TextView moreView;

    public FilterGroupTitleHolder(View itemView) {
        super(itemView);
        moreView = (TextView) itemView.findViewById(R.id.tvMore);
        titleView = (TextView) itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void bind(FilterGroup data) {
        TextViewHelper.setText(titleView, data.getName());

        String text = data.isExpandState() ? "收起" : "全部";
        TextViewHelper.setText(moreView, text);
        // Groups without hasMore never show the toggle, so its text only matters once a group is
        // collapsible.
        if (data.isHasMore()) {
            ViewUtils2.show(moreView);
        } else {
            ViewUtils2.hide(moreView);
        }


    }

}
