/*
 * Exposes a list to a wheel picker.
 */
package com.cydanix.watch.publish.adapter;

import java.util.List;

import com.contrarywind.adapter.WheelAdapter;

public class ListDataAdapter<T> implements WheelAdapter {

    private List<T> items;

    public ListDataAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An out-of-range index, e.g. -1 or the size, yields an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }

        return "";
    }

    @Override
    public int indexOf(Object obj) {
        // Uses equals and returns -1 when absent.
        return items.indexOf(obj);

    }
}
