/*
 * Holds an initially empty list of bottom menu items and returns that same list from getMenuItems,
 * whether or not a context is given.
 */
package com.cydanix.watch.bottommenu;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class MenuItemRepository {

    private List<BottomMenuItem> items = new LinkedList<>();

    public List<BottomMenuItem> getMenuItems(int number, Context context) {
        if (context == null) {
            return items;
        }
        return items;
    }
}
