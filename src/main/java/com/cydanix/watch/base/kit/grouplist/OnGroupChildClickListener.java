/*
 * Callback for a tapped child row: its indices and group.
 */
package com.cydanix.watch.base.kit.grouplist;

import android.view.View;

public interface OnGroupChildClickListener<G> {
    void onChildClick(View view, int groupPosition, int childPosition, G group);
}
