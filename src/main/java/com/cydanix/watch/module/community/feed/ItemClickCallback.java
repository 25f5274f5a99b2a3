/*
 * Receives a click on a view inside a list row, along with the row's position and item.
 */
package com.cydanix.watch.module.community.feed;

import android.view.View;

import com.cydanix.watch.data.model.UserProContent;

public interface ItemClickCallback<T> {
    void onItemClick(View view, int pos, UserProContent obj);
}
