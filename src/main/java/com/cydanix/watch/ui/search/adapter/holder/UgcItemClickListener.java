/*
 * Callback carrying the clicked view, the click position and the item.
 */
package com.cydanix.watch.ui.search.adapter.holder;

import android.view.View;

public interface UgcItemClickListener<T> {
    void onItemClick(View vew, int clickPosition,T item);
}
