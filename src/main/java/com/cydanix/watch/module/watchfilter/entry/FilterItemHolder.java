/*
 * Binds one filter item cell, showing its label name and copying the item's selected flag onto the
 * label view's selected state.
 */
package com.cydanix.watch.module.watchfilter.entry;

import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.grouplist.GroupItemHolder;
import com.cydanix.watch.data.model.searchfilter2.FilterItem;

public class FilterItemHolder extends GroupItemHolder<FilterItem> {

    public TextView labelView;

    public FilterItemHolder(View itemView) {
        super(itemView);
        this.labelView = (TextView) itemView.findViewById(R.id.tvContent);
    }

    @Override
    public void bind(FilterItem dataChildBean) {
        labelView.setText(dataChildBean.getLabelName());
        // The selected state is rewritten on every bind, so a recycled cell never keeps another
        // item's selection; toggleItemSelected in the activity reads this view flag back.
        labelView.setSelected(dataChildBean.isSelected());
    }
}
