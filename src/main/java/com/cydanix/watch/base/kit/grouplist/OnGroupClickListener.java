/*
 * Callback for a tapped title row: its index and group.
 */
package com.cydanix.watch.base.kit.grouplist;

import android.view.View;

public interface OnGroupClickListener<G> {
    void onGroupClick(View view, int groupPosition, G group);
}
