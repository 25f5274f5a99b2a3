package com.cydanix.watch.adapter;

import com.cydanix.zilib.ui.adapter.ItemEventListener;

/**
 * Item listener of the list adapters: click and long click from ItemEventListener, plus an action
 * on a control inside the row, which is another name for a click with that action code (the
 * screens handle both in onItemClick).
 */
public abstract class AdapterItemListener<T, VH> extends ItemEventListener<T, VH> {

    public void onItemAction(int position, T item, int action, VH holder) {
        onItemClick(position, item, action, holder);
    }
}
