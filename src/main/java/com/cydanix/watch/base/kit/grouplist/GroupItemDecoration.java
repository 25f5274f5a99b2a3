package com.cydanix.watch.base.kit.grouplist;

import android.graphics.drawable.Drawable;

/**
 * GroupDividerDecoration named for lists of one column: the group divider goes above titles, the
 * plain divider under a title and the child divider between children.
 */
public class GroupItemDecoration extends GroupDividerDecoration {

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        super(adapter);
    }

    public void setGroupDivider(Drawable divider) {
        setTitleDivider(divider);
    }

    public void setDivider(Drawable divider) {
        setFirstChildDivider(divider);
    }

    public void setChildDivider(Drawable divider) {
        setNotFirstChildDivider(divider);
    }
}
