/*
 * Wraps each non-null view in a SelectableItem and keeps the items both in order and in a map
 * keyed by view. select looks the view up, clears the previously selected item and marks the new
 * one, so at most one item is selected at a time. Selecting an item sets the view's selected state
 * and copies that state to the direct children of a ViewGroup.
 */
package com.cydanix.watch.dialog;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A helper class for managing the selection state of the key components by view
 */
public class ViewSelector {
    private List<SelectableItem> items = new ArrayList<>();
    /**
     * If the same view is passed twice, the list holds two items but the map keeps only the later
     * one, so select reaches only that one.
     */
    private Map<View, SelectableItem> itemsByView = new HashMap<>();
    private SelectableItem selectedItem;


    public ViewSelector(List<View> v) {
        for (View view : v) {
            if (view != null) {
                SelectableItem item = new SelectableItem(view);
                items.add(item);
                itemsByView.put(view, item);
            }
        }
    }

    public ViewSelector(View[] array) {
        for (View view : array) {
            if (view != null) {
                SelectableItem item = new SelectableItem(view);
                items.add(item);
                itemsByView.put(view, item);
            }
        }
    }

    /**
     * Null views, views not given to the constructor and the view that is already selected all
     * leave the state unchanged.
     */
    public void select(View view) {
        if (view == null) {
            return;
        }

        SelectableItem item = itemsByView.get(view);
        if (item == null) {
            return;
        }
        if (item == selectedItem) {
            return;
        }
        if (selectedItem != null) {
            selectedItem.setSelected(false);
        }
        item.setSelected(true);
        selectedItem = item;
    }

    public View getSelectedView() {
        if (selectedItem != null) {
            return selectedItem.view;
        }
        return null;
    }

    public List<SelectableItem> getItems() {
        // Returns the selector's own list, not a copy.
        return items;
    }


    /**
     * Its constructor rejects null views; ViewSelector filters out nulls first, so the exception
     * only arises when items are built elsewhere.
     */
    public class SelectableItem {
        private View view;
        private boolean selected;

        public SelectableItem(View view) {
            if (view == null) {
                throw new IllegalArgumentException("View must not be NULL");
            }
            this.view = view;
        }

        private void applySelected() {
            view.setSelected(true);
            if (view instanceof ViewGroup) {
                updateChildren(((ViewGroup) view));
            }
        }

        private void applyUnselected() {
            view.setSelected(false);
            if (view instanceof ViewGroup) {
                updateChildren(((ViewGroup) view));
            }
        }

        public boolean isSelected() {
            return selected;
        }

        public View getView() {
            return view;
        }

        public void setSelected(boolean s) {
            selected = s;
            if (s) {
                applySelected();
            } else {
                applyUnselected();
            }
        }

        /**
         * Runs after view.setSelected, so each direct child takes the group's new state;
         * grandchildren are not visited.
         */
        private void updateChildren(ViewGroup viewGroup) {
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                if (child != null) {
                    child.setSelected(viewGroup.isSelected());
                }
            }
        }
    }
}
