/*
 * Child row holder for a grouped list; bind shows a BrandTeam's getTitle in the view with id
 * title, once for each item the row displays.
 */
package com.cydanix.watch.adapter2;

import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.kit.grouplist.ChildItemHolder;
import com.cydanix.watch.data.model.BrandTeam;

public class TeamViewHolder extends ChildItemHolder<BrandTeam>{

    private final TextView titleView;

    public TeamViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(BrandTeam item) {
        titleView.setText (item.getTitle());
    }
}
