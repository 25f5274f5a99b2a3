package com.cydanix.watch.bottommenu;

/**
 * Listener for the selection of an item of {@link BottomGridMenu}.
 */
public interface MenuItemSelectListener {

    /**
     * Callback after a bottom menu item is selected.
     *
     * @param key the item's ID as given to {@link BottomMenuItem}'s constructor.
     */
    void onMenuItemSelected(String key);
}
